// Stand-in for the backend's account, news, mall, product, monitoring and transport calls,
// answered from the in-memory data of the stub server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Data.find;
import static stubserver.Data.pick;
import static stubserver.Data.str;
import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class Api {
    private static final String[] TRANSFORMER = {"id", "name", "sn", "code", "type", "modelNumber", "cooling",
            "factoryTime", "capacity", "phaseNumber", "collectionCode", "collectionStatus", "lon", "lat", "address",
            "tempMsg", "factoryInformation"};
    private static final String NO_DEVICE = "未找到该设备";

    private final StubServer server;
    private final Data data;

    Api(StubServer server) {
        this.server = server;
        this.data = server.data;
        // Documents the data points at (product test reports and manuals, transformer documents,
        // transport reports) are drawn from the data once, at start: nothing changes them later.
        for (JsonElement e : data.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            document(str(g, "testReport"), "Product test report", g);
            document(str(g, "instructions"), "Product instructions", g);
        }
        for (JsonElement s : data.list("substations")) {
            for (JsonElement e : s.getAsJsonObject().getAsJsonArray("transformers")) {
                JsonObject t = e.getAsJsonObject();
                document(str(t, "factoryInformation"), "Factory information", pick(t, TRANSFORMER));
                document(str(t, "tempMsg"), "Parameter information", pick(t, TRANSFORMER));
            }
        }
        for (JsonElement e : data.list("transports")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("report").getAsBoolean()) {
                server.putFile(reportPath(t), "application/pdf", transportReport(t));
            }
        }
    }

    private void document(String path, String title, JsonObject from) {
        if (path.endsWith(".pdf")) {
            server.putFile(path, "application/pdf", Pdf.make(title, Pdf.fields(from)));
        }
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("login/login", this::login);
        routes.put("feedback/saveFeedback", this::saveFeedback);
        routes.put("office/aboutUS", r -> ok(data.root.get("about")));
        routes.put("msg/getMagList", this::messages);
        routes.put("image/getByType", this::banners);
        routes.put("news/getPageList", this::news);
        routes.put("msg/getProductList", r -> ok(products("")));
        routes.put("msg/getProductListByName", r -> ok(products(r.get("productName").trim())));
        routes.put("msg/getProductById", this::product);
        routes.put("goods/getBySn", this::goodsBySn);
        routes.put("goods/getGoodsRepair", this::repairs);
        routes.put("goods/saveGoodsRepair", this::saveRepair);
        routes.put("goods/saveRepairDate", this::saveRepairHandling);
        routes.put("installation/uploadImage", this::uploadImage);
        routes.put("powerStation/getPowerStationList", this::stations);
        routes.put("powerStation/searchPowerStationList", this::searchTransformers);
        routes.put("powerStation/getDate", r -> reading(r, "regularContinuousData", "notElectricData", "specialContinuousData"));
        routes.put("powerStation/updateChangeNumber", this::updateChangeNumber);
        routes.put("powerStation/getAdvancedContinuousData", r -> readingPart(r, "advancedContinuousData"));
        routes.put("powerStation/getLocalDischargeData", r -> readingPart(r, "localDischarge"));
        routes.put("powerStation/getCasingData", r -> readingPart(r, "casing"));
        routes.put("powerStation/getCoolingData", r -> readingPart(r, "coolingEquipment"));
        routes.put("reference/getRegularContinuousStandard", r -> reading(r, "regularContinuousData", "regularContinuousStandard"));
        routes.put("reference/getSpecialContinuousStandard", r -> reading(r, "specialContinuousData", "specialContinuousStandard"));
        routes.put("analysis/getAnalysisEvent", this::analysisEvents);
        routes.put("analysis/getDV3J", this::duvalTriangle);
        routes.put("transport/getTransport", this::transports);
        routes.put("transport/getDateBySn", this::transportLatest);
        routes.put("reference/getCollisionRecordStandard", r -> transportPart(r, "collisionStandard"));
        routes.put("reference/getMonitorStandard", r -> transportPart(r, "monitorStandard"));
        routes.put("transport/getStatusDataBySn", this::gasRefills);
        routes.put("transport/getGpsDataBySn", this::gpsTrack);
        routes.put("transport/downloadPDF", this::transportPdf);
    }

    // ---- account

    private Object login(StubServer.Req r) {
        JsonObject u = find(data.list("users"), "username", r.get("username"));
        if (u == null || !str(u, "password").equals(r.get("password"))) {
            return fail(0, "用户名或密码错误");
        }
        JsonObject d = pick(u, "name", "jiaose", "phone", "roleName", "enName");
        d.addProperty("userId", str(u, "id"));
        return ok("登录成功", d);
    }

    private Object saveFeedback(StubServer.Req r) {
        if (r.get("content").trim().isEmpty()) {
            return fail(0, "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", data.newId());
        f.addProperty("userId", r.get("userId"));
        f.addProperty("content", r.get("content").trim());
        f.addProperty("createDate", Data.now());
        data.list("feedback").add(f);
        return ok("提交成功", null);
    }

    /** Alarms of the transformers in the user's substations, newest first. */
    private Object messages(StubServer.Req r) {
        JsonArray stations = data.substationsOf(r.get("userId"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject station = data.substationOf(str(m, "sn"));
            if (station != null && stations.contains(station)) {
                JsonObject out = m.deepCopy();
                out.addProperty("powerStation", str(station, "name"));
                mine.add(out);
            }
        }
        mine.sort(Comparator.comparing((JsonObject m) -> str(m, "warningTime")).reversed());
        return ok(array(mine));
    }

    // ---- home, news, mall

    private Object banners(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("banners")) {
            if (str(e.getAsJsonObject(), "type").equals(r.get("type"))) {
                out.add(e.deepCopy());
            }
        }
        return ok(out);
    }

    private Object news(StubServer.Req r) {
        List<JsonObject> all = objects(data.list("news"));
        all.sort(Comparator.comparing((JsonObject n) -> str(n, "updateDate")).reversed());
        return ok(Data.page(array(all), r.get("pageNo"), r.get("pageSize")));
    }

    /** Mall products whose name contains the text ("" for all), without their description. */
    private JsonArray products(String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "name").contains(name)) {
                out.add(pick(p, "id", "name", "type", "price", "image"));
            }
        }
        return out;
    }

    private Object product(StubServer.Req r) {
        JsonObject p = data.byId("products", r.get("productId"));
        return p == null ? fail(0, "商品不存在") : ok(p.deepCopy());
    }

    // ---- products and repairs

    private Object goodsBySn(StubServer.Req r) {
        JsonObject g = find(data.list("goods"), "sn", r.get("sn"));
        return g == null ? fail(0, "未找到该产品") : ok(g.deepCopy());
    }

    /** The product's repair records, newest first, with the reporting and repairing users. */
    private Object repairs(StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.list("repairs")) {
            JsonObject rep = e.getAsJsonObject();
            if (str(rep, "goodsId").equals(r.get("goodsId"))) {
                JsonObject o = pick(rep, "id", "createDate", "status", "diagnosis", "diagnosisPic", "result", "resultPic",
                        "faultDescription", "handle", "repairTime");
                o.add("findFaultUser", data.person(str(rep, "findFaultUserId")));
                o.add("repairUser", data.person(str(rep, "repairUserId")));
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        return ok(Data.page(array(out), r.get("pageNo"), r.get("pageSize")));
    }

    /** A new fault report, waiting for approval (status "0"). This call answers success as 0. */
    private Object saveRepair(StubServer.Req r) {
        if (data.byId("goods", r.get("goodsId")) == null) {
            return fail(2, "产品不存在");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("id", data.newId());
        rep.addProperty("goodsId", r.get("goodsId"));
        rep.addProperty("createDate", Data.now());
        rep.addProperty("status", "0");
        rep.addProperty("faultDescription", r.get("faultDescription"));
        rep.addProperty("findFaultUserId", r.get("userId"));
        data.list("repairs").add(rep);
        return envelope(0, "报修成功", null);
    }

    /** The assigned repairer's handling: the record is done (status "2"). */
    private Object saveRepairHandling(StubServer.Req r) {
        JsonObject rep = data.byId("repairs", r.get("id"));
        if (rep == null || !str(rep, "status").equals("1") || !str(rep, "repairUserId").equals(r.get("userId"))) {
            return fail(0, "无权处理该维修");
        }
        for (String k : new String[]{"handle", "result", "diagnosis", "diagnosisPic", "resultPic"}) {
            rep.addProperty(k, r.get(k));
        }
        rep.addProperty("status", "2");
        rep.addProperty("repairTime", Data.now());
        return ok("提交成功", null);
    }

    /** Keeps the signature or photo and answers its server-relative path. */
    private Object uploadImage(StubServer.Req r) {
        if (r.files.isEmpty()) {
            return fail(0, "未收到图片");
        }
        String folder = r.get("folder").replaceAll("[^A-Za-z0-9_-]", "");
        return ok("上传成功", server.store(folder.isEmpty() ? "upload" : "upload/" + folder, r.files.get(0)));
    }

    // ---- remote tour (substations, transformers, readings)

    private Object stations(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.substationsOf(r.get("userId"))) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = pick(s, "id", "name");
            JsonArray list = new JsonArray();
            boolean fault = false;
            for (JsonElement t : s.getAsJsonArray("transformers")) {
                list.add(pick(t.getAsJsonObject(), TRANSFORMER));
                // Any non-electric signal other than normal ("0") or not configured ("") is a fault.
                for (Map.Entry<String, JsonElement> sig : t.getAsJsonObject().getAsJsonObject("notElectricData").entrySet()) {
                    fault |= !sig.getValue().getAsString().isEmpty() && !sig.getValue().getAsString().equals("0");
                }
            }
            o.addProperty("status", fault ? "1" : "0");
            o.add("list", list);
            out.add(o);
        }
        return ok(Data.page(out, r.get("pageNo"), r.get("pageSize")));
    }

    /** The user's transformers whose name, code, sn or substation name contains powerName. */
    private Object searchTransformers(StubServer.Req r) {
        String q = r.get("powerName").trim();
        JsonArray out = new JsonArray();
        for (JsonElement e : data.substationsOf(r.get("userId"))) {
            JsonObject s = e.getAsJsonObject();
            for (JsonElement t : s.getAsJsonArray("transformers")) {
                JsonObject tr = t.getAsJsonObject();
                if ((str(s, "name") + str(tr, "name") + str(tr, "code") + str(tr, "sn")).contains(q)) {
                    out.add(pick(tr, TRANSFORMER));
                }
            }
        }
        return ok(out);
    }

    /** The named reading groups of the transformer with this sn, in one object. */
    private Object reading(StubServer.Req r, String... parts) {
        JsonObject t = data.transformer(r.get("sn"));
        return t == null ? fail(0, NO_DEVICE) : ok(pick(t, parts));
    }

    private Object readingPart(StubServer.Req r, String part) {
        JsonObject t = data.transformer(r.get("sn"));
        return t == null ? fail(0, NO_DEVICE) : ok(t.get(part).deepCopy());
    }

    private Object updateChangeNumber(StubServer.Req r) {
        JsonObject t = data.transformer(r.get("sn"));
        if (t == null) {
            return fail(0, NO_DEVICE);
        }
        if (!r.get("number").matches("\\d{1,9}")) {
            return fail(0, "开关次数格式不正确");
        }
        t.getAsJsonObject("specialContinuousData").addProperty("changeNumber", String.valueOf(Integer.parseInt(r.get("number"))));
        return ok("修改成功", null);
    }

    // ---- oil gas analysis

    private Object analysisEvents(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("analysisEvents")) {
            JsonObject ev = e.getAsJsonObject();
            if (str(ev, "transformerId").equals(r.get("id"))) {
                JsonObject o = pick(ev, "id", "eventNumber", "startTime", "endTime");
                o.addProperty("analysisAlarmType", alarmType(duvalZone(ev.getAsJsonObject("gases"))));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Texts of the fault codes that alarmType answers, as BaseActivity.fault shows them. */
    private static final String[] FAULTS = {"无故障", "变压器最热点的温度小于150℃", "变压器最热点的温度大于150℃小于300℃",
            "变压器最热点的温度大于300℃小于700℃", "变压器最热点的温度大于700℃", "局部放电", "低能放电", "低能放电兼过热", "电弧放电"};

    /** The event's Duval triangle page (the WebView's iframe): percent CH4, C2H4, C2H2, three ratios, zone and fault. */
    private Object duvalTriangle(StubServer.Req r) {
        JsonObject ev = data.byId("analysisEvents", r.get("analysisEventId"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>");
        if (ev == null) {
            page.append("<p>分析事件不存在</p>");
        } else {
            JsonObject g = ev.getAsJsonObject("gases");
            double sum = gas(g, "ch4") + gas(g, "c2h4") + gas(g, "c2h2");
            page.append("<p>事件编号：").append(str(ev, "eventNumber")).append("</p><p>");
            for (String k : new String[]{"ch4", "c2h4", "c2h2"}) {
                page.append(k.toUpperCase()).append("：").append(sum == 0 ? 0 : Math.round(1000 * gas(g, k) / sum) / 10.0).append("%<br>");
            }
            page.append("</p><p>C2H2/C2H4：").append(ratio(g, "c2h2", "c2h4")).append("<br>CH4/H2：").append(ratio(g, "ch4", "h2"))
                    .append("<br>C2H4/C2H6：").append(ratio(g, "c2h4", "c2h6")).append("</p>");
            String zone = duvalZone(g);
            page.append("<p>区域：").append(zone).append("，").append(FAULTS[Integer.parseInt(alarmType(zone))]).append("</p>");
        }
        return new StubServer.Raw(ev == null ? 404 : 200, "text/html;charset=UTF-8",
                page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static double gas(JsonObject g, String k) {
        return g.get(k).getAsDouble();
    }

    private static double ratio(JsonObject g, String a, String b) {
        return gas(g, b) == 0 ? 0 : Math.round(100 * gas(g, a) / gas(g, b)) / 100.0;
    }

    /** IEC 60599 Duval triangle 1 zone of the gases: PD, D1, D2, DT, T1, T2, T3 ("N" without gas). */
    static String duvalZone(JsonObject g) {
        double sum = gas(g, "ch4") + gas(g, "c2h4") + gas(g, "c2h2");
        if (sum == 0) {
            return "N";
        }
        double ch4 = 100 * gas(g, "ch4") / sum, c2h4 = 100 * gas(g, "c2h4") / sum, c2h2 = 100 * gas(g, "c2h2") / sum;
        if (ch4 >= 98) return "PD";
        if (c2h2 >= 13 && c2h4 < 23) return "D1";
        if (c2h2 >= 29 || (c2h2 >= 13 && c2h4 < 40)) return "D2";
        if (c2h4 >= 50 && c2h2 < 15) return "T3";
        if (c2h2 < 4 && c2h4 >= 20) return "T2";
        if (c2h2 < 4) return "T1";
        return "DT";
    }

    /** The zone as the app's fault code (BaseActivity.fault). */
    private static String alarmType(String zone) {
        switch (zone) {
            case "PD": return "5";
            case "D1": return "6";
            case "DT": return "7";
            case "D2": return "8";
            case "T1": return "2";
            case "T2": return "3";
            case "T3": return "4";
            default: return "0";
        }
    }

    // ---- transport

    private static String reportPath(JsonObject transport) {
        return "report/transport-" + str(transport, "id") + ".pdf";
    }

    private Object transports(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.list("transports")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "status").equals(r.get("status"))) {
                JsonObject o = pick(t, "goodsNo", "type", "company", "userNames", "startAddress", "endAddress");
                o.add("goods", data.byId("goods", str(t, "goodsId")).deepCopy());
                o.add("user", t.get("escort").deepCopy());
                o.addProperty("startTime", millis(str(t, "startTime")));
                o.addProperty("report", t.get("report").getAsBoolean() ? reportPath(t) : "暂无");
                out.add(o);
            }
        }
        return ok(Data.page(out, r.get("pageNo"), r.get("pageSize")));
    }

    private static long millis(String time) {
        return LocalDateTime.parse(time, Data.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The latest collision, monitor and GPS records of the transport. */
    private Object transportLatest(StubServer.Req r) {
        JsonObject t = data.transport(r.get("sn"));
        if (t == null) {
            return fail(0, NO_DEVICE);
        }
        JsonObject d = new JsonObject();
        d.add("collisionRecordData", last(t, "collisionRecords"));
        d.add("monitorData", last(t, "monitorRecords"));
        d.add("gpsData", last(t, "gps"));
        return ok(d);
    }

    private static JsonElement last(JsonObject t, String list) {
        JsonArray a = t.getAsJsonArray(list);
        return a.size() == 0 ? new JsonObject() : a.get(a.size() - 1).deepCopy();
    }

    private Object transportPart(StubServer.Req r, String part) {
        JsonObject t = data.transport(r.get("sn"));
        return t == null ? fail(0, NO_DEVICE) : ok(t.get(part).deepCopy());
    }

    /** Gas refills with their duration in minutes. */
    private Object gasRefills(StubServer.Req r) {
        JsonObject t = data.transport(r.get("sn"));
        if (t == null) {
            return fail(0, NO_DEVICE);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("gasRefills")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("time", String.valueOf(Duration.between(LocalDateTime.parse(str(o, "startDate"), Data.TIME),
                    LocalDateTime.parse(str(o, "endDate"), Data.TIME)).toMinutes()));
            out.add(o);
        }
        return ok(out);
    }

    private Object gpsTrack(StubServer.Req r) {
        JsonObject t = data.transport(r.get("sn"));
        if (t == null) {
            return fail(0, NO_DEVICE);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("gps")) {
            JsonObject o = pick(e.getAsJsonObject(), "rtc", "pass1", "pass2", "pass3", "pass4", "pass5");
            o.addProperty("sn", r.get("sn"));
            out.add(o);
        }
        return ok(out);
    }

    /** The transport's report as PDF bytes (HTTP 200), or 404 when it has none. */
    private Object transportPdf(StubServer.Req r) {
        JsonObject t = data.transport(r.get("sn"));
        StubServer.Raw f = t == null ? null : server.file(reportPath(t));
        return f != null ? f : new StubServer.Raw(404, "text/plain", "暂无报告".getBytes(StandardCharsets.UTF_8));
    }

    private byte[] transportReport(JsonObject t) {
        JsonObject g = data.byId("goods", str(t, "goodsId"));
        List<String> lines = new ArrayList<>();
        lines.add("Product: " + str(g, "sn") + "  " + str(g, "modelNumber") + "   Goods no: " + str(t, "goodsNo"));
        lines.add("Departure: " + str(t, "startTime") + "   Escort phone: " + str(t.getAsJsonObject("escort"), "phone"));
        lines.add("Collision records (time, x, y, z in g):");
        for (JsonElement e : t.getAsJsonArray("collisionRecords")) {
            JsonObject c = e.getAsJsonObject();
            lines.add("  " + str(c, "time") + "  " + str(c, "pass1") + "  " + str(c, "pass2") + "  " + str(c, "pass3"));
        }
        lines.add("Body pressure (time, Pa):");
        for (JsonElement e : t.getAsJsonArray("monitorRecords")) {
            lines.add("  " + str(e.getAsJsonObject(), "time") + "  " + str(e.getAsJsonObject(), "pass1"));
        }
        lines.add("Gas refills (start, end, pressure before and after in Pa):");
        for (JsonElement e : t.getAsJsonArray("gasRefills")) {
            JsonObject f = e.getAsJsonObject();
            lines.add("  " + str(f, "startDate") + " - " + str(f, "endDate") + "  " + str(f, "startPressure") + " -> " + str(f, "endPressure"));
        }
        lines.add("GPS points: " + t.getAsJsonArray("gps").size());
        return Pdf.make("Transport report", lines);
    }

    // ---- helpers

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        a.forEach(e -> r.add(e.getAsJsonObject().deepCopy()));
        return r;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
