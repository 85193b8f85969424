/*
 * Robolectric tests that drive the product screens from login: scanning a code on the capture
 * screen, the product card with its documents, map and phone links, the repair record list, the
 * fault report form and the repair handling form. Each test first reaches a screen through the
 * step helpers: `scan` logs in and opens the card, `records` goes on from the card to the list,
 * and `pick` builds on `choose` to feed a picture to the handling form. The seed helpers read
 * data.json, through `seed`, `byId` and `str`, to build the texts each screen should show.
 * Expected values always come from the seed, so the tests follow it when it changes. Tests that
 * change data reach it only through the app, then hand the closed form's result back to the list
 * by hand and wait for the list to reload.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlarel.westernelectric.activity.InstructionsActivity;
import com.garlarel.westernelectric.activity.PatrolMapActivity;
import com.garlarel.westernelectric.activity.ProductInfoShowActivity;
import com.garlarel.westernelectric.activity.ProductRepairsActivity;
import com.garlarel.westernelectric.activity.ProductRepairsRecordsActivity;
import com.garlarel.westernelectric.activity.RepairsDisposeActivity;
import com.garlarel.westernelectric.activity.TestReportActivity;
import com.garlarel.westernelectric.entity.ProductRepairsRecord;
import com.garlarel.westernelectric.http.HttpUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Product scan, product card, repair records and repair handling. Goods 90-92 and repairs
 * 90-94 in data.json are this class's own: goods 90's repair 90 is handled here, repair 94 only
 * tried; goods 92 gets the filed reports. The PDF viewer's native renderer cannot load here:
 * ShadowPdfiumCore keeps the document bytes that the app hands it.
 */
public class ProductJobsTest extends AppTest {

    @Test
    public void scanShowsTheProductCard() {
        // `texts` gathers every string under the decor view and `containsAll` is used, so field
        // order and any extra labels on the card do not matter.
        JsonObject g = goods("90");
        List<String> shown = texts(scan(str(g, "sn")).getWindow().getDecorView());
        // The status and type labels are fixed strings because the card turns goods 90's seeded
        // codes into words. Every other expected text is built from the seed.
        assertTrue(shown.containsAll(Arrays.asList("产品名称：" + str(g, "name"), "产品型号：" + str(g, "modelNumber"),
                "产品运行状态：投运前", "产品类型：类型2", "用户名称：" + str(g, "user"), "产品生产日期：" + str(g, "createTime"),
                person(g, "technologyPerson", "name"), "手机：" + person(g, "technologyPerson", "phone"),
                person(g, "commercePerson", "name"), "手机：" + person(g, "commercePerson", "phone"),
                "产品配置信息：" + str(g, "configure"), "产品硬件版本信息：" + str(g, "hardwareVersion"),
                "产品软件版本信息：" + str(g, "softwareVersion"), str(g, "address"))));
    }

