/*
 * Robolectric tests that walk the transport screens from the home tile. They compare every shown
 * value with the seed data read back through seed() and looked up by id. Each test logs in, opens
 * the transport list, taps the row whose goods number matches the chosen transport and follows the
 * started activity with next(). Expected strings are rebuilt from JSON fields, so a change to a
 * screen's text format must be mirrored here. PDF checks read ShadowPdfiumCore's shared list,
 * which clearPdfs empties before each test so earlier opens do not leak in.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarel.westernelectric.activity.FillGasInfoActivity;
import com.garlarel.westernelectric.activity.GpsInfoActivity;
import com.garlarel.westernelectric.activity.RemoteTransportActivity;
import com.garlarel.westernelectric.activity.TransportMonitoringActivity;
import com.garlarel.westernelectric.activity.TransportReportActivity;
import com.garlarel.westernelectric.activity.TransportationReportActivity;
import com.garlarel.westernelectric.chart.CollisionRecorderDataActivity;
import com.garlarel.westernelectric.chart.MonitorInfoActivity;
import com.garlarel.westernelectric.entity.RemoteTransport;
import com.garlarel.westernelectric.http.HttpUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Transport tracking. Transports 80-82 and their goods 80-82 in data.json are this class's
 * own. PDFView's renderer (pdfium) is native code that cannot load here: ShadowPdfiumCore keeps the
 * bytes the app hands it and then fails as the missing library would.
 */
public class TransportJobsTest extends AppTest {

    /** The labels and colours that the rows give goods statuses "1" to "5". */
    private static final String[] STATUS = {"生产中", "待运输", "运输中", "已到达", "已结束"};
    /**
     * Indexed by status minus one, like STATUS: status "3" gives index 2, "运输中" in #ff9019.
     * Statuses 4 and 5 share a colour, and a status outside 1 to 5 throws
     * ArrayIndexOutOfBoundsException in assertRows.
     */
    private static final String[] COLOUR = {"#38c290", "#ffcc19", "#ff9019", "#508dff", "#508dff"};

    @Before
    public void clearPdfs() {
        // The list is static, so without this a PDF opened by an earlier test would satisfy or
        // break this test's checks.
        ShadowPdfiumCore.opened.clear();
    }

    @Test
    public void remoteTransportListsTransportsInTransitAndFinishedInTwoTabs() {
        RemoteTransportActivity list = openTransports();
        ListView inTransit = list.findViewById(R.id.lv_unfinished);
        // Transport status "1" is the in-transit tab and "2" the finished tab; rows must appear in
        // seed order.
        assertRows(inTransit, transports("1"));

        // The tab switch only toggles which ListView is visible; both lists keep their own
        // adapters, checked below.
        list.findViewById(R.id.ra_complete).performClick();
        ListView finished = list.findViewById(R.id.lv_complete);
        assertRows(finished, transports("2"));
        assertEquals(View.GONE, inTransit.getVisibility());
        assertEquals(View.VISIBLE, finished.getVisibility());
    }

