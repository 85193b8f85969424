// Stand-in for the backend's installation service calls (tasks, stages, forms, logs, resource
// requests, reports), answered from and saved into the in-memory data of the stub server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.Data.pick;
import static stubserver.Data.str;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class Install {
    /**
     * Stage codes (BaseActivity.judgeJumpPage) in working order: numeric, except that the oil
     * distribution (47) comes right before vacuum oil filling (32), which it gates
     * (RequestParams.judgeOilComplete); stages 19 to 31 only remind of it (OilToPrompt).
     */
    static final List<String> ORDER = new ArrayList<>();

    static {
        for (int i = 1; i <= 46; i++) {
            if (i == 32) {
                ORDER.add("47");
            }
            ORDER.add(String.valueOf(i));
        }
    }

    /** A stage, or a group of stages under a group code (100 + its place in the process list). */
    private static final class Node {
        final String code;
        final Node[] children;

        Node(String code, Node... children) {
            this.code = code;
            this.children = children;
        }
    }

    private static Node leaf(int code) {
        return new Node(String.valueOf(code));
    }

    private static Node group(String code, int from, int to) {
        Node[] ch = new Node[to - from + 1];
        for (int i = from; i <= to; i++) {
            ch[i - from] = leaf(i);
        }
        return new Node(code, ch);
    }

    /**
     * The process list without its entry 0 (the task itself), in the positions that
     * ProcessPerviewActivity and its copies read: [1] open inspection 1-5, [3] periphery 7-9,
     * [7] body check 13-18, [8] accessories 19, 20, 25, 26 and [8][4] other accessories 21-24,
     * [10] vacuum 28-32, [12] sealing 34-35, [13]..[23] 36-46, [24] oil distribution 47.
     */
    private static final List<Node> TREE = new ArrayList<>(Arrays.asList(
            group("101", 1, 5), leaf(6), group("103", 7, 9), leaf(10), leaf(11), leaf(12), group("107", 13, 18),
            new Node("108", leaf(19), leaf(20), leaf(25), leaf(26), group("1081", 21, 24)),
            leaf(27), group("110", 28, 32), leaf(33), group("112", 34, 35)));

    static {
        for (int i = 36; i <= 46; i++) {
            TREE.add(leaf(i));
        }
        TREE.add(group("124", 47, 47));
    }

    /**
     * A form: the sent field names and the row keys of its tableInfo, each "sent:read" where the
     * get* answer uses another name. Listed in getStateOfAllTables' infoState order.
     */
    private static final class Form {
        final String name, save, load, list;
        final String[] fields, rows;

        Form(String name, String save, String load, String list, String[] fields, String[] rows) {
            this.name = name;
            this.save = save;
            this.load = load;
            this.list = list;
            this.fields = fields;
            this.rows = rows;
        }
    }

    private static final Form[] FORMS = {
            new Form("arrivals", "startArrivalsList", "getArrivalsList", "arrivalsListInfoList",
                    new String[]{"state", "userOpinionOne", "userOpinionTwo", "userAutograph", "personAutograph"},
                    new String[]{"userState:user", "waiterState:person"}),
            new Form("toolPreparation", "startToolPreparation", "getToolPreparation", "toolPreparationInfoList",
                    new String[]{"state"}, new String[]{"note:info"}),
            new Form("componentInfo", "startComponentInfo", "getComponentInfo", "componentInfoInfoList",
                    new String[]{"state"}, new String[]{"model", "number", "factory:manufacturer", "remark:remarks"}),
            new Form("carryTools", "startCarryTools", null, "fieldInspectionList",
                    new String[]{"state", "person", "workTime", "workInfo"},
                    new String[]{"toolName", "number", "holdName", "timeConfirm"}),
            new Form("workInspection", "startWorkInspection", "getWorkInspection", "workInspectionInfoList",
                    new String[]{"state", "abnormalRecord"}, new String[]{"record:judge", "date:time", "inspectors:person"}),
            new Form("oilTestRecord", "startOilTestRecord", "getOilTestRecord", "oilTestRecordInfoList",
                    new String[]{"state", "userAutograph:userSign", "personAutograph:personSign", "workerAutograph:workerSign"},
                    new String[]{"signature:personSign", "number:carNumber", "pressure:withstandVoltage", "loss:dielectricLoss",
                            "chromatography1:chromatographic1", "chromatography2:chromatographic2", "chromatography3:chromatographic3",
                            "oilingBefore:beforeOilInjection", "oilingAfter:afterOilInjection", "weather:samplingWeather",
                            "humidity:samplingHumidity", "temperature:samplingTemperature", "date:time"}),
    };

    private static final String[] VOLTAGE = {"220KV及以下", "330KV", "500KV", "750KV", "1000KV"};
    private static final String NO_TASK = "安装任务不存在", NO_STAGE = "阶段不存在";

    private final StubServer server;
    private final Data data;

    Install(StubServer server) {
        this.server = server;
        this.data = server.data;
        // Seeded tasks: "done" lists finished stages, "stages" gives others with the hours since
        // they started, "forms" holds forms as the app sends them.
        for (JsonElement e : data.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject stages = new JsonObject();
            for (JsonElement code : t.getAsJsonArray("done")) {
                JsonObject s = new JsonObject();
                s.addProperty("state", "3");
                stages.add(code.getAsString(), s);
            }
            for (Map.Entry<String, JsonElement> s : t.getAsJsonObject("stages").entrySet()) {
                JsonObject st = s.getValue().getAsJsonObject();
                JsonElement hours = st.remove("startHoursAgo");
                if (hours != null) {
                    st.addProperty("startTime", System.currentTimeMillis() - hours.getAsLong() * 3_600_000L);
                }
                stages.add(s.getKey(), st);
            }
            t.add("stages", stages);
            JsonObject sent = t.getAsJsonObject("forms");
            JsonObject forms = new JsonObject();
            for (Form f : FORMS) {
                if (sent.has(f.name)) {
                    JsonObject s = sent.getAsJsonObject(f.name);
                    forms.add(f.name, translate(f, str(t, "id"), k -> str(s, k), s.getAsJsonArray("tableInfo")));
                }
            }
            t.add("forms", forms);
            if (t.remove("report").getAsBoolean()) {
                report(t);
            } else {
                t.addProperty("report", "");
            }
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        String p = "installation/";
        routes.put(p + "getInstallationServiceList", this::serviceList);
        routes.put(p + "getInstallationServiceInfo", r -> withTask(r, "installationServiceId", t -> ok(taskJson(t))));
        routes.put(p + "startInstallTask", r -> withTask(r, "installTaskId", this::startTask));
        routes.put(p + "startInstallStage", r -> withStage(r, this::startStage));
        routes.put(p + "saveInstallStageData", r -> withStage(r, (t, code) -> saveStage(r, t, code)));
        routes.put(p + "decisionInstallStage", r -> withStage(r, this::decide));
        routes.put(p + "listStageCompletionStatus", r -> withTask(r, "installTaskId", t -> stageStates(r, t)));
        routes.put(p + "getStoppingReason", r -> withStage(r, (t, code) -> ok(stoppingReasons(t, code))));
        routes.put(p + "getStaticPlayback", r -> withStage(r, (t, code) -> ok(staticPlayback(t, code))));
        routes.put(p + "fullOilTestStandardValue", this::oilStandard);
        routes.put(p + "getReport", r -> withTask(r, "installTaskId", t -> ok("报告已生成", finish(t))));
        for (Form f : FORMS) {
            routes.put(p + f.save, r -> withTask(r, "installTaskId", t -> saveForm(r, t, f)));
            if (f.load != null) {
                routes.put(p + f.load, r -> withTask(r, "installTaskId", t -> t.getAsJsonObject("forms").has(f.name)
                        ? ok(t.getAsJsonObject("forms").get(f.name).deepCopy()) : envelope(2, "暂无数据", null)));
            }
        }
        routes.put(p + "getStateOfAllTables", r -> withTask(r, "installTaskId", t -> ok(tableStates(t))));
        routes.put(p + "getInstallLog", r -> withTask(r, "installTaskId", this::log));
        routes.put(p + "saveInstallLog", this::saveLog);
        routes.put(p + "decidePreviousInstallLog", r -> withTask(r, "installTaskId",
                t -> ok(installing(t) && before(t, today()) && !hasLog(t, today().minusDays(1)))));
        routes.put(p + "decideCurrentInstallLog", r -> withTask(r, "installTaskId", t -> ok(installing(t) && !hasLog(t, today()))));
        routes.put(p + "submitResourceAllocation", r -> withTask(r, "installTaskId", t -> submitResource(r, t)));
        routes.put(p + "listResourceAllocation", r -> withTask(r, "installTaskId", t -> ok(resources(r, t, true))));
        routes.put(p + "listResource", r -> withTask(r, "installTaskId", t -> ok(resources(r, t, false))));
        routes.put(p + "getResourceAllocation", this::resource);
        routes.put(p + "examineResources", this::examine);
        routes.put(p + "confirmResourceAllocation", this::confirm);
        routes.put(p + "getStateOfResourceAllocation", r -> withTask(r, "installTaskId", t -> ok(allProcessed(t) ? "1" : "0")));
    }

    private interface TaskCall {
        Object call(JsonObject task) throws Exception;
    }

    private interface StageCall {
        Object call(JsonObject task, String stage) throws Exception;
    }

    private Object withTask(StubServer.Req r, String idKey, TaskCall call) throws Exception {
        JsonObject t = data.byId("tasks", r.get(idKey));
        return t == null ? fail(0, NO_TASK) : call.call(t);
    }

    private Object withStage(StubServer.Req r, StageCall call) throws Exception {
        return withTask(r, "installTaskId", t -> ORDER.contains(r.get("stage")) ? call.call(t, r.get("stage")) : fail(0, NO_STAGE));
    }

    // ---- tasks

    private static LocalDate today() {
        return LocalDate.now();
    }

    /** Owners see their tasks; users who oversee installs (seesAllTasks) see every task. */
    private Object serviceList(StubServer.Req r) {
        JsonObject user = data.byId("users", r.get("userId"));
        if (user == null) {
            return fail(0, "用户不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (user.get("seesAllTasks").getAsBoolean() || str(t, "personId").equals(str(user, "id"))) {
                out.add(taskJson(t));
            }
        }
        return ok(Data.page(out, r.get("pageNo"), r.get("pageSize")));
    }

    /** The task as InstallServiceList, with the figures the progress views read. */
    private JsonObject taskJson(JsonObject t) {
        JsonObject o = pick(t, "id", "type", "state", "stage", "totalDate", "report");
        o.add("person", data.person(str(t, "personId")));
        o.add("goods", goods(t).deepCopy());
        int past = pastDays(t);
        o.addProperty("pastDays", past);
        o.addProperty("surplusDays", Math.max(0, t.get("totalDate").getAsInt() - past));
        o.addProperty("progress", String.valueOf(progress(t)));
        // OperationProcess (44) may finish only when no resource request is left open.
        o.addProperty("flag", allProcessed(t));
        return o;
    }

    private JsonObject goods(JsonObject t) {
        return data.byId("goods", str(t, "goodsId"));
    }

    private static int pastDays(JsonObject t) {
        if (str(t, "startDate").isEmpty()) {
            return 0;
        }
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(str(t, "startDate")), lastDay(t));
    }

    /** The install's last day: its finish date, or today while it runs. */
    private static LocalDate lastDay(JsonObject t) {
        return str(t, "finishDate").isEmpty() ? today() : LocalDate.parse(str(t, "finishDate"));
    }

    /** Whole percent of the task's stages that are done. */
    private static int progress(JsonObject t) {
        List<String> stages = stagesOf(t);
        return (int) (stages.stream().filter(c -> stateOf(t, c).equals("3")).count() * 100 / stages.size());
    }

    private Object startTask(JsonObject t) {
        if (str(t, "state").equals("0")) {
            t.addProperty("state", "1");
            t.addProperty("startDate", today().format(Data.DAY));
        }
        return ok("安装任务已开始", null);
    }

    // ---- stages

    /** Task type "2" (reactor) has no tap changer: the screens hide stage 26 for it. */
    private static boolean hidden(JsonObject t, String code) {
        return str(t, "type").equals("2") && code.equals("26");
    }

    private static List<String> stagesOf(JsonObject t) {
        List<String> r = new ArrayList<>(ORDER);
        r.removeIf(c -> hidden(t, c));
        return r;
    }

    private static String stateOf(JsonObject t, String code) {
        JsonObject s = t.getAsJsonObject("stages").getAsJsonObject(code);
        return s == null ? "0" : str(s, "state");
    }

    private static JsonObject stage(JsonObject t, String code) {
        JsonObject stages = t.getAsJsonObject("stages");
        if (!stages.has(code)) {
            JsonObject s = new JsonObject();
            s.addProperty("state", "0");
            stages.add(code, s);
        }
        return stages.getAsJsonObject(code);
    }

    /** Marks the stage in progress (a done stage stays done); its clock starts at the first start. */
    private Object startStage(JsonObject t, String code) {
        JsonObject s = stage(t, code);
        if (!str(s, "state").equals("3")) {
            s.addProperty("state", "1");
        }
        if (!s.has("startTime")) {
            s.addProperty("startTime", System.currentTimeMillis());
        }
        return ok("阶段安装开始", null);
    }

    /** Keeps the stage's photos (file parts) and oil test values, and marks it done. */
    private Object saveStage(StubServer.Req r, JsonObject t, String code) {
        JsonObject s = stage(t, code);
        JsonArray photos = s.has("photos") ? s.getAsJsonArray("photos") : new JsonArray();
        for (StubServer.Part part : r.files) {
            photos.add(server.store("upload", part));
        }
        s.add("photos", photos);
        JsonArray values = new JsonArray();
        for (String k : new String[]{"valueOne", "valueTwo", "valueThree", "valueFour", "valueFive"}) {
            if (r.params.containsKey(k)) {
                values.add(r.get(k));
            }
        }
        if (values.size() > 0) {
            s.add("values", values);
        }
        if (!s.has("startTime")) {
            s.addProperty("startTime", System.currentTimeMillis());
        }
        s.addProperty("state", "3");
        s.addProperty("endTime", System.currentTimeMillis());
        return ok("保存成功", photos);
    }

    /**
     * The next stage to work on: the first one after this in ORDER that is neither done nor
     * paused, going round to the start; paused stages (left by a jump) wait until nothing else is
     * left, as the process preview resumes them, and the close-out (43 to 46) comes after them
     * all, as a finished task's preview only shows its result. The oil distribution runs beside
     * the main line, so after it the search starts from the beginning. The task's current stage
     * moves there.
     */
    private Object decide(JsonObject t, String code) {
        List<String> order = stagesOf(t);
        int from = code.equals("47") ? 0 : order.indexOf(code) + 1, closeOut = order.indexOf("43");
        String next = "46";
        search:
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < order.size(); i++) {
                int at = (from + i) % order.size();
                String c = order.get(at);
                String state = stateOf(t, c);
                if (!c.equals(code) && !state.equals("3") && (pass > 0 || !state.equals("2"))
                        && (pass > 1 || at < closeOut)) {
                    next = c;
                    break search;
                }
            }
        }
        t.addProperty("stage", next);
        return ok(next);
    }

    /** Without a stage: the whole process list. With a stage or group code: that one, with childrens. */
    private Object stageStates(StubServer.Req r, JsonObject t) {
        String code = r.get("stage");
        if (code.isEmpty()) {
            JsonArray out = new JsonArray();
            JsonObject task = new JsonObject();
            task.addProperty("stage", "0");
            task.addProperty("state", str(t, "state").equals("0") ? "0" : "3");
            task.add("children", new JsonArray());
            out.add(task);
            for (Node n : TREE) {
                out.add(process(t, n));
            }
            return ok(out);
        }
        Node n = find(TREE, code);
        if (n == null) {
            if (!ORDER.contains(code)) {
                return fail(0, NO_STAGE);
            }
            n = new Node(code);
        }
        JsonObject o = new JsonObject();
        o.addProperty("stage", code);
        o.addProperty("state", nodeState(t, n));
        JsonArray childrens = new JsonArray();
        List<Node> ch = new ArrayList<>(Arrays.asList(n.children));
        // The vacuum (110) and other accessory (1081) overviews list the oil distribution last.
        if (code.equals("110") || code.equals("1081")) {
            ch.add(leaf(47));
        }
        for (Node c : ch) {
            JsonObject co = new JsonObject();
            co.addProperty("stage", c.code);
            co.addProperty("state", nodeState(t, c));
            childrens.add(co);
        }
        o.add("childrens", childrens);
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    private static Node find(List<Node> nodes, String code) {
        for (Node n : nodes) {
            if (n.code.equals(code) && n.children.length > 0) {
                return n;
            }
            Node c = find(Arrays.asList(n.children), code);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject process(JsonObject t, Node n) {
        JsonObject o = new JsonObject();
        o.addProperty("stage", n.code);
        o.addProperty("state", nodeState(t, n));
        JsonArray children = new JsonArray();
        for (Node c : n.children) {
            children.add(process(t, c));
        }
        o.add("children", children);
        return o;
    }

    /** A stage's own state; a group is done when all its stages are, paused if one is, and in progress once one has begun. */
    private static String nodeState(JsonObject t, Node n) {
        if (n.children.length == 0) {
            return stateOf(t, n.code);
        }
        List<String> states = new ArrayList<>();
        collect(t, n, states);
        if (!states.isEmpty() && states.stream().allMatch("3"::equals)) {
            return "3";
        }
        if (states.contains("2")) {
            return "2";
        }
        return states.contains("1") || states.contains("3") ? "1" : "0";
    }

    private static void collect(JsonObject t, Node n, List<String> states) {
        if (n.children.length == 0) {
            if (!hidden(t, n.code)) {
                states.add(stateOf(t, n.code));
            }
        }
        for (Node c : n.children) {
            collect(t, c, states);
        }
    }

    /** Why the stage was left: the reasons of the jumps and requests that paused it. */
    private JsonArray stoppingReasons(JsonObject t, String code) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("resources")) {
            JsonObject res = e.getAsJsonObject();
            if (str(res, "taskId").equals(str(t, "id")) && str(res, "stage").equals(code) && pauses(res)) {
                out.add(str(res, str(res, "type").equals("2") ? "detailed" : "reason"));
            }
        }
        return out;
    }

    /** A jump (type "2"), or a request sent with a jump (flag "1"), leaves its stage paused. */
    private static boolean pauses(JsonObject res) {
        return str(res, "type").equals("2") || str(res, "flag").equals("1");
    }

    private int level(JsonObject t) {
        try {
            return Math.min(Math.max(Integer.parseInt(str(goods(t), "voltageLevel")) - 1, 0), VOLTAGE.length - 1);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stage 28: the vacuum to reach, in Pa. Timed stages (29, 33, 34, 36): whole hours still to
     * wait, counted from the stage's start, 0 when over. Both depend on the voltage level.
     */
    private int staticPlayback(JsonObject t, String code) {
        JsonObject times = data.root.getAsJsonObject("installTimes");
        if (code.equals("28")) {
            return times.getAsJsonArray("vacuumTargetPa").get(level(t)).getAsInt();
        }
        JsonArray hours = times.getAsJsonObject("hours").getAsJsonArray(code);
        if (hours == null || stateOf(t, code).equals("3")) {
            return 0;
        }
        long need = hours.get(level(t)).getAsLong() * 3_600_000L;
        JsonObject s = t.getAsJsonObject("stages").getAsJsonObject(code);
        long spent = s != null && s.has("startTime") ? System.currentTimeMillis() - s.get("startTime").getAsLong() : 0;
        return (int) Math.max(0, (long) Math.ceil((need - spent) / 3_600_000.0));
    }

    /** The five oil test standards of a voltage level ("1".."5"). */
    private Object oilStandard(StubServer.Req r) {
        JsonObject std = data.root.getAsJsonObject("oilStandards");
        JsonArray values = std.getAsJsonObject("values").getAsJsonArray(r.get("voltageLevel"));
        if (values == null) {
            return fail(0, "电压等级不正确");
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < values.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("voltageLevel", r.get("voltageLevel"));
            o.addProperty("name", std.getAsJsonArray("names").get(i).getAsString());
            o.addProperty("value", values.get(i).getAsString());
            out.add(o);
        }
        return ok(out);
    }

    // ---- report

    /** Stage 46: the task is finished and its report written. Answers the report path. */
    private String finish(JsonObject t) {
        JsonObject s = stage(t, "46");
        s.addProperty("state", "3");
        s.addProperty("endTime", System.currentTimeMillis());
        t.addProperty("state", "3");
        t.addProperty("stage", "46");
        if (str(t, "finishDate").isEmpty()) {
            t.addProperty("finishDate", today().format(Data.DAY));
        }
        return report(t);
    }

    private String report(JsonObject t) {
        JsonObject g = goods(t);
        List<String> lines = new ArrayList<>();
        lines.add("Task " + str(t, "id") + " (" + (str(t, "type").equals("2") ? "reactor" : "transformer") + ")   Product: "
                + str(g, "sn") + "  " + str(g, "modelNumber") + "  voltage level " + VOLTAGE[level(t)]);
        lines.add("Installer phone: " + str(data.person(str(t, "personId")), "phone"));
        lines.add("Started: " + str(t, "startDate") + "   Finished: " + str(t, "finishDate") + "   Planned days: "
                + str(t, "totalDate") + "   Days used: " + pastDays(t) + "   Progress: " + progress(t) + "%");
        lines.add("Stages (code, state, photos, oil test values):");
        String[] states = {"not started", "in progress", "paused", "done"};
        for (String code : stagesOf(t)) {
            JsonObject s = t.getAsJsonObject("stages").getAsJsonObject(code);
            String line = "  " + code + "  " + states[Integer.parseInt(stateOf(t, code))];
            if (s != null && s.has("photos")) {
                line += "  photos " + s.getAsJsonArray("photos").size();
            }
            if (s != null && s.has("values")) {
                line += "  values " + s.getAsJsonArray("values");
            }
            lines.add(line);
        }
        lines.add("Forms:");
        for (Form f : FORMS) {
            JsonObject form = t.getAsJsonObject("forms").getAsJsonObject(f.name);
            lines.add("  " + f.name + ": " + (form == null ? "not filled" : str(form, "state").equals("1") ? "final" : "draft"));
        }
        int all = 0, processed = 0;
        for (JsonElement e : data.list("resources")) {
            JsonObject res = e.getAsJsonObject();
            if (str(res, "taskId").equals(str(t, "id")) && !str(res, "type").equals("2")) {
                all++;
                processed += str(res, "examineState").equals("2") ? 1 : 0;
            }
        }
        lines.add("Resource requests: " + all + ", processed " + processed);
        lines.add("Install log entries: " + t.getAsJsonArray("logs").size());
        for (JsonObject l : sortedLogs(t)) {
            lines.add("  " + str(l, "time") + "  " + Pdf.ascii(str(l, "workInfo")));
        }
        String path = "report/install-" + str(t, "id") + ".pdf";
        server.putFile(path, "application/pdf", Pdf.make("Installation service report", lines));
        t.addProperty("report", "/" + path);
        return "/" + path;
    }

    // ---- forms

    /** The form as its get* call answers it: read names, rows in "no" order. */
    private static JsonObject translate(Form f, String taskId, Function<String, String> get, JsonArray table) {
        JsonObject o = new JsonObject();
        o.addProperty("id", taskId);
        for (String k : f.fields) {
            String[] names = k.split(":");
            o.addProperty(names[names.length - 1], get.apply(names[0]));
        }
        if (str(o, "state").isEmpty()) {
            o.addProperty("state", "0");
        }
        List<JsonObject> rows = new ArrayList<>();
        table.forEach(e -> rows.add(e.getAsJsonObject()));
        rows.sort(Comparator.comparingInt(row -> row.has("no") ? row.get("no").getAsInt() : 0));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = pick(row, "no");
            for (String k : f.rows) {
                String[] names = k.split(":");
                item.addProperty(names[names.length - 1], str(row, names[0]));
            }
            list.add(item);
        }
        o.add(f.list, list);
        return o;
    }

    private Object saveForm(StubServer.Req r, JsonObject t, Form f) {
        JsonArray table;
        try {
            table = JsonParser.parseString(r.get("tableInfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(0, "表格数据格式不正确");
        }
        JsonObject form = translate(f, str(t, "id"), r::get, table);
        t.getAsJsonObject("forms").add(f.name, form);
        return ok(str(form, "state").equals("1") ? "提交成功" : "保存成功", null);
    }

    /** infoState: each form's state ("0" when not saved); state "1" once all six are final. */
    private static JsonObject tableStates(JsonObject t) {
        JsonArray info = new JsonArray();
        boolean all = true;
        for (Form f : FORMS) {
            JsonObject form = t.getAsJsonObject("forms").getAsJsonObject(f.name);
            String s = form == null ? "0" : str(form, "state");
            info.add(s);
            all &= s.equals("1");
        }
        JsonObject o = new JsonObject();
        o.addProperty("state", all ? "1" : "0");
        o.add("infoState", info);
        return o;
    }

    // ---- log

    private static List<JsonObject> sortedLogs(JsonObject t) {
        List<JsonObject> logs = Api.objects(t.getAsJsonArray("logs"));
        logs.sort(Comparator.comparing(l -> str(l, "time")));
        return logs;
    }

    private static JsonObject logOf(JsonObject t, LocalDate day) {
        return Data.find(t.getAsJsonArray("logs"), "time", day.format(Data.DAY));
    }

    private static boolean hasLog(JsonObject t, LocalDate day) {
        return logOf(t, day) != null;
    }

    /** Started and not finished: installing ("1") or paused ("2"). */
    private static boolean installing(JsonObject t) {
        return str(t, "state").equals("1") || str(t, "state").equals("2");
    }

    /** The task started before the given day. */
    private static boolean before(JsonObject t, LocalDate day) {
        return !str(t, "startDate").isEmpty() && LocalDate.parse(str(t, "startDate")).isBefore(day);
    }

    /** The log with its entries by date; todayLog (outside data) is today's entry, "" if none. */
    private Object log(JsonObject t) {
        JsonObject d = new JsonObject();
        d.addProperty("startTime", str(t, "startDate"));
        d.addProperty("name", str(data.person(str(t, "personId")), "name"));
        JsonArray list = new JsonArray();
        for (JsonObject l : sortedLogs(t)) {
            list.add(pick(l, "time", "workInfo"));
        }
        d.add("installLogInfoList", list);
        JsonObject o = ok(d);
        o.addProperty("todayLog", str(logOf(t, today()), "workInfo"));
        return o;
    }

    /** One entry per day: saving a day again replaces its text. The day must lie in the install. */
    private Object saveLog(StubServer.Req r) {
        JsonObject t = data.byId("tasks", r.get("installTaskId"));
        String content = r.get("content").trim();
        if (t == null) {
            return fail(0, NO_TASK);
        }
        if (content.isEmpty()) {
            return fail(0, "日志内容不能为空");
        }
        if (str(t, "startDate").isEmpty()) {
            return fail(0, "安装任务尚未开始");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(r.get("date"), DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (DateTimeParseException e) {
            return fail(0, "日志日期不正确");
        }
        if (day.isAfter(lastDay(t)) || day.isBefore(LocalDate.parse(str(t, "startDate")))) {
            return fail(0, "日志日期不在安装期内");
        }
        JsonObject l = logOf(t, day);
        if (l == null) {
            l = new JsonObject();
            l.addProperty("time", day.format(Data.DAY));
            t.getAsJsonArray("logs").add(l);
        }
        l.addProperty("workInfo", content);
        return ok("保存成功", null);
    }

    // ---- resource requests (type "0" emergency resources, "1" field aid, "2" stage jump)

    private Object submitResource(StubServer.Req r, JsonObject t) {
        String type = r.get("type");
        if (!type.matches("[012]")) {
            return fail(0, "申请类型不正确");
        }
        if (!ORDER.contains(r.get("stage"))) {
            return fail(0, NO_STAGE);
        }
        JsonObject res = new JsonObject();
        String id = data.newId();
        res.addProperty("id", id);
        res.addProperty("taskId", str(t, "id"));
        res.addProperty("orderNumber", (type.equals("0") ? "ZY" : type.equals("1") ? "YZ" : "TZ")
                + today().format(DateTimeFormatter.BASIC_ISO_DATE) + id);
        for (String k : new String[]{"stage", "type", "fault", "reason", "consignee", "receivingAddress", "contact",
                "productName", "manufacturerNumber", "productSpecification", "number", "detailed", "flag"}) {
            res.addProperty(k, r.get(k));
        }
        JsonArray images = new JsonArray();
        for (StubServer.Part part : r.files) {
            images.add(server.store("upload", part));
        }
        res.add("images", images);
        res.addProperty("examineState", "0");
        res.addProperty("examineDetailed", "");
        res.addProperty("createDate", Data.now().substring(0, 16));
        data.list("resources").add(res);
        if (pauses(res) && !stateOf(t, r.get("stage")).equals("3")) {
            stage(t, r.get("stage")).addProperty("state", "2");
        }
        return ok("提交成功", id);
    }

    /**
     * The task's emergency and field aid requests. For the installer (mine) state "0" is still
     * being processed (examineState "0" submitted or "1" approved) and "1" is processed ("2",
     * confirmed); for the approver "0" waits for approval and "1" is approved.
     */
    private JsonArray resources(StubServer.Req r, JsonObject t, boolean mine) {
        boolean processed = r.get("state").equals("1");
        List<JsonObject> out = new ArrayList<>();
        JsonObject g = goods(t);
        JsonObject person = data.person(str(t, "personId"));
        for (JsonElement e : data.list("resources")) {
            JsonObject res = e.getAsJsonObject();
            String es = str(res, "examineState");
            boolean done = mine ? es.equals("2") : !es.equals("0");
            if (str(res, "taskId").equals(str(t, "id")) && !str(res, "type").equals("2") && done == processed) {
                JsonObject o = pick(res, "id", "orderNumber", "type", "examineState", "createDate");
                o.addProperty("goodsName", str(g, "name"));
                o.addProperty("goodsCode", str(g, "code"));
                o.addProperty("voltageLevel", VOLTAGE[level(t)]);
                o.addProperty("repairPerson", str(person, "name"));
                o.addProperty("contact", str(res, "contact").isEmpty() ? str(person, "phone") : str(res, "contact"));
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return Api.array(out);
    }

    /** One request, every field as text; images as "[url1, url2]" of absolute URLs. */
    private Object resource(StubServer.Req r) {
        JsonObject res = data.byId("resources", r.get("resourceId"));
        if (res == null) {
            return fail(0, "申请不存在");
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : res.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                o.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        List<String> urls = new ArrayList<>();
        res.getAsJsonArray("images").forEach(i -> urls.add("http://" + r.host + "/" + i.getAsString()));
        o.addProperty("images", urls.isEmpty() ? "" : urls.toString());
        return ok(o);
    }

    /** The approver's note; sending it approves the request (examineState "1"). */
    private Object examine(StubServer.Req r) {
        JsonObject res = data.byId("resources", r.get("resourcesId"));
        JsonObject user = data.byId("users", r.get("userId"));
        if (res == null) {
            return fail(0, "申请不存在");
        }
        if (!str(user, "enName").equals("t21")) {
            return fail(0, "无审批权限");
        }
        if (!str(res, "examineState").equals("0")) {
            return fail(0, "该申请已审批");
        }
        res.addProperty("examineState", "1");
        res.addProperty("examineDetailed", r.get("examineDetailed"));
        res.addProperty("examineUserId", r.get("userId"));
        res.addProperty("examineDate", Data.now());
        return ok("审批成功", null);
    }

    /** The installer confirms an approved request as done (examineState "2"). */
    private Object confirm(StubServer.Req r) {
        JsonObject res = data.byId("resources", r.get("resourceAllocationId"));
        if (res == null || !str(res, "examineState").equals("1")) {
            return fail(0, "该申请未审批或已处理");
        }
        res.addProperty("examineState", "2");
        res.addProperty("confirmDate", Data.now());
        return ok("已确认完成", null);
    }

    private boolean allProcessed(JsonObject t) {
        for (JsonElement e : data.list("resources")) {
            JsonObject res = e.getAsJsonObject();
            if (str(res, "taskId").equals(str(t, "id")) && !str(res, "type").equals("2")
                    && !str(res, "examineState").equals("2")) {
                return false;
            }
        }
        return true;
    }
}
