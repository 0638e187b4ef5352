package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.Res;
import static backend.BackendServer.Req;
import static backend.BackendServer.error;
import static backend.Services.acct;
import static backend.Services.data;
import static backend.Services.noAccount;
import static backend.Store.*;

/** Bills (pdf), profile, budget billing, payment extension, alerts and contact logging. */
final class Services2 {
    private static final String CC = "/cs/customer/v1/";
    private static final String GR = "/cs/regional/ssp/v1/";
    private static final String RS = "/service/";
    private static final String ACCT = "([^/]+)";

    static void register(BackendServer s) {
        Store st = s.store;
        // bill pdf (8) and final notice pdf (28)
        s.route("GET POST", CC + "accountservices/resources/account/" + ACCT + "/getPostBill", true, r -> billPdf(st, r, "Bill"));
        s.route("GET POST", GR + "accountservices/account/" + ACCT + "/downloadPdf", true, r -> billPdf(st, r, "Bill"));
        s.route("GET POST", RS + "document-api/resources/account/" + ACCT + "/downloadPost/[^/]+", true, r -> billPdf(st, r, "Final notice"));
        s.route("GET POST", GR + "accountservices/account/" + ACCT + "/letterPdf", true, r -> billPdf(st, r, "Final notice"));
        // account refresh (38)
        s.route("GET POST", CC + "accountservices/resources/account/" + ACCT + "/balance", true, r -> {
            JsonObject a = acct(st, r, r.g(1));
            if (a == null) return noAccount(r.g(1));
            JsonObject d = new JsonObject(), list = new JsonObject();
            JsonArray one = new JsonArray();
            one.add(Routes.withDebitDetails(Routes.accountDetails(r.user, a), a));
            list.add("data", one);
            d.addProperty("status", 200);
            d.add("entity", list);
            return data(d);
        });
        // profile: phone (22), email check (23), email (24), mailing address (26), solicit preferences (25)
        // the email check is sent with no session headers
        s.route("POST PUT", CC + "accountservices/resources/account/" + ACCT + "/mobile-phonenumber", true, r -> phone(st, r));
        s.route("POST PUT", GR + "profile/mobile/" + ACCT + "/update-phone", true, r -> phone(st, r));
        s.route("GET POST", CC + "registration/user/mobileEmailDomainValidation/([^/]+)", false, r -> validateEmail(st, r));
        s.route("GET POST", GR + "profile/mobile/validate-email/([^/]+)", false, r -> validateEmail(st, r));
        s.route("POST PUT", CC + "accountservices/resources/account/" + ACCT + "/mobile-email", true, r -> email(st, r));
        s.route("POST PUT", GR + "profile/mobile/" + ACCT + "/contract-account/[^/]+/update-email", true, r -> email(st, r));
        s.route("POST PUT", CC + "accountservices/resources/account/" + ACCT + "/mobile-mail-address", true, r -> mailing(st, r));
        s.route("POST PUT", GR + "profile/mobile/" + ACCT + "/update-mailing-address", true, r -> mailing(st, r));
        s.route("POST PUT", RS + "profile-api/resources/preferences/" + ACCT, true, r -> solicit(st, r));
        // e-bill enrollment (4)
        s.route("POST PUT", CC + "programenrollment/resources/account/" + ACCT + "/ebill/EBL", true, r -> ebill(st, r, r.g(1)));
        s.route("POST PUT", GR + "profile/mobile/programs/ebill", true, r -> ebill(st, r, Routes.first(r.json(), "accountNum", "accountId", "accountNumber")));
        // budget billing: enroll (40), no thanks (41), graph (45), cross sell (39)
        s.route("PUT POST", CC + "budgetbillingapi/resources/account/" + ACCT + "/programEnrollment/MBBL", true, r -> budget(st, r, r.g(1), false));
        s.route("PUT POST", RS + "peltano-api/resources/account/" + ACCT + "/bblPreferences/mobile", true, r -> budget(st, r, r.g(1), true));
        s.route("PUT POST", GR + "profile/mobile/programs/bbl", true, r -> {
            JsonObject b = r.json();
            String type = String.valueOf(Routes.first(b, "requestType"));
            return budget(st, r, Routes.first(b, "contractID", "accountNumber"), type.matches("(?i)ID|.*(thank|decline|solicit).*"));
        });
        s.route("GET PUT POST", CC + "budgetbillingapi/resources/account/" + ACCT + "/peltaNoGraph", true, r -> budgetGraph(st, r));
        s.route("GET PUT POST", GR + "accountservices/mobile/account/" + ACCT + "/bbGraph", true, r -> budgetGraph(st, r));
        s.route("GET PUT POST", CC + "accountservices/resources/account/" + ACCT + "/bbCrossSell", true, r -> {
            JsonObject a = acct(st, r, r.g(1));
            if (a == null) return noAccount(r.g(1));
            JsonObject pg = obj(a, "programs"), d = new JsonObject();
            d.addProperty("bbAmt", num(pg, "budgetAmount"));
            d.addProperty("eleAmt", arr(a, "bills").size() > 0 ? num(arr(a, "bills").get(0).getAsJsonObject(), "amount") : 0);
            d.addProperty("eligibleForPeltaNo", Routes.flag(pg, "budgetEligible") && !Routes.flag(pg, "budgetBilling"));
            d.addProperty("enrolled", Routes.flag(pg, "budgetBilling"));
            d.addProperty("emailAddressUpdated", false);
            return data(d);
        });
        // payment extension: offer (35), accept (36)
        s.route("POST GET", RS + "customer-support-api/resources/account/" + ACCT + "/payment/mextension/get", true, r -> pext(st, r, false));
        s.route("POST PUT", RS + "customer-support-api/resources/account/" + ACCT + "/payment/mextension/data", true, r -> pext(st, r, true));
        // alerts (13 list, 14 read, 15 delete)
        for (String p : new String[]{CC + "notifications/resources/account/", GR + "notifications/mobile/account/"}) {
            s.route("PUT POST GET", p + ACCT + "/list", true, r -> alerts(st, r, null));
            s.route("PUT POST", p + ACCT + "/read", true, r -> alerts(st, r, "read"));
            s.route("PUT POST DELETE", p + ACCT + "/delete", true, r -> alerts(st, r, "delete"));
        }
        // contact logging (27/29, 56)
        s.route("PUT POST", CC + "accountservices/resources/account/" + ACCT + "/ccin", true, r -> ccin(st, r, r.g(1), false));
        s.route("POST PUT", GR + "accountservices/mobile/create/ccin-logging", true, r -> ccin(st, r, Routes.first(r.json(), "accountId", "accountNumber"), true));
        // a fresh token for the outage and wire-down pages (42)
        s.route("PUT POST GET", CC + "accountservices/resources/jwtToken", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("jwtToken", st.tokens(r.user).get("jwttoken"));
            d.addProperty("totalCount", st.accountsOf(r.user, null).size());
            d.addProperty("displayMessage", "");
            return data(d);
        });
        Reports.register(s);
    }

    /**
     * {messageCode, message, messageType} at the top and as messages[0] (both shapes the app reads);
     * the app's message types are CONFIRMATION (success) and ERROR.
     */
    static Res message(int status, String code, String text) { return Res.json(status, messageJson(status, code, text)); }

    static JsonObject messageJson(int status, String code, String text) {
        JsonObject o = withMessage(new JsonObject(), status < 400 ? "CONFIRMATION" : "ERROR", code, text);
        o.addProperty("messageCode", code);
        o.addProperty("message", text);
        o.addProperty("messageType", status < 400 ? "CONFIRMATION" : "ERROR");
        return o;
    }

    /** Adds messages: [{messageCode, message, messageType}] to a reply body and returns it. */
    static JsonObject withMessage(JsonObject o, String type, String code, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("messageCode", code);
        m.addProperty("message", text);
        m.addProperty("messageType", type);
        JsonArray list = new JsonArray();
        list.add(m);
        o.add("messages", list);
        return o;
    }

    // ---------------- bills ----------------

    static Res billPdf(Store st, Req r, String title) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        LocalDate want = Services.date(r.query.get("billDate"));
        JsonArray bills = arr(a, "bills");
        if (bills.size() == 0) return error(404, "NO_BILL", "No bill is available for this account.");
        JsonObject bill = bills.get(0).getAsJsonObject();
        for (JsonElement e : bills) if (want != null && want.toString().equals(str(e.getAsJsonObject(), "billDate"))) bill = e.getAsJsonObject();
        JsonObject addr = a.getAsJsonObject("serviceAddress");
        List<String> lines = new ArrayList<>();
        lines.add(title + " - account " + str(a, "accountNumber"));
        lines.add(str(a, "accountName"));
        lines.add(str(addr, "line1") + ", " + str(addr, "city") + ", " + str(addr, "state") + " " + str(addr, "zip"));
        lines.add("Bill date: " + show(str(bill, "billDate")));
        lines.add("Energy used: " + Math.round(num(bill, "kwh")) + " kWh");
        lines.add("Amount of this bill: " + money(num(bill, "amount")));
        lines.add("Account balance today: " + money(num(a, "balance")));
        lines.add("Due date: " + show(str(a, "dueDate")));
        Res res = new Res();
        res.type = "application/pdf";
        res.body = pdf(lines);
        res.headers.put("Content-Disposition", "attachment; filename=" + str(a, "accountNumber") + ".pdf");
        return res;
    }

    /** A one-page PDF 1.4 with the given lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 13 Tf 16 TL 60 740 Td");
        for (String l : lines) text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) { out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1)); }

    // ---------------- profile ----------------

    /** {data: {message, profile}} or {data: {error: {requestStatus, resultCode, resultInfo}}}. */
    static Res profileReply(JsonObject u, JsonObject a, String confirm, String errCode, String errInfo) {
        JsonObject d = new JsonObject();
        if (errCode != null) {
            JsonObject e = new JsonObject();
            e.addProperty("requestStatus", "FAILURE");
            e.addProperty("resultCode", errCode);
            e.addProperty("resultInfo", errInfo);
            d.add("error", e);
        } else {
            d.addProperty("message", confirm);
            d.add("profile", Routes.profile(u, a));
            JsonObject ba = Routes.profile(u, a).getAsJsonObject("billAddress");
            ba.addProperty("isInternationalAddress", false);
            d.add("billingAddress", ba);
        }
        return data(d);
    }

    /**
     * Code 25: records the account's contact preference (lit code; none = no opt-out) from
     * {data:{account:{preferences:{litCode}}}} and answers it as now stored.
     */
    static Res solicit(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject d = obj(obj(obj(r.json(), "data"), "account"), "preferences");
        if (!d.has("litCode")) return error(400, "MISSING_LITCODE", "The request has no preferences.litCode.");
        String code = d.get("litCode").isJsonNull() ? "" : d.get("litCode").getAsString();
        if (!code.matches("[2-9]?")) return error(400, "INVALID_LITCODE", "Unknown contact preference code: " + code);
        synchronized (st) { a.addProperty("litCode", code); }
        JsonObject p = new JsonObject();
        p.addProperty("litCode", code);
        JsonObject o = new JsonObject();
        o.add("preferences", p);
        JsonObject cp = new JsonObject();
        cp.add("account", o);
        JsonObject out = new JsonObject();
        out.add("communicationPreference", cp);
        return data(out);
    }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static Res phone(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject b = r.json(), d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        String home = phoneOf(d, "accountPhone"), work = phoneOf(d, "businessPhone");
        // the business phone sent (empty removes it) with its extension
        boolean hasWork = d.has("businessPhone") && d.get("businessPhone").isJsonObject();
        String ext = hasWork ? digits(Routes.first(d.getAsJsonObject("businessPhone"), "extension")) : "";
        if (home.isEmpty() && work.isEmpty()) home = digits(Routes.first(d, "phoneNumber", "phone", "accountPhone"));
        if (home.isEmpty() && work.isEmpty()) return profileReply(r.user, a, null, "INVALID_PHONE", "Enter a 10-digit phone number.");
        if (!home.isEmpty() && home.length() != 10 || !work.isEmpty() && work.length() != 10)
            return profileReply(r.user, a, null, "INVALID_PHONE", "Enter a 10-digit phone number.");
        if (work.isEmpty() && !ext.isEmpty()) return profileReply(r.user, a, null, "INVALID_PHONE", "An extension needs a business phone number.");
        synchronized (st) {
            if (!home.isEmpty()) r.user.addProperty("phone", home);
            if (hasWork) {
                r.user.addProperty("businessPhone", work);
                r.user.addProperty("businessPhoneExt", ext);
            }
        }
        return profileReply(r.user, a, "Your phone number was updated.", null, null);
    }

    private static String phoneOf(JsonObject d, String key) {
        if (!d.has(key) || !d.get(key).isJsonObject()) return "";
        JsonObject p = d.getAsJsonObject(key);
        String v = digits(Routes.first(p, "value"));
        return v.isEmpty() ? digits(str(p, "areaCode") + str(p, "exchange") + str(p, "lineNumber")) : v;
    }

    static boolean emailOk(String e) { return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}"); }

    static Res validateEmail(Store st, Req r) {
        String e = r.g(1);
        JsonObject d = new JsonObject();
        boolean ok = emailOk(e);
        d.addProperty("email", e);
        d.addProperty("validEmail", String.valueOf(ok));
        d.addProperty("available", ok);
        d.addProperty("registered", false);
        d.addProperty("temp", false);
        d.addProperty("emailReturnCode", ok ? "0" : "1");
        d.addProperty("emailCodeDescription", ok ? "Valid" : "Invalid email domain");
        d.addProperty("user", "");
        if (!ok) {
            JsonObject err = new JsonObject();
            err.addProperty("requestStatus", "FAILURE");
            err.addProperty("resultCode", "INVALID_EMAIL");
            err.addProperty("resultInfo", "Enter a valid email address.");
            d.add("error", err);
        }
        return data(d);
    }

    static Res email(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject b = r.json();
        String e = b.has("data") && b.get("data").isJsonObject() ? Routes.first(b.getAsJsonObject("data"), "emailAddress") : Routes.first(b, "email", "emailAddress");
        if (!emailOk(e)) return profileReply(r.user, a, null, "INVALID_EMAIL", "Enter a valid email address.");
        boolean enroll = "Y".equalsIgnoreCase(Routes.first(b, "emailBillEnroll")) || Routes.flag(b, "embNewStatus");
        synchronized (st) {
            r.user.addProperty("email", e);
            if (enroll) obj(a, "programs").addProperty("ebill", true);
        }
        return profileReply(r.user, a, "Your email address was updated to " + e + ".", null, null);
    }

    /** USPS street-suffix, direction and unit abbreviations (word, abbreviation) for the address check. */
    private static final String[] ABBR = ("STREET ST AVENUE AVE DRIVE DR ROAD RD BOULEVARD BLVD LANE LN COURT CT CIRCLE CIR PLACE PL "
            + "TERRACE TER PARKWAY PKWY HIGHWAY HWY TRAIL TRL NORTH N SOUTH S EAST E WEST W APARTMENT APT SUITE STE").split(" ");

    /** A street line in USPS form: upper case, no periods or commas, single spaces, abbreviated words. */
    static String uspsLine(String s) {
        StringBuilder out = new StringBuilder();
        for (String w : s.toUpperCase(Locale.US).replaceAll("[.,]", " ").trim().split("\\s+")) {
            for (int i = 0; i < ABBR.length; i += 2) if (ABBR[i].equals(w)) w = ABBR[i + 1];
            out.append(out.length() == 0 ? "" : " ").append(w);
        }
        return out.toString();
    }

    /** The city the data file knows for a 5-digit ZIP (service and mailing addresses), or null. */
    static String cityOfZip(Store st, String zip) {
        List<JsonObject> addrs = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("accounts")) addrs.add(e.getAsJsonObject().getAsJsonObject("serviceAddress"));
        for (JsonElement e : st.data.getAsJsonArray("users")) addrs.add(e.getAsJsonObject().getAsJsonObject("mailingAddress"));
        for (JsonObject ad : addrs) if (zip.substring(0, 5).equals(str(ad, "zip"))) return str(ad, "city").toUpperCase(Locale.US);
        return null;
    }

    /**
     * Code 26. The address is checked against its USPS form (street abbreviations, the city known
     * for the ZIP); when they differ and the caller did not override (addressOverride, or
     * sendToPremise for the service address), the reply is the AddressFinalistConflict error with
     * the standard form as billingAddress, which the app offers on its confirm screen.
     */
    static Res mailing(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject b = r.json(), ad = b;
        if (b.has("data") && b.get("data").isJsonObject()) ad = b.getAsJsonObject("data");
        if (ad.has("billAddress") && ad.get("billAddress").isJsonObject()) ad = ad.getAsJsonObject("billAddress");
        String line1 = Routes.first(ad, "line1", "streetAddress"), city = Routes.first(ad, "city"),
                state = Routes.first(ad, "state", "region"), zip = Routes.first(ad, "zip", "zipCode");
        if (line1 == null || line1.isBlank() || city == null || city.isBlank() || zip == null || !zip.matches("\\d{5}(-\\d{4})?"))
            return profileReply(r.user, a, null, "INVALID_ADDRESS", "Enter a street, city and 5-digit ZIP code.");
        line1 = line1.trim();
        city = city.trim();
        state = state == null || state.isBlank() ? "FL" : state.trim().toUpperCase(Locale.US);
        String care = Routes.first(ad, "careofName", "careOfName");
        String uLine = uspsLine(line1), uCity = cityOfZip(st, zip);
        if (uCity == null) uCity = city.toUpperCase(Locale.US);
        if (!Routes.flag(b, "addressOverride") && !Routes.flag(b, "sendToPremise") && (!uLine.equalsIgnoreCase(line1) || !uCity.equalsIgnoreCase(city))) {
            JsonObject e = new JsonObject(), s = new JsonObject(), d = new JsonObject();
            e.addProperty("requestStatus", "FAILURE");
            e.addProperty("resultCode", "AddressFinalistConflict");
            e.addProperty("resultInfo", "The postal service lists this address in another form. Please choose the address to use.");
            s.addProperty("line1", uLine);
            s.addProperty("city", uCity);
            s.addProperty("state", state);
            s.addProperty("zip", zip);
            s.addProperty("addressType", Routes.first(ad, "addressType") == null ? "USAddress" : Routes.first(ad, "addressType"));
            if (care != null && !care.isBlank()) s.addProperty("careofName", care.trim().toUpperCase(Locale.US));
            s.addProperty("isInternationalAddress", false);
            d.add("error", e);
            d.add("billingAddress", s);
            return data(d);
        }
        synchronized (st) {
            JsonObject m = new JsonObject();
            m.addProperty("line1", line1);
            m.addProperty("city", city);
            m.addProperty("state", state);
            m.addProperty("zip", zip);
            if (care != null && !care.isBlank()) m.addProperty("careofName", care.trim());
            r.user.add("mailingAddress", m);
        }
        return profileReply(r.user, a, "Your mailing address was updated.", null, null);
    }

    /**
     * Code 4: enrolls the account in paperless billing with the email the body gives (FPL:
     * emailAddress.value, for the account the body names; regional: enrolledEmail, and its
     * ebillEnrolled false ends it). A body without a valid email, or naming another account, is
     * refused with 400, as the app reads only the status.
     */
    static Res ebill(Store st, Req r, String number) {
        JsonObject a = acct(st, r, number);
        if (a == null) return noAccount(String.valueOf(number));
        JsonObject b = r.json();
        String named = Routes.first(b, "accountNumber");
        if (named != null && !named.equals(str(a, "accountNumber"))) return error(400, "ACCOUNT_MISMATCH", "The body names another account: " + named);
        String email = b.has("emailAddress") && b.get("emailAddress").isJsonObject() ? Routes.first(b.getAsJsonObject("emailAddress"), "value") : Routes.first(b, "enrolledEmail");
        boolean on = !b.has("ebillEnrolled") || Routes.flag(b, "ebillEnrolled");
        if (on && !emailOk(email)) return error(400, "INVALID_EMAIL", "Paperless billing needs a valid email address.");
        synchronized (st) {
            obj(a, "programs").addProperty("ebill", on);
            if (on) obj(a, "programs").addProperty("ebillEmail", email);
        }
        JsonObject o = messageJson(200, "SUCCESS", on ? "You are enrolled in paperless billing." : "Paperless billing is off.");
        o.addProperty("accountNum", str(a, "accountNumber"));
        o.addProperty("ebillEnrolled", on);
        o.addProperty("eligibleForEbill", true);
        o.addProperty("noticesEnabled", !b.has("noticesEnabled") || Routes.flag(b, "noticesEnabled"));
        o.addProperty("remindersEnabled", !b.has("remindersEnabled") || Routes.flag(b, "remindersEnabled"));
        o.addProperty("enrolledEmail", str(obj(a, "programs"), "ebillEmail"));
        return Res.json(200, o);
    }

    // ---------------- budget billing ----------------

    static Res budget(Store st, Req r, String number, boolean noThanks) {
        JsonObject a = acct(st, r, number);
        if (a == null) return noAccount(String.valueOf(number));
        JsonObject pg = obj(a, "programs");
        if (noThanks) {
            synchronized (st) { pg.addProperty("budgetDeclined", LocalDate.now().toString()); }
            return message(200, "SUCCESS", "We will not offer budget billing again for now.");
        }
        JsonObject b = r.json(), d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        // the regional body's "enrolled" is the status before the request; its requestType (E, IE) enrolls
        boolean enroll = d.has("requestType") || !d.has("enrolled") || Routes.flag(d, "enrolled");
        if (enroll && !Routes.flag(pg, "budgetEligible")) return Res.json(200, messageJson(400, "NOT_ELIGIBLE", "This account is not eligible for budget billing.")); // an ERROR message, as the app reads it
        synchronized (st) { pg.addProperty("budgetBilling", enroll); }
        return message(200, "SUCCESS", enroll ? "You are enrolled in budget billing at " + money(num(pg, "budgetAmount")) + " a month."
                : "Budget billing has ended for this account.");
    }

    static Res budgetGraph(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject pg = obj(a, "programs");
        double bb = num(pg, "budgetAmount"), rate = num(a, "ratePerKwh"), deferred = 0, max = bb;
        JsonArray mk = arr(a, "monthlyKwh"), bills = arr(a, "bills"), graph = new JsonArray();
        LocalDate billDate = LocalDate.parse(str(a, "currentBillDate"));
        for (int i = mk.size() - 1; i >= 0; i--) {
            LocalDate m = billDate.minusMonths(i);
            double actual = i < bills.size() ? num(bills.get(i).getAsJsonObject(), "amount") : round(mk.get(i).getAsDouble() * rate);
            deferred = round(deferred + actual - bb);
            JsonObject g = new JsonObject();
            g.addProperty("month", m.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
            g.addProperty("year", String.valueOf(m.getYear()));
            g.addProperty("budgetBillAmt", bb);
            g.addProperty("actuallBillAmt", actual);
            g.addProperty("deferredBalAmt", deferred);
            graph.add(g);
            max = Math.max(max, actual);
        }
        double last = bills.size() > 0 ? num(bills.get(0).getAsJsonObject(), "amount") : mk.size() > 0 ? round(mk.get(0).getAsDouble() * rate) : 0;
        JsonObject d = new JsonObject();
        d.addProperty("bbAmt", bb);
        d.addProperty("bbGraphBBAmt", money(bb));
        d.addProperty("bbGraphActAmt", money(last));
        d.addProperty("bbGraphDefAmt", money(deferred));
        d.addProperty("defAmt", deferred);
        d.addProperty("eleAmt", last);
        d.addProperty("maxValue", Math.ceil(max / 10) * 10);
        d.addProperty("enrolled", Routes.flag(pg, "budgetBilling"));
        d.addProperty("eligibleForPeltaNo", Routes.flag(pg, "budgetEligible"));
        d.addProperty("emailAddressUpdated", false);
        d.addProperty("lastBillMonthYear", billDate.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + billDate.getYear());
        d.addProperty("relMonth", billDate.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
        d.add("graphData", graph);
        return data(d);
    }

    // ---------------- payment extension ----------------

    static Res pext(Store st, Req r, boolean accept) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        double past = round(num(a, "pastDue")), bal = round(num(a, "balance"));
        boolean eligible = Routes.flag(obj(a, "programs"), "pextEligible") && past > 0 && !a.has("extension");
        LocalDate to = LocalDate.now().plusDays(14);
        JsonObject x = new JsonObject();
        // pextFlag 0 = offered, 1/2 = denied with a denial code the app has a text for
        int deny = a.has("extension") ? 7065 : !Routes.flag(obj(a, "programs"), "pextEligible") ? 7105 : past <= 0 ? 7080 : 0;
        x.addProperty("pextFlag", a.has("extension") ? "2" : eligible ? "0" : "1");
        x.addProperty("pextType", "P");
        // a split extension (the data's pextSplitPercent) is paid in two parts
        double split = num(obj(a, "programs"), "pextSplitPercent"), first = split > 0 ? round(past * split / 100) : past;
        x.addProperty("pextFlagSplit", split > 0 ? "Y" : "N");
        x.addProperty("pextSplitPercent", (int) split);
        x.addProperty("pextDenyMessageCode", deny);
        x.addProperty("pastDueBalance", past);
        x.addProperty("outstandingBalance", bal);
        x.addProperty("outstandingBalanceOriginal", bal);
        x.addProperty("extensionBalance", past);
        x.addProperty("pextSetupAmount", first);
        x.addProperty("pextSetupAmount2", round(past - first));
        x.addProperty("pextExtensionToDate", to + "T00:00:00.000");
        x.addProperty("pextExtensionToDateO", to + "T00:00:00.000");
        x.addProperty("pextReasonForExtensionSetup", "CUST");
        x.addProperty("pextAgencyPhoneNumber", str(st.data.getAsJsonObject("mobileText"), "fpl_customer_care_phone"));
        x.addProperty("emailAddress", str(r.user, "email"));
        if (accept) {
            if (!eligible) return data(wrapExtension(x));
            synchronized (st) {
                JsonObject e = new JsonObject();
                e.addProperty("amount", past);
                e.addProperty("toDate", to.toString());
                a.add("extension", e);
            }
            x.addProperty("pextFlag", "0");
            x.addProperty("requestedBy", str(r.user, "userId"));
            x.addProperty("cashOnlyFlag", "N");
        }
        return data(wrapExtension(x));
    }

    private static JsonObject wrapExtension(JsonObject x) {
        JsonObject d = new JsonObject();
        d.add("extension", x);
        return d;
    }

    // ---------------- alerts ----------------

    static Res alerts(Store st, Req r, String action) {
        JsonObject b = r.json();
        List<String> ids = new ArrayList<>();
        if (b.has("messagesList") && b.get("messagesList").isJsonArray()) for (JsonElement e : b.getAsJsonArray("messagesList")) ids.add(e.getAsString());
        JsonArray list = new JsonArray();
        int unread = 0, changed = 0;
        synchronized (st) {
            for (JsonObject a : st.accountsOf(r.user, r.territory())) {
                JsonArray al = arr(a, "alerts");
                for (int i = al.size() - 1; i >= 0; i--) {
                    JsonObject m = al.get(i).getAsJsonObject();
                    boolean hit = ids.contains(str(m, "messageId")) || "read".equals(action) && Routes.flag(b, "readall");
                    if (hit && "delete".equals(action)) { al.remove(i); changed++; continue; }
                    if (hit && "read".equals(action)) { m.addProperty("read", "Y"); changed++; }
                }
                for (JsonElement e : al) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("accountNumber", str(a, "accountNumber"));
                    m.addProperty("bluemixMsgId", str(m, "messageId"));
                    m.addProperty("userId", str(r.user, "userId"));
                    m.addProperty("deviceId", "android");
                    if (!"Y".equals(str(m, "read"))) unread++;
                    list.add(m);
                }
            }
        }
        JsonObject d = new JsonObject();
        if (action == null) {
            d.add("List", list);
            d.addProperty("unreadCount", unread);
            d.addProperty("count", list.size());
        } else {
            d.addProperty("status", "SUCCESS");
            d.addProperty("updated", changed);
            d.addProperty("unreadCount", unread);
        }
        return data(d);
    }

    static void addAlert(Store st, JsonObject a, String key, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", st.nextId("AL"));
        m.addProperty("messageKey", key);
        m.addProperty("message", text);
        m.addProperty("creationDate", java.time.LocalDateTime.now().withNano(0).toString());
        m.addProperty("read", "N");
        arr(a, "alerts").add(m);
    }

    // ---------------- contact logging ----------------

    static Res ccin(Store st, Req r, String number, boolean gulf) {
        JsonObject a = acct(st, r, number);
        if (a == null) return noAccount(String.valueOf(number));
        JsonObject b = r.json(), d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        JsonObject entry = new JsonObject();
        entry.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString());
        entry.addProperty("note", String.join(" ", String.valueOf(Routes.first(d, "commentLine1", "notes")), String.valueOf(Routes.first(d, "commentLine2"))).replace(" null", ""));
        synchronized (st) { arr(a, "contactLog").add(entry); }
        JsonObject o = new JsonObject();
        if (gulf) o.addProperty("messageCode", true);
        else o.addProperty("messageCode", "SUCCESS");
        o.addProperty("message", "Contact logged.");
        o.addProperty("messageType", "INFO");
        return Res.json(200, o);
    }
}