    @Test
    public void cardTextsFollowStatusAndTypeAndAnUnknownCodeShowsNothing() {
        // One login is kept as `home` so that both scans in this test start from the same home
        // screen.
        Activity home = login("operator", "123456");
        List<String> shown = texts(scan(home, str(goods("91"), "sn")).getWindow().getDecorView());
        assertTrue(shown.contains("产品运行状态：运行中"));
        assertTrue(shown.contains("产品类型：类型1"));

        // The code starts with "XD-NO-SUCH", so `scan` does not wait for a model text that will
        // never come. `waitForVolley` lets the failed lookup finish instead.
        ProductInfoShowActivity unknown = scan(home, "XD-NO-SUCH-CODE");
        waitForVolley(unknown);
        // With no product found, the card's fields stay empty rather than showing stale or
        // placeholder text.
        assertEquals("", text(unknown, R.id.tv_product_model));
        assertEquals("", text(unknown, R.id.tv_repairs_person));
        // Without a product there is nobody to call, and tapping the phones keeps the card open.
        unknown.findViewById(R.id.iv_technical_director_num).performClick();
        unknown.findViewById(R.id.iv_business_director_num).performClick();
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void productReportInstructionsMapAndCalls() {
        JsonObject g = goods("90");
        ProductInfoShowActivity card = scan(str(g, "sn"));

        // `opened` is cleared before each click, so `assertViewerShows` sees only the document
        // that this click's viewer loaded.
        ShadowPdfiumCore.opened.clear();
        card.findViewById(R.id.ra_test_report).performClick();
        TestReportActivity report = next(card, TestReportActivity.class);
        assertEquals("测试报告", text(report, R.id.tv_title));
        // The document address is HOST1, a slash, then the relative path stored in the goods seed.
        assertViewerShows(HttpUrl.HOST1 + "/" + str(g, "testReport"));

        ShadowPdfiumCore.opened.clear();
        card.findViewById(R.id.ra_instructions).performClick();
        InstructionsActivity manual = next(card, InstructionsActivity.class);
        assertEquals("使用说明书", text(manual, R.id.tv_title));
        assertViewerShows(HttpUrl.HOST1 + "/" + str(g, "instructions"));

        // the map marks the product's place (the screen shifts it by the Baidu-to-AMap offset, under 0.01°)
        card.findViewById(R.id.rl_show_position).performClick();
        PatrolMapActivity map = next(card, PatrolMapActivity.class);
        TextView mapView = map.findViewById(R.id.map);
        // The map view's text is filled in after loading, so it is polled until the marker label
        // appears.
        waitFor(() -> mapView.getText().toString().contains("标记："));
        // `(?s)` lets `.*` cross line breaks, and greed removes everything up to the last "标记：".
        // What is left, such as "34.51, 109.52", splits on ", " into latitude then longitude.
        String[] marker = mapView.getText().toString().replaceAll("(?s).*标记：", "").split(", ");
        // The 0.01 tolerance absorbs the coordinate shift that the screen applies before placing
        // the marker.
        assertEquals(g.get("lat").getAsDouble(), Double.parseDouble(marker[0]), 0.01);
        assertEquals(g.get("lon").getAsDouble(), Double.parseDouble(marker[1]), 0.01);

        card.findViewById(R.id.iv_technical_director_num).performClick();
        // The dial intent is read from the application's shadow, and it must carry ACTION_DIAL and
        // "tel:" plus the seeded phone number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + person(g, "technologyPerson", "phone"), dial.getDataString());
        card.findViewById(R.id.iv_business_director_num).performClick();
        dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + person(g, "commercePerson", "phone"), dial.getDataString());
    }

