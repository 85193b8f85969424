/*
 * Drives the home screen's jobs through the stub server and checks what they show against the
 * server's seed data. These jobs are the banner, news, alarms, the mall and its search, the Me
 * tab's feedback and cache screens, and the about and privacy pages. Each test logs in through
 * AppTest's helpers, taps views, follows each started screen with next, and waits on the main
 * looper until answers fill the views. Expected rows are rebuilt from the seed in the order and
 * text format the adapters use, so a change to a row's layout must be matched in rows, mallRows or
 * the alarm builder. The rule tests cover role refusals, permission answers and the input checks.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.format.Formatter;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarel.westernelectric.activity.CacheManagementActivity;
import com.garlarel.westernelectric.activity.FeedBackActivity;
import com.garlarel.westernelectric.activity.GoodsDetailsActivity;
import com.garlarel.westernelectric.activity.IntelligentDynamicActivity;
import com.garlarel.westernelectric.activity.LoginActivity;
import com.garlarel.westernelectric.activity.MallListActivity;
import com.garlarel.westernelectric.activity.MessageCenterActivity;
import com.garlarel.westernelectric.activity.PrivateActivity;
import com.garlarel.westernelectric.activity.SearchMallListActivity;
import com.garlarel.westernelectric.activity.TestActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallationServicesActivity;
import com.garlarel.westernelectric.entity.GoodsList;
import com.garlarel.westernelectric.entity.WEMienList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Home banner, news, message center, mall, the Me tab, the home tiles' role rules, privacy and about. */
public class HomeJobsTest extends AppTest {

