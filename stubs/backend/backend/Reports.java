/*
 * Serves the outage-report, downed-wire-report and place-search endpoints from the shared
 * in-memory Store, with register mapping each path to a handler. The outage status call builds a
 * status display and a starting packet, and each later report step reads that packet and the
 * step's answers. The steps keep the earlier answers on the account under pendingReport and add a
 * ticket only at SUBMIT. A wire report is taken only with a contact and a point inside a county
 * shape from the data, and the list and status calls then read it back from st.reports. Reads and
 * writes of tickets and reports lock on the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.Res;
import static backend.BackendServer.Req;
import static backend.BackendServer.error;
import static backend.Services.data;
import static backend.Store.*;

/**
 * Outage reports (16 status and start, 18 the report steps), downed-wire (hazard) reports
 * (32 submit, 33 my reports, 37 reports nearby, 43 ticket status) and the hazard map's place
 * search (34, the Geocoding API). Reports are recorded in the store and later status calls
 * answer from them.
 */
final class Reports {
    private static final String CC = "/cs/customer/v1/";
    private static final String GR = "/cs/regional/ssp/v1/";
    private static final String WD = CC + "wiredownservice/";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("POST GET", CC + "wors/public/accountPostSearchM", true, r -> outageStatus(st, r));
        s.route("POST GET", GR + "outage/mobile/outage/ticket-status", true, r -> outageStatus(st, r));
        s.route("PUT POST", CC + "wors/public/worsmobileservice", true, r -> outageStep(st, r));
        s.route("PUT POST", GR + "outage/mobile/report-outage", true, r -> outageStep(st, r));
        s.route("POST", WD + "submit/reports", false, r -> hazardSubmit(st, r));
        s.route("PUT", WD + "images/([^/]+)/(\\d+)", false, r -> hazardImage(st, r));
        s.route("POST", WD + "get/reports", false, r -> hazardList(st, r, false));
        s.route("POST", WD + "get/vicinityReports", false, r -> hazardList(st, r, true));
        s.route("PUT POST", WD + "bradenorTicketStatus", false, r -> hazardStatus(st, r));
        // place search on the hazard map (34): the Geocoding API's answer, from the data's places
        s.route("GET", "/maps/api/geocode/json", false, r -> geocode(st, r));
    }

    // ---------------- outages ----------------

    /** The open (not restored) outage ticket of an account, or null. */
    static JsonObject openTicket(JsonObject a) {
        JsonArray t = arr(a, "outages");
        for (int i = t.size() - 1; i >= 0; i--) {
            JsonObject o = t.get(i).getAsJsonObject();
            if (!Routes.flag(o, "restored")) return o;
        }
        return null;
    }

    /** The packet the report screens pass from step to step (their WORSEPACKET). */
    static JsonObject packet(Store st, JsonObject user, JsonObject a, String pageId) {
        JsonObject p = new JsonObject();
        p.addProperty("accountNumber", str(a, "accountNumber"));
        p.addProperty("globalStormFlag", "TRUE".equalsIgnoreCase(str(st.data.getAsJsonObject("storm"), "fplapp_storm_mode")));
        JsonObject page = new JsonObject(), add = new JsonObject();
        page.addProperty("pageId", pageId);
        add.add("pageData", page);
        p.add("worsAdditionalInfo", add);
        JsonObject gen = new JsonObject();
        gen.addProperty("blackOutHours", false);
        gen.addProperty("stackingFlag", false);
        p.add("generalInfoPacket", gen);
        p.add("amiPingPacket", amiPacket(a));
        JsonObject tp = new JsonObject();
        tp.addProperty("callBackCust", "N");
        tp.addProperty("callBackSysWide", "N");
        tp.addProperty("tcmsCallFiltering", "N");
        p.add("ticketPacket", tp);
        JsonObject n = new JsonObject();
        n.addProperty("iNotify", true);
        n.addProperty("textiNotifyEnabled", true);
        n.addProperty("voiceiNotifyEnabled", false);
        n.addProperty("emailiNotifyEnabled", true);
        n.addProperty("iNotifyTextPhone", str(user, "phone"));
        n.addProperty("iNotifyPreferredEmailAddress", str(user, "email"));
        n.addProperty("temporaryPhoneExist", false);
        n.addProperty("canCntctOnBlkOutHrs", true);
        p.add("iNotifyPacket", n);
        JsonObject ticket = openTicket(a);
        JsonObject rt = new JsonObject();
        rt.addProperty("reportTroubleSuccess", ticket != null);
        rt.addProperty("callBackRequested", ticket != null && Routes.flag(ticket, "callBack"));
        rt.addProperty("contactPhone", ticket != null ? str(ticket, "phone") : str(user, "phone"));
        // the app reads reportInMessage as the step's status: SUCCESS, or why it was refused
        rt.addProperty("reportInMessage", ticket != null ? "SUCCESS" : "");
        p.add("reportTroublePacket", rt);
        return p;
    }

    /** A smart (AMI) meter can be pinged: the account's amrFlag in the data file. */
    static boolean smartMeter(JsonObject a) { return "Y".equalsIgnoreCase(str(a, "amrFlag")); }

    /** Power at the meter: the data file's meterOn, and no open outage ticket. */
    static boolean meterOn(JsonObject a) { return openTicket(a) == null && Routes.flag(a, "meterOn"); }

    /** The AMI ping part of the packet: what the smart-meter check will look at (empty without a smart meter). */
    static JsonObject amiPacket(JsonObject a) {
        JsonObject ami = new JsonObject();
        ami.addProperty("amiThresholdInfoMessage", smartMeter(a) ? "We will check smart meter " + str(a, "meterno") + " at "
                + str(a.getAsJsonObject("serviceAddress"), "line1") + ". This can take up to a minute." : "");
        return ami;
    }

    static Res outageStatus(Store st, Req r) {
        String n = r.query.get("accountNumber");
        JsonObject a = st.account(r.user, n);
        if (a == null) return Services.noAccount(String.valueOf(n));
        String cmd = r.query.getOrDefault("commandType", "statusCheck");
        JsonObject ticket = openTicket(a), sd = new JsonObject();
        sd.addProperty("customerNumber", str(a, "accountNumber"));
        sd.addProperty("error", false);
        sd.addProperty("ticket", ticket != null);
        sd.addProperty("showReportOutageButton", ticket == null);
        sd.addProperty("displayMeterStatusFlag", smartMeter(a) ? "Y" : "N");
        sd.addProperty("meterStatus", meterOn(a) ? "ON" : "OFF");
        sd.addProperty("mtrStatusMsg", !smartMeter(a) ? "" : meterOn(a) ? "Your meter is on." : "Your meter reports no power.");
        sd.addProperty("reportOutageMsg", "Call 911 for life-threatening emergencies. If your power is out, report it here.");
        sd.addProperty("completeTicketStatus", false);
        sd.addProperty("cancelTicketStatus", false);
        sd.addProperty("showLink", false);
        if (ticket != null) {
            sd.addProperty("ticketNumber", str(ticket, "ticketNumber"));
            sd.addProperty("ticketStatusNew", "Crew assigned");
            sd.addProperty("ticketStatusImg", "crew");
            sd.addProperty("ticketCreation", str(ticket, "created"));
            sd.addProperty("lastUpdate", str(ticket, "created"));
            sd.addProperty("etrInfo", str(ticket, "estimate"));
            sd.addProperty("equipment", str(ticket, "equipment"));
            sd.addProperty("outageCause", "Under investigation");
            sd.addProperty("ticketMessage", "We know about the outage at " + str(a.getAsJsonObject("serviceAddress"), "line1") + ".");
            sd.addProperty("eventType", str(ticket, "type"));
            sd.addProperty("reportOutageExceptionMsg", "Outage " + str(ticket, "ticketNumber") + " is reported for this address. Estimated restoration: " + str(ticket, "estimate") + ".");
        } else {
            sd.addProperty("ticketStatusNew", "");
        }
        JsonObject inner = new JsonObject();
        inner.add("statusDisplay", sd);
        // a smart meter is pinged first (AMIPING); otherwise the report starts at the symptom step
        JsonObject p = packet(st, r.user, a, smartMeter(a) && ticket == null ? "AMIPING" : "SYMPTOM");
        // a new report starts from this packet (the app reads data.data.worsPacket)
        inner.add("worsPacket", p);
        inner.addProperty("messageCode", "SUCCESS");
        inner.addProperty("messageType", "INFO");
        inner.addProperty("message", "powerRestored".equalsIgnoreCase(cmd) ? "Report started" : "Status");
        return data(wrapData(inner));
    }

    /** One step of the report: answers the next page from the page sent and the answers given. */
    static Res outageStep(Store st, Req r) {
        JsonObject b = r.json();
        JsonObject d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        JsonObject p = d.has("worsPacket") && d.get("worsPacket").isJsonObject() ? d.getAsJsonObject("worsPacket") : new JsonObject();
        JsonObject in = d.has("worsInputData") && d.get("worsInputData").isJsonObject() ? d.getAsJsonObject("worsInputData") : new JsonObject();
        JsonObject a = st.account(r.user, str(p, "accountNumber"));
        if (a == null) {
            java.util.List<JsonObject> mine = st.accountsOf(r.user, r.territory());
            if (mine.isEmpty()) return Services.noAccount(str(p, "accountNumber"));
            a = mine.get(0);
        }
        String page = str(in, "pageName").toUpperCase(Locale.US), cmd = str(in, "command"), option = str(in, "option");
        // the answers of the earlier steps (outage type, pets, gate) are kept until the report is submitted
        JsonObject pend;
        synchronized (st) {
            if (!a.has("pendingReport") || page.equals("SYMPTOM") || page.equals("AMIPING")) a.add("pendingReport", new JsonObject());
            pend = a.getAsJsonObject("pendingReport");
            for (String k : new String[]{"outageType", "dogOpt", "gatedRemarks"})
                if (in.has(k) && in.get(k).isJsonPrimitive()) pend.add(k, in.get(k));
        }
        // "full"/"partial", or from the smart-meter screen "RO" (full) / "STANDARD" (partial)
        boolean full = !str(pend, "outageType").matches("(?i)partial|standard");
        JsonObject disp = new JsonObject();
        disp.addProperty("showResetBreakerVideo", false);
        disp.addProperty("showLmisReceivingPowerView", false);
        disp.addProperty("iNotify", true);
        disp.addProperty("iNotifyTextPhone", str(r.user, "phone"));
        disp.addProperty("iNotifyMaskedTextPhone", Services.mask(str(r.user, "phone")));
        disp.addProperty("iNotifyTextPhoneTimeInfo", "(7 a.m. - 11 p.m.)");
        disp.addProperty("iNotifyMaskedEmail", str(r.user, "email").replaceAll("(^.).*(@.*$)", "$1***$2"));
        disp.addProperty("inotifyMaskedEmail", str(r.user, "email").replaceAll("(^.).*(@.*$)", "$1***$2"));
        disp.addProperty("textImgStatus", "ON");
        disp.addProperty("voiceImgStatus", "OFF");
        disp.addProperty("emailImgStatus", "ON");
        disp.addProperty("tempPhoneExist", false);
        disp.addProperty("checkEnrollCheckbox", true);
        disp.addProperty("showTemporaryPhoneOptInfo", "Y");
        disp.addProperty("showEnterTempPhoneText", "Y");
        disp.addProperty("hideEnrollCheckBox", "N");
        String next;
        JsonObject ticket = openTicket(a);
        switch (page) {
            case "AMIPING":
                boolean on = meterOn(a);
                disp.addProperty("amiPingResultImg", on ? "AMI_PING_SUCCESS" : "AMI_PING_FAILURE");
                disp.addProperty("amiPingMessage", on ? "Your meter has power. The problem may be inside your home."
                        : "Your smart meter is not responding, so power looks out at your meter.");
                disp.addProperty("amiResponseType", on ? "POWER_ON" : "POWER_OFF");
                disp.addProperty("amiPowerStatus", on ? "ON" : "OFF");
                disp.addProperty("showResetBreakerVideo", on);
                next = "SYMPTOM";
                break;
            case "SYMPTOM":
                next = "NEIGHBOR";
                break;
            case "NEIGHBOR":
                next = option.equalsIgnoreCase("No") ? "ENTERINFO" : full ? "TROUBLESHOOTING" : "LIGHTS";
                break;
            case "OVEN":
                next = "TROUBLESHOOTING";
                break;
            case "BREAKER1":
                next = option.equalsIgnoreCase("Y") ? "REPORTOUTAGENORMAL" : "REPORTOUTAGEPOWERBACK";
                break;
            case "DOG":
                next = "CONTACTINFO";
                break;
            case "SUBMIT":
                if (ticket != null) {
                    disp.addProperty("reportTroubleSuccess", "N");
                    disp.addProperty("reportTroubleErrorMessage", "An outage is already reported for this account: " + str(ticket, "ticketNumber") + ".");
                    next = "SUBMIT";
                    break;
                }
                synchronized (st) {
                    ticket = new JsonObject();
                    ticket.addProperty("ticketNumber", st.nextId("OUT"));
                    ticket.addProperty("type", full ? "full" : "partial");
                    ticket.addProperty("created", LocalDateTime.now().format(STAMP));
                    ticket.addProperty("estimate", LocalDateTime.now().plusHours(4).withMinute(0).format(STAMP));
                    ticket.addProperty("equipment", full ? "Transformer" : "Service line");
                    ticket.addProperty("customers", full ? 37 : 1);
                    String phone = Routes.first(in, "tempPhoneNumber", "phoneNumber");
                    ticket.addProperty("phone", phone == null || phone.isEmpty() ? str(r.user, "phone") : phone);
                    ticket.addProperty("callBack", !"Y".equalsIgnoreCase(str(in, "disableCallBack")));
                    ticket.addProperty("pets", str(pend, "dogOpt"));
                    ticket.addProperty("gate", str(pend, "gatedRemarks"));
                    arr(a, "outages").add(ticket);
                    st.reports.add(ticket);
                    Services2.addAlert(st, a, "OUTAGE", "We received your outage report " + str(ticket, "ticketNumber") + ".");
                }
                disp.addProperty("reportTroubleSuccess", "Y");
                disp.addProperty("restorationEstimate", str(ticket, "estimate"));
                disp.addProperty("noOfCustomer", String.valueOf(ticket.get("customers").getAsInt()));
                disp.addProperty("equipment", str(ticket, "equipment"));
                disp.addProperty("latestInfo", "A crew is assigned to outage " + str(ticket, "ticketNumber") + ".");
                next = "CONFIRMATION";
                break;
            default:
                if (cmd.equalsIgnoreCase("updatePhone") || page.equals("PHONEUPDATE")) {
                    String phone = Services2.digits(Routes.first(in, "phoneNumber", "tempPhoneNumber"));
                    if (ticket == null || phone.length() != 10) return refused(st, r.user, a, ticket == null ? "NO_OUTAGE" : "INVALID_PHONE");
                    synchronized (st) {
                        ticket.addProperty("phone", phone);
                        ticket.addProperty("callBack", !"Y".equalsIgnoreCase(str(in, "disableCallBack")) && !"Y".equalsIgnoreCase(str(in, "declineUpdate")));
                    }
                    next = "TICKETSTATUS";
                } else {
                    return error(400, "UNKNOWN_PAGE", "Unknown report step: " + page);
                }
        }
        disp.addProperty("nextPage", next);
        JsonObject out = new JsonObject();
        out.add("worsPacket", packet(st, r.user, a, next));
        out.add("worsOutageReportMobileDisplay", disp);
        return data(out);
    }

    /** A refused step as the report screens read it: the packet's reportTroublePacket, not done and why. */
    static Res refused(Store st, JsonObject user, JsonObject a, String why) {
        JsonObject p = packet(st, user, a, "TICKETSTATUS"), out = new JsonObject();
        p.getAsJsonObject("reportTroublePacket").addProperty("reportTroubleSuccess", false);
        p.getAsJsonObject("reportTroublePacket").addProperty("reportInMessage", why);
        out.add("worsPacket", p);
        return data(out);
    }

    // ---------------- downed wires (hazard reports) ----------------

    /** The signed-in user, from the x-jwt-token header or the usual ones; null when reporting without login. */
    static JsonObject reporter(Store st, Req r) {
        JsonObject u = st.userForToken(r.header("x-jwt-token"));
        return u != null ? u : st.userForRequest(r);
    }

    static Res hazardSubmit(Store st, Req r) {
        JsonObject b = r.json(), u = reporter(st, r);
        String phone = Routes.first(b, "phoneNo");
        if (u == null && (phone == null || phone.isEmpty()))
            return hazardError("MISSING_CONTACT", "Sign in or give a phone number to report a downed wire.");
        if (Routes.first(b, "latitude") == null || Routes.first(b, "longitude") == null)
            return hazardError("MISSING_LOCATION", "The report needs a location.");
        if (!served(st, parse(Routes.first(b, "latitude")), parse(Routes.first(b, "longitude"))))
            return hazardError("OUTSIDE_SERVICE_AREA", "This location is outside the counties where we take downed-wire reports. Please call your local utility or 911.");
        JsonObject rep = new JsonObject();
        for (String k : new String[]{"deviceId", "latitude", "longitude", "addressLine1", "addressLine2", "city", "state", "zip", "locationDetails", "phoneNo", "zipSearch"})
            if (b.has(k) && b.get(k).isJsonPrimitive()) rep.add(k, b.get(k));
        int count;
        synchronized (st) {
            rep.addProperty("reportId", st.nextId("WD"));
            rep.addProperty("oopNumber", st.nextId("OOP"));
            rep.addProperty("userId", u == null ? "" : str(u, "userId"));
            rep.addProperty("reportTimestamp", LocalDateTime.now().withNano(0).toString());
            rep.addProperty("checkStatus", "STATUS_OPEN");
            rep.addProperty("kind", "wire");
            st.reports.add(rep);
            count = mine(st, u, str(rep, "deviceId"), phone).size();
        }
        JsonObject d = new JsonObject();
        d.addProperty("reportId", str(rep, "reportId"));
        d.addProperty("reportTimestamp", str(rep, "reportTimestamp"));
        d.addProperty("totalReportCount", String.valueOf(count));
        JsonArray urls = new JsonArray();
        if (Routes.flag(b, "imageuploadEnable")) for (int i = 0; i < 5; i++) urls.add("http://" + r.host + WD + "images/" + str(rep, "reportId") + "/" + i);
        d.add("imageUrls", urls);
        return data(d);
    }

    /** A refused report: {error: {...}} in a 200 reply, as the app reads it (an HTTP error shows its network-error screen). */
    static Res hazardError(String code, String info) {
        JsonObject e = new JsonObject(), o = new JsonObject();
        e.addProperty("requestStatus", "FAILURE");
        e.addProperty("requestCode", code);
        e.addProperty("requestInfo", info);
        o.add("error", e);
        return Res.json(200, o);
    }

    /** Whether a point lies in one of the data's county shapes (rings of [lon, lat]), where reports are taken. */
    static boolean served(Store st, double lat, double lon) {
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("counties").getAsJsonObject("shapes").entrySet()) {
            JsonArray ring = e.getValue().getAsJsonArray();
            boolean in = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                JsonArray p = ring.get(i).getAsJsonArray(), q = ring.get(j).getAsJsonArray();
                double xi = p.get(0).getAsDouble(), yi = p.get(1).getAsDouble(), xj = q.get(0).getAsDouble(), yj = q.get(1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
            }
            if (in) return true;
        }
        return false;
    }

    static Res hazardImage(Store st, Req r) {
        synchronized (st) {
            for (JsonObject rep : st.reports) {
                if (r.g(1).equals(str(rep, "reportId"))) {
                    arr(rep, "images").add(r.raw.length);
                    return Res.json(200, new JsonObject());
                }
            }
        }
        return error(404, "NO_REPORT", "No such report: " + r.g(1));
    }

    /** Wire reports by this user (or device, or phone when not signed in). */
    static java.util.List<JsonObject> mine(Store st, JsonObject u, String device, String phone) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject rep : st.reports) {
            if (!"wire".equals(str(rep, "kind"))) continue;
            boolean hit = u != null ? str(u, "userId").equals(str(rep, "userId"))
                    : phone != null && !phone.isEmpty() ? phone.equals(str(rep, "phoneNo")) : device != null && device.equals(str(rep, "deviceId"));
            if (hit) out.add(rep);
        }
        return out;
    }

    static Res hazardList(Store st, Req r, boolean nearby) {
        JsonObject b = r.json(), u = reporter(st, r);
        JsonArray list = new JsonArray();
        synchronized (st) {
            java.util.List<JsonObject> reps;
            if (nearby) {
                reps = new java.util.ArrayList<>();
                double lat = parse(Routes.first(b, "latitude")), lon = parse(Routes.first(b, "longitude"));
                double radius = parse(Routes.first(b, "radius"));
                if (radius <= 0) radius = 5;
                for (JsonObject rep : st.reports)
                    if ("wire".equals(str(rep, "kind")) && miles(lat, lon, parse(str(rep, "latitude")), parse(str(rep, "longitude"))) <= radius) reps.add(rep);
            } else {
                reps = mine(st, u, Routes.first(b, "deviceId"), Routes.first(b, "phoneNumber"));
            }
            for (JsonObject rep : reps) {
                JsonObject o = new JsonObject();
                String[] keys = nearby ? new String[]{"reportId", "latitude", "longitude", "addressLine1", "addressLine2", "city", "state", "reportTimestamp", "checkStatus"}
                        : new String[]{"reportId", "deviceId", "userId", "latitude", "longitude", "addressLine1", "addressLine2", "city", "state", "locationDetails", "reportTimestamp", "phoneNo", "zipSearch", "checkStatus"};
                for (String k : keys)
                    if (rep.has(k)) o.add(k, rep.get(k));
                try { o.addProperty("zip", Integer.parseInt(str(rep, "zip"))); } catch (NumberFormatException ignored) { }
                list.add(o);
            }
        }
        return data(list);
    }

    static Res hazardStatus(Store st, Req r) {
        JsonObject b = r.json();
        String id = Routes.first(b, "reportId"), oop = Routes.first(b, "oopNumber");
        JsonObject d = new JsonObject();
        d.addProperty("reportId", String.valueOf(id));
        synchronized (st) {
            for (JsonObject rep : st.reports) {
                // the report named, and its outage ticket (OOP) number when the app sends one
                if (str(rep, "reportId").equals(id) && (oop == null || oop.isEmpty() || oop.equals(str(rep, "oopNumber")))) {
                    d.addProperty("oopNumber", str(rep, "oopNumber"));
                    d.addProperty("ticketStatus", str(rep, "checkStatus"));
                    d.addProperty("statusTime", System.currentTimeMillis());
                    return data(d);
                }
            }
        }
        // an unknown ticket: the message key the app has its own text for, in a 200 reply as it reads it
        d.addProperty("errorMessage", "TKT_STATUS_EXCEPTION_MSG");
        return data(d);
    }

    /**
     * The made-up places whose address holds every word of the address query, kept to the
     * components filter's administrative_area (state) and country, in the Geocoding API's form.
     */
    static Res geocode(Store st, Req r) {
        // The query's key parameter is never read, so a request without an API key still gets
        // results here, whereas the Geocoding API answers REQUEST_DENIED to such a request.
        String q = r.query.getOrDefault("address", "").trim().toLowerCase(Locale.US);
        String area = null, country = null;
        for (String c : r.query.getOrDefault("components", "").split("\\|")) {
            if (c.startsWith("administrative_area:")) area = c.substring(20);
            if (c.startsWith("country:")) country = c.substring(8);
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("places")) {
            JsonObject pl = e.getAsJsonObject();
            String full = str(pl, "line1") + ", " + str(pl, "city") + ", " + str(pl, "stateCode") + " " + str(pl, "zip") + ", USA";
            boolean hit = !q.isEmpty() && (area == null || area.equalsIgnoreCase(str(pl, "stateCode")) || area.equalsIgnoreCase(str(pl, "state")))
                    && (country == null || country.equalsIgnoreCase("US"));
            // Each query word must appear as a substring of the formatted address, so one misspelt
            // word gives ZERO_RESULTS, where the Geocoding API can still return a close match
            // flagged partial_match.
            for (String w : q.split("[\\s,]+")) hit &= full.toLowerCase(Locale.US).contains(w);
            if (!hit) continue;
            JsonArray comps = new JsonArray();
            comps.add(component(str(pl, "city"), str(pl, "city"), "locality"));
            comps.add(component(str(pl, "state"), str(pl, "stateCode"), "administrative_area_level_1"));
            comps.add(component("United States", "US", "country"));
            comps.add(component(str(pl, "zip"), str(pl, "zip"), "postal_code"));
            JsonObject loc = new JsonObject(), geo = new JsonObject(), g = new JsonObject();
            loc.add("lat", pl.get("lat"));
            loc.add("lng", pl.get("lng"));
            geo.add("location", loc);
            // Every result is ROOFTOP in this stub, while the Geocoding API also returns
            // RANGE_INTERPOLATED, GEOMETRIC_CENTER or APPROXIMATE, depending on how precise the
            // match is.
            geo.addProperty("location_type", "ROOFTOP");
            g.add("address_components", comps);
            g.addProperty("formatted_address", full);
            g.add("geometry", geo);
            // Unlike the Geocoding API's opaque place IDs, this one is the hex hash of the
            // formatted address, so places with the same address text share an ID.
            g.addProperty("place_id", "place-" + Integer.toHexString(full.hashCode()));
            JsonArray types = new JsonArray();
            types.add("street_address");
            g.add("types", types);
            results.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        o.addProperty("status", q.isEmpty() ? "INVALID_REQUEST" : results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return Res.json(200, o);
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }

    private static JsonObject wrapData(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    static double parse(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return Double.NaN; }
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }
}