    @Test
    public void aProductWithoutDocumentsOpensNeither() {
        ProductInfoShowActivity card = scan(str(goods("91"), "sn"));
        card.findViewById(R.id.ra_test_report).performClick();
        assertEquals("暂无测试报告", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.ra_instructions).performClick();
        assertEquals("暂无使用说明书", ShadowToast.getTextOfLatestToast());
        // Neither click started any screen; each only showed a toast.
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    @Test
    public void repairRecordsShowTheirStatesAndOnlyMineInRepairOpens() {
        // Goods 91's records, reached through scan, card and the records tile.
        ProductRepairsRecordsActivity records = records("91");
        List<JsonObject> expected = repairsOf("91");
        ListView list = records.findViewById(R.id.lv_repairs_records);
        // `repairsOf` sorts the seed newest first, so row i of the adapter is compared with seed
        // entry i.
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            JsonObject r = expected.get(i);
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            // The status code indexes the label array, so "0" gives 待处理, "1" gives 已派遣 and "2"
            // gives 已完成. A code outside 0 to 2 would throw.
            assertTrue(row.toString(), row.containsAll(Arrays.asList(str(r, "createDate"), "故障描述：" + str(r, "faultDescription"),
                    "报修人：" + user(str(r, "findFaultUserId"), "phone") + "  " + user(str(r, "findFaultUserId"), "name"),
                    new String[]{"待处理", "已派遣", "已完成"}[Integer.parseInt(str(r, "status"))])));
            // Only records with an assigned repairer show the diagnosis, handling and repairer
            // lines.
            if (!str(r, "repairUserId").isEmpty()) {
                assertTrue(row.toString(), row.containsAll(Arrays.asList("故障诊断：" + str(r, "diagnosis"), "处理方式：" + str(r, "handle"),
                        "维修人：" + user(str(r, "repairUserId"), "phone") + "  " + user(str(r, "repairUserId"), "name"))));
            }
        }
        // the operator (user 3) may not handle a record that is unapproved, done, or in repair with someone else
        String[][] taps = {{"93", "该报修未审批"}, {"92", "暂无权限处理该条维修"}, {"91", "该报修已处理"}};
        // Each pair is a record id and the toast expected when the operator taps that row.
        for (String[] tap : taps) {
            // `tapRow` clicks the first adapter item whose `ProductRepairsRecord` id matches.
            tapRow(list, item -> ((ProductRepairsRecord) item).getId().equals(tap[0]));
            assertEquals(tap[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the three taps opened the handling screen.
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void filingAFaultReportAddsItToTheRecords() {
        // Goods 92 is the product that receives the filed reports, which keeps other tests' row
        // counts unaffected.
        ProductRepairsRecordsActivity records = records("92");
        records.findViewById(R.id.iv_right).performClick();
        ProductRepairsActivity form = next(records, ProductRepairsActivity.class);
        String fault = "套管末屏接地不良";
        type(form, R.id.et_product_repairs, fault);
        form.findViewById(R.id.tv_product_repairs_submit).performClick();
        // The form closes itself only after the server accepts the report.
        waitFor(form::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not route results between screens, so the form's result code is handed
        // to the list with the form's intent. The list then reloads.
        shadowOf(records).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        ListView list = records.findViewById(R.id.lv_repairs_records);
        // `rowOf` returns -1 until the reloaded list holds the new report, so the wait ends only
        // once it is listed.
        waitFor(() -> rowOf(list, r -> r.getFaultDescription().equals(fault)) >= 0);
        int row = rowOf(list, r -> r.getFaultDescription().equals(fault));
        List<String> shown = texts(list.getAdapter().getView(row, null, list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("故障描述：" + fault, "待处理",
                "报修人：" + user("3", "phone") + "  " + user("3", "name"))));
    }

    @Test
    public void aFaultReportMustBeGivenAndIsCutAt500() {
        ProductRepairsRecordsActivity records = records("92");
        records.findViewById(R.id.iv_right).performClick();
        ProductRepairsActivity form = next(records, ProductRepairsActivity.class);
        TextView count = form.findViewById(R.id.tv_product_repairs_count);
        // The counter shows characters left, so an empty field reads 500/500.
        assertEquals("500/500", count.getText().toString());
        form.findViewById(R.id.tv_product_repairs_submit).performClick();
        assertEquals("请填写故障描述", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // 600 characters are typed, the field keeps 500, and the counter falls to 500 - 500 = 0.
        char[] tooLong = new char[600];
        Arrays.fill(tooLong, '油');
        type(form, R.id.et_product_repairs, new String(tooLong));
        assertEquals(500, ((EditText) form.findViewById(R.id.et_product_repairs)).getText().length());
        assertEquals("0/500", count.getText().toString());
    }

    @Test
    public void handlingMyRepairSavesItWithTwoPictures() throws IOException {
        // Repair 90 of goods 90 may be handled by the logged-in operator, user 3, who afterwards
        // appears as its repairer.
        ProductRepairsRecordsActivity records = records("90");
        ListView list = records.findViewById(R.id.lv_repairs_records);
        tapRow(list, item -> ((ProductRepairsRecord) item).getId().equals("90"));
        RepairsDisposeActivity dispose = next(records, RepairsDisposeActivity.class);
        // The handling screen receives the repair id as the "repairId" extra.
        assertEquals("90", dispose.getIntent().getStringExtra("repairId"));

        type(dispose, R.id.et_fault_describe, "顶层油温测点接触不良");
        type(dispose, R.id.et_handling, "更换测温探头");
        type(dispose, R.id.et_dispose_result, "温升恢复正常");
        // The two pictures have opposite aspect ratios (16x12 and 12x16), so `pick` can tell each
        // one from the square placeholder.
        File diagnosisPic = pick(dispose, R.id.iv_diagnosis_pic, "diagnosis.jpg", 16, 12);
        File resultPic = pick(dispose, R.id.iv_result_pic, "result.jpg", 12, 16);
        dispose.findViewById(R.id.tv_submit_dispose_result).performClick();
        waitFor(dispose::isFinishing);

        shadowOf(records).receiveResult(dispose.getIntent(), shadowOf(dispose).getResultCode(), null);
        // Status "2" marks the record done. Matching on both id and status keeps the wait going
        // until the reloaded list shows the handled state.
        Predicate<ProductRepairsRecord> handled = r -> r.getId().equals("90") && r.getStatus().equals("2");
        waitFor(() -> rowOf(list, handled) >= 0);
        int row = rowOf(list, handled);
        List<String> shown = texts(list.getAdapter().getView(row, null, list));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已完成", "故障诊断：顶层油温测点接触不良", "处理方式：更换测温探头",
                "维修人：" + user("3", "phone") + "  " + user("3", "name"))));
        ProductRepairsRecord saved = (ProductRepairsRecord) list.getAdapter().getItem(row);
        assertEquals("温升恢复正常", saved.getResult());
        // The stored picture downloads byte for byte equal to the file that was picked, so the
        // upload left it unchanged.
        assertArrayEquals(Files.readAllBytes(diagnosisPic.toPath()), download(HttpUrl.HOST1 + "/" + saved.getDiagnosisPic()));
        assertArrayEquals(Files.readAllBytes(resultPic.toPath()), download(HttpUrl.HOST1 + "/" + saved.getResultPic()));
    }

    @Test
    public void handlingNeedsEveryTextAndBothPictures() throws IOException {
        ProductRepairsRecordsActivity records = records("90");
        ListView list = records.findViewById(R.id.lv_repairs_records);
        // Repair 94 is the record this test only tries to handle, so repair 90 is still open for
        // the other test.
        tapRow(list, item -> ((ProductRepairsRecord) item).getId().equals("94"));
        RepairsDisposeActivity dispose = next(records, RepairsDisposeActivity.class);
        TextView count = dispose.findViewById(R.id.tv_count1);
        assertEquals("500/500", count.getText().toString());
        View submit = dispose.findViewById(R.id.tv_submit_dispose_result);
        submit.performClick();
        // The checks run in a fixed order: the diagnosis text first, then the diagnosis picture,
        // then the result picture. Each is reported only once the earlier ones pass.
        assertEquals("请填写诊断结果", ShadowToast.getTextOfLatestToast());
        type(dispose, R.id.et_fault_describe, "温度计");
        // "温度计" has 3 characters, so the counter reads 500 - 3 = 497.
        assertEquals("497/500", count.getText().toString());
        type(dispose, R.id.et_handling, "校验");
        type(dispose, R.id.et_dispose_result, "合格");
        submit.performClick();
        assertEquals("请选择诊断图片", ShadowToast.getTextOfLatestToast());
        File picture = pick(dispose, R.id.iv_diagnosis_pic, "diagnosis-only.jpg", 16, 12);
        submit.performClick();
        assertEquals("请选择处理结果图片", ShadowToast.getTextOfLatestToast());
        assertFalse(dispose.isFinishing());

        // left while the result picture is on its way: the closed screen takes the answer without failing
        whileServerWaits(() -> {
            choose(dispose, R.id.iv_result_pic, picture);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(dispose);
        });
        heldAnswersArrive();
    }

    // ---- steps

    /** Logs in as the operator and scans the code. */
    private static ProductInfoShowActivity scan(String code) {
        // Every scan through this overload starts from a new operator login.
        return scan(login("operator", "123456"), code);
    }

    /** Opens the product tile (granting what it asks the first time) and scans the code with the camera's stand-in. */
    private static ProductInfoShowActivity scan(Activity home, String code) {
        // The product tile asks for the camera only while the permission is not granted, so
        // `allowPermissions` is called just the first time.
        home.findViewById(R.id.rl_product_show).performClick();
        if (home.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            allowPermissions(home);
        }
        CaptureActivity capture = next(home, CaptureActivity.class);
        // The capture screen's content holds a form whose child 0 is the code field and child 1
        // the button that submits the code.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        ProductInfoShowActivity card = next(capture, ProductInfoShowActivity.class);
        // An unknown code never fills the model field, so waiting for it would never end.
        if (!code.startsWith("XD-NO-SUCH")) {
            waitFor(() -> ((TextView) card.findViewById(R.id.tv_product_model)).length() > 0);
        }
        return card;
    }

    /** The product's repair records, opened from its card. */
    private static ProductRepairsRecordsActivity records(String goodsId) {
        ProductInfoShowActivity card = scan(str(goods(goodsId), "sn"));
        card.findViewById(R.id.rl_get_warranty_records).performClick();
        ProductRepairsRecordsActivity records = next(card, ProductRepairsRecordsActivity.class);
        ListView list = records.findViewById(R.id.lv_repairs_records);
        // The adapter stays null until the first load of records answers.
        waitFor(() -> list.getAdapter() != null);
        return records;
    }

    /**
     * Taps the picture, returns a new width x height picture from the picker as the picker would, and
     * waits until the screen shows it (the placeholder is square, the pictures are not).
     */
    private static File pick(RepairsDisposeActivity dispose, int picture, String name, int width, int height) throws IOException {
        // Writes a blank RGB JPEG of the given size into the app's cache directory, where the
        // screen can read it by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        choose(dispose, picture, file);
        ImageView view = dispose.findViewById(picture);
        // The sides are cross-multiplied to compare aspect ratios. For 16x12 the drawable must
        // satisfy w*12 == h*16, and a square placeholder (w == h) fails because w*12 != w*16.
        waitFor(() -> view.getDrawable().getIntrinsicWidth() * height == view.getDrawable().getIntrinsicHeight() * width);
        return file;
    }

    /** The same, up to the picker's answer: the picture is then on its way to the server. */
    private static void choose(RepairsDisposeActivity dispose, int picture, File file) {
        dispose.findViewById(picture).performClick();
        // The tap must launch MultiImageSelectorActivity. Its answer is an OK result carrying a
        // list with the one file path.
        Intent picker = shadowOf(dispose).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(dispose).receiveResult(picker, Activity.RESULT_OK, data);
    }

    private static int rowOf(ListView list, Predicate<ProductRepairsRecord> match) {
        // The adapter is checked on every pass, so a list that is still loading yields -1 instead
        // of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (match.test((ProductRepairsRecord) list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    // ---- the server's data

    private static JsonObject goods(String id) {
        return byId("goods", id);
    }

    /** The product's seeded repairs, newest first as the server lists them. */
    private static List<JsonObject> repairsOf(String goodsId) {
        // Keeps only the repairs whose goodsId matches.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("repairs")) {
            if (str(e.getAsJsonObject(), "goodsId").equals(goodsId)) {
                out.add(e.getAsJsonObject());
            }
        }
        // createDate strings are compared in reverse, so the order is newest first as long as the
        // dates share one text format.
        out.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
        return out;
    }

    private static String user(String id, String key) {
        return str(byId("users", id), key);
    }

    private static String person(JsonObject goods, String role, String key) {
        return str(goods.getAsJsonObject(role), key);
    }
}
