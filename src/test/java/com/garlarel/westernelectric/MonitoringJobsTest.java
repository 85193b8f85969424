/*
 * Checks the remote tour of substations, the transformer search, a transformer's live status
 * screen and the monitoring screens behind it against the seeded server data, through Robolectric.
 * Most tests log in and open the tour with openTour, reach a transformer's status screen with
 * openTransformer, then follow a button or the monitoring menu to the screen under test. What each
 * screen shows is compared with values read straight from the seed by transformer, substationsOf,
 * searchable and eventsOf. Charts are checked through the iframe src each WebView was last loaded
 * with: src extracts it and assertChart compares dashboard, panel, period and sn. Periods are set
 * with pick and computed by day, month and year as epoch-millisecond spans.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garlarel.westernelectric.activity.AdvancedAnalysisActivity;
import com.garlarel.westernelectric.activity.CasingOnlineMonitoringActivity;
import com.garlarel.westernelectric.activity.CoolingEquipmentInfoActivity;
import com.garlarel.westernelectric.activity.DataShowActivity;
import com.garlarel.westernelectric.activity.DavidTriangleActivity;
import com.garlarel.westernelectric.activity.FactoryInformationActivity;
import com.garlarel.westernelectric.activity.OilgasOnlineMonitoringActivity;
import com.garlarel.westernelectric.activity.ParameterInformationActivity;
import com.garlarel.westernelectric.activity.PartialDischargeMonitoringActivity;
import com.garlarel.westernelectric.activity.PatrolMapActivity;
import com.garlarel.westernelectric.activity.RemoteTourActivity;
import com.garlarel.westernelectric.activity.SearchTransformerActivity;
import com.garlarel.westernelectric.activity.ThreeRatioActivity;
import com.garlarel.westernelectric.chart.AnalogInfoActivity;
import com.garlarel.westernelectric.chart.C2H2Activity;
import com.garlarel.westernelectric.chart.C2H4Activity;
import com.garlarel.westernelectric.chart.C2H6Activity;
import com.garlarel.westernelectric.chart.CH4Activity;
import com.garlarel.westernelectric.chart.CO2Activity;
import com.garlarel.westernelectric.chart.COActivity;
import com.garlarel.westernelectric.chart.CasingMonitoringHistoricalDataActivity;
import com.garlarel.westernelectric.chart.H2Activity;
import com.garlarel.westernelectric.chart.IntelligentMeasureTemperature2Activity;
import com.garlarel.westernelectric.chart.IntelligentMeasureTemperatureActivity;
import com.garlarel.westernelectric.chart.MstActivity;
import com.garlarel.westernelectric.chart.PartialDischargeHistoricalDataActivity;
import com.garlarel.westernelectric.chart.TotGASActivity;
import com.garlarel.westernelectric.chart.TotHydActivity;
import com.garlarel.westernelectric.entity.AdvancedAnalysis;
import com.garlarel.westernelectric.entity.Transformer;
import com.garlarel.westernelectric.http.HttpUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Remote tour and transformer monitoring. Substation 70 and its transformer XD20240070
 * (data.json) are this class's own: its switch count is changed here. PDFView's renderer (pdfium)
 * is native code that cannot load here: ShadowPdfiumCore keeps the bytes it is given.
 */
public class MonitoringJobsTest extends AppTest {
    /**
     * The transformer whose switch count is changed here; it also has no parameter document, no
     * partial discharge channels and no bushing channels.
     */
    private static final String OWN = "XD20240070";
    /** The documents handed to the PDF viewer (kept by ShadowPdfiumCore). */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The period of a chart before any date is picked: empty bounds, which make the query read
     * from=&to=.
     */
    private static final String[] NONE = {"", ""};

    // ---- the tour and the search

    @Test
    public void remoteTourListsTheUsersSubstationsAndOpensATransformer() {
        // The operator's tour is compared below with the substations seeded for user 3, in seed
        // order.
        RemoteTourActivity tour = openTour("operator");
        ExpandableListView list = tour.findViewById(R.id.lv_w_e_mien);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<JsonObject> stations = substationsOf("3");
        assertEquals(stations.size(), adapter.getGroupCount());
        for (int g = 0; g < stations.size(); g++) {
            JsonObject station = stations.get(g);
            // A group row shows the station name, then a fault status when any of its transformers
            // has a signal that is neither "0" nor empty.
            assertEquals(List.of(str(station, "name"), faulty(station) ? "设备状态故障" : "设备状态正常"),
                    texts(adapter.getGroupView(g, false, null, list)));
            JsonArray ts = station.getAsJsonArray("transformers");
            assertEquals(ts.size(), adapter.getChildrenCount(g));
            for (int c = 0; c < ts.size(); c++) {
                // Each child row holds the same six labelled fields the search list shows, built
                // by row().
                assertEquals(row(ts.get(c).getAsJsonObject()), texts(adapter.getChildView(g, c, false, null, list)));
            }
        }

        JsonObject t = transformer("XD20190002");
        DataShowActivity show = openTransformer(tour, "XD20190002");
        // The status screen gets the sn and the seeded id as extras, and shows the code as its
        // title and the address as its position.
        assertEquals(str(t, "sn"), show.getIntent().getStringExtra("snCode"));
        assertEquals(str(t, "id"), show.getIntent().getStringExtra("id"));
        assertEquals(str(t, "code"), text(show, R.id.tv_title));
        assertEquals(str(t, "address"), text(show, R.id.tv_position));

        // A transformer the server has no readings for keeps its page open, its states unset.
        Intent unknown = new Intent(tour, DataShowActivity.class).putExtra("snCode", "XD00000000");
        // Built directly with an sn the seed does not have, so no tour row is involved.
        DataShowActivity blank = Robolectric.buildActivity(DataShowActivity.class, unknown).setup().get();
        waitForVolley(blank);
        // The body oil level line stays empty, which also means shown() would wait forever on this
        // screen, so waitForVolley is used instead.
        assertEquals("", text(blank, R.id.tv_ontology_level));
    }