    /** What the home tiles ask for before they open. */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    /**
     * Granting all seven up front means a tile's permission check finds them allowed, so the tile
     * opens its screen without a request that a test would have to answer.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The colour of the picture an image view shows (the stub server draws each picture in one colour). */
    private static int colourOf(ImageView v) {
        // A view with no picture yet gives 0, which the waitFor calls loop on. Any other drawable
        // is assumed to be a BitmapDrawable, since Glide loads a bitmap here.
        return v.getDrawable() == null ? 0 : ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static int pictureColour(String path) {
        // The seed maps each picture path to a colour string, so "#FF0000" gives 0xFFFF0000. That
        // matches colourOf once the picture has loaded.
        return Color.parseColor(seed().getAsJsonObject("pictures").get(path).getAsString());
    }

    private static List<JsonObject> seedList(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject user(String username) {
        // Throws NoSuchElementException when the username is not in the seed, so a misspelled name
        // fails the test at once.
        return seedList("users").stream().filter(u -> u.get("username").getAsString().equals(username)).findFirst().get();
    }

    /** The texts of each row that the list's adapter shows. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Passing a null convertView makes the adapter build a fresh row for each position, so
        // rows that were never laid out on screen are read too.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static List<List<String>> mallRows(List<JsonObject> products) {
        List<List<String>> out = new ArrayList<>();
        // Matches the row's visible texts in adapter order: name, type, then the price after "¥".
        products.forEach(p -> out.add(List.of(str(p, "name"), str(p, "type"), "¥" + str(p, "price"))));
        return out;
    }

    private static ListView listOnceFilled(Activity a, int id) {
        // The list may be inflated only once its tab is shown, and it gets its adapter later
        // still, so both are awaited.
        waitFor(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null);
        return a.findViewById(id);
    }

    private static String toastAfter(Runnable click) {
        // Reset first so that a toast from an earlier step is not taken as this click's. The idle
        // runs what the click posted, and the result is null if no toast was shown.
        ShadowToast.reset();
        click.run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- jobs

    @Test
    public void homeBannerShowsTheServersPicturesAndTurns() {
        // The installer role is used by most jobs here because its home tiles are not refused.
        Activity host = login("installer", "123456");
        ImageView shown = (ImageView) ((Banner) host.findViewById(R.id.banner)).getChildAt(0);
        List<String> urls = new ArrayList<>();
        for (JsonObject b : seedList("banners")) {
            // Only banners of type "1" are expected on the home banner, in seed order.
            if (str(b, "type").equals("1")) {
                urls.add(str(b, "url"));
            }
        }
        waitFor(() -> colourOf(shown) != 0);
        assertEquals(pictureColour(urls.get(0)), colourOf(shown));
        // Moves the looper clock three seconds on so that the banner's timer turns to the next
        // page. The page is then checked by the second picture's colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(() -> colourOf(shown) == pictureColour(urls.get(1)));
        // left before the banner arrives: the closed home takes the answer without failing
        whileServerWaits(() -> Robolectric.buildActivity(host.getClass()).setup().pause().stop().destroy());
        heldAnswersArrive();
    }

    @Test
    public void newsTabListsTheServersNewsAndOpensOne() {
        Activity host = login("installer", "123456");
        host.findViewById(R.id.tv_tab_w_e_mien).performClick();
        ListView list = listOnceFilled(host, R.id.lv_w_e_mien);
        List<JsonObject> news = seedList("news");
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "updateDate")).reversed());
        List<List<String>> expected = new ArrayList<>();
        news.forEach(n -> expected.add(List.of(str(n, "title"), str(n, "updateDate"))));
        assertEquals(expected, rows(list));

        // Taps the second row, so that a detail screen opened for the wrong row would fail the
        // title check.
        tapRow(list, item -> ((WEMienList) item).getTitle().equals(str(news.get(1), "title")));
        IntelligentDynamicActivity detail = next(host, IntelligentDynamicActivity.class);
        assertEquals(str(news.get(1), "title"), text(detail, R.id.tv_dynamic_title));
        // The body reaches the WebView as HTML data, so the page is checked for the body text
        // rather than being compared to it whole.
        String page = shadowOf((WebView) detail.findViewById(R.id.wv_dynamic)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains(str(news.get(1), "body")));
    }

    @Test
    public void bellOpensTheAlarmsOfTheUsersTransformers() {
        Activity host = login("installer", "123456");
        host.findViewById(R.id.iv_message_center).performClick();
        ListView list = listOnceFilled(next(host, MessageCenterActivity.class), R.id.lv_data_list);
        // An adapter is set before the alarms arrive, so the test also waits for rows.
        waitFor(() -> list.getAdapter().getCount() > 0);

        // The installer's substations and so the sns whose alarms are his, newest first.
        List<String> mySns = new ArrayList<>();
        // Gathers the sn of each transformer in each substation that lists the installer's id.
        // Only alarms for those sns belong to him.
        for (JsonObject s : substationsOf(str(user("installer"), "id"))) {
            s.getAsJsonArray("transformers").forEach(t -> mySns.add(str(t.getAsJsonObject(), "sn")));
        }
        List<List<String>> expected = new ArrayList<>();
        seedList("messages").stream().filter(m -> mySns.contains(str(m, "sn")))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "warningTime")).reversed())
                .forEach(m -> {
                    JsonObject type = m.getAsJsonObject("warningType");
                    // With sn "T1" and typeName "温度" the first text is "【T1】温度异常". A state of "0"
                    // reads 未处理 and any other state 已处理. The value line is warningName, two
                    // spaces, then the value and unit.
                    expected.add(List.of("【" + str(m, "sn") + "】" + str(type, "typeName") + "异常",
                            str(m, "state").equals("0") ? "未处理" : "已处理",
                            str(type, "warningName") + "  " + str(m, "warningValue") + str(type, "unit"),
                            str(m, "warningTime")));
                });
        // Keeps an empty seed from letting an empty list pass the comparison.
        assertFalse(expected.isEmpty());
        assertEquals(expected, rows(list));
    }

    @Test
    public void mallSearchFindsGoodsByNameAndOpensTheProduct() {
        // Granted before login, so the mall tile opens directly.
        grantPermissions();
        Activity host = login("installer", "123456");
        host.findViewById(R.id.rl_transformer_mall).performClick();
        MallListActivity mall = next(host, MallListActivity.class);
        List<JsonObject> products = seedList("products");
        // The full mall list shows every seeded product in seed order.
        assertEquals(mallRows(products), rows(listOnceFilled(mall, R.id.lv_mall_list)));

        mall.findViewById(R.id.iv_right).performClick();
        SearchMallListActivity search = next(mall, SearchMallListActivity.class);
        type(search, R.id.et_mall_list_name, "油浸");
        search.findViewById(R.id.btn_search_mall_list).performClick();
        ListView found = listOnceFilled(search, R.id.lv_search_mall_list);
        List<JsonObject> matching = new ArrayList<>();
        products.stream().filter(p -> str(p, "name").contains("油浸")).forEach(matching::add);
        // Makes sure the filter left some product out, so that a search that returned everything
        // would fail.
        assertTrue(matching.size() < products.size());
        assertEquals(mallRows(matching), rows(found));

        JsonObject p = matching.get(0);
        tapRow(found, item -> ((GoodsList) item).getId().equals(str(p, "id")));
        GoodsDetailsActivity details = next(search, GoodsDetailsActivity.class);
        TextView description = details.findViewById(R.id.tv_goods_details_description);
        // The texts are filled only when the answer arrives, so the description is awaited before
        // the other fields are read.
        waitFor(() -> description.getText().toString().equals(str(p, "description")));
        assertEquals(str(p, "name"), text(details, R.id.tv_goods_details_name));
        assertEquals(str(p, "type"), text(details, R.id.tv_goods_details_type));
        assertEquals("¥" + str(p, "price"), text(details, R.id.tv_goods_details_price));
        ImageView picture = details.findViewById(R.id.iv_goods_details_picture);
        // The picture arrives through Glide after the texts, so its colour is awaited separately.
        waitFor(() -> colourOf(picture) == pictureColour(str(p, "image")));
        // left before the product arrives: the closed screen takes the answer without failing
        whileServerWaits(() -> Robolectric.buildActivity(GoodsDetailsActivity.class, details.getIntent()).setup().pause().stop().destroy());
        heldAnswersArrive();

        // A row tapped while the next search is on its way still opens its product.
        type(search, R.id.et_mall_list_name, "干式");
        search.findViewById(R.id.btn_search_mall_list).performClick();
        // Position 0 still holds a row from the earlier results, because the new search has not
        // been answered yet.
        found.performItemClick(null, 0, 0);
        // The tap must have started the product screen, whatever the pending search brings.
        assertEquals(GoodsDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheStoredPhoneAndRoleAndSendsFeedback() {
        Activity host = login("operator", "123456");
        host.findViewById(R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The operator's phone and role come from the data stored at login, so only the looper
        // idle is needed.
        assertEquals(str(user("operator"), "phone"), text(host, R.id.tv_phone));
        assertEquals(str(user("operator"), "roleName"), text(host, R.id.tv_duty));

        host.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = next(host, FeedBackActivity.class);
        type(feedback, R.id.et_feedback, "消息中心希望能按变电站筛选");
        ShadowToast.reset();
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        // The toast follows the server's answer, so it is awaited rather than read after one idle.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submission also closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void cacheManagementClearsTheCacheDirectoryButNotTheLogin() throws IOException {
        Activity host = login("installer", "123456");
        // The banner's picture lands in Glide's disk cache, inside the cache directory.
        waitFor(() -> colourOf((ImageView) ((Banner) host.findViewById(R.id.banner)).getChildAt(0)) != 0);
        // Adds 5000 bytes in a subfolder, so the size is not zero and subfolders must be counted
        // and cleared too.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "web/page.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[5000]);
        host.findViewById(R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rl_clear_cache_file).performClick();
        CacheManagementActivity cache = next(host, CacheManagementActivity.class);
        TextView size = cache.findViewById(R.id.tv_cache_size);
        long[] bytes = {0};
        // Sums every regular file under the cache directory recursively. The expected text uses
        // the platform's Formatter, as the screen does.
        Files.walk(cache.getCacheDir().toPath()).filter(Files::isRegularFile).forEach(f -> bytes[0] += f.toFile().length());
        assertTrue(bytes[0] >= 5000);
        assertEquals("缓存大小：" + Formatter.formatFileSize(cache, bytes[0]), size.getText().toString());

        assertEquals("缓存已清除", toastAfter(() -> cache.findViewById(R.id.btn_clear_cache).performClick()));
        // Clearing leaves the cache directory itself with no entries at all.
        assertEquals(0, cache.getCacheDir().listFiles().length);
        assertEquals("缓存大小：" + Formatter.formatFileSize(cache, 0), size.getText().toString());
        // The login lives in shared preferences outside the cache directory, so the user id must
        // still be there.
        assertEquals(str(user("installer"), "id"), cache.getSharedPreferences("login", 0).getString("userId", null));
    }

    @Test
    public void approverIsRefusedTilesOneToFourButReachesInstallServicesOnce() {
        grantPermissions();
        Activity host = login("approver", "123456");
        // Each of these four tiles shows the refusal toast and starts nothing.
        for (int tile : new int[]{R.id.rl_remote_tour, R.id.rl_remote_transport, R.id.rl_transformer_mall, R.id.rl_product_show}) {
            assertEquals("暂无权限查看", toastAfter(() -> host.findViewById(tile).performClick()));
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        host.findViewById(R.id.rl_installation_services).performClick();
        // The install services tile opens for this role. The null check after it shows that it
        // started only one screen.
        next(host, InstallationServicesActivity.class);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aboutPageIsRegisteredAndOpensFromTheMeTab() throws Exception {
        // getActivityInfo throws NameNotFoundException for an activity the manifest does not
        // declare, which fails the test.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), TestActivity.class), 0);
        Activity host = login("installer", "123456");
        host.findViewById(R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rl_about_us).performClick();
        TestActivity about = next(host, TestActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_title));
    }

    @Test
    public void privacyPageIsRegisteredAndOpensFromLoginThroughItsHostSetting() throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), PrivateActivity.class), 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_private).performClick();
        PrivateActivity privacy = next(login, PrivateActivity.class);
        // The expected address is the privacyHost property that AppTest points at the stub server,
        // followed by "/privacy.html".
        assertEquals(System.getProperty("westernelectric.privacyHost") + "/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.wv_private)).getLastLoadedUrl());
    }

    // ---- rules

    @Test
    public void tilesOpenOnlyOnceThePermissionCheckPasses() {
        Activity host = login("installer", "123456");
        host.findViewById(R.id.rl_transformer_mall).performClick();
        // No permissions were granted in this test, so the tile asks for all seven in this order.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(List.of(PERMISSIONS), List.of(asked.requestedPermissions));
        // The only start so far is the system's permission screen; the mall is not opened before
        // the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        assertNull(shadowOf(host).getNextStartedActivity());

        int[] denied = new int[PERMISSIONS.length];
        // Denying a single permission, the camera at index 4, is enough to refuse the tile.
        denied[4] = PackageManager.PERMISSION_DENIED;
        assertEquals("权限不通过!", toastAfter(() -> host.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, denied)));
        assertNull(shadowOf(host).getNextStartedActivity());

        // An array of zeros means every permission is PERMISSION_GRANTED, so the tile now opens
        // the mall.
        host.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[PERMISSIONS.length]);
        next(host, MallListActivity.class);
    }

    @Test
    public void mallSearchRefusesEmptyAndRepeatedSearchesAndSaysWhenNothingIsFound() {
        grantPermissions();
        Activity host = login("installer", "123456");
        host.findViewById(R.id.rl_transformer_mall).performClick();
        MallListActivity mall = next(host, MallListActivity.class);
        mall.findViewById(R.id.iv_right).performClick();
        SearchMallListActivity search = next(mall, SearchMallListActivity.class);
        Runnable press = () -> search.findViewById(R.id.btn_search_mall_list).performClick();

        // With the field still empty, the search is refused before any request is sent.
        assertEquals("请输入商品名称", toastAfter(press));
        type(search, R.id.et_mall_list_name, "不存在的商品");
        ShadowToast.reset();
        press.run();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请确认输入的商品名称是否正确", ShadowToast.getTextOfLatestToast());
        // A search that finds nothing still sets an adapter, with no rows.
        assertEquals(0, listOnceFilled(search, R.id.lv_search_mall_list).getAdapter().getCount());
        // Pressing again with the same text is refused as a repeat.
        assertEquals("请勿重复搜索", toastAfter(press));
    }

    @Test
    public void messageCenterSaysSoWhenTheUserHasNoAlarms() {
        // The approver's seed data yields no alarms, so the list stays empty and the screen shows
        // the no-data toast.
        Activity host = login("approver", "123456");
        ShadowToast.reset();
        host.findViewById(R.id.iv_message_center).performClick();
        ListView list = listOnceFilled(next(host, MessageCenterActivity.class), R.id.lv_data_list);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefusedBeforeItIsSent() {
        Activity host = login("installer", "123456");
        host.findViewById(R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = next(host, FeedBackActivity.class);
        // Spaces alone count as empty feedback, and the screen stays open.
        type(feedback, R.id.et_feedback, "   ");
        assertEquals("请输入反馈内容", toastAfter(() -> feedback.findViewById(R.id.btn_feedback_submit).performClick()));
        assertFalse(feedback.isFinishing());
    }
}
