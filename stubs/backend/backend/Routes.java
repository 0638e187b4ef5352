/*
 * Registers this server's preload, content, county-file, login and account-summary routes, then
 * adds the account-service routes through Services.register, and answers each one with Gson
 * replies built from the shared Store data. BackendServer's constructor calls register before the
 * HTTP server starts, and dispatch picks the first route whose path and method match. Routes
 * registered with auth true run only after dispatch has set r.user from the session, which summary
 * and accountDetails rely on. The preload reply deep-copies the data it returns, so later changes
 * to that reply do not reach the live data, while /content.getPageJSON.json sends the aem object
 * itself. Each summary turns the user's accounts in one territory into AccountDetails entries
 * whose balance, due-date, alert and breakdown fields all follow from the account's balance and
 * pastDue. For example, balance 120 with pastDue 20 gives the class balance-pastdue, a PDBA row of
 * 20, a DEBT row of 100 and a TOTAL row of 120.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.Res;
import static backend.BackendServer.Req;
import static backend.BackendServer.error;
import static backend.Store.*;

/** Start-up, content and login endpoints; the account services are in {@link Services}. */
final class Routes {
    private static final String CC = "/cs/customer/v1/";
    private static final String GR = "/cs/regional/ssp/v1/";

    static void register(BackendServer s) {
        Store st = s.store;
        // preloads: warning/exception messages, version list, mobile text, storm settings
        s.route("POST", "/cs/gulf/ssp/v1/preloadservices/public/universal-preload", false, r -> preload(st, "UNIVERSAL"));
        s.route("POST", CC + "accountservices/public/preload", false, r -> preload(st, "FPL"));
        s.route("POST", GR + "preloadservices/public/preload", false, r -> preload(st, "GULF"));
        s.route("GET", "/data/mobileMessages/MobileURL.json", false, r -> mobileUrls(st, r, "FPL"));
        s.route("GET", "/northwest/data/mobileMessages/MobileURL.json", false, r -> mobileUrls(st, r, "GULF"));
        s.route("GET", "/content.getPageJSON.json", false, r -> {
            Res res = Res.json(200, st.data.getAsJsonObject("aem"));
            res.headers.put("Last-Modified-prod", str(st.data, "aemLastModified"));
            return res;
        });
        s.route("GET", "/data/dotcom-merger.json", false, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("migrationToggle", str(st.data, "migrationToggle"));
            return Res.json(200, o);
        });
        s.route("GET", "/data/FL_county.zip", false, r -> counties(st));
        // smart login: checks the user id and password, answers the territories and tokens
        s.route("POST", CC + "registration/loginAndUseMigration", false, r -> smartLogin(st, r));
        // account summary (login): codes 1/51, 30/52 and 54
        s.route("POST", CC + "accountservices/resources/loginNew", true, r -> summary(st, r, "FPL"));
        s.route("POST", CC + "accountservices/resources/loginLite/mobile", true, r -> summary(st, r, "FPL"));
        s.route("GET POST", GR + "accountservices/mobile/account/login-account-summary", true, r -> summary(st, r, "GULF"));
        s.route("GET POST", GR + "accountservices/mobile/account/login-lite", true, r -> summary(st, r, "GULF"));
        s.route("GET POST", GR + "accountservices/mobile/account/account-summary", true, r -> summary(st, r, "GULF"));
        Services.register(s);
    }

    static Res preload(Store st, String kind) {
        JsonObject o = st.data.getAsJsonObject("messages").deepCopy();
        o.add("ANDROIDVERSION", st.data.get("androidVersions").deepCopy());
        JsonObject text = st.data.getAsJsonObject("mobileText").deepCopy();
        text.addProperty("TEXTVERSION", str(st.data, "textVersion"));
        // the county shapes' version: the app downloads FL_county.zip when it is above its copy's
        text.addProperty("KMLVersion", str(st.data.getAsJsonObject("counties"), "version"));
        o.add("mobileText", text);
        o.add("STORMTEXT", st.data.get("storm").deepCopy());
        if (!kind.equals("GULF")) o.add("BRADENOR", st.data.get("bradenor").deepCopy());
        o.add("CONFIGURATIONS", st.data.get("configurations").deepCopy());
        return Res.json(200, o);
    }

    /** The MOBILE_URL file: version, environment toggle and the service URLs (on this server) for the cloud mode. */
    static Res mobileUrls(Store st, Req r, String territory) {
        String base = "http://" + r.host;
        boolean gulf = territory.equals("GULF");
        JsonObject urls = new JsonObject();
        String notif = gulf ? GR + "notifications/mobile/account/%s/" : CC + "notifications/resources/account/%s/";
        urls.addProperty("NOTIFICATION_LIST_URL", base + notif + "list?mediaChannel=ANDRD");
        urls.addProperty("NOTIFICATION_READ_URL", base + notif + "read?mediaChannel=ANDRD");
        urls.addProperty("NOTIFICATION_DELETE_URL", base + notif + "delete?mediaChannel=ANDRD");
        urls.addProperty("ACCOUNT_SUMMARY_CLOUD_URL", base + (gulf ? GR + "accountservices/mobile/account/login-account-summary"
                : CC + "accountservices/resources/loginNew") + "?mediaChannel=ANDRD");
        urls.addProperty("LITE_ACCOUNT_SUMMARY_CLOUD_URL", base + (gulf ? GR + "accountservices/mobile/account/login-lite"
                : CC + "accountservices/resources/loginLite/mobile") + "?mediaChannel=ANDRD");
        JsonObject o = new JsonObject();
        o.addProperty("MOBILE_URL_VERSION", str(st.data, "mobileUrlVersion"));
        o.addProperty("ENVIRONMENT_TOGGLE", str(st.data, "environmentToggle"));
        o.add("MOBILE_URL", urls);
        return Res.json(200, o);
    }

    /**
     * FL_county.zip, laid out as the app's bundled assets/counties: a folder FL_county/ (the app
     * unpacks into files/counties/) with property.json (version) and one GeoJSON Feature per county,
     * <name>.json, a Polygon in [lon, lat]; the names are those of the bradenor_counties setting.
     */
    static Res counties(Store st) throws java.io.IOException {
        JsonObject c = st.data.getAsJsonObject("counties");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("FL_county/"));
            zip.closeEntry();
            JsonObject prop = new JsonObject();
            prop.addProperty("version", str(c, "version"));
            entry(zip, "FL_county/property.json", prop);
            for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("shapes").entrySet()) {
                JsonArray ring = e.getValue().getAsJsonArray().deepCopy();
                ring.add(ring.get(0).deepCopy());
                JsonArray rings = new JsonArray();
                rings.add(ring);
                JsonObject geo = new JsonObject(), props = new JsonObject(), f = new JsonObject();
                geo.addProperty("type", "Polygon");
                geo.add("coordinates", rings);
                props.addProperty("name", e.getKey());
                f.addProperty("type", "Feature");
                f.add("properties", props);
                f.add("geometry", geo);
                entry(zip, "FL_county/" + e.getKey() + ".json", f);
            }
        }
        Res res = new Res();
        res.type = "application/zip";
        res.body = bytes.toByteArray();
        return res;
    }

    private static void entry(java.util.zip.ZipOutputStream zip, String name, JsonObject o) throws java.io.IOException {
        zip.putNextEntry(new java.util.zip.ZipEntry(name));
        zip.write(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    static Res smartLogin(Store st, Req r) {
        JsonObject b = r.json();
        String user = first(b, "userId", "username", "userName", "user", "loginId", "email");
        String pwd = first(b, "password", "pwd");
        JsonObject u = user == null ? st.userForRequest(r) : st.login(user, pwd);
        if (u == null) return error(401, "INVALID_CREDENTIALS", "The user ID or password is incorrect.");
        if (u.has("passwordResetRequired") && u.get("passwordResetRequired").getAsBoolean())
            return error(401, "PASSWORD_RESETREQUIRED", "A password reset is required.");
        JsonObject d = new JsonObject();
        d.addProperty("userId", str(u, "userId"));
        d.add("territory", u.get("territories").deepCopy());
        JsonObject info = new JsonObject();
        for (JsonElement t : u.getAsJsonArray("territories")) {
            String terr = t.getAsString().equals("FL02") ? "GULF" : "FPL";
            JsonObject ti = new JsonObject();
            ti.addProperty("territory", terr);
            ti.addProperty("accountTotal", st.accountsOf(u, terr).size());
            info.add(t.getAsString(), ti);
        }
        d.add("regionAccountInfo", info);
        JsonObject o = new JsonObject();
        o.add("data", d);
        o.add("messages", new JsonArray());
        return withTokens(st, u, Res.json(200, o));
    }

    static Res withTokens(Store st, JsonObject u, Res res) {
        for (Map.Entry<String, String> e : st.tokens(u).entrySet()) res.headers.put(e.getKey(), e.getValue());
        return res;
    }

    /** ResponseLoginData: {data: {FplToken, AccountTotal, AccountList: {data: [AccountDetails...]}}}. */
    static Res summary(Store st, Req r, String territory) {
        List<JsonObject> list = st.accountsOf(r.user, territory);
        JsonArray arr = new JsonArray();
        for (JsonObject a : list) arr.add(accountDetails(r.user, a));
        JsonObject accountList = new JsonObject();
        accountList.add("data", arr);
        JsonObject d = new JsonObject();
        Map<String, String> tokens = st.tokens(r.user);
        d.addProperty("FplToken", tokens.get("mobiletoken"));
        d.addProperty("AccountTotal", list.size());
        d.add("AccountList", accountList);
        JsonObject o = new JsonObject();
        o.add("data", d);
        Res res = Res.json(200, o);
        res.headers.putAll(tokens);
        return res;
    }

    /** One AccountDetails entry, from the data file and what was recorded since. */
    static JsonObject accountDetails(JsonObject user, JsonObject a) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"accountNumber", "companyCode", "contractAccountId", "accountType", "premiseNumber", "meterno", "rateCode", "revCode", "amrFlag"})
            d.add(k, a.get(k));
        d.addProperty("litCode", str(a, "litCode"));
        d.addProperty("status", 2);
        d.addProperty("statusCategory", "OPEN");
        d.addProperty("statusName", "Active");
        d.add("serviceAddress", a.get("serviceAddress").deepCopy());
        d.getAsJsonObject("serviceAddress").addProperty("internationalAddress", false);
        double bal = round(num(a, "balance")), past = round(num(a, "pastDue"));
        d.addProperty("balance", money(bal));
        d.addProperty("balanceClass", bal < 0 ? "balance-credit" : past > 0 ? "balance-pastdue" : "balance-due");
        d.addProperty("actualBalance", bal);
        d.addProperty("totalDueAmt", Math.max(bal, 0));
        d.addProperty("pastDueAmt", past);
        d.addProperty("alertBannerAmt", past);
        d.addProperty("depositAmt", num(a, "deposit"));
        JsonArray bills = arr(a, "bills");
        d.addProperty("actualBilledAmt", bills.size() > 0 ? num(bills.get(0).getAsJsonObject(), "amount") : 0);
        d.addProperty("dueDateInd", bal > 0);
        d.addProperty("dueDateMsg", past > 0 ? "Past due, pay now" : "Due date");
        d.addProperty("dueDateVal", bal > 0 ? show(str(a, "dueDate")) : "No payment due");
        d.addProperty("dueDateColor", past > 0 ? "red" : "black");
        d.addProperty("asOfDate", LocalDate.now().format(SHOW));
        // the regional service dates its bills MMddyyyy (the app dashes them for the pdf URL)
        String billDate = str(a, "territory").equals("GULF") ? LocalDate.parse(str(a, "currentBillDate")).format(java.time.format.DateTimeFormatter.ofPattern("MMddyyyy")) : str(a, "currentBillDate");
        d.addProperty("currentBillDate", billDate);
        d.addProperty("printDate", billDate);
        d.addProperty("nextBillIssued", show(str(a, "nextBillDate")));
        JsonArray pays = arr(a, "payments");
        JsonObject last = pays.size() > 0 ? pays.get(pays.size() - 1).getAsJsonObject() : null;
        d.addProperty("lastPaymentAmt", last == null ? "$0.00" : money(num(last, "amount")));
        d.addProperty("dateReceived", last == null ? "" : show(str(last, "date")));
        boolean pending = arr(a, "scheduled").size() > 0;
        d.addProperty("paymentPending", pending);
        d.addProperty("lastPaymentPending", pending);
        JsonObject pg = obj(a, "programs");
        boolean bb = pg.has("budgetBilling") && pg.get("budgetBilling").getAsBoolean();
        boolean bbElig = pg.has("budgetEligible") && pg.get("budgetEligible").getAsBoolean();
        d.addProperty("bblEligible", bbElig);
        // offered (solicited) only until the customer says no thanks (budgetDeclined, recorded by code 40/41)
        d.addProperty("bblEligibleActual", bbElig && !pg.has("budgetDeclined"));
        d.addProperty("bblEnrolled", bb);
        d.addProperty("bbEnrollStatus", bb ? "ENROLLED" : "NOTENROLLED");
        d.addProperty("bbAmount", num(pg, "budgetAmount"));
        d.addProperty("bbAutoSolicitStatus", flag(pg, "bbAutoSolicit"));
        d.addProperty("eblEligible", flag(pg, "eblEligible"));
        d.addProperty("eblEnrolled", flag(pg, "ebill"));
        // flagged in the data for paperless auto-enrollment until enrolled; the app then sends code 4
        d.addProperty("eblAutoEnrolled", flag(pg, "ebillAutoEnroll") && !flag(pg, "ebill"));
        d.addProperty("abpEligible", flag(pg, "abpEligible"));
        d.addProperty("abpEnrolled", flag(pg, "autoPay"));
        d.addProperty("abpStatus", flag(pg, "autoPay") ? "ENROLLED" : "NOTENROLLED");
        d.addProperty("payonlineProgrameligible", true);
        d.addProperty("payonlineProgramenrolled", flag(pg, "payOnline"));
        d.addProperty("mobilepextflag", flag(pg, "pextEligible") && past > 0 && !a.has("extension"));
        d.addProperty("cashOnlyFlag", false);
        d.addProperty("disconnectedFlag", false);
        d.addProperty("plus62Flag", false);
        d.addProperty("breakdownVisible", true);
        d.addProperty("accountDistrict", String.valueOf(a.get("district").getAsInt()));
        // surge protection is offered where the data flags it (surgeShield) and not yet taken
        d.addProperty("surgeShieldEligible", flag(a, "surgeShield") ? "Y" : "N");
        d.addProperty("surgeShieldEnrolled", flag(a, "surgeShieldEnrolled") ? "Y" : "N");
        JsonObject alert = new JsonObject();
        JsonArray alerts = new JsonArray();
        if (past > 0) alerts.add("Your account is past due by " + money(past) + ".");
        alert.add("alert", alerts);
        // the app reads a present abp / schedPay message as "enrolled" / "payment scheduled"
        if (flag(pg, "autoPay")) alert.addProperty("abp", "Your balance will be drafted on the due date.");
        if (pending) alert.addProperty("schedPay", "You have a scheduled payment.");
        d.add("alertMsg", alert);
        // balance breakdown
        JsonArray dd = new JsonArray();
        // balance breakdown rows by the app's item codes: PDBA past due billed, DEBT current charges
        if (past > 0) dd.add(drill("PDBA", "Past due amount", past, "", true));
        dd.add(drill("DEBT", "Current charges", round(Math.max(bal - past, 0)), show(str(a, "dueDate")), false));
        JsonObject total = drill("TOTAL", "Total balance", bal, show(str(a, "dueDate")), false);
        total.addProperty("totalRecord", true);
        dd.add(total);
        JsonObject bdd = new JsonObject();
        bdd.add("data", dd);
        d.add("balancesDrilldown", bdd);
        d.add("informationProfile", profile(user, a));
        d.add("programData", Services.programData(a));
        return d;
    }

    private static JsonObject drill(String item, String label, double amount, String due, boolean pastDue) {
        JsonObject o = new JsonObject();
        o.addProperty("item", item);
        o.addProperty("details", label);
        o.addProperty("amount", money(amount));
        o.addProperty("dueDate", due);
        o.addProperty("pastDue", pastDue);
        o.addProperty("totalRecord", false);
        return o;
    }

    /**
     * The breakdown rows of an account with their debit details (code 38): the bill each row is
     * left from (type ELEC), with its billed and remaining amounts.
     */
    static JsonObject withDebitDetails(JsonObject d, JsonObject a) {
        JsonArray bills = arr(a, "bills");
        LocalDate billDate = LocalDate.parse(str(a, "currentBillDate")), due = LocalDate.parse(str(a, "dueDate"));
        double bal = round(num(a, "balance")), past = round(num(a, "pastDue"));
        for (JsonElement e : d.getAsJsonObject("balancesDrilldown").getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("totalRecord").getAsBoolean()) continue;
            boolean old = str(row, "item").equals("PDBA");
            JsonObject bill = bills.size() > (old ? 1 : 0) ? bills.get(old ? 1 : 0).getAsJsonObject() : null, x = new JsonObject();
            LocalDate issued = bill == null ? billDate : LocalDate.parse(str(bill, "billDate"));
            x.addProperty("type", "ELEC");
            x.addProperty("codeDescription", "Electric bill of " + show(issued.toString()));
            x.addProperty("initialDate", show(issued.toString()));
            x.addProperty("dueDate", show(issued.plusDays(due.toEpochDay() - billDate.toEpochDay()).toString()));
            x.addProperty("totalAmount", money(bill == null ? 0 : num(bill, "amount")));
            x.addProperty("remainingAmount", money(old ? past : Math.max(bal - past, 0)));
            JsonArray list = new JsonArray();
            list.add(x);
            row.add("individualDebitDetails", list);
            row.add("drillDownOptions", new JsonArray());
        }
        return d;
    }

    /** InformationProfile from the user's contact data (as changed by profile calls). */
    static JsonObject profile(JsonObject u, JsonObject a) {
        JsonObject p = new JsonObject();
        p.addProperty("emailAddress", str(u, "email"));
        JsonObject email = new JsonObject();
        email.addProperty("value", str(u, "email"));
        p.add("emailAddressData", email);
        JsonObject bill = u.getAsJsonObject("mailingAddress").deepCopy();
        bill.addProperty("addressType", "MAILING");
        bill.addProperty("internationalAddress", false);
        p.add("billAddress", bill);
        JsonObject phone = new JsonObject();
        phone.addProperty("value", str(u, "phone"));
        p.add("accountPhone", phone);
        JsonObject bphone = new JsonObject();
        bphone.addProperty("value", str(u, "businessPhone"));
        bphone.addProperty("extension", str(u, "businessPhoneExt"));
        p.add("businessPhone", bphone);
        p.addProperty("accountName", str(a, "accountName"));
        JsonObject name = new JsonObject();
        name.addProperty("firstName", str(u, "firstName"));
        name.addProperty("lastName", str(u, "lastName"));
        name.addProperty("middleName", "");
        name.addProperty("fullName", str(u, "firstName") + " " + str(u, "lastName"));
        p.add("name", name);
        return p;
    }

    static boolean flag(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return null;
    }
}
