package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import static backend.BackendServer.Res;
import static backend.BackendServer.Req;
import static backend.BackendServer.error;
import static backend.Store.*;

/** Usage, payment, bill, profile, program, alert and report endpoints (after login). */
final class Services {
    private static final String CC = "/cs/customer/v1/";
    private static final String GR = "/cs/regional/ssp/v1/";
    private static final String ACCT = "([^/]+)";
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);

    static void register(BackendServer s) {
        Store st = s.store;
        // usage (3), hourly usage of one day (47), energy analyzer (57)
        s.route("POST", CC + "energydashboard/resources/energy-usage/account/" + ACCT + "/mobile-energy-service", true, r -> usage(st, r));
        s.route("POST", GR + "accountservices/mobile/account/" + ACCT + "/energy-usage", true, r -> usage(st, r));
        s.route("POST", CC + "energydashboard/resources/energy-usage/account/" + ACCT + "/mobile-hourly-usage", true, r -> hourlyDay(st, r));
        s.route("POST", CC + "energyanalyzer/resources/mobile/account/premise", true, r -> analyzer(st, r));
        s.route("POST", GR + "rem/resources/mobile/customer/accounts/disagg", true, r -> analyzer(st, r));
        // payments: options (5), pay (6), scheduled update/cancel (12, 55), bank info (7)
        s.route("POST", CC + "paymentservices/resources/account/" + ACCT + "/payment-postoption", true, r -> paymentOptions(st, r));
        s.route("POST", GR + "payonline/account/mobile/account/" + ACCT + "/payment-options", true, r -> paymentOptions(st, r));
        s.route("PUT POST", CC + "paymentservices/resources/account/" + ACCT + "/payment", true, r -> pay(st, r, false));
        s.route("PUT POST", GR + "payonline/account/mobile/account/" + ACCT + "/payment", true, r -> pay(st, r, false));
        s.route("PUT POST", CC + "paymentservices/resources/account/" + ACCT + "/payment/scheduled", true, r -> pay(st, r, true));
        s.route("PUT POST", GR + "payonline/account/mobile/account/" + ACCT + "/update-payment", true, r -> pay(st, r, true));
        s.route("DELETE", CC + "paymentservices/resources/account/" + ACCT + "/payment/scheduled", true, r -> cancelScheduled(st, r));
        s.route("DELETE", GR + "payonline/account/mobile/account/" + ACCT + "/(?:update|cancel)-payment", true, r -> cancelScheduled(st, r));
        s.route("POST PUT", CC + "paymentservices/resources/account/" + ACCT + "/programEnrollment/payOnline", true, r -> bank(st, r, r.g(1)));
        s.route("POST PUT", GR + "payonline/account/mobile/" + ACCT + "/bank-info/([^/]+)", true, r -> bank(st, r, r.g(1)));
        Services2.register(s);
    }

    /** The caller's account named in the path (group 1), or null. */
    static JsonObject acct(Store st, Req r, String number) { return st.account(r.user, number); }

    static Res noAccount(String n) { return error(404, "ACCOUNT_NOT_FOUND", "No such account for this user: " + n); }

    static Res data(JsonElement d) {
        JsonObject o = new JsonObject();
        o.add("data", d);
        return Res.json(200, o);
    }

    // ---------------- usage ----------------

    static Res usage(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        double rate = num(a, "ratePerKwh");
        LocalDate billDate = LocalDate.parse(str(a, "currentBillDate"));
        JsonObject u = new JsonObject();
        // monthly: newest first, one entry per billing month
        JsonArray months = new JsonArray();
        JsonArray mk = arr(a, "monthlyKwh");
        for (int i = 0; i < mk.size(); i++) {
            LocalDate to = billDate.minusMonths(i), from = to.minusMonths(1);
            double kwh = mk.get(i).getAsDouble();
            JsonObject m = new JsonObject();
            m.addProperty("billingMonth", to.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
            m.addProperty("billingYear", to.getYear());
            m.addProperty("kwhUsed", kwh);
            JsonArray bills = arr(a, "bills");
            m.addProperty("billingCharge", i < bills.size() ? num(bills.get(i).getAsJsonObject(), "amount") : round(kwh * rate));
            m.addProperty("serviceDays", (double) (to.toEpochDay() - from.toEpochDay()));
            m.addProperty("readingFrom", from.format(MDY));
            m.addProperty("readingTo", to.format(MDY));
            m.addProperty("temperature", temp(to));
            m.addProperty("stormEffected", false);
            months.add(m);
        }
        JsonObject monthly = range(months, "kwhUsed", "billingCharge");
        monthly.addProperty("start", 0);
        monthly.addProperty("count", months.size());
        monthly.addProperty("hasMore", false);
        monthly.addProperty("accountMeterType", "AMI");
        monthly.addProperty("zipCode", str(a.getAsJsonObject("serviceAddress"), "zip"));
        monthly.add("data", months);
        u.add("MonthlyUsage", monthly);
        // daily: the days of the current cycle up to yesterday, oldest first
        JsonArray days = new JsonArray();
        JsonArray dk = arr(a, "dailyKwh");
        for (int i = 0; i < dk.size(); i++) {
            LocalDate d = billDate.plusDays(i + 1);
            double kwh = dk.get(i).getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("date", d.format(MDY));
            o.addProperty("kwhUsed", (int) kwh);
            o.addProperty("billingCharge", round(kwh * rate));
            o.addProperty("billingDay", String.format("%02d", d.getDayOfMonth()));
            o.addProperty("billingDayName", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US));
            o.addProperty("billingMonth", d.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
            o.addProperty("billingYear", String.valueOf(d.getYear()));
            o.addProperty("BillingCycleDay", String.valueOf(i + 1));
            o.addProperty("temperature", temp(d));
            o.addProperty("holiday", "N");
            o.addProperty("stormEffected", false);
            days.add(o);
        }
        JsonObject daily = range(days, "kwhUsed", "billingCharge");
        daily.addProperty("premiseID", str(a, "premiseNumber"));
        daily.addProperty("readingType", "DAILY");
        daily.addProperty("startDate", billDate.plusDays(1).format(MDY));
        daily.addProperty("endDate", billDate.plusDays(dk.size()).format(MDY));
        daily.addProperty("start", 0);
        daily.addProperty("count", days.size());
        daily.addProperty("hasMore", false);
        daily.addProperty("accountMeterType", "AMI");
        daily.addProperty("zipCode", str(a.getAsJsonObject("serviceAddress"), "zip"));
        daily.add("data", days);
        u.add("DailyUsage", daily);
        // current cycle so far and projection
        double toDateKwh = 0;
        for (JsonElement e : dk) toDateKwh += e.getAsDouble();
        int asOfDays = dk.size(), cycle = (int) (LocalDate.parse(str(a, "nextBillDate")).toEpochDay() - billDate.toEpochDay());
        double avg = asOfDays == 0 ? 0 : toDateKwh / asOfDays;
        JsonObject cur = new JsonObject();
        cur.addProperty("accountNumber", str(a, "accountNumber"));
        cur.addProperty("premiseNumber", str(a, "premiseNumber"));
        cur.addProperty("billToDate", round(toDateKwh * rate));
        cur.addProperty("projectedBill", round(avg * cycle * rate));
        cur.addProperty("serviceDays", (double) cycle);
        cur.addProperty("asOfDays", (double) asOfDays);
        cur.addProperty("asOfDate", billDate.plusDays(asOfDays).format(MDY));
        cur.addProperty("dailyAvg", round(avg * rate));
        cur.addProperty("avgHighTemp", temp(billDate) + 8);
        cur.addProperty("billStartDate", billDate.plusDays(1).format(MDY));
        cur.addProperty("billEndDate", billDate.plusDays(cycle).format(MDY));
        cur.addProperty("projectedKWH", String.valueOf(Math.round(avg * cycle)));
        cur.addProperty("dailyAverageKWH", String.valueOf(Math.round(avg)));
        cur.addProperty("billToDateKWH", String.valueOf(Math.round(toDateKwh)));
        cur.add("exceptionDetails", success());
        u.add("CurrentUsage", cur);
        // hourly: the last day with readings
        JsonArray hourly = new JsonArray();
        hourly.add(hourly(a, billDate.plusDays(Math.max(dk.size(), 1))));
        u.add("HourlyUsage", hourly);
        // bill comparison: the last two billing months
        JsonObject bc = new JsonObject();
        bc.addProperty("accountNumber", str(a, "accountNumber"));
        if (months.size() > 1) {
            JsonObject m0 = months.get(0).getAsJsonObject(), m1 = months.get(1).getAsJsonObject();
            double b0 = num(m0, "billingCharge"), b1 = num(m1, "billingCharge"), diff = round(b0 - b1);
            int pct = b1 == 0 ? 0 : (int) Math.round(Math.abs(diff) * 100 / b1);
            bc.addProperty("billComparision", "Your bill is " + pct + "% " + (diff >= 0 ? "higher" : "lower") + " than last month.");
            bc.addProperty("lastBilledAmount", b0);
            bc.addProperty("lastToLastBilledAmount", b1);
            bc.addProperty("billAmountDiff", diff);
            bc.addProperty("lastBilledCycleDays", num(m0, "serviceDays"));
            bc.addProperty("lastToLastBilledCycleDays", num(m1, "serviceDays"));
            bc.addProperty("cycleDaysDiff", num(m0, "serviceDays") - num(m1, "serviceDays"));
            bc.addProperty("lastBilledAvgTemp", num(m0, "temperature"));
            bc.addProperty("lastToLastBilledAvgTemp", num(m1, "temperature"));
            bc.addProperty("avgTempDiff", num(m0, "temperature") - num(m1, "temperature"));
            double dayPart = round((num(m0, "serviceDays") - num(m1, "serviceDays")) * b1 / Math.max(num(m1, "serviceDays"), 1));
            double tempPart = round((diff - dayPart) * 0.6);
            bc.addProperty("dollarDueToBillingDays", dayPart);
            bc.addProperty("dollarDueToTemperature", tempPart);
            bc.addProperty("dollarDueToOthers", round(diff - dayPart - tempPart));
            bc.addProperty("lastBilledMonth", str(m0, "billingMonth"));
            bc.addProperty("lastToLastBilledMonth", str(m1, "billingMonth"));
        }
        if (months.size() > 1) bc.add("exceptionDetails", success());
        u.add("BillComparision", bc);
        // no budget-billing part: the app asks the graph service (45) for it
        return data(u);
    }

    /**
     * The status block of the current usage and bill comparison parts: the app shows them only on
     * "Success". Monthly, daily, hourly and budget parts carry one only on failure.
     */
    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("requestStatus", "Success");
        o.addProperty("resultCode", "SUCCESS");
        o.addProperty("resultInfo", "");
        return o;
    }

    /** Min/max of kWh, charge and temperature over a list, in the field names the charts read. */
    static JsonObject range(JsonArray list, String kwhKey, String costKey) {
        double maxK = 0, minK = Double.MAX_VALUE, maxC = 0, minC = Double.MAX_VALUE, maxT = -999, minT = 999;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            maxK = Math.max(maxK, num(o, kwhKey));
            minK = Math.min(minK, num(o, kwhKey));
            maxC = Math.max(maxC, num(o, costKey));
            minC = Math.min(minC, num(o, costKey));
            if (o.has("temperature")) { maxT = Math.max(maxT, num(o, "temperature")); minT = Math.min(minT, num(o, "temperature")); }
        }
        JsonObject r = new JsonObject();
        r.addProperty("maxKwh", maxK);
        r.addProperty("minKwh", list.size() == 0 ? 0 : minK);
        r.addProperty("maxBillingCharge", maxC);
        r.addProperty("minBillingCharge", list.size() == 0 ? 0 : minC);
        if (maxT > -999) { r.addProperty("maxTemperature", maxT); r.addProperty("minTemperature", minT); }
        return r;
    }

    /** A plain seasonal temperature (F) for a date: warm summers, mild winters. */
    static double temp(LocalDate d) { return Math.round(76 + 10 * Math.cos((d.getDayOfYear() - 200) * 2 * Math.PI / 365)); }

    /** One HourlyUsage: the account's hourly profile scaled to that day's kWh. */
    static JsonObject hourly(JsonObject a, LocalDate day) {
        JsonArray hk = arr(a, "hourlyKwh"), dk = arr(a, "dailyKwh");
        double sum = 0;
        for (JsonElement e : hk) sum += e.getAsDouble();
        int idx = (int) (day.toEpochDay() - LocalDate.parse(str(a, "currentBillDate")).toEpochDay()) - 1;
        double dayKwh = dk.size() == 0 ? sum : dk.get(Math.floorMod(idx, dk.size())).getAsDouble();
        double rate = num(a, "ratePerKwh"), t = temp(day);
        JsonArray hours = new JsonArray();
        for (int h = 0; h < hk.size(); h++) {
            double kwh = Math.round(hk.get(h).getAsDouble() * dayKwh / sum * 100) / 100.0;
            JsonObject o = new JsonObject();
            o.addProperty("hour", String.format("%02d", h));
            o.addProperty("readTime", String.format("%02d:00", h));
            o.addProperty("kwhUsed", kwh);
            o.addProperty("kwhActual", kwh);
            o.addProperty("billingCharged", round(kwh * rate));
            o.addProperty("temperature", t - 6 + Math.round(8 * Math.sin((h - 9) * Math.PI / 12)));
            o.addProperty("humidity", 70);
            hours.add(o);
        }
        JsonObject u = range(hours, "kwhUsed", "billingCharged");
        u.addProperty("date", day.format(MDY));
        u.addProperty("premiseNumber", str(a, "premiseNumber"));
        u.addProperty("accountNumber", str(a, "accountNumber"));
        u.addProperty("billingDayName", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US));
        u.addProperty("maxHumidity", 80.0);
        u.addProperty("minHumidity", 60.0);
        u.addProperty("stormEffected", false);
        u.add("data", hours);
        return u;
    }

    static Res hourlyDay(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        LocalDate day = date(Routes.first(r.json(), "startDate", "date"));
        if (day == null) day = LocalDate.parse(str(a, "currentBillDate")).plusDays(arr(a, "dailyKwh").size());
        JsonObject d = new JsonObject();
        d.add("HourlyUsage", hourly(a, day));
        return data(d);
    }

    /** Energy analyzer: the last bill's kWh and cost split by the data file's category shares. */
    static Res analyzer(Store st, Req r) {
        JsonObject b = r.json();
        String n = Routes.first(b, "accountNumber", "contractAccountId");
        JsonObject a = n != null ? acct(st, r, n) : null;
        if (a == null) {
            for (JsonObject x : st.accountsOf(r.user, r.territory())) if (str(x, "premiseNumber").equals(Routes.first(b, "premiseId"))) a = x;
        }
        if (a == null) return noAccount(String.valueOf(n));
        JsonArray bills = arr(a, "bills");
        JsonObject last = bills.get(0).getAsJsonObject();
        double kwh = num(last, "kwh"), cost = num(last, "amount");
        JsonArray cats = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("analyzerShares").entrySet()) {
            double share = e.getValue().getAsDouble();
            JsonObject c = new JsonObject();
            c.addProperty("category", e.getKey());
            c.addProperty("kwh", Math.round(kwh * share));
            c.addProperty("cost", round(cost * share));
            c.addProperty("percentage", Math.round(share * 100));
            // the chart's slice colour (the app shows at most 5 categories)
            c.addProperty("categoryColor", new String[]{"#F26B21", "#0072BC", "#8DC63F", "#FFC20E", "#7F7F7F"}[cats.size() % 5]);
            cats.add(c);
        }
        LocalDate end = LocalDate.parse(str(last, "billDate"));
        JsonObject bp = new JsonObject();
        bp.addProperty("billPeriod", end.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + end.getYear());
        bp.addProperty("startDate", end.minusMonths(1).toString());
        bp.addProperty("endDate", end.toString());
        bp.addProperty("billingDays", String.valueOf(end.toEpochDay() - end.minusMonths(1).toEpochDay()));
        bp.addProperty("kwh", String.valueOf(Math.round(kwh)));
        bp.addProperty("dollars", String.format(Locale.US, "%.2f", cost));
        bp.addProperty("avgHighTemp", String.valueOf((int) temp(end) + 8));
        bp.add("categories", cats);
        JsonObject s = new JsonObject();
        s.addProperty("contractId", str(a, "contractAccountId"));
        s.addProperty("amrFlag", true);
        s.addProperty("accountStatus", "ACTIVE");
        s.addProperty("accountType", str(a, "accountType"));
        s.addProperty("rateCode", str(a, "rateCode"));
        JsonObject d = new JsonObject();
        d.addProperty("status", "SUCCESS");
        d.addProperty("accountNumber", str(a, "accountNumber"));
        d.addProperty("premiseId", str(a, "premiseNumber"));
        d.addProperty("estimated", false);
        d.addProperty("surveyFlag", false);
        d.add("billPeriods", bp);
        d.add("accountSummaryData", s);
        d.addProperty("billDiffToLastMnth", bills.size() > 1 ? round(cost - num(bills.get(1).getAsJsonObject(), "amount")) : 0);
        return data(d);
    }

    // ---------------- payments ----------------

    /** A date from yyyy-MM-dd[...], an ISO instant, MM/dd/yyyy or MM-dd-yyyy; null if none. */
    static LocalDate date(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            if (s.endsWith("Z")) return Instant.parse(s).plusSeconds(12 * 3600).atZone(ZoneOffset.UTC).toLocalDate();
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
            if (s.matches("\\d{8}")) s = s.substring(0, 2) + "-" + s.substring(2, 4) + "-" + s.substring(4);
            if (s.matches("\\d{2}[/-]\\d{2}[/-]\\d{4}.*")) return LocalDate.of(Integer.parseInt(s.substring(6, 10)), Integer.parseInt(s.substring(0, 2)), Integer.parseInt(s.substring(3, 5)));
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    static String iso(LocalDate d) { return d + "T00:00:00"; }

    static String mask(String n) { return n.length() <= 4 ? n : "*".repeat(n.length() - 4) + n.substring(n.length() - 4); }

    static Res paymentOptions(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        LocalDate today = LocalDate.now();
        double bal = round(num(a, "balance")), past = round(num(a, "pastDue"));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "accountNumber"));
        JsonArray pays = arr(a, "payments");
        JsonObject last = pays.size() > 0 ? pays.get(pays.size() - 1).getAsJsonObject() : null;
        o.addProperty("lastPaymentAmt", last == null ? 0 : num(last, "amount"));
        o.addProperty("lastPaymentDate", last == null ? "" : iso(LocalDate.parse(str(last, "date"))));
        o.addProperty("dueDate", iso(LocalDate.parse(str(a, "dueDate"))));
        o.addProperty("messageIndicator", 0);
        JsonArray sched = arr(a, "scheduled");
        o.addProperty("futurePaymentExists", sched.size() > 0);
        o.addProperty("futurePayEligibility", true);
        o.addProperty("payToday", true);
        o.addProperty("currentAccountBalance", bal);
        o.addProperty("currentAmount", round(Math.max(bal - past, 0)));
        o.addProperty("pastDueAmount", past);
        o.addProperty("previousBillDue", past);
        // the app compares mfDate with AppUtil.formatDateToUtcIso(chosen day): local midnight in UTC
        o.addProperty("mfDate", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
                .format(today.atStartOfDay(java.time.ZoneId.systemDefault())));
        o.addProperty("firstEligibilPayDate", iso(today));
        LocalDate due = LocalDate.parse(str(a, "dueDate"));
        o.addProperty("lastEligibilPayDate", iso(due.isAfter(today) ? due : today.plusDays(7)));
        boolean ebill = Routes.flag(obj(a, "programs"), "ebill");
        o.addProperty("embEligible", !ebill);
        o.addProperty("enrollEmb", false);
        o.addProperty("newEmbEmail", str(r.user, "email"));
        o.addProperty("budgetBill", num(obj(a, "programs"), "budgetAmount"));
        o.addProperty("showBudgetBill", Routes.flag(obj(a, "programs"), "budgetBilling"));
        JsonArray donations = new JsonArray();
        JsonObject don = new JsonObject();
        don.addProperty("code", 1);
        don.addProperty("description", "CARE TO SHARE FUND");
        donations.add(don);
        o.add("donations", donations);
        JsonObject rcs = new JsonObject();
        rcs.addProperty("rcsFlag", false);
        rcs.addProperty("enabled", false);
        o.add("rcsInformation", rcs);
        if (a.has("bank")) {
            JsonObject bank = a.getAsJsonObject("bank"), bi = new JsonObject();
            bi.addProperty("bankAccountNumber", mask(str(bank, "bankAccountNumber")));
            bi.addProperty("bankRoutingNumber", str(bank, "routingNumber"));
            bi.addProperty("banAccountNumberUnmasked", str(bank, "bankAccountNumber"));
            o.add("bankInformation", bi);
            o.addProperty("bankId", "BK-" + str(a, "accountNumber"));
        }
        if (sched.size() > 0) {
            JsonObject s = sched.get(0).getAsJsonObject(), sp = new JsonObject();
            sp.addProperty("paymentDate", iso(LocalDate.parse(str(s, "date"))));
            sp.addProperty("amount", num(s, "amount"));
            sp.addProperty("bankAccount", str(s, "bankAccount"));
            o.add("existestScheduledPayment", sp);
            o.addProperty("confirmationNumber", str(s, "confirmation"));
        }
        return data(o);
    }

    /** Pays now (balance and past due go down) or schedules for a later date; 12 replaces the scheduled one. */
    static Res pay(Store st, Req r, boolean updateScheduled) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        JsonObject b = r.json();
        JsonObject d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : b;
        String amt = Routes.first(d, "amount", "amountToPay");
        double amount;
        try { amount = round(Double.parseDouble(amt)); } catch (RuntimeException e) { amount = 0; }
        if (amount <= 0) return Res.json(200, Services2.withMessage(new JsonObject(), "ERROR", "INVALID_AMOUNT", "The payment amount must be more than zero."));
        LocalDate day = date(Routes.first(d, "paymentDate"));
        LocalDate today = LocalDate.now();
        if (day == null || day.isBefore(today)) day = today;
        JsonObject bank = a.has("bank") ? a.getAsJsonObject("bank") : new JsonObject();
        String bankAcct = mask(Routes.first(d, "custBankAcctNum") != null ? Routes.first(d, "custBankAcctNum") : str(bank, "bankAccountNumber"));
        JsonObject p = new JsonObject();
        String conf;
        synchronized (st) {
            JsonArray sched = arr(a, "scheduled");
            if (updateScheduled) while (sched.size() > 0) sched.remove(0);
            conf = st.nextId(str(a, "territory").equals("GULF") ? "NWP" : "PMT");
            p.addProperty("date", day.toString());
            p.addProperty("amount", amount);
            p.addProperty("confirmation", conf);
            p.addProperty("bankAccount", bankAcct);
            if (day.isAfter(today)) {
                sched.add(p);
                Services2.addAlert(st, a, "POL", "Your payment of " + money(amount) + " is scheduled for " + show(day.toString()) + ".");
            } else {
                arr(a, "payments").add(p);
                applyPayment(a, amount);
                Services2.addAlert(st, a, "POL", "We received your payment of " + money(amount) + ". Confirmation " + conf + ".");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("confirmationNumber", conf);
        c.addProperty("donationAmount", 0.0);
        c.addProperty("donationCounter", 0.0);
        c.addProperty("clfmFactorEligibility", false);
        JsonObject pay = new JsonObject();
        pay.addProperty("paymentDate", iso(day));
        pay.addProperty("amount", amount);
        pay.addProperty("bankAccount", bankAcct);
        c.add("payment", pay);
        JsonObject rcs = new JsonObject();
        rcs.addProperty("rcsFlag", false);
        rcs.addProperty("enabled", false);
        c.add("rcsInformation", rcs);
        c.addProperty("systemDate", iso(today));
        c.addProperty("systemDateOffset", 0);
        JsonObject o = new JsonObject();
        o.add("data", c);
        return Res.json(200, Services2.withMessage(o, "CONFIRMATION", day.isAfter(today) ? "schedulePayment.success" : "makePayment.success",
                (day.isAfter(today) ? "Your payment is scheduled. Confirmation " : "Your payment was received. Confirmation ") + conf + "."));
    }

    static void applyPayment(JsonObject a, double amount) {
        a.addProperty("balance", round(num(a, "balance") - amount));
        a.addProperty("pastDue", round(Math.max(num(a, "pastDue") - amount, 0)));
    }

    static Res cancelScheduled(Store st, Req r) {
        JsonObject a = acct(st, r, r.g(1));
        if (a == null) return noAccount(r.g(1));
        // the payment named: by its confirmation number (regional) or by its date and amount
        JsonObject b = r.json(), d = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        String conf = Routes.first(b, "confirmationNumber");
        LocalDate day = date(Routes.first(d, "paymentDate"));
        JsonObject removed = null;
        synchronized (st) {
            JsonArray sched = arr(a, "scheduled");
            for (int i = 0; i < sched.size() && removed == null; i++) {
                JsonObject s = sched.get(i).getAsJsonObject();
                if (conf != null && !conf.isEmpty() ? conf.equals(str(s, "confirmation"))
                        : day != null && day.toString().equals(str(s, "date")) && round(num(d, "amount")) == num(s, "amount")) removed = sched.remove(i).getAsJsonObject();
            }
        }
        if (removed == null) return Res.json(200, Services2.withMessage(new JsonObject(), "ERROR", "NO_SCHEDULED_PAYMENT", "There is no scheduled payment to cancel."));
        JsonObject c = new JsonObject();
        c.addProperty("confirmationNumber", str(removed, "confirmation"));
        JsonObject pay = new JsonObject();
        pay.addProperty("paymentDate", iso(LocalDate.parse(str(removed, "date"))));
        pay.addProperty("amount", num(removed, "amount"));
        pay.addProperty("bankAccount", str(removed, "bankAccount"));
        c.add("payment", pay);
        c.addProperty("systemDate", iso(LocalDate.now()));
        JsonObject o = new JsonObject();
        o.add("data", c);
        return Res.json(200, Services2.withMessage(o, "CONFIRMATION", "deleteScheduledPayment.success", "Your scheduled payment was cancelled."));
    }

    /**
     * The account's billing programs (ProgramData) from its program flags: pay online, automatic
     * bill pay, e-bill and budget billing, each with the label ids and link ids the app's program
     * list maps to its screens and pages.
     */
    static JsonArray programData(JsonObject a) {
        JsonObject pg = obj(a, "programs");
        JsonArray list = new JsonArray();
        boolean pol = Routes.flag(pg, "payOnline");
        list.add(program("POL", "pol", pol, true, pol ? null : "polEnrollLinkMobile",
                pol ? new String[]{"polMakePaymentLabel", "polPayLinkMobile", "polEditBankInfoLabel", "polEditBankInfoLinkMobile"} : new String[0]));
        boolean abp = Routes.flag(pg, "autoPay");
        list.add(program("ABP", "abp", abp, true, abp ? null : "abpNotEnrolledLinkMobile",
                abp ? new String[]{"abpViewMakeChangesLabel", "abpViewMakeChangesLinkMobile"} : new String[0]));
        boolean ebl = Routes.flag(pg, "ebill");
        list.add(program("EBL", "emb", ebl, true, ebl ? null : "embEnrollNowLinkMobile",
                ebl ? new String[]{"embEditLabel", "embEditLinkMobile"} : new String[0]));
        boolean bb = Routes.flag(pg, "budgetBilling");
        list.add(program("BBL", "bb", bb, Routes.flag(pg, "budgetEligible"), bb ? null : "budgetBillEnrollLinkMobile",
                bb ? new String[]{"bbDiscontinueLabel", "budgetBillContentDiscontinueLinkMobile"} : new String[0]));
        return list;
    }

    private static JsonObject program(String name, String key, boolean enrolled, boolean eligible, String enrollLink, String[] subs) {
        JsonObject p = new JsonObject(), action = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("labelId", key + "Label");
        p.addProperty("eligible", eligible);
        p.addProperty("enrollmentStatus", enrolled ? "ENROLLED" : "NOTENROLLED");
        action.addProperty("labelId", key + (enrolled ? "EnrolledLabel" : "EnrollNowLabel"));
        if (enrollLink != null) action.addProperty("linkId", enrollLink);
        p.add("action", action);
        JsonArray subActions = new JsonArray();
        for (int i = 0; i < subs.length; i += 2) {
            JsonObject s = new JsonObject();
            s.addProperty("labelId", subs[i]);
            s.addProperty("linkId", subs[i + 1]);
            subActions.add(s);
        }
        p.add("subActions", subActions);
        return p;
    }

    /** Records new bank details (code 7) for the account. */
    static Res bank(Store st, Req r, String number) {
        JsonObject a = acct(st, r, number);
        if (a == null) return noAccount(number);
        JsonObject b = r.json();
        JsonObject bi = b.has("data") ? b.getAsJsonObject("data") : b;
        if (bi.has("bankInformation")) bi = bi.getAsJsonObject("bankInformation");
        String acctNo = Routes.first(bi, "bankAccountNumber", "custBankAcctNum"), routing = Routes.first(bi, "bankRoutingNumber", "bankRouteNum");
        if (acctNo == null || routing == null || !routing.matches("\\d{9}")) // an ERROR message, as the app reads it
            return Res.json(200, Services2.withMessage(new JsonObject(), "ERROR", "INVALID_BANK_INFO", "Enter a 9-digit routing number and an account number."));
        boolean had = a.has("bank");
        synchronized (st) {
            JsonObject bank = obj(a, "bank");
            bank.addProperty("bankAccountNumber", acctNo);
            bank.addProperty("routingNumber", routing);
            obj(a, "programs").addProperty("payOnline", true);
        }
        JsonObject out = new JsonObject(), inf = new JsonObject();
        inf.addProperty("bankAccountNumber", mask(acctNo));
        inf.addProperty("bankRoutingNumber", routing);
        inf.addProperty("emailAddress", str(r.user, "email"));
        inf.addProperty("scheduledFuturePaymentExists", arr(a, "scheduled").size() > 0);
        out.add("bankInformation", inf);
        JsonObject o = new JsonObject();
        o.add("data", out);
        return Res.json(200, Services2.withMessage(o, "CONFIRMATION", had ? "update.enrollment.success" : "create.enrollment.success",
                had ? "Your bank account was updated." : "Your bank account was added."));
    }
}