    @Test
    public void searchFindsTransformersByNameAndOpensTheirMonitoring() {
        SearchTransformerActivity search = openSearch("operator");
        // The list is set only when the answer arrives, so the adapter is awaited below.
        search("西郊", search);
        ListView list = search.findViewById(R.id.lv_search_transformer);
        waitFor(() -> list.getAdapter() != null);
        // searchable joins station name, name, code and sn into one string and keeps the
        // transformers whose string contains the text.
        List<JsonObject> found = searchable("3", "西郊");
        assertEquals(found.size(), list.getAdapter().getCount());
        for (int i = 0; i < found.size(); i++) {
            assertEquals(row(found.get(i)), texts(list.getAdapter().getView(i, null, list)));
        }

        // The transformer opened from the search carries its id on to the oil-gas analysis.
        JsonObject t = found.get(0);
        // Rows are matched by sn rather than position, so the check holds whatever order the
        // adapter uses.
        tapRow(list, item -> ((Transformer) item).getSn().equals(str(t, "sn")));
        // shown() waits for the live status before the title is read.
        DataShowActivity show = shown(next(search, DataShowActivity.class));
        assertEquals(str(t, "code"), text(show, R.id.tv_title));
        OilgasOnlineMonitoringActivity oil = monitoring(show, R.id.tv_oil_gas_monitoring, OilgasOnlineMonitoringActivity.class);
        oil.findViewById(R.id.rl_advanced_analysis).performClick();
        AdvancedAnalysisActivity analysis = next(oil, AdvancedAnalysisActivity.class);
        List<JsonObject> events = eventsOf(str(t, "id"));
        ListView rows = analysis.findViewById(R.id.lv_data_list);
        // The event list fills asynchronously; the count matching the seed marks the load as done.
        waitFor(() -> rows.getAdapter().getCount() == events.size());
        JsonObject event = events.get(0);
        tapRow(rows, item -> ((AdvancedAnalysis) item).getId().equals(str(event, "id")));
        // Item 0 of the analysis dialog opens the Duval triangle; item 1 opens the three ratios,
        // as advancedAnalysis... below shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        DavidTriangleActivity duval = next(analysis, DavidTriangleActivity.class);
        // CH4 99, C2H4 0.5, C2H2 0.2: over 98 % methane, Duval zone PD (alarm code 5).
        assertEquals("故障类型判断：局部放电", text(duval, R.id.tv_fault_type_david_triangle));
    }