    @Test
    public void transportInTransitShowsItsLatestReadings() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        // The screen is expected to show the newest reading, which the seed keeps as the last
        // element of each array.
        JsonObject collision = last(t, "collisionRecords"), gps = last(t, "gps");
        assertEquals(str(t.getAsJsonObject("escort"), "name"), text(m, R.id.tv_escort_personnel));
        // Collision record pass1 to pass3 feed the X, Y and Z acceleration lines; gps pass4 and
        // pass3 feed speed and altitude.
        assertEquals("X轴加速度：" + str(collision, "pass1") + " g", text(m, R.id.tv_x_speed));
        assertEquals("Y轴加速度：" + str(collision, "pass2") + " g", text(m, R.id.tv_y_speed));
        assertEquals("Z轴加速度：" + str(collision, "pass3") + " g", text(m, R.id.tv_z_speed));
        assertEquals(str(gps, "pass4") + "km/h", text(m, R.id.tv_monitor_speed));
        assertEquals(str(gps, "pass3") + "m", text(m, R.id.tv_monitor_altitude));
        assertEquals(str(last(t, "monitorRecords"), "pass1") + "Pa", text(m, R.id.tv_monitor_pressure));
        assertEquals(str(gps, "address"), text(m, R.id.tv_current_position));
    }

    @Test
    public void referenceDialogsShowTheRecorderAndMonitorLimitsOfTheTransport() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        JsonObject c = t.getAsJsonObject("collisionStandard"), s = t.getAsJsonObject("monitorStandard");

        m.findViewById(R.id.iv_recorder_reference).performClick();
        // Passing null accepts any dialog that is showing.
        Dialog recorder = waitForDialog(null);
        assertEquals("冲撞记录仪参考信息", text(recorder, R.id.tv_title));
        // Collision limits go through d() because the app prints them as Doubles: a seed value of
        // 2 must show as "2.0". The monitor limits below are compared as raw strings.
        assertEquals("X轴：" + d(c, "xspeed") + "\nY轴：" + d(c, "yspeed") + "\nZ轴：" + d(c, "zspeed")
                + "\n倾斜角度：" + d(c, "angle"), text(recorder, R.id.tv_message));
        // The yes button must dismiss the dialog, not merely hide its content.
        recorder.findViewById(R.id.tv_yes).performClick();
        assertFalse(recorder.isShowing());

        m.findViewById(R.id.iv_monitor_reference).performClick();
        // The recorder dialog may still be the latest one, so it is passed in to make the wait
        // hold out for a new dialog.
        Dialog monitor = waitForDialog(recorder);
        assertEquals("温度：" + str(s, "temperature") + "℃\n湿度:" + str(s, "humidity") + "°\n车速：" + str(s, "speed")
                + "km/h\n海拔高度：" + str(s, "altitude") + "m\n变压器本体压力：" + str(s, "pressure") + "Pa",
                text(monitor, R.id.tv_message));
    }

    @Test
    public void callingTheEscortHandsTheNumberToTheDialler() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.iv_escort_personnel_phone).performClick();
        // The phone number comes from the transport's escort object and must reach the dialler
        // unchanged as a tel: URI.
        assertDial(str(t.getAsJsonObject("escort"), "phone"));
    }

    @Test
    public void escortCallWaitsForThePhonePermission() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        // Denying CALL_PHONE makes the click ask for permission instead of dialling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        m.findViewById(R.id.iv_escort_personnel_phone).performClick();
        String[] asked = shadowOf(m).getLastRequestedPermission().requestedPermissions;
        // The recorded request code is fed back below, so the activity matches its own request.
        int code = shadowOf(m).getLastRequestedPermission().requestCode;
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked);
        assertFalse(Intent.ACTION_DIAL.equals(shadowOf(m).getNextStartedActivity().getAction())); // the system's permission screen

        // A denied result only shows the warning toast.
        m.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请注意，如未授予权限将无法使用该功能，您可以在设置中进行重新赋权！", ShadowToast.getTextOfLatestToast());
        // Null here means the denied result started no dialler.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Granting under the same request code dials straight away, without another click on the
        // phone icon.
        m.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDial(str(t.getAsJsonObject("escort"), "phone"));
    }

    @Test
    public void gpsInfoShowsTheCurrentPositionAndTheTrack() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.rl_transport_position).performClick();
        // The position row opens GpsInfoActivity, whose header repeats the newest gps point and
        // monitor pressure.
        GpsInfoActivity gpsInfo = next(m, GpsInfoActivity.class);
        JsonObject now = last(t, "gps");
        assertEquals(str(now, "pass1"), text(gpsInfo, R.id.tv_gps_lng));
        assertEquals(str(now, "pass2"), text(gpsInfo, R.id.tv_gps_lat));
        assertEquals(str(now, "pass4") + "km/h", text(gpsInfo, R.id.tv_gps_speed));
        assertEquals(str(last(t, "monitorRecords"), "pass1") + "Pa", text(gpsInfo, R.id.tv_gps_pressure));

        JsonArray track = t.getAsJsonArray("gps");
        ListView list = gpsInfo.findViewById(R.id.lv_data_list);
        // The track loads asynchronously, so wait until the adapter holds exactly one row per gps
        // point before comparing rows.
        waitFor(() -> list.getAdapter().getCount() == track.size());
        for (int i = 0; i < track.size(); i++) {
            JsonObject p = track.get(i).getAsJsonObject();
            // Each row lists rtc, then longitude and latitude joined by a full-width comma,
            // altitude in m and speed in km/h, in array order.
            assertEquals(List.of(str(p, "rtc"), "经纬度：" + str(p, "pass1") + "，" + str(p, "pass2"), "海拔：" + str(p, "pass3") + "m",
                    "速度：" + str(p, "pass4") + "km/h"), texts(list.getAdapter().getView(i, null, list)));
        }
    }

    @Test
    public void collisionRecorderChartsShowTheTransportsSnFromItsStart() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.rl_collision_recorder).performClick();
        CollisionRecorderDataActivity charts = next(m, CollisionRecorderDataActivity.class);
        // Acceleration and tilt are panels 2 and 4 of the same dashboard; assertChart checks the
        // panel id together with the sn and start time.
        assertChart(charts, R.id.web_acceleration, "ui4xOaOik", "2", t);
        assertChart(charts, R.id.web_tilt_angle, "ui4xOaOik", "4", t);
    }

    @Test
    public void monitorChartsShowTheTransportsSnFromItsStart() {
        JsonObject t = transport("80");
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.ll_monitoring_info).performClick();
        MonitorInfoActivity charts = next(m, MonitorInfoActivity.class);
        // The speed, altitude and pressure panels all come from one dashboard and differ only by
        // panel id.
        assertChart(charts, R.id.web_speed, "BFGkbadmk", "12", t);
        assertChart(charts, R.id.web_altitude, "BFGkbadmk", "10", t);
        assertChart(charts, R.id.web_pressure, "BFGkbadmk", "6", t);
    }

    @Test
    public void gasRefillRecordsAreThoseOfTheTransport() {
        JsonObject t = transport("80");
        ListView list = openGasRefills(t);
        JsonArray refills = t.getAsJsonArray("gasRefills");
        // The refills load asynchronously. Waiting for a non-empty list and then checking the
        // exact size catches both missing and extra rows.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(refills.size(), list.getAdapter().getCount());
        for (int i = 0; i < refills.size(); i++) {
            JsonObject f = refills.get(i).getAsJsonObject();
            // toMinutes truncates: a refill from 10:00:00 to 10:45:30 shows "45min".
            long minutes = Duration.between(time(str(f, "startDate")), time(str(f, "endDate"))).toMinutes();
            View row = list.getAdapter().getView(i, null, list);
            // Row numbers are one-based: the first refill shows "1".
            assertEquals(String.valueOf(i + 1), text(row, R.id.tv_fill_gas_num));
            assertEquals(str(f, "startDate") + "\n" + str(f, "endDate"), text(row, R.id.tv_fill_gas_time));
            assertEquals(str(f, "startPressure") + "Pa\n" + str(f, "endPressure") + "Pa", text(row, R.id.tv_fill_gas_pressure));
            assertEquals(minutes + "min", text(row, R.id.tv_fill_gas_duration));
        }
    }

    @Test
    public void gasRefillsOfATransportWithoutAnySayNoData() {
        JsonObject t = transport("81");
        // Guards the premise; if the seed gained refills for transport 81, the rest of the test
        // would not prove anything.
        assertEquals(0, t.getAsJsonArray("gasRefills").size());
        ListView list = openGasRefills(t);
        // An empty adapter is also the starting state, so the toast is the only sign the load
        // finished.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void transportReportHandsTheServersPdfToTheViewer() {
        JsonObject t = transport("80");
        // The report flag must be true, or the viewer would have nothing to show.
        assertTrue(t.get("report").getAsBoolean());
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.rl_transport_report).performClick();
        TransportReportActivity report = next(m, TransportReportActivity.class);
        assertEquals("运输报告", text(report, R.id.tv_title));
        // The PDF is requested by the goods' sn, not by the transport id.
        assertViewerShows(HttpUrl.HOST1 + "/xd/api/transport/downloadPDF?sn=" + sn(t));
    }

    @Test
    public void transportReportOfATransportWithoutOneSaysNone() {
        JsonObject t = transport("81");
        assertFalse(t.get("report").getAsBoolean());
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.rl_transport_report).performClick();
        TransportReportActivity report = next(m, TransportReportActivity.class);
        // Without a report, the activity finishes itself after the toast; waiting on isFinishing
        // avoids reading the toast too early.
        waitFor(report::isFinishing);
        assertEquals("暂无报告", ShadowToast.getTextOfLatestToast());
        // An empty list shows that pdfium never received a document.
        assertTrue(ShadowPdfiumCore.opened.isEmpty());
    }

    @Test
    public void finishedTransportOpensItsReport() {
        // Uses the first finished transport in seed order whose report flag matches, so the seed
        // must keep one of each kind.
        JsonObject t = finishedTransport(true);
        RemoteTransportActivity list = openFinished();
        tapRow(list.findViewById(R.id.lv_complete), goodsNo(t));
        // The loading toast is shown on the tap itself, before the report activity is checked.
        assertEquals("正在加载，请等待...", ShadowToast.getTextOfLatestToast());
        TransportationReportActivity report = next(list, TransportationReportActivity.class);
        assertEquals("运输报告", text(report, R.id.tv_title));
        assertViewerShows(HttpUrl.HOST1 + "/xd/api/transport/downloadPDF?sn=" + sn(t));
    }

    @Test
    public void finishedTransportWithoutReportSaysSoAndOpensNothing() {
        JsonObject t = finishedTransport(false);
        RemoteTransportActivity list = openFinished();
        tapRow(list.findViewById(R.id.lv_complete), goodsNo(t));
        assertEquals("暂无运输报告", ShadowToast.getTextOfLatestToast());
        // Without a report, the tap only toasts and starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---- steps

    /** Home tile "remote transport", allowing the permissions the tile asks for. */
    private static RemoteTransportActivity openTransports() {
        // Every flow starts from a fresh login, so the tests share no activity state.
        Activity home = login("installer", "123456");
        home.findViewById(R.id.rl_remote_transport).performClick();
        // Permissions are granted after the click because the tile asks for them at that moment;
        // next() then picks up the started list.
        allowPermissions(home);
        return next(home, RemoteTransportActivity.class);
    }

    private static RemoteTransportActivity openFinished() {
        // Reuses the fresh login and adds the finished-tab click, so callers get the lv_complete
        // list already visible.
        RemoteTransportActivity list = openTransports();
        list.findViewById(R.id.ra_complete).performClick();
        return list;
    }

    /** The in-transit row of the transport, tapped; waits until its readings are shown. */
    private static TransportMonitoringActivity openMonitoring(JsonObject t) {
        // Only the in-transit list is searched, so this suits transports with status "1" such as
        // 80 and 81.
        RemoteTransportActivity list = openTransports();
        tapRow(list.findViewById(R.id.lv_unfinished), goodsNo(t));
        TransportMonitoringActivity m = next(list, TransportMonitoringActivity.class);
        // Pressure is filled only once the readings arrive, so a non-empty value marks the screen
        // as loaded.
        waitFor(() -> text(m, R.id.tv_monitor_pressure).length() > 0);
        return m;
    }

    private static ListView openGasRefills(JsonObject t) {
        TransportMonitoringActivity m = openMonitoring(t);
        m.findViewById(R.id.rl_fill_gas_info).performClick();
        // The list is returned before it fills; callers wait on its adapter themselves.
        return next(m, FillGasInfoActivity.class).findViewById(R.id.lv_fill_gas_info);
    }

    private static java.util.function.Predicate<Object> goodsNo(JsonObject t) {
        // Adapter items are cast to RemoteTransport and matched by goods number, so two transports
        // sharing a goodsNo cannot be told apart.
        return item -> ((RemoteTransport) item).getGoodsNo().equals(str(t, "goodsNo"));
    }

    // ---- checks

    /** The list shows these transports in order, each row with its goods' status label and colour. */
    private static void assertRows(ListView list, List<JsonObject> expected) {
        // Rows arrive asynchronously; waiting for the exact count keeps a partial list from
        // passing.
        waitFor(() -> list.getAdapter().getCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            JsonObject t = expected.get(i);
            // Name, status, type and model come from the goods linked by goodsId; company, route
            // and transport type come from the transport itself.
            JsonObject g = goods(str(t, "goodsId"));
            View row = list.getAdapter().getView(i, null, list);
            // For example, a goods status "2" expects "待运输" and colour #ffcc19.
            int status = Integer.parseInt(str(g, "status"));
            assertEquals(List.of(str(g, "name"), STATUS[status - 1], "产品类型：" + str(g, "type"), "产品工号：" + str(t, "goodsNo"),
                    "运输方式：" + str(t, "type"), "产品型号：" + str(g, "modelNumber"), "运输公司：" + str(t, "company"),
                    "用户公司：" + str(t, "userNames"), "出发地点：" + str(t, "startAddress"), "目的地点：" + str(t, "endAddress")),
                    texts(row));
            Spanned state = (Spanned) ((TextView) row.findViewById(R.id.tv_transport_states)).getText();
            // Only the first ForegroundColorSpan in the status text is checked; the status label
            // is expected to carry the colour as a span.
            assertEquals(Color.parseColor(COLOUR[status - 1]),
                    state.getSpans(0, state.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        }
    }

    /** The WebView was given the dashboard's iframe for this panel, the transport's sn and its start time. */
    private static void assertChart(Activity charts, int webView, String dashboard, String panel, JsonObject t) {
        // Only the most recent loadDataWithBaseURL call on this WebView is inspected.
        String html = shadowOf((WebView) charts.findViewById(webView)).getLastLoadDataWithBaseURL().data;
        // The start time is read as local time in the JVM's default zone, so the expected epoch
        // milliseconds match the app only when both use the same zone.
        long start = time(str(t, "startTime")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The html is the failure message, so a mismatch prints the full iframe; an empty "to="
        // means no end bound.
        assertTrue(html, html.startsWith("<iframe src=\"http://") && html.contains("/d-solo/" + dashboard + "/")
                && html.contains("&panelId=" + panel + "&from=" + start + "&to=&var-sn=" + sn(t) + "\""));
    }

    private static void assertDial(String phone) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getData().toString());
    }

    private static Dialog waitForDialog(Dialog previous) {
        // The dialog must be new compared to previous and actually showing; a dismissed latest
        // dialog does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        // A Dialog is not a View, so it needs its own overload for findViewById.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- the server's data

    private static List<JsonObject> transports(String status) {
        // Keeps seed order, which the list screens are expected to match.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("transports")) {
            if (str(e.getAsJsonObject(), "status").equals(status)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject transport(String id) {
        return byId("transports", id);
    }

    private static JsonObject finishedTransport(boolean withReport) {
        // Returns the first finished transport in seed order with the wanted flag.
        for (JsonObject t : transports("2")) {
            if (t.get("report").getAsBoolean() == withReport) {
                return t;
            }
        }
        // Fails clearly if a seed change removes the needed kind of finished transport, instead of
        // causing a null pointer later.
        throw new AssertionError("no finished transport with report " + withReport);
    }

    private static JsonObject goods(String id) {
        return byId("goods", id);
    }

    private static String sn(JsonObject transport) {
        // The sn belongs to the goods, so it is reached through the transport's goodsId.
        return str(goods(str(transport, "goodsId")), "sn");
    }

    private static JsonObject last(JsonObject t, String list) {
        JsonArray a = t.getAsJsonArray(list);
        // An empty array makes this get(-1), which throws; monitored transports must have at least
        // one reading of each kind.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** A number of the reference data as the app's Double fields print it. */
    private static String d(JsonObject o, String key) {
        // getAsDouble and String.valueOf turn 2 into "2.0" and 0.5 into "0.5", matching the app's
        // Double output.
        return String.valueOf(o.get(key).getAsDouble());
    }

    private static LocalDateTime time(String text) {
        // Seed dates must use exactly this pattern; any other format throws
        // DateTimeParseException.
        return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
