// Stand-in for the image server (apk.server.example / images.example, paths /IMAGESERVER/...) and the
// company's server (company.example, paths /<chain code>/<action>) that the staff app calls. It
// listens on 127.0.0.1:6070 and answers from a plain data file (system property standin.data,
// default stubs/server/data.json), whose dates are relative to the day the server starts. Password
// changes and new journal records are kept in memory only. The version it reports is the system
// property standin.version, read at each request (default: the data file's version).
package standin;

import com.cahd.util.DES3;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    public static final int PORT = 6070;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** EmployeeDutyOneMonthVO's day slots, day 1 to day 31, spelt as the entity spells them. */
    private static final String[] DAY_SLOTS = {"one", "two", "three", "four", "five", "six", "seven",
        "eight", "nine", "ten", "eleven", "twelveen", "thirteen", "fourteen", "fifteen", "sixteen",
        "seventeen", "eighteen", "nineteen", "twenty", "twentyOne", "twentyTwo", "twentyThree",
        "twentyFour", "twentyFive", "twentySix", "twentySeven", "twentyEight", "twentyNine", "thirty",
        "thirtyOne"};

    private static boolean started;
    private static HttpServer server; // stays null when another copy in this JVM already serves the port
    private static Data data;

    /** The data file's rows, each dated row given its real date ("date", yyyy-MM-dd) at load. */
    private static final class Data {
        LocalDate today;
        String version;
        String versionContent;
        List<JsonObject> companies, employees, articles, bookings, sales, attendance, journal;
        int nextSeq; // order in which journal records were saved
    }

    /** A request that cannot be answered: the reply is errorCode 1 with this message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message, null, false, false);
        }
    }

    private StandInServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.err.println("Stand-in server: port " + PORT + " is already in use");
            System.exit(1);
        }
        System.out.println("Stand-in server listening on http://127.0.0.1:" + PORT + "/ (data "
            + dataFile().toAbsolutePath() + ", version " + version() + ")");
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM; a copy of this class in another class loader may serve already. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        data = load();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the dispatcher thread is a daemon too and a test JVM
            // can end; main keeps its JVM alive itself.
            Thread starter = new Thread(s::start, "stand-in-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            System.err.println("Stand-in server: port " + PORT + " taken, another copy serves it");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        started = true;
    }

    // ---- data ----

    private static Path dataFile() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data.json"));
    }

    private static String version() {
        return System.getProperty("standin.version", data.version);
    }

    private static Data load() {
        JsonObject root;
        try (Reader in = Files.newBufferedReader(dataFile(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in data file " + dataFile().toAbsolutePath(), e);
        }
        Data d = new Data();
        d.today = LocalDate.now();
        d.version = root.get("version").getAsString();
        d.versionContent = str(root, "versionContent");
        d.companies = rows(root, "companies", null);
        d.employees = rows(root, "employees", null);
        d.articles = rows(root, "articles", d.today);
        d.bookings = rows(root, "bookings", d.today);
        d.sales = rows(root, "sales", d.today);
        d.attendance = rows(root, "attendance", d.today);
        d.journal = rows(root, "journal", d.today);
        for (JsonObject r : d.journal) {
            r.addProperty("reviewDate", r.has("reviewDaysAgo")
                ? DAY.format(d.today.minusDays(r.get("reviewDaysAgo").getAsLong())) : "");
            r.addProperty("seq", d.nextSeq++);
        }
        return d;
    }

    /** Copies of the rows under key; with a day given, each row gets its "date" from daysAgo or monthsAgo + day. */
    private static List<JsonObject> rows(JsonObject root, String key, LocalDate today) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(key)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (today != null && row.has("daysAgo")) {
                row.addProperty("date", DAY.format(today.minusDays(row.get("daysAgo").getAsLong())));
            } else if (today != null && row.has("monthsAgo")) {
                YearMonth month = YearMonth.from(today).minusMonths(row.get("monthsAgo").getAsLong());
                int day = Math.min(row.get("day").getAsInt(), month.lengthOfMonth());
                row.addProperty("date", DAY.format(month.atDay(day)));
            } else if (today != null) {
                throw new IllegalArgumentException("stand-in data: " + key + " row without daysAgo or monthsAgo: " + row);
            }
            list.add(row);
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static BigDecimal num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static long id(JsonObject o, String key) {
        return o.get(key).getAsLong();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/IMAGESERVER/apk/FootMobileStaff.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(version()));
                return;
            }
            List<String> segments = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
                }
            }
            Map<String, Object> reply;
            int status = 200;
            try {
                synchronized (StandInServer.class) {
                    reply = route(segments, q);
                }
                if (reply == null) {
                    status = 404;
                    reply = fail("对不起,请求的地址不存在!");
                }
            } catch (Fail f) {
                reply = fail(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = fail("对不起,服务器出错了!");
            }
            send(ex, status, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", 0);
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", 1);
        m.put("errorMsg", message);
        return m;
    }

    /** The reply for /first/action, or null when there is no such endpoint. */
    private static Map<String, Object> route(List<String> segments, Map<String, String> q) {
        if (segments.size() != 2) {
            return null;
        }
        String first = segments.get(0);
        String action = segments.get(1);
        if (first.equals("IMAGESERVER")) {
            switch (action) {
                case "getTerminalVersion.action": return terminalVersion(q);
                case "getIpByCode_Ex.action": return ipByCode(q);
                case "loadSchoolInfo.action": return ok("resultSet", articles());
                default: return null;
            }
        }
        if (!chainExists(first)) {
            throw new Fail("对不起,连锁代码不存在!");
        }
        switch (action) {
            case "staffLogin_Ex.action": return login(first, q);
            case "changePass_Ex.action": return changePass(first, q);
            case "staffSearchBookingInfos_Ex.action": return ok("resultSet", bookings(employee(first, q)));
            case "searchMonthCheckInfo_Manager.action": return monthCheck(employee(first, q), q);
            case "staffSearchDateData_Ex.action": return todayTotals(employee(first, q));
            case "staffSearchData_Ex.action": return dayData(employee(first, q), q);
            case "staffSelectMonthData_Ex.action": return monthData(employee(first, q), q);
            case "staffSearchDataSelectDateTime.action": return rangeData(employee(first, q), q);
            case "staffSearchRankInfos_Ex.action": return ok("resultSet", ranks(employee(first, q)));
            case "staffSearchDailyRecords_Ex.action": return ok("resultSet", journal(employee(first, q)));
            case "staffSaveDailyRecord_Ex.action": return saveJournal(employee(first, q), q);
            default: return null;
        }
    }

    // ---- image server ----

    private static Map<String, Object> terminalVersion(Map<String, String> q) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("sysVersion", version());
        v.put("appName", q.getOrDefault("appName", "FootMobileStaff.apk"));
        v.put("versionContent", data.versionContent);
        v.put("versionType", 1);
        v.put("billDate", DAY.format(data.today));
        return ok("result", v);
    }

    private static Map<String, Object> ipByCode(Map<String, String> q) {
        String code = q.getOrDefault("registerCode", "").trim();
        if (!chainExists(code)) {
            throw new Fail("对不起,连锁代码不存在!");
        }
        try {
            DES3 des3 = new DES3(); // as Util.encrypt does
            String cipher = des3.byteToString(des3.createEncryptor("http://company.example:" + PORT + "/" + code));
            return ok("result", escape(cipher));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** JavaScript-escape style, but every character that is not a letter or digit becomes %XX (or %uXXXX). */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                b.append(c);
            } else {
                b.append(String.format(c < 256 ? "%%%02X" : "%%u%04X", (int) c));
            }
        }
        return b.toString();
    }

    private static List<Map<String, Object>> articles() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject a : data.articles) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("strtitle", str(a, "strtitle"));
            m.put("strUrl", str(a, "strUrl"));
            m.put("billDate", str(a, "date"));
            list.add(m);
        }
        return list;
    }

    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- company server: accounts ----

    private static boolean chainExists(String code) {
        return data.companies.stream().anyMatch(c -> str(c, "registerCode").equals(code));
    }

    private static JsonObject company(long companyID) {
        return data.companies.stream().filter(c -> id(c, "companyID") == companyID).findFirst().orElse(null);
    }

    private static long parseId(String text, String message) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new Fail(message);
        }
    }

    /** The employee in employeeID, who must belong to the chain and to companyID when that is sent. */
    private static JsonObject employee(String chain, Map<String, String> q) {
        long employeeID = parseId(q.get("employeeID"), "对不起,员工不存在!");
        JsonObject emp = data.employees.stream().filter(e -> id(e, "employeeID") == employeeID)
            .filter(e -> str(company(id(e, "companyID")), "registerCode").equals(chain))
            .findFirst().orElseThrow(() -> new Fail("对不起,员工不存在!"));
        if (q.containsKey("companyID")) {
            JsonObject company = company(parseId(q.get("companyID"), "对不起,公司不存在!"));
            if (company == null || !str(company, "registerCode").equals(chain)) {
                throw new Fail("对不起,公司不存在!");
            }
            if (id(company, "companyID") != id(emp, "companyID")) {
                throw new Fail("对不起,该员工不属于此公司!");
            }
        }
        return emp;
    }

    private static Map<String, Object> login(String chain, Map<String, String> q) {
        String account = q.getOrDefault("account", "").trim();
        JsonObject company = data.companies.stream()
            .filter(c -> str(c, "registerCode").equals(chain) && str(c, "account").equals(account))
            .findFirst().orElseThrow(() -> new Fail("对不起,公司编号不存在!"));
        JsonObject emp = data.employees.stream()
            .filter(e -> id(e, "companyID") == id(company, "companyID"))
            .filter(e -> str(e, "telephone").equals(q.getOrDefault("telephone", "").trim())
                && str(e, "password").equals(q.getOrDefault("password", "")))
            .findFirst().orElseThrow(() -> new Fail("对不起,手机号或密码错误!"));
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("loginCompanyName", str(company, "companyName"));
        vo.put("logincompanyID", id(company, "companyID"));
        vo.put("loginEmployeeName", str(emp, "employeeName"));
        vo.put("loginEmployeeID", id(emp, "employeeID"));
        vo.put("version", version());
        vo.put("aliasesName", str(emp, "aliasesName"));
        return ok("result", vo);
    }

    private static Map<String, Object> changePass(String chain, Map<String, String> q) {
        JsonObject emp = employee(chain, q);
        if (!str(emp, "password").equals(q.getOrDefault("oldPass", ""))) {
            throw new Fail("对不起,当前密码错误!");
        }
        String newPass = q.getOrDefault("changePass", "");
        if (newPass.trim().isEmpty()) {
            throw new Fail("对不起,新密码不能为空!");
        }
        emp.addProperty("password", newPass);
        return ok("result", "success");
    }

    // ---- company server: bookings, attendance, journal ----

    private static List<Map<String, Object>> bookings(JsonObject emp) {
        List<Map<String, Object>> list = new ArrayList<>();
        data.bookings.stream().filter(b -> id(b, "employeeID") == id(emp, "employeeID"))
            .sorted(Comparator.comparing(b -> str(b, "date") + " " + str(b, "bookTime")))
            .forEach(b -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("employeeId", id(emp, "employeeID"));
                m.put("bookDate", str(b, "date"));
                for (Map.Entry<String, JsonElement> e : b.entrySet()) { // the rest as the data file names them
                    if (!List.of("employeeID", "date", "daysAgo", "monthsAgo", "day").contains(e.getKey())) {
                        m.put(e.getKey(), e.getValue());
                    }
                }
                list.add(m);
            });
        return list;
    }

    private static Map<String, Object> monthCheck(JsonObject emp, Map<String, String> q) {
        YearMonth month = YearMonth.from(data.today);
        switch (q.getOrDefault("searchType", "2")) {
            case "2": break;
            case "3": month = month.minusMonths(1); break;
            default: throw new Fail("对不起,查询类型不正确!");
        }
        String prefix = month + "-";
        List<JsonObject> rows = data.attendance.stream()
            .filter(r -> id(r, "employeeID") == id(emp, "employeeID") && str(r, "date").startsWith(prefix))
            .sorted(Comparator.comparing(r -> str(r, "date"))).collect(Collectors.toList());
        if (rows.isEmpty()) {
            return ok("resultSet", List.of());
        }
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("employeeId", id(emp, "employeeID"));
        vo.put("employeeName", str(emp, "employeeName"));
        for (JsonObject r : rows) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("dutyDate", str(r, "date"));
            day.put("employeeDutyClassName", str(r, "className"));
            for (String key : List.of("upTime", "downTime", "dutyUpTime", "dutyDownTime", "lateTime", "earlyTime")) {
                day.put(key, str(r, key));
            }
            day.put("absentFlag", r.get("absentFlag").getAsInt());
            day.put("upFlag", r.get("upFlag").getAsBoolean());
            day.put("downFlag", r.get("downFlag").getAsBoolean());
            vo.put(DAY_SLOTS[LocalDate.parse(str(r, "date")).getDayOfMonth() - 1], day);
        }
        return ok("resultSet", List.of(vo));
    }

    private static List<Map<String, Object>> journal(JsonObject emp) {
        List<Map<String, Object>> list = new ArrayList<>();
        data.journal.stream().filter(r -> id(r, "employeeID") == id(emp, "employeeID"))
            .sorted(Comparator.comparing((JsonObject r) -> str(r, "date") + " " + str(r, "inputTm"))
                .thenComparing(r -> r.get("seq").getAsInt()).reversed())
            .forEach(r -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("inputDt", str(r, "date"));
                m.put("inputTm", str(r, "inputTm"));
                m.put("companyID", id(emp, "companyID"));
                m.put("employeeID", id(emp, "employeeID"));
                m.put("employeeName", str(emp, "employeeName"));
                for (String key : List.of("recordContent", "reviewDate", "reviewTime", "reviewUser", "reviewContent")) {
                    m.put(key, str(r, key));
                }
                m.put("reviewFlag", r.has("reviewFlag") && r.get("reviewFlag").getAsBoolean());
                list.add(m);
            });
        return list;
    }

    private static Map<String, Object> saveJournal(JsonObject emp, Map<String, String> q) {
        String content = q.getOrDefault("recordContent", "").trim();
        if (content.isEmpty()) {
            throw new Fail("对不起,日志内容不能为空!");
        }
        LocalDateTime now = LocalDateTime.now();
        JsonObject r = new JsonObject();
        r.addProperty("employeeID", id(emp, "employeeID"));
        r.addProperty("date", DAY.format(now));
        r.addProperty("inputTm", SECOND.format(now));
        r.addProperty("recordContent", content);
        r.addProperty("reviewFlag", false);
        r.addProperty("seq", data.nextSeq++);
        data.journal.add(r);
        return ok("result", "success");
    }

    // ---- company server: sales ----

    /** The employee's sales rows that pass which, in time order. */
    private static List<JsonObject> sales(JsonObject emp, Predicate<JsonObject> which) {
        return data.sales.stream().filter(r -> id(r, "employeeID") == id(emp, "employeeID")).filter(which)
            .sorted(Comparator.comparing(StandInServer::stamp)).collect(Collectors.toList());
    }

    private static String stamp(JsonObject sale) {
        return str(sale, "date") + " " + str(sale, "inputTm");
    }

    private static BigDecimal sum(List<JsonObject> rows, String key, Predicate<JsonObject> which) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject r : rows) {
            if (which.test(r)) {
                total = total.add(num(r, key));
            }
        }
        return total;
    }

    private static Predicate<JsonObject> is(String key, String value) {
        return r -> str(r, key).equals(value);
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    /** A ReportEmployeeVerp of the rows. */
    private static Map<String, Object> totals(JsonObject emp, List<JsonObject> rows) {
        Predicate<JsonObject> all = r -> true;
        Predicate<JsonObject> cash = is("payWayName", "现金");
        Predicate<JsonObject> project = is("kind", "project");
        Predicate<JsonObject> product = is("kind", "product");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("employeeId", id(emp, "employeeID"));
        m.put("employeeName", str(emp, "employeeName"));
        m.put("totalVerp", money(sum(rows, "verp", all)));
        m.put("totalCommision", money(sum(rows, "commt", all)));
        m.put("appointCount", sum(rows, "count", is("serverType", "点钟")));
        m.put("loopCount", sum(rows, "count", is("serverType", "轮钟")));
        m.put("totalAmtCashVerp", money(sum(rows, "verp", cash)));
        m.put("totalAmtCardVerp", money(sum(rows, "verp", is("payWayName", "会员卡"))));
        m.put("totalProjectVerp", money(sum(rows, "verp", project)));
        m.put("totalProductVerp", money(sum(rows, "verp", product)));
        m.put("changeCardVerp", money(sum(rows, "verp", is("kind", "card"))));
        m.put("laoDongVerp", money(sum(rows, "verp", project)));
        m.put("projectCashVerpOrder", money(sum(rows, "verp", project.and(cash))));
        m.put("productCashVerp", money(sum(rows, "verp", product.and(cash))));
        return m;
    }

    /** {reportEmployeeVerp, lsMobileEmployeeDetailVerpInfoVo} of the rows (a StaffDetailVo). */
    private static Map<String, Object> withDetail(JsonObject emp, List<JsonObject> rows) {
        List<Map<String, Object>> detail = new ArrayList<>();
        for (JsonObject r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("employeeId", id(emp, "employeeID"));
            m.put("billDate", str(r, "date"));
            m.put("projectName", str(r, "projectName"));
            m.put("serverType", str(r, "serverType"));
            m.put("count", num(r, "count"));
            m.put("payWayName", str(r, "payWayName"));
            m.put("amt", money(num(r, "amt")));
            m.put("verp", money(num(r, "verp")));
            m.put("commt", money(num(r, "commt")));
            m.put("inputTm", str(r, "inputTm"));
            detail.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reportEmployeeVerp", totals(emp, rows));
        m.put("lsMobileEmployeeDetailVerpInfoVo", detail);
        return m;
    }

    private static String day(String text) {
        try {
            return DAY.format(LocalDate.parse(text == null ? "" : text.trim()));
        } catch (DateTimeParseException e) {
            throw new Fail("对不起,日期格式不正确!");
        }
    }

    private static String time(String text, String absent) {
        if (text == null || text.trim().isEmpty()) {
            return absent;
        }
        try {
            return MINUTE.format(LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern("H:mm")));
        } catch (DateTimeParseException e) {
            throw new Fail("对不起,时间格式不正确!");
        }
    }

    private static Map<String, Object> todayTotals(JsonObject emp) {
        String today = DAY.format(data.today);
        return ok("result", totals(emp, sales(emp, r -> str(r, "date").equals(today))));
    }

    private static Map<String, Object> dayData(JsonObject emp, Map<String, String> q) {
        String date;
        switch (q.getOrDefault("searchType", "1")) {
            case "0": date = DAY.format(data.today.minusDays(1)); break;
            case "1": date = DAY.format(data.today); break;
            case "4": date = day(q.get("strDate")); break;
            default: throw new Fail("对不起,查询类型不正确!");
        }
        return ok("result", withDetail(emp, sales(emp, r -> str(r, "date").equals(date))));
    }

    private static Map<String, Object> monthData(JsonObject emp, Map<String, String> q) {
        YearMonth month;
        try {
            month = YearMonth.parse(q.getOrDefault("month", YearMonth.from(data.today).toString()).trim());
        } catch (DateTimeParseException e) {
            throw new Fail("对不起,月份格式不正确!");
        }
        String prefix = month + "-";
        List<JsonObject> rows = sales(emp, r -> str(r, "date").startsWith(prefix));
        Map<String, List<JsonObject>> byDay = new TreeMap<>();
        for (JsonObject r : rows) {
            byDay.computeIfAbsent(str(r, "date"), k -> new ArrayList<>()).add(r);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        byDay.forEach((date, dayRows) -> {
            Map<String, Object> m = totals(emp, dayRows);
            m.put("lstUptDt", date);
            days.add(m);
        });
        Map<String, Object> reply = ok("result", totals(emp, rows));
        reply.put("resultSet", days);
        return reply;
    }

    private static Map<String, Object> rangeData(JsonObject emp, Map<String, String> q) {
        String from = day(q.get("fromDate")) + " " + time(q.get("fromTime"), "00:00");
        String to = day(q.get("endDate")) + " " + time(q.get("endTime"), "23:59");
        return ok("result", withDetail(emp, sales(emp, r -> stamp(r).compareTo(from) >= 0 && stamp(r).compareTo(to) <= 0)));
    }

    /** This month's ranking of the employee among the company's employees that have sales this month. */
    private static List<Map<String, Object>> ranks(JsonObject emp) {
        String prefix = YearMonth.from(data.today) + "-";
        Map<Long, List<JsonObject>> byEmployee = new LinkedHashMap<>();
        for (JsonObject other : data.employees) {
            if (id(other, "companyID") == id(emp, "companyID")) {
                List<JsonObject> rows = sales(other, r -> str(r, "date").startsWith(prefix));
                if (!rows.isEmpty()) {
                    byEmployee.put(id(other, "employeeID"), rows);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (!byEmployee.containsKey(id(emp, "employeeID"))) {
            return list;
        }
        Map<String, Function<List<JsonObject>, BigDecimal>> measures = new LinkedHashMap<>();
        measures.put("本月总业绩", rows -> sum(rows, "verp", r -> true));
        measures.put("本月总提成", rows -> sum(rows, "commt", r -> true));
        measures.put("本月点客数", rows -> sum(rows, "count", is("serverType", "点钟")));
        measures.forEach((title, measure) -> {
            BigDecimal mine = measure.apply(byEmployee.get(id(emp, "employeeID")));
            int place = 1 + (int) byEmployee.values().stream().filter(rows -> measure.apply(rows).compareTo(mine) > 0).count();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rank_title", title);
            m.put("rank_value", mine.setScale(0, RoundingMode.HALF_UP).longValue());
            m.put("rank_num", place);
            m.put("rank_score", place + "/" + byEmployee.size());
            list.add(m);
        });
        return list;
    }
}