    @Test
    public void remoteTourFollowsTheUsersRoleAndSubstations() {
        // The approver (enName t21) may not open the tour.
        Activity home = login("approver", "123456");
        // The tile checks the role only after the permissions are granted, so the refusal toast is
        // read after allowPermissions.
        home.findViewById(R.id.rl_remote_tour).performClick();
        allowPermissions(home);
        assertEquals("暂无权限查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Signing out lets the next login start from a fresh home screen.
        signOut(home);

        // The installer sees only the substations he is assigned to, in the list and in the search.
        RemoteTourActivity tour = openTour("installer");
        // The installer's tour must show only user 1's substations, in seed order.
        ExpandableListView list = tour.findViewById(R.id.lv_w_e_mien);
        List<JsonObject> stations = substationsOf("1");
        assertEquals(stations.size(), list.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < stations.size(); g++) {
            assertEquals(str(stations.get(g), "name"), texts(list.getExpandableListAdapter().getGroupView(g, false, null, list)).get(0));
        }
        tour.findViewById(R.id.iv_right).performClick();
        SearchTransformerActivity search = next(tour, SearchTransformerActivity.class);
        // This precondition guarantees that the search below finds nothing for this user, so the
        // refusal toast is the only outcome.
        assertTrue(searchable("1", "西郊").isEmpty());
        search("西郊", search);
        // The toast follows the server's empty answer, so it is awaited rather than read at once.
        waitFor(() -> "请确认输入的变压器名称或编号是否正确".equals(ShadowToast.getTextOfLatestToast()));

        // Only the t2 role may change the switch count.
        DataShowActivity show = openTransformer(tour, "XD20190001");
        // The installer lacks the role, so the tap shows a toast and opens no dialog.
        show.findViewById(R.id.ll_switching_num).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchAsksForANameAndRefusesTheSameSearchTwice() {
        SearchTransformerActivity search = openSearch("operator");
        // An empty name is refused on the spot, before any request.
        search("", search);
        assertEquals("请输入变压器名称", ShadowToast.getTextOfLatestToast());

        search("主变", search);
        ListView list = search.findViewById(R.id.lv_search_transformer);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(searchable("3", "主变").size(), list.getAdapter().getCount());
        // A second tap with the same text is refused without a new request.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请勿重复搜索", ShadowToast.getTextOfLatestToast());
        // Typing the name again allows the search again.
        Object first = list.getAdapter();
        // Retyping the name allows a new search even though the text is unchanged.
        search("主变", search);
        // A row tapped while the search is on its way still opens its transformer.
        list.performItemClick(null, 0, 0);
        // The tap is served by the adapter of the first search, so the status screen starts before
        // the new answer arrives.
        assertEquals(DataShowActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // The new answer replaces the adapter object; comparing by identity tells the reload apart
        // from the first result.
        waitFor(() -> list.getAdapter() != first);
        assertEquals(searchable("3", "主变").size(), list.getAdapter().getCount());
    }

    // ---- live status and the switch count

    @Test
    public void dataShowShowsTheLiveStatusAndTheOperatorChangesTheSwitchCount() {
        RemoteTourActivity tour = openTour("operator");
        JsonObject t = transformer(OWN);
        DataShowActivity show = openTransformer(tour, OWN);
        JsonObject signals = t.getAsJsonObject("notElectricData");
        // The three arrays run in parallel; passes maps each view to its seeded signal key, which
        // is not in numeric order.
        int[] views = {R.id.tv_ontology_level, R.id.tv_switch_level, R.id.tv_light_gas_warning, R.id.tv_heavy_gas_trip,
                R.id.tv_pressure_valve_fault, R.id.tv_maintenance_free, R.id.tv_pressure_relay,
                R.id.tv_sudden_pressure_relay_switch, R.id.tv_pressure_relief_valve_switch, R.id.tv_protection_relay_switch};
        String[] labels = {"本体油位", "开关油位", "轻瓦斯警报", "重瓦斯跳闸", "压力阀故障", "免维护洗湿器", "速冻油压继电器",
                "开关突发压力继电器", "开关压力释放阀", "开关保护继电器"};
        String[] passes = {"pass6", "pass7", "pass3", "pass4", "pass1", "pass2", "pass5", "pass10", "pass8", "pass9"};
        for (int i = 0; i < views.length; i++) {
            String v = str(signals, passes[i]);
            // An empty signal shows as not configured, "0" as normal, anything else as a fault; so
            // a pass6 of "0" makes the body oil level line read its label plus the normal text.
            assertEquals(labels[i] + "：" + (v.isEmpty() ? "未配置" : v.equals("0") ? "正常" : "故障"), text(show, views[i]));
        }
        // orDash gives "- -" when the seeded value is empty, otherwise the value with its unit.
        assertEquals(orDash(str(t.getAsJsonObject("regularContinuousData"), "pass4"), "℃"), text(show, R.id.tv_datashow_temperature));
        assertEquals(orDash(str(t.getAsJsonObject("regularContinuousData"), "pass7"), "%H"), text(show, R.id.tv_datashow_humidity));
        assertEquals(orDash(str(t.getAsJsonObject("specialContinuousData"), "pass10"), "档"), text(show, R.id.tv_switch_gear));
        String count = str(t.getAsJsonObject("specialContinuousData"), "changeNumber");
        assertEquals(count + "次", text(show, R.id.tv_switching_num));
        // OWN has no position set, so the screen shows the text for a position not yet added.
        assertEquals("初始未添加位置", text(show, R.id.tv_position));

        // The new count is the seeded count plus one; parseInt throws if the seeded count is not a
        // whole number.
        String changed = String.valueOf(Integer.parseInt(count) + 1);
        show.findViewById(R.id.ll_switching_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_modification_num)).setText(changed);
        dialog.findViewById(R.id.tv_yes).performClick();
        // The label changes only after the server accepts the count, so the wait comes before the
        // toast and dialog checks.
        waitFor(() -> text(show, R.id.tv_switching_num).equals(changed + "次"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The server keeps it: the transformer opened again shows the new count.
        assertEquals(changed + "次", text(openTransformer(tour, OWN), R.id.tv_switching_num));
    }

    @Test
    public void switchCountKeepsItsValueWhenNoNumberIsGivenOrTheDialogIsCancelled() {
        // The count is read from the screen, not the seed, because another test changes OWN's
        // count on the server.
        RemoteTourActivity tour = openTour("operator");
        DataShowActivity show = openTransformer(tour, OWN);
        String before = text(show, R.id.tv_switching_num);
        show.findViewById(R.id.ll_switching_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirmed with no number typed: the server refuses it (reqCode 0). The transformer opened
        // again after that shows the count unchanged, and so does this screen, with the dialog open.
        dialog.findViewById(R.id.tv_yes).performClick();
        DataShowActivity again = openTransformer(tour, OWN);
        assertEquals(before, text(again, R.id.tv_switching_num));
        assertEquals(before, text(show, R.id.tv_switching_num));
        assertTrue(dialog.isShowing());
        // Cancelling closes the dialog without touching the label.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, text(show, R.id.tv_switching_num));
    }

    // ---- map, documents, cooling

    @Test
    public void dataShowOpensTheMapTheDocumentsAndTheCoolingEquipment() {
        JsonObject t = transformer("XD20190001");
        // XD20190001 has both documents, a seeded place and cooling devices, so every button here
        // leads to a screen.
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");

        show.findViewById(R.id.rl_show_position).performClick();
        PatrolMapActivity map = next(show, PatrolMapActivity.class);
        // The seed holds BD-09 coordinates; the map is expected to show the GCJ-02 place gcj()
        // computes.
        String place = gcj(t.get("lat").getAsDouble(), t.get("lon").getAsDouble());
        waitFor(() -> text(map, R.id.map).contains("标记：" + place));
        // The map view's text lists both the marker and the map centre at that place.
        assertTrue(text(map, R.id.map).contains("中心：" + place));
        // The address the geocoder gives for the place.
        String address = ShadowToast.getTextOfLatestToast();
        // The address toast must end with the nearby suffix and contain the latitude part of the
        // place string.
        assertTrue(address, address.endsWith("附近") && address.contains(place.split(", ")[0]));

        // Each document is downloaded and handed to the PDF viewer (whose renderer cannot run here).
        ShadowPdfiumCore.opened.clear();
        // The opened list is cleared before each document so assertViewerShows sees only the
        // document just opened.
        show.findViewById(R.id.ra_factory_info).performClick();
        FactoryInformationActivity factory = next(show, FactoryInformationActivity.class);
        assertEquals("出厂资料", text(factory, R.id.tv_title));
        assertViewerShows(HttpUrl.HOST1 + "/" + str(t, "factoryInformation"));

        ShadowPdfiumCore.opened.clear();
        show.findViewById(R.id.ra_parameter_information).performClick();
        ParameterInformationActivity parameters = next(show, ParameterInformationActivity.class);
        assertEquals("参数信息", text(parameters, R.id.tv_title));
        assertViewerShows(HttpUrl.HOST1 + "/" + str(t, "tempMsg"));

        // Cooling devices: a fault comes before the status; over 100000 h in all marks the row.
        show.findViewById(R.id.rl_cooling_equipment_info).performClick();
        // The cooling list is compared row by row with the seeded devices, in seed order.
        CoolingEquipmentInfoActivity cooling = next(show, CoolingEquipmentInfoActivity.class);
        assertEquals("冷却设备信息", text(cooling, R.id.tv_title));
        ListView list = cooling.findViewById(R.id.lv_data_list);
        JsonArray devices = t.getAsJsonArray("coolingEquipment");
        waitFor(() -> list.getAdapter().getCount() == devices.size());
        // The colour a row's total-time view takes when the total is over the limit.
        int marked = cooling.getColor(R.color.time_total);
        for (int i = 0; i < devices.size(); i++) {
            JsonObject d = devices.get(i).getAsJsonObject();
            View row = list.getAdapter().getView(i, null, list);
            // A fault string longer than one character wins over the status; otherwise a status of
            // "1" means running and anything else paused. So a fault of "0" with status "1" reads
            // as running.
            String state = str(d, "fault").length() > 1 ? "已故障" : str(d, "status").equals("1") ? "运行中" : "已暂停";
            assertEquals(List.of("设备" + str(d, "pass"), state, "本次运行时长：" + str(d, "runningTime") + "h",
                    "总运行时长：" + str(d, "runningTimeTotal") + "h"), texts(row));
            // The total-time view has the marked colour exactly when the seeded total exceeds
            // 100000 hours; parseInt throws on a non-integer total.
            assertEquals(Integer.parseInt(str(d, "runningTimeTotal")) > 100000, colour(row.findViewById(R.id.bk_all)) == marked);
        }
    }

    @Test
    public void documentsOpenOnlyWhereTheTransformerHasThem() {
        RemoteTourActivity tour = openTour("operator");
        // Neither document: both are refused.
        DataShowActivity none = openTransformer(tour, "XD20190002");
        // The seed stores the no-document text itself as the value, and each button refuses with
        // its own toast.
        assertEquals("暂无", str(transformer("XD20190002"), "factoryInformation"));
        none.findViewById(R.id.ra_factory_info).performClick();
        assertEquals("暂无出厂资料", ShadowToast.getTextOfLatestToast());
        none.findViewById(R.id.ra_parameter_information).performClick();
        assertEquals("暂无参数信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());

        // Factory information but no parameters: each button follows its own document.
        JsonObject t = transformer(OWN);
        DataShowActivity own = openTransformer(tour, OWN);
        // OWN has factory information but no parameter document, so only the parameter button is
        // refused.
        own.findViewById(R.id.ra_parameter_information).performClick();
        assertEquals("暂无参数信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());
        ShadowPdfiumCore.opened.clear();
        own.findViewById(R.id.ra_factory_info).performClick();
        next(own, FactoryInformationActivity.class);
        // The factory document opens from the host plus its seeded path.
        assertViewerShows(HttpUrl.HOST1 + "/" + str(t, "factoryInformation"));
    }

    // ---- continuous quantities

    @Test
    public void analogInfoShowsCurrentAndReferenceValuesAndTheChartsOfEachQuantity() {
        JsonObject t = transformer("XD20190001");
        JsonObject regular = t.getAsJsonObject("regularContinuousData");
        JsonObject special = t.getAsJsonObject("specialContinuousData");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        show.findViewById(R.id.rl_continuous_variables).performClick();
        AnalogInfoActivity analog = next(show, AnalogInfoActivity.class);
        // The screen opens on the regular quantities with the first of them picked.
        assertEquals("常规量", text(analog, R.id.tv_analog));
        assertEquals("油面温度1", text(analog, R.id.tv_continuous_measure));
        // Before any pick all three charts use panel 2 of their dashboards with empty periods.
        assertAnalogCharts(analog, "gHuHA2diz", "7h2tJ2dmz", "QpjRxhOmk", "2", NONE, NONE, NONE, sn(t));
        // The timer shows the live value of the quantity once the server has answered.
        waitFor(15000, () -> text(analog, R.id.tv_current_value).equals(str(regular, "pass1") + "℃"));
        // The special quantities' first answer, asked for at the start, has arrived too.
        waitForVolley(analog);

        // Picking a quantity shows its live value with its unit and switches every chart to that
        // quantity's panel, 6 here.
        quantity(analog, "绕组温度");
        assertEquals(str(regular, "pass3") + "℃", text(analog, R.id.tv_current_value));
        assertEquals("<" + str(t.getAsJsonObject("regularContinuousStandard"), "pass3") + "℃", text(analog, R.id.tv_reference_value));
        // A day pick changes only the day chart; month and year stay without a period.
        pick(analog, R.id.iv_day_select, 2024, 5, 17);
        assertAnalogCharts(analog, "gHuHA2diz", "7h2tJ2dmz", "QpjRxhOmk", "6", day(2024, 5, 17), NONE, NONE, sn(t));

        // The quantity kind is chosen from a popup; switching to special quantities swaps all
        // three dashboards and resets the panel to 2.
        analog.findViewById(R.id.tv_analog).performClick();
        popupView().findViewById(R.id.tv_special_analog).performClick();
        assertEquals("特征量", text(analog, R.id.tv_analog));
        assertEquals("气体继电器气体含量", text(analog, R.id.tv_continuous_measure));
        assertEquals(str(special, "pass1") + "ml", text(analog, R.id.tv_current_value));
        assertEquals("<" + str(t.getAsJsonObject("specialContinuousStandard"), "pass1") + "ml", text(analog, R.id.tv_reference_value));
        assertAnalogCharts(analog, "cCeob2Oiz", "t8CfahOmk", "a--Lf2Oik", "2", NONE, NONE, NONE, sn(t));

        quantity(analog, "开关档位");
        // The switch-gear quantity shows its value with a count unit and a reference without the
        // less-than sign.
        assertEquals(str(special, "pass10") + "次", text(analog, R.id.tv_current_value));
        assertEquals(str(t.getAsJsonObject("specialContinuousStandard"), "pass10"), text(analog, R.id.tv_reference_value));
        // Month and year picks update their own charts; the day chart keeps no period after the
        // quantity change.
        pick(analog, R.id.iv_month_select, 2024, 2, 1);
        pick(analog, R.id.iv_year_select, 2023, 1, 1);
        assertAnalogCharts(analog, "cCeob2Oiz", "t8CfahOmk", "a--Lf2Oik", "20", NONE, month(2024, 2), year(2023), sn(t));
        // The back icon closes the screen.
        analog.findViewById(R.id.iv_life).performClick();
        assertTrue(analog.isFinishing());
    }

    @Test
    public void analogReferencesFallBackOrFollowTheValueAndAQuantityChoiceClearsThePeriod() {
        JsonObject t = transformer(OWN);
        JsonObject regular = t.getAsJsonObject("regularContinuousData");
        DataShowActivity show = openTransformer(openTour("operator"), OWN);
        show.findViewById(R.id.rl_continuous_variables).performClick();
        AnalogInfoActivity analog = next(show, AnalogInfoActivity.class);
        // The first live answer fills the current value; the reference checks below rely on it
        // having arrived.
        waitFor(15000, () -> text(analog, R.id.tv_current_value).equals(str(regular, "pass1") + "℃"));

        // No standard: the fixed limit.
        quantity(analog, "油面温度1");
        // OWN has no standard for the first quantity, so the screen falls back to a fixed limit.
        assertEquals("", str(t.getAsJsonObject("regularContinuousStandard"), "pass1"));
        assertEquals("<85℃", text(analog, R.id.tv_reference_value));
        // The day picked applies to the first quantity too.
        pick(analog, R.id.iv_day_select, 2024, 3, 9);
        // The day chart carries the picked day with the first quantity's panel 2.
        assertChart(analog, R.id.web_patial_day, "gHuHA2diz", "2", day(2024, 3, 9), sn(t), null);
        // Another quantity starts again without a period.
        quantity(analog, "油面温度2");
        // OWN has no value for this quantity, so the current value shows "- -"; the panel moves to
        // 4 and the period is cleared.
        assertEquals("- -", text(analog, R.id.tv_current_value));
        assertChart(analog, R.id.web_patial_day, "gHuHA2diz", "4", NONE, sn(t), null);
        // The oil levels' references follow the value: +15, capped at 1050 mm and at 100 %.
        quantity(analog, "本体油位");
        // The body oil level shows its value in millimetres.
        assertEquals(str(regular, "pass5") + "mm", text(analog, R.id.tv_current_value));
        double body = Double.parseDouble(str(regular, "pass5"));
        // The reference is value + 15 with two decimals, so 1000 gives 1015.00mm; at 1035 or above
        // it is capped and shown as 1050.0mm.
        assertEquals(body >= 1035 ? "1050.0mm" : String.format(Locale.US, "%.2fmm", body + 15), text(analog, R.id.tv_reference_value));
        quantity(analog, "开关油位");
        double sw = Double.parseDouble(str(regular, "pass6"));
        // The switch oil level reference is value + 15 with two decimals, so 70 gives 85.00%; at
        // 85 or above it shows 100%.
        assertEquals(sw >= 85 ? "100%" : String.format(Locale.US, "%.2f%%", sw + 15), text(analog, R.id.tv_reference_value));
        quantity(analog, "环境湿度");
        // With no humidity value both current and reference show "- -".
        assertEquals("- -", text(analog, R.id.tv_current_value));
        assertEquals("- -", text(analog, R.id.tv_reference_value));
        analog.findViewById(R.id.iv_life).performClick();
    }

    // ---- wireless temperature

    @Test
    public void wirelessTemperatureShowsTheChartOfThePickedPeriod() {
        JsonObject t = transformer("XD20190001");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        show.findViewById(R.id.rl_wireless_temperature_measurement).performClick();
        IntelligentMeasureTemperature2Activity temp = next(show, IntelligentMeasureTemperature2Activity.class);
        int web = R.id.web_intelligent_measure_temperature;
        // The screen opens on day data: one WebView whose dashboard follows the period kind, panel
        // 2 throughout.
        assertChart(temp, web, "t0QfL2Oiz", "2", NONE, sn(t), null);
        pick(temp, R.id.iv_select, 2024, 5, 17);
        assertChart(temp, web, "t0QfL2Oiz", "2", day(2024, 5, 17), sn(t), null);

        // The month radio changes the dashboard and the label and clears the picked period.
        temp.findViewById(R.id.ra_month).performClick();
        assertEquals("月数据", text(temp, R.id.tv_show_flag));
        assertChart(temp, web, "JPS6shdik", "2", NONE, sn(t), null);
        pick(temp, R.id.iv_select, 2024, 2, 1);
        assertChart(temp, web, "JPS6shdik", "2", month(2024, 2), sn(t), null);

        temp.findViewById(R.id.ra_year).performClick();
        assertEquals("年数据", text(temp, R.id.tv_show_flag));
        // The year pick uses the same picker icon; the year dashboard then spans 365 days.
        pick(temp, R.id.iv_select, 2023, 1, 1);
        assertChart(temp, web, "s-Omlhdik", "2", year(2023), sn(t), null);
    }

    @Test
    public void olderWirelessTemperatureScreenShowsTheDayMonthAndYearChartsOfThePickedPeriods() {
        // Nothing in the app opens this older screen: it is registered, and opened here directly.
        String sn = sn(transformer("XD20190001"));
        // The screen is built directly with only the sn extra, the one the charts read.
        IntelligentMeasureTemperatureActivity temp = Robolectric.buildActivity(IntelligentMeasureTemperatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntelligentMeasureTemperatureActivity.class)
                        .putExtra("snCode", sn)).setup().get();
        // Before any pick the day and year charts carry empty periods.
        assertChart(temp, R.id.web_h2_day, "t0QfL2Oiz", "2", NONE, sn, null);
        assertChart(temp, R.id.web_h2_year, "s-Omlhdik", "2", NONE, sn, null);
        // Each picker updates only its own chart, checked after all three picks.
        pick(temp, R.id.iv_day_select, 2024, 5, 17);
        pick(temp, R.id.iv_month_select, 2024, 2, 1);
        pick(temp, R.id.iv_year_select, 2023, 1, 1);
        assertChart(temp, R.id.web_h2_day, "t0QfL2Oiz", "2", day(2024, 5, 17), sn, null);
        assertChart(temp, R.id.web_h2_month, "JPS6shdik", "2", month(2024, 2), sn, null);
        assertChart(temp, R.id.web_h2_year, "s-Omlhdik", "2", year(2023), sn, null);
    }

    // ---- oil gas

    @Test
    public void oilGasShowsTheTenGasesAndEachGasOpensItsCharts() {
        JsonObject t = transformer("XD20190001");
        JsonObject gases = t.getAsJsonObject("advancedContinuousData");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        OilgasOnlineMonitoringActivity oil = monitoring(show, R.id.tv_oil_gas_monitoring, OilgasOnlineMonitoringActivity.class);
        // The four arrays run in parallel in pass order: index i shows seeded pass i + 1.
        int[] values = {R.id.tv_h2_value, R.id.tv_co_value, R.id.tv_ch4_value, R.id.tv_co2_value, R.id.tv_c2h4_value,
                R.id.tv_c2h2_value, R.id.tv_c2h6_value, R.id.tv_tothyd_value, R.id.tv_mst_value, R.id.tv_totgas_value};
        int[] names = {R.id.tv_h2, R.id.tv_co, R.id.tv_ch4, R.id.tv_co2, R.id.tv_c2h4, R.id.tv_c2h2, R.id.tv_c2h6,
                R.id.tv_tothyd, R.id.tv_mst, R.id.tv_totgas};
        int[] rows = {R.id.rl_h2_value, R.id.rl_co_value, R.id.rl_ch4_value, R.id.rl_co2_value, R.id.rl_c2h4_value,
                R.id.rl_c2h2_value, R.id.rl_c2h6_value, R.id.rl_tothyd_value, R.id.rl_mst_value, R.id.rl_totgas_value};
        Class<?>[] charts = {H2Activity.class, COActivity.class, CH4Activity.class, CO2Activity.class, C2H4Activity.class,
                C2H2Activity.class, C2H6Activity.class, TotHydActivity.class, MstActivity.class, TotGASActivity.class};
        // The last value filled marks the answer as arrived for all ten.
        waitFor(() -> text(oil, R.id.tv_totgas_value).length() > 0);
        for (int i = 0; i < rows.length; i++) {
            // Gas values have no unit; an empty one shows "- -".
            assertEquals("当前值：" + orDash(str(gases, "pass" + (i + 1)), ""), text(oil, values[i]));
            oil.findViewById(rows[i]).performClick();
            // The cast lets next() return a plain Activity for each chart class.
            @SuppressWarnings("unchecked")
            Activity chart = next(oil, (Class<Activity>) charts[i]);
            assertEquals(text(oil, names[i]) + "历史数据", text(chart, R.id.tv_title));
            // Each gas has its own panel, 2 × (index + 1): H2 is 2, CO 4, and so on to 20 for the
            // total gas.
            String panel = String.valueOf(2 * (i + 1));
            assertGasCharts(chart, panel, NONE, NONE, NONE, sn(t));
            pick(chart, R.id.iv_day_select, 2024, 5, 17);
            pick(chart, R.id.iv_month_select, 2024, 2, 1);
            pick(chart, R.id.iv_year_select, 2023, 1, 1);
            // All three charts share one panel and carry their own picked period.
            assertGasCharts(chart, panel, day(2024, 5, 17), month(2024, 2), year(2023), sn(t));
        }
    }

    @Test
    public void advancedAnalysisListsTheEventsAndOpensTheDuvalTriangleAndTheThreeRatios() {
        JsonObject t = transformer("XD20190001");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        OilgasOnlineMonitoringActivity oil = monitoring(show, R.id.tv_oil_gas_monitoring, OilgasOnlineMonitoringActivity.class);
        oil.findViewById(R.id.rl_advanced_analysis).performClick();
        AdvancedAnalysisActivity analysis = next(oil, AdvancedAnalysisActivity.class);
        ListView rows = analysis.findViewById(R.id.lv_data_list);
        List<JsonObject> events = eventsOf(str(t, "id"));
        // The rows are compared with the seeded events of this transformer, in seed order.
        waitFor(() -> rows.getAdapter().getCount() == events.size());
        for (int i = 0; i < events.size(); i++) {
            // Each row shows the event number and its interval, with the open-ended text when the
            // end is empty.
            assertEquals(List.of("事件编号：" + str(events.get(i), "eventNumber"), "时间区间：" + interval(events.get(i))),
                    texts(rows.getAdapter().getView(i, null, rows)));
        }

        JsonObject closed = events.get(0);
        // The first event is closed, so its interval has an end.
        tapRow(rows, item -> ((AdvancedAnalysis) item).getId().equals(str(closed, "id")));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        DavidTriangleActivity duval = next(analysis, DavidTriangleActivity.class);
        assertEquals("大卫三角", text(duval, R.id.tv_title));
        assertEquals("时间区间：" + interval(closed), text(duval, R.id.tv_time_interval_david_triangle));
        // CH4 80, C2H4 150, C2H2 0.5: 65 % ethylene, Duval zone T3 (alarm code 4).
        assertEquals("故障类型判断：变压器最热点的温度大于700℃", text(duval, R.id.tv_fault_type_david_triangle));
        // The triangle's iframe points at the analysis endpoint on HOST1 with the event id.
        assertEquals(HttpUrl.HOST1 + "/xd/api/analysis/getDV3J?analysisEventId=" + str(closed, "id"),
                src(duval, R.id.web_david_triangle));

        // The second event has no end time, so its interval ends with the open-ended text.
        JsonObject open = events.get(1);
        tapRow(rows, item -> ((AdvancedAnalysis) item).getId().equals(str(open, "id")));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ThreeRatioActivity ratios = next(analysis, ThreeRatioActivity.class);
        assertEquals("三比值", text(ratios, R.id.tv_title));
        assertEquals("时间区间：" + str(open, "startTime") + " ~ 至今", text(ratios, R.id.tv_time_interval_three_ratio));
        // CH4 30, C2H4 40, C2H2 35: a third acetylene, Duval zone D2 (alarm code 8).
        assertEquals("故障类型判断：电弧放电", text(ratios, R.id.tv_fault_type_three_ratio));
        // The three-ratio screen loads the same endpoint, but from HOST10.
        assertEquals(HttpUrl.HOST10 + "/xd/api/analysis/getDV3J?analysisEventId=" + str(open, "id"),
                src(ratios, R.id.web_three_ratio));
    }

    // ---- partial discharge and bushings

    @Test
    public void partialDischargeChannelsOpenTheirHistoryCharts() {
        JsonObject t = transformer("XD20190001");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        PartialDischargeMonitoringActivity pd = monitoring(show, R.id.tv_partial_discharge_monitoring, PartialDischargeMonitoringActivity.class);
        ListView list = pd.findViewById(R.id.lv_patial_discharge_monitoring);
        // The channels are compared in seed order with the adapter's rows.
        JsonArray channels = t.getAsJsonArray("localDischarge");
        waitFor(() -> list.getAdapter().getCount() == channels.size());
        for (int i = 0; i < channels.size(); i++) {
            JsonObject c = channels.get(i).getAsJsonObject();
            // Phase, amount and pulses print as Java doubles, so a seeded 12 reads "12.0"; the
            // channel prints as an int.
            assertEquals(List.of("通道" + c.get("pass").getAsInt(), "相位：" + c.get("x").getAsDouble(),
                    "放电量：" + c.get("f").getAsDouble() + "pc", "脉冲个数：" + c.get("m").getAsDouble()),
                    texts(list.getAdapter().getView(i, null, list)));
        }
        pd.findViewById(R.id.rl_patial_advanced_analysis).performClick();
        // The advanced analysis entry only shows the in-development toast.
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast());

        // The second row's seeded pass gives the channel number that the td variable must carry.
        int channel = channels.get(1).getAsJsonObject().get("pass").getAsInt();
        // performItemClick needs the row's view, position and id; the test passes 1 for both.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        PartialDischargeHistoricalDataActivity history = next(pd, PartialDischargeHistoricalDataActivity.class);
        // Phase first. Each measure has its own td and panels: 2, 2, 2; 4, 4, 6; 6, 6, 4.
        assertPartialCharts(history, "2", "2", "2", NONE, NONE, NONE, sn(t), "pass_x_" + channel);
        // A day pick changes only the day chart of the phase measure.
        pick(history, R.id.iv_day_select, 2024, 5, 17);
        assertPartialCharts(history, "2", "2", "2", day(2024, 5, 17), NONE, NONE, sn(t), "pass_x_" + channel);
        // Switching measure moves to its own panels and td and clears all periods.
        history.findViewById(R.id.ra_discharge_capacity).performClick();
        assertPartialCharts(history, "4", "4", "6", NONE, NONE, NONE, sn(t), "pass_f_" + channel);
        // The year pick fills only the year chart of the discharge amount.
        pick(history, R.id.iv_year_select, 2023, 1, 1);
        assertPartialCharts(history, "4", "4", "6", NONE, NONE, year(2023), sn(t), "pass_f_" + channel);
        history.findViewById(R.id.ra_pulse_num).performClick();
        pick(history, R.id.iv_month_select, 2024, 2, 1);
        // The pulse count uses panels 6, 6 and 4, with the picked month on the month chart.
        assertPartialCharts(history, "6", "6", "4", NONE, month(2024, 2), NONE, sn(t), "pass_m_" + channel);
    }

    @Test
    public void bushingChannelsOpenTheirHistoryCharts() {
        JsonObject t = transformer("XD20190001");
        DataShowActivity show = openTransformer(openTour("operator"), "XD20190001");
        CasingOnlineMonitoringActivity casing = monitoring(show, R.id.tv_casing_monitoring, CasingOnlineMonitoringActivity.class);
        assertEquals("套管在线监测", text(casing, R.id.tv_title));
        ListView list = casing.findViewById(R.id.lv_data_list);
        JsonArray channels = t.getAsJsonArray("casing");
        waitFor(() -> list.getAdapter().getCount() == channels.size());
        for (int i = 0; i < channels.size(); i++) {
            JsonObject c = channels.get(i).getAsJsonObject();
            // Each bushing row shows its channel, loss and capacitance, the doubles printed as
            // Java prints them.
            assertEquals(List.of("通道" + c.get("pass").getAsInt(), "介质损耗：" + c.get("j").getAsDouble(),
                    "电容量：" + c.get("d").getAsDouble() + "pc"), texts(list.getAdapter().getView(i, null, list)));
        }

        // The third row's seeded pass gives the channel for the td variable.
        int channel = channels.get(2).getAsJsonObject().get("pass").getAsInt();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        CasingMonitoringHistoricalDataActivity history = next(casing, CasingMonitoringHistoricalDataActivity.class);
        // Loss uses panel 34 for the day chart and panel 2 for month and year, with td pass_j plus
        // the channel.
        assertCasingCharts(history, "34", "2", NONE, NONE, NONE, sn(t), "pass_j_" + channel);
        pick(history, R.id.iv_day_select, 2024, 5, 17);
        assertCasingCharts(history, "34", "2", day(2024, 5, 17), NONE, NONE, sn(t), "pass_j_" + channel);
        // The capacitance radio shows a toast and moves to day panel 36 and month and year panel
        // 4, td pass_d.
        history.findViewById(R.id.ra_capacitance).performClick();
        assertEquals("电容量", ShadowToast.getTextOfLatestToast());
        // Only the day chart is checked right after the switch; month and year are checked after
        // their picks.
        assertChart(history, R.id.web_casing_day, "Qtz7aaOik", "36", NONE, sn(t), "pass_d_" + channel);
        pick(history, R.id.iv_month_select, 2024, 2, 1);
        pick(history, R.id.iv_year_select, 2023, 1, 1);
        assertChart(history, R.id.web_casing_month, "cyrNLadik", "4", month(2024, 2), sn(t), "pass_d_" + channel);
        assertChart(history, R.id.web_casing_year, "Dk0AY-Oik", "4", year(2023), sn(t), "pass_d_" + channel);
    }

    @Test
    public void monitoringListsWithoutDataSaySo() {
        DataShowActivity show = openTransformer(openTour("operator"), OWN);
        // These preconditions make sure the empty-list toast comes from OWN having no channels.
        assertEquals(0, transformer(OWN).getAsJsonArray("localDischarge").size());
        monitoring(show, R.id.tv_partial_discharge_monitoring, PartialDischargeMonitoringActivity.class);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast keeps the first "no data" toast from satisfying the second wait.
        ShadowToast.reset();
        assertEquals(0, transformer(OWN).getAsJsonArray("casing").size());
        monitoring(show, R.id.tv_casing_monitoring, CasingOnlineMonitoringActivity.class);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- steps

    /** Home tile "remote tour" as the given user, with the permissions the tile asks for allowed. */
    private static RemoteTourActivity openTour(String user) {
        // Every test logs in with the same password and only the user changes.
        Activity home = login(user, "123456");
        home.findViewById(R.id.rl_remote_tour).performClick();
        // The tile asks for permissions first, and the tour starts only once they are granted.
        allowPermissions(home);
        RemoteTourActivity tour = next(home, RemoteTourActivity.class);
        ExpandableListView list = tour.findViewById(R.id.lv_w_e_mien);
        // The adapter is set when the station list arrives; tests read groups only after that.
        waitFor(() -> list.getExpandableListAdapter() != null);
        return tour;
    }

    private static SearchTransformerActivity openSearch(String user) {
        RemoteTourActivity tour = openTour(user);
        // The right icon of the tour bar opens the search.
        tour.findViewById(R.id.iv_right).performClick();
        return next(tour, SearchTransformerActivity.class);
    }

    private static void search(String name, SearchTransformerActivity search) {
        // The name is typed and then the search button tapped, so an empty name tests the refusal.
        type(search, R.id.et_transformer_name, name);
        search.findViewById(R.id.btn_search).performClick();
    }

    /** Opens the transformer's substation in the tour, taps the transformer, and waits for its live status. */
    private static DataShowActivity openTransformer(RemoteTourActivity tour, String sn) {
        ExpandableListView list = tour.findViewById(R.id.lv_w_e_mien);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Every group's children are scanned for the sn; the first match is opened.
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (((Transformer) a.getChild(g, c)).getSn().equals(sn)) {
                    // A group click toggles it, so an expanded group is left alone, or the tap
                    // would collapse it.
                    if (!list.isGroupExpanded(g)) {
                        // performItemClick takes the flat list position, which is derived from the
                        // packed group or child position.
                        list.performItemClick(a.getGroupView(g, false, null, list),
                                list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), a.getGroupId(g));
                    }
                    list.performItemClick(a.getChildView(g, c, false, null, list),
                            list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), a.getChildId(g, c));
                    // shown() waits for the live status before returning the screen.
                    return shown(next(tour, DataShowActivity.class));
                }
            }
        }
        // An sn missing from the tour fails the test with its sn.
        throw new AssertionError("not in the tour: " + sn);
    }

    private static DataShowActivity shown(DataShowActivity show) {
        // The body oil level line is empty until the status answer arrives; a transformer without
        // readings would never pass this wait.
        waitFor(() -> text(show, R.id.tv_ontology_level).length() > 0);
        return show;
    }

    /** A screen of DataShow's "monitoring data analysis" menu. */
    private static <T extends Activity> T monitoring(DataShowActivity show, int item, Class<T> screen) {
        show.findViewById(R.id.rl_monitoring_data_analysis).performClick();
        // The menu opens in a popup, and the item id picks the screen.
        popupView().findViewById(item).performClick();
        return next(show, screen);
    }

    /** Picks a quantity from AnalogInfo's list. */
    private static void quantity(AnalogInfoActivity analog, String name) {
        analog.findViewById(R.id.tv_continuous_measure).performClick();
        ListView list = popupView().findViewById(R.id.lv_passlist);
        // The quantity list's items are maps whose "pass" entry holds the quantity's name.
        tapRow(list, item -> name.equals(((java.util.Map<?, ?>) item).get("pass")));
        assertEquals(name, text(analog, R.id.tv_continuous_measure));
    }

    /** Taps the picker icon and sets the date (month 1-12) in the picker it opens. */
    private static void pick(Activity a, int icon, int y, int m, int d) {
        a.findViewById(icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the 1-12 month is shifted down by one.
        picker.updateDate(y, m - 1, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's listener and any posted work before the
        // caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- charts

    /** The src of the iframe that the WebView was given last. */
    private static String src(Activity a, int web) {
        // Only the last HTML handed to the WebView counts, so earlier loads cannot satisfy an
        // assert.
        String html = shadowOf((WebView) a.findViewById(web)).getLastLoadDataWithBaseURL().data;
        Matcher m = Pattern.compile("src=\"([^\"]*)\"").matcher(html);
        // The HTML is the assert message, so a failure shows what was loaded.
        assertTrue(html, m.find());
        return m.group(1);
    }

    /** The WebView shows the panel of the dashboard for this sn (and td) over this period. */
    private static void assertChart(Activity a, int web, String dashboard, String panel, String[] period, String sn, String td) {
        String src = src(a, web);
        // The dashboard id sits in the path after /d-solo/.
        assertTrue(src, src.contains("/d-solo/" + dashboard + "/"));
        // Everything after the first '?' must match exactly: org, theme, panel, from, to and sn,
        // then td only when given.
        assertEquals("orgId=1&theme=light&panelId=" + panel + "&from=" + period[0] + "&to=" + period[1] + "&var-sn=" + sn
                + (td == null ? "" : "&var-td=" + td), src.substring(src.indexOf('?') + 1));
    }

    private static void assertAnalogCharts(Activity a, String dayBoard, String monthBoard, String yearBoard, String panel,
                                           String[] d, String[] m, String[] y, String sn) {
        // The three analog charts share the panel and the sn and each has its own dashboard and
        // period.
        assertChart(a, R.id.web_patial_day, dayBoard, panel, d, sn, null);
        assertChart(a, R.id.web_patial_month, monthBoard, panel, m, sn, null);
        assertChart(a, R.id.web_patial_year, yearBoard, panel, y, sn, null);
    }

    private static void assertGasCharts(Activity a, String panel, String[] d, String[] m, String[] y, String sn) {
        // Every gas uses the same three dashboards; only the panel tells the gases apart.
        assertChart(a, R.id.web_h2_day, "S3ys72dik", panel, d, sn, null);
        assertChart(a, R.id.web_h2_month, "ITNuVhdiz", panel, m, sn, null);
        assertChart(a, R.id.web_h2_year, "vUV6dhOiz", panel, y, sn, null);
    }

    private static void assertPartialCharts(Activity a, String dayPanel, String monthPanel, String yearPanel,
                                            String[] d, String[] m, String[] y, String sn, String td) {
        // The partial discharge charts take a panel each, since the measures use different panels
        // per period.
        assertChart(a, R.id.web_patial_day, "CpuOyaOmz", dayPanel, d, sn, td);
        assertChart(a, R.id.web_patial_month, "mrihy-Oiz", monthPanel, m, sn, td);
        assertChart(a, R.id.web_patial_year, "o8K8s-Omk", yearPanel, y, sn, td);
    }

    private static void assertCasingCharts(Activity a, String dayPanel, String panel, String[] d, String[] m, String[] y,
                                           String sn, String td) {
        // The bushing day chart has its own panel; month and year share one.
        assertChart(a, R.id.web_casing_day, "Qtz7aaOik", dayPanel, d, sn, td);
        assertChart(a, R.id.web_casing_month, "cyrNLadik", panel, m, sn, td);
        assertChart(a, R.id.web_casing_year, "Dk0AY-Oik", panel, y, sn, td);
    }

    /** From local midnight of the day, one day long. */
    private static String[] day(int y, int m, int d) {
        // One day spans 86,400,000 ms from local midnight.
        return span(LocalDate.of(y, m, d), 1);
    }

    /** From the first of the month, as long as the month. */
    private static String[] month(int y, int m) {
        // A month spans its own length in days, so a 29-day month ends after 29 × DAY.
        return span(LocalDate.of(y, m, 1), LocalDate.of(y, m, 1).lengthOfMonth());
    }

    /** From the first of January, 365 days long. */
    private static String[] year(int y) {
        // The span is always 365 days, so in a leap year it ends one day before the next first of
        // January.
        return span(LocalDate.of(y, 1, 1), 365);
    }

    private static String[] span(LocalDate from, int days) {
        // Start is local midnight in the default zone; days * DAY is computed in long, so there is
        // no int overflow.
        long start = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new String[]{String.valueOf(start), String.valueOf(start + days * DAY)};
    }

    // ---- the server's data

    private static JsonObject transformer(String sn) {
        // The seed is searched station by station; the first transformer with the sn is returned.
        for (JsonElement st : seed().getAsJsonArray("substations")) {
            for (JsonElement t : st.getAsJsonObject().getAsJsonArray("transformers")) {
                if (str(t.getAsJsonObject(), "sn").equals(sn)) {
                    return t.getAsJsonObject();
                }
            }
        }
        // An unknown sn fails the test with that sn as message.
        throw new AssertionError(sn);
    }

    /** The user's transformers whose substation name, name, code or sn contains the text. */
    private static List<JsonObject> searchable(String userId, String text) {
        List<JsonObject> out = new ArrayList<>();
        // Only the user's own stations count, so the installer finds nothing outside them.
        for (JsonObject st : substationsOf(userId)) {
            for (JsonElement e : st.getAsJsonArray("transformers")) {
                JsonObject t = e.getAsJsonObject();
                // The four fields are joined with no separator, so a text may also match across a
                // field boundary.
                if ((str(st, "name") + str(t, "name") + str(t, "code") + str(t, "sn")).contains(text)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    private static List<JsonObject> eventsOf(String transformerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("analysisEvents")) {
            // Events are kept in seed order, which is the order the analysis list is compared in.
            if (str(e.getAsJsonObject(), "transformerId").equals(transformerId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A substation is faulty when a transformer has a signal other than normal ("0") or not configured (""). */
    private static boolean faulty(JsonObject station) {
        for (JsonElement t : station.getAsJsonArray("transformers")) {
            for (java.util.Map.Entry<String, JsonElement> sig : t.getAsJsonObject().getAsJsonObject("notElectricData").entrySet()) {
                // An empty signal means not configured and "0" normal; anything else marks the
                // whole station faulty.
                if (!sig.getValue().getAsString().isEmpty() && !sig.getValue().getAsString().equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A transformer's row in the tour and in the search. */
    private static List<String> row(JsonObject t) {
        // The six labels and seeded values of a list row, in screen order.
        return List.of("编号：" + str(t, "code"), "型号：" + str(t, "modelNumber"), "冷却方式：" + str(t, "cooling"),
                "制造时间：" + str(t, "factoryTime"), "额定容量：" + str(t, "capacity"), "变压器相数：" + str(t, "phaseNumber"));
    }

    private static String interval(JsonObject event) {
        // An empty end time means the event is still open, shown with the open-ended text.
        return str(event, "startTime") + " ~ " + (str(event, "endTime").isEmpty() ? "至今" : str(event, "endTime"));
    }

    /** BD-09 to GCJ-02, as the map shows the transformer's place. */
    private static String gcj(double lat, double lon) {
        // Shifting by 0.0065 and 0.006 and correcting the radius and angle with the sine and
        // cosine terms turns the BD-09 point back into GCJ-02.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Locale.US keeps '.' as the decimal point, and six decimals match what the map text
        // shows.
        return String.format(Locale.US, "%.6f, %.6f", z * Math.sin(theta), z * Math.cos(theta));
    }

    private static String sn(JsonObject t) {
        return str(t, "sn");
    }

    private static String orDash(String value, String unit) {
        // An empty value becomes "- -" and loses its unit.
        return value.isEmpty() ? "- -" : value + unit;
    }
}
