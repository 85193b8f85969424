/*
 * Robolectric tests for what happens when stage 7 of an install task cannot be finished: jumping
 * to another stage, emergency resource requests and field aid requests, plus tracking, approving
 * and confirming those requests and writing the install log. The installer, the approver and the
 * operator each reach the task through `tasksOf`. That helper signs out the login kept in `home`
 * before logging in again, so a test can switch users between steps. `openStage` goes from the
 * task list through the details and the start button, then waits for the stage start counter to
 * rise by one. `fromUnfinished` opens a choice from the stage's "unfinished" popup. Expected
 * request ids and state labels come from the seed's resources array; the `requests` helper always
 * skips type "2". Screens that close hand their results back through `returnTo`, after which the
 * tests wait for the list to reload.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlarel.westernelectric.activity.installsevices.ApprovalEmergencyManagementActivity;
import com.garlarel.westernelectric.activity.installsevices.ApprovalEmergencyManagementShowActivity;
import com.garlarel.westernelectric.activity.installsevices.ApprovalFieldAidShowActivity;
import com.garlarel.westernelectric.activity.installsevices.CheckPrepareActivity;
import com.garlarel.westernelectric.activity.installsevices.EmergencyManagementActivity;
import com.garlarel.westernelectric.activity.installsevices.EmergencyManagementListActivity;
import com.garlarel.westernelectric.activity.installsevices.EmergencyManagementShowActivity;
import com.garlarel.westernelectric.activity.installsevices.FieldAidActivity;
import com.garlarel.westernelectric.activity.installsevices.FieldAidShowActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallLogActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallServicesDetailsActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallationServicesActivity;
import com.garlarel.westernelectric.activity.installsevices.JumpProcessActivity;
import com.garlarel.westernelectric.activity.installsevices.NoEmergencyManagementListActivity;
import com.garlarel.westernelectric.activity.installsevices.NoEmergencyManagementShowActivity;
import com.garlarel.westernelectric.activity.installsevices.NoFieldAidShowActivity;
import com.garlarel.westernelectric.activity.installsevices.NoInstallLogActivity;
import com.garlarel.westernelectric.activity.installsevices.NoProcessPerviewActivity;
import com.garlarel.westernelectric.activity.installsevices.PeripheryInstall01Activity;
import com.garlarel.westernelectric.entity.InstallServiceList;
import com.garlarel.westernelectric.entity.Show;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * A stage that can't be finished (jump, emergency resources, field aid), tracking and
 * confirming the requests, approving them, and the install log. Tasks 30-39 and requests 30-37 of
 * data.json, all at stage 7 (PeripheryInstall01) with stages 1-6 done.
 */
public class ResourceRequestsTest extends AppTest {
    /** Stage colours of the jump screens. */
    private static final int IN_PROGRESS = Color.parseColor("#3d98ff"), PAUSED = Color.parseColor("#ea6060"),
            DONE = Color.parseColor("#16c12e");
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** The tab host of the last login. */
    private Activity home;

    /**
     * Task 30, stage 7: the installer gives a reason and jumps to another stage.
     */
    @Test
    public void jumpToAnotherStageWithAReason() {
        PeripheryInstall01Activity stage = openStage("30");
        JumpProcessActivity jump = fromUnfinished(stage, R.id.btn_jump_process, JumpProcessActivity.class);
        // Stages must be coloured before a tap, because the colours show which stages can be
        // chosen.
        stagesShown(jump.findViewById(R.id.tv_jump_process_2));
        type(jump, R.id.et_jump_reason, "冷却器未到货");
        // The stage is chosen first; the popup then asks to confirm the jump.
        jump.findViewById(R.id.tv_jump_process_12).performClick();
        popupView().findViewById(R.id.tv_jump_process).performClick();
        CheckPrepareActivity next = next(jump, CheckPrepareActivity.class);
        // Two stage starts happen in this test: stage 7 when `openStage` returned, then the jump's
        // target.
        waitFor(() -> stagesStarted() == 2);
        // A jump closes both the stage screen and the jump screen, so going back does not return
        // to stage 7.
        assertTrue(stage.isFinishing());
        assertTrue(jump.isFinishing());
        // the new stage's jump screen shows the stage left (7) paused and this one (10) begun
        JumpProcessActivity again = fromUnfinished(next, R.id.btn_jump_process, JumpProcessActivity.class);
        stagesShown(again.findViewById(R.id.tv_jump_process_2));
        assertEquals(PAUSED, colour(again.findViewById(R.id.tv_jump_process_9)));
        // The paused stage cannot be picked as a jump target again.
        assertFalse(again.findViewById(R.id.tv_jump_process_9).isClickable());
        assertEquals(IN_PROGRESS, colour(again.findViewById(R.id.tv_jump_process_12)));
    }

    @Test
    public void emergencyRequestWithPicturesIsSentAndListed() throws Exception {
        PeripheryInstall01Activity stage = openStage("31");
        EmergencyManagementActivity form = fromUnfinished(stage, R.id.btn_resource_allocation, EmergencyManagementActivity.class);
        // Fills every text field of the emergency form; `pickPictures` then adds two pictures.
        fillEmergencyForm(form);
        pickPictures(form, form.findViewById(R.id.gv_emergency_management), "a.png", "b.png");
        form.findViewById(R.id.tv_emergency_management_submit).performClick();
        // The form closes only after the request, pictures included, has been sent.
        waitFor(form::isFinishing);

        stage.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(stage, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        // The processing tab lists this one request for task 31.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).containsAll(List.of("类型：资源调配", "未处理")));
        // Any row matches, since there is only one.
        tap(rows, request -> true);
        EmergencyManagementShowActivity show = next(list, EmergencyManagementShowActivity.class);
        TextView product = show.findViewById(R.id.tv_emergency_management_show_productName);
        // The detail screen loads asynchronously, so the wait is on the product name typed into
        // the form.
        waitFor(() -> product.getText().toString().equals("冷却器支架"));
        GridView pictures = show.findViewById(R.id.gv_emergency_management_show);
        // The wait ends once both grid cells are laid out and the second picture has been decoded
        // into a bitmap.
        waitFor(() -> pictures.getChildCount() == 2 && picture(pictures, 1) instanceof BitmapDrawable);
        // A request that is not yet approved offers no confirm button.
        assertEquals(View.INVISIBLE, show.findViewById(R.id.tv_emergency_management_confirm_completed).getVisibility());
    }

    @Test
    public void fieldAidRequestWithAJumpToAnotherStage() {
        PeripheryInstall01Activity stage = openStage("32");
        FieldAidActivity form = fromUnfinished(stage, R.id.btn_otc_aid, FieldAidActivity.class);
        type(form, R.id.et_field_aid_fault_point, "油枕");
        type(form, R.id.et_field_aid_fault_reason, "油枕胶囊破损");
        type(form, R.id.et_field_aid_department, "技术部");
        stagesShown(form.findViewById(R.id.tv_field_aid_2));
        // The field aid form carries its own stage choice, so sending it also jumps to the chosen
        // stage.
        form.findViewById(R.id.tv_field_aid_12).performClick();
        popupView().findViewById(R.id.tv_jump_process).performClick();
        CheckPrepareActivity next = next(form, CheckPrepareActivity.class);
        assertTrue(stage.isFinishing());
        assertTrue(form.isFinishing());

        // The request sent from the field aid form is listed on the new stage with its type label.
        next.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(next, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).containsAll(List.of("类型：场外援助", "未处理")));
    }

    @Test
    public void approvedRequestIsConfirmedCompletedAndThenProcessed() {
        // Request 30 is the seeded, approved request of task 33.
        JsonObject seeded = resource("30");
        PeripheryInstall01Activity stage = openStage("33");
        stage.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(stage, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // An approved request, state "1", is labelled 处理中 in the installer's list.
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("处理中"));
        tap(rows, request -> request.getId().equals("30"));
        EmergencyManagementShowActivity show = next(list, EmergencyManagementShowActivity.class);
        TextView detailed = show.findViewById(R.id.tv_emergency_management_show_detailed);
        waitFor(() -> detailed.getText().toString().equals(seeded.get("detailed").getAsString()));
        // With no prefix argument, each field is read from its tv_emergency_management_show_ view.
        assertShows(show, seeded, "fault", "reason", "consignee", "receivingAddress", "contact", "productName",
                "manufacturerNumber", "productSpecification", "number");
        GridView pictures = show.findViewById(R.id.gv_emergency_management_show);
        waitFor(() -> pictures.getChildCount() == seeded.getAsJsonArray("images").size()
                && picture(pictures, 0) instanceof BitmapDrawable);
        TextView confirm = show.findViewById(R.id.tv_emergency_management_confirm_completed);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // Confirming closes the screen, and the returned result makes the list reload. The request
        // then leaves the processing tab.
        confirm.performClick();
        waitFor(show::isFinishing);
        returnTo(list, show);
        waitForVolley(list);
        assertEquals(0, rows.getAdapter().getCount());
        // The processed tab lists the confirmed request as 已处理.
        list.findViewById(R.id.ra_processed).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("已处理"));
    }

    @Test
    public void approverSendsANoteAndTheRequestIsApproved() {
        JsonObject seeded = resource("35");
        InstallationServicesActivity tasks = tasksOf("approver");
        // For the approver, opening the task goes straight to the approval list.
        openTask(tasks, "35");
        ApprovalEmergencyManagementActivity list = next(tasks, ApprovalEmergencyManagementActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("未审批"));
        tap(rows, request -> request.getId().equals("35"));
        ApprovalEmergencyManagementShowActivity show = next(list, ApprovalEmergencyManagementShowActivity.class);
        TextView fault = show.findViewById(R.id.tv_approval_emergency_management_show_fault);
        waitFor(() -> fault.getText().toString().equals(seeded.get("fault").getAsString()));
        // The argument ending in "_" switches the view prefix, so consignee is read from
        // tv_approval_emergency_management_show_consignee.
        assertShows(show, seeded, "approval_emergency_management_show_", "consignee", "receivingAddress", "productName");
        // The approve bar shows only while the request is pending; after approval it is GONE.
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_emergency_management_show_bottom).getVisibility());
        type(show, R.id.et_approval_reason, "同意，明日发货");
        show.findViewById(R.id.tv_approval_emergency_management_confirm_completed).performClick();
        waitFor(show::isFinishing);
        returnTo(list, show);
        waitForVolley(list);
        // Once approved, the request leaves the pending tab.
        assertEquals(0, rows.getAdapter().getCount());

        list.findViewById(R.id.ra_processed).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("已审批"));
        tap(rows, request -> true);
        ApprovalEmergencyManagementShowActivity again = next(list, ApprovalEmergencyManagementShowActivity.class);
        TextView note = again.findViewById(R.id.et_approval_reason);
        // The approver's note is shown again in the note field when the approved request is
        // reopened.
        waitFor(() -> note.getText().toString().equals("同意，明日发货"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_emergency_management_show_bottom).getVisibility());
    }

    @Test
    public void todaysInstallLogEntryIsAdded() {
        // Task 37's seeded log entries, one per day.
        JsonArray logs = task("37").getAsJsonArray("logs");
        PeripheryInstall01Activity stage = openStage("37");
        stage.findViewById(R.id.iv_install_log).performClick();
        InstallLogActivity log = next(stage, InstallLogActivity.class);
        ListView days = log.findViewById(R.id.lv_install_log);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == logs.size());
        // The signer line names the task's person, looked up in the users seed.
        assertEquals("填单人：" + str(byId("users", str(task("37"), "personId")), "name"), text(log, R.id.tv_signatory));
        log.findViewById(R.id.iv_add_install_log).performClick();
        EditText editor = popupView().findViewById(R.id.et_add_install_log);
        // The add dialog is prefilled with today's seeded entry, so appending extends that day's
        // text instead of creating a new day.
        String today = todays(logs);
        assertEquals(today, editor.getText().toString());
        editor.append("，油枕安装完成");
        popupView().findViewById(R.id.tv_submit).performClick();
        // today's entry (the last day) now holds the whole text; no day was added
        waitFor(() -> texts(days.getAdapter().getView(logs.size() - 1, null, days)).contains(today + "，油枕安装完成"));
        assertEquals(logs.size(), days.getAdapter().getCount());

        // the log of a task that the server no longer has stays empty, and the screen open
        RuntimeEnvironment.getApplication().getSharedPreferences("installServiceId", 0).edit().putString("installServiceId", "999").commit();
        // Built straight with Robolectric instead of through the tabs, so the only input is the
        // stored task id.
        InstallLogActivity gone = Robolectric.buildActivity(InstallLogActivity.class).setup().get();
        waitForVolley(gone);
        // A failed lookup leaves the adapter unset rather than empty.
        assertNull(((ListView) gone.findViewById(R.id.lv_install_log)).getAdapter());
    }

    @Test
    public void othersSeeTheLogAndTheRequestsReadOnly() {
        JsonArray logs = task("38").getAsJsonArray("logs");
        // The operator's start button opens the preview, a read-only screen.
        InstallServicesDetailsActivity details = taskDetails(tasksOf("operator"), "38");
        details.findViewById(R.id.btn_start_install).performClick();
        NoProcessPerviewActivity preview = next(details, NoProcessPerviewActivity.class);

        preview.findViewById(R.id.iv_install_log).performClick();
        NoInstallLogActivity log = next(preview, NoInstallLogActivity.class);
        ListView days = log.findViewById(R.id.lv_install_log);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == logs.size());
        // Every seeded day's workInfo appears in its row, in seed order.
        for (int i = 0; i < logs.size(); i++) {
            assertTrue(texts(days.getAdapter().getView(i, null, days))
                    .contains(logs.get(i).getAsJsonObject().get("workInfo").getAsString()));
        }
        // The read-only log has no add button.
        assertEquals(View.INVISIBLE, log.findViewById(R.id.iv_add_install_log).getVisibility());

        preview.findViewById(R.id.iv_resource_allocation).performClick();
        NoEmergencyManagementListActivity list = next(preview, NoEmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Both sides are sorted sets, so row order does not matter.
        assertEquals(seededRequests("38", false), ids(rows));
        // Arguments pair a state with its label: "0" gives 未处理 and "1" gives 处理中.
        assertStates(rows, "0", "未处理", "1", "处理中");
        // `tap` returns the tapped request, whose id selects the seed entry to compare against.
        JsonObject seeded = resource(tap(rows, request -> request.getType().equals("0")).getId());
        NoEmergencyManagementShowActivity show = next(list, NoEmergencyManagementShowActivity.class);
        GridView pictures = show.findViewById(R.id.gv_emergency_management_show);
        waitFor(() -> pictures.getChildCount() == seeded.getAsJsonArray("images").size()
                && picture(pictures, 0) instanceof BitmapDrawable);
        assertShows(show, seeded, "fault", "reason", "consignee", "receivingAddress", "productName", "number");
        assertEquals(View.INVISIBLE, show.findViewById(R.id.ll_emergency_management_show_bottom).getVisibility());
        // A type "1" row opens the field aid screen rather than the emergency one.
        tap(rows, request -> request.getType().equals("1"));
        NoFieldAidShowActivity aid = next(list, NoFieldAidShowActivity.class);
        TextView department = aid.findViewById(R.id.tv_field_aid_show_department);
        waitFor(() -> department.getText().length() > 0);
        assertEquals(View.INVISIBLE, aid.findViewById(R.id.ll_field_aid_show_bottom).getVisibility());
    }

    @Test
    public void requestGoesFromItsStageThroughApprovalToConfirmation() {
        PeripheryInstall01Activity stage = openStage("36");
        FieldAidActivity form = fromUnfinished(stage, R.id.btn_otc_aid, FieldAidActivity.class);
        type(form, R.id.et_field_aid_fault_point, "散热器");
        type(form, R.id.et_field_aid_fault_reason, "散热器阀门渗油");
        type(form, R.id.et_field_aid_department, "质量部");
        // The finish button sends the request without choosing a stage to jump to.
        form.findViewById(R.id.tv_field_aid_finish).performClick();
        waitFor(form::isFinishing);

        // The approver's login replaces the installer's.
        InstallationServicesActivity tasks = tasksOf("approver");
        openTask(tasks, "36");
        ApprovalEmergencyManagementActivity approvals = next(tasks, ApprovalEmergencyManagementActivity.class);
        ListView pending = approvals.findViewById(R.id.lv_processing);
        waitFor(() -> pending.getAdapter().getCount() == 1);
        assertTrue(texts(pending.getAdapter().getView(0, null, pending)).containsAll(List.of("类型：场外援助", "未审批")));
        tap(pending, request -> true);
        ApprovalFieldAidShowActivity approval = next(approvals, ApprovalFieldAidShowActivity.class);
        TextView reason = approval.findViewById(R.id.tv_approval_field_aid_show_fault_reason);
        waitFor(() -> reason.getText().toString().equals("散热器阀门渗油"));
        type(approval, R.id.et_approval_reason, "同意，派质量部到场");
        approval.findViewById(R.id.tv_approval_field_aid_confirm_completed).performClick();
        waitFor(approval::isFinishing);

        // Opening the stage again signs the approver out and the installer back in.
        stage = openStage("36");
        stage.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(stage, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("处理中"));
        tap(rows, request -> true);
        FieldAidShowActivity show = next(list, FieldAidShowActivity.class);
        TextView confirm = show.findViewById(R.id.tv_field_aid_confirm_completed);
        // The confirm button appears only after the approved request has loaded.
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        confirm.performClick();
        waitFor(show::isFinishing);
        returnTo(list, show);
        waitForVolley(list);
        list.findViewById(R.id.ra_processed).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("已处理"));
    }

    @Test
    public void aRequiredFieldLeftEmptySendsNothing() {
        PeripheryInstall01Activity stage = openStage("34");
        // The reason field is left empty on purpose.
        JumpProcessActivity jump = fromUnfinished(stage, R.id.btn_jump_process, JumpProcessActivity.class);
        stagesShown(jump.findViewById(R.id.tv_jump_process_2));
        jump.findViewById(R.id.tv_jump_process_12).performClick();
        popupView().findViewById(R.id.tv_jump_process).performClick();
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        // The jump popup stays open after the rejected confirmation.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        EmergencyManagementActivity emergency = fromUnfinished(stage, R.id.btn_resource_allocation, EmergencyManagementActivity.class);
        fillEmergencyForm(emergency);
        // Only the count is cleared, so it is the single field missing.
        type(emergency, R.id.et_emergency_management_number, "");
        emergency.findViewById(R.id.tv_emergency_management_submit).performClick();
        assertEquals("请填写完整数据(包含图片)", ShadowToast.getTextOfLatestToast());

        FieldAidActivity aid = fromUnfinished(stage, R.id.btn_otc_aid, FieldAidActivity.class);
        type(aid, R.id.et_field_aid_fault_point, "油枕");
        // Only the fault point is filled and the reason is left out.
        aid.findViewById(R.id.tv_field_aid_finish).performClick();
        assertEquals("请填写故障点或故障原因", ShadowToast.getTextOfLatestToast());

        stage.findViewById(R.id.iv_install_log).performClick();
        InstallLogActivity log = next(stage, InstallLogActivity.class);
        waitFor(() -> ((ListView) log.findViewById(R.id.lv_install_log)).getAdapter() != null);
        log.findViewById(R.id.iv_add_install_log).performClick();
        ((EditText) popupView().findViewById(R.id.et_add_install_log)).setText("   ");
        popupView().findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写日志内容", ShadowToast.getTextOfLatestToast());

        // the task still has only its seeded requests, and the forms stay open
        stage.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(stage, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // Only seeded ids are listed, so none of the rejected forms sent anything.
        assertEquals(seededRequests("34", false), ids(rows));
        assertFalse(jump.isFinishing() || emergency.isFinishing() || aid.isFinishing());
    }

    @Test
    public void jumpToOilFillingWaitsForTheOilDistribution() {
        // task 34: the oil distribution (47) is not done
        JumpProcessActivity jump = fromUnfinished(openStage("34"), R.id.btn_jump_process, JumpProcessActivity.class);
        stagesShown(jump.findViewById(R.id.tv_jump_process_2));
        jump.findViewById(R.id.tv_jump_process_39).performClick();
        // Oil filling is refused while oil distribution is not done.
        assertEquals("请确认要油阶段是否完成", ShadowToast.getTextOfLatestToast());
        // The latest popup has no tv_process_name view, so no jump confirmation opened.
        assertNull(popupView().findViewById(R.id.tv_process_name));

        // task 39: it is done
        JumpProcessActivity done = fromUnfinished(openStage("39"), R.id.btn_jump_process, JumpProcessActivity.class);
        stagesShown(done.findViewById(R.id.tv_jump_process_2));
        // In task 39, oil distribution is coloured done, which unlocks oil filling.
        assertEquals(DONE, colour(done.findViewById(R.id.tv_jump_process_34)));
        TextView oiling = done.findViewById(R.id.tv_jump_process_39);
        oiling.performClick();
        // The confirmation quotes the tapped stage's label.
        assertEquals("是否跳转到“" + oiling.getText() + "”流程？",
                ((TextView) popupView().findViewById(R.id.tv_process_name)).getText().toString());
    }

    @Test
    public void installerTracksRequestsByStateAndOpensThemByType() {
        PeripheryInstall01Activity stage = openStage("34");
        stage.findViewById(R.id.iv_resource_allocation).performClick();
        EmergencyManagementListActivity list = next(stage, EmergencyManagementListActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(seededRequests("34", false), ids(rows));
        assertStates(rows, "0", "未处理", "1", "处理中");
        // An approved emergency request opens with the confirm button shown.
        tap(rows, request -> request.getType().equals("0") && request.getExamineState().equals("1"));
        EmergencyManagementShowActivity approved = next(list, EmergencyManagementShowActivity.class);
        TextView confirm = approved.findViewById(R.id.tv_emergency_management_confirm_completed);
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        // A pending field aid request opens with confirm hidden.
        tap(rows, request -> request.getType().equals("1") && request.getExamineState().equals("0"));
        FieldAidShowActivity pending = next(list, FieldAidShowActivity.class);
        TextView reason = pending.findViewById(R.id.tv_field_aid_show_fault_reason);
        waitFor(() -> reason.getText().length() > 0);
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.tv_field_aid_confirm_completed).getVisibility());

        list.findViewById(R.id.ra_processed).performClick();
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // The processed tab holds exactly the seeded state "2" requests.
        assertEquals(seededRequests("34", true), ids(rows));
        assertStates(rows, "2", "已处理");
    }

    @Test
    public void approverSeesPendingAndApprovedRequestsAndApprovesOnlyPendingOnes() {
        InstallationServicesActivity tasks = tasksOf("approver");
        openTask(tasks, "34");
        ApprovalEmergencyManagementActivity list = next(tasks, ApprovalEmergencyManagementActivity.class);
        ListView rows = list.findViewById(R.id.lv_processing);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        // The approver's pending tab holds only state "0".
        assertEquals(approvals("34", false), ids(rows));
        assertStates(rows, "0", "未审批");
        tap(rows, request -> request.getType().equals("1"));
        ApprovalFieldAidShowActivity pending = next(list, ApprovalFieldAidShowActivity.class);
        View bar = pending.findViewById(R.id.ll_field_aid_show_bottom);
        // The approve bar appears once the pending request has loaded.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);

        list.findViewById(R.id.ra_processed).performClick();
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(approvals("34", true), ids(rows));
        // The approved tab holds states "1" and "2", and both are labelled 已审批.
        assertStates(rows, "1", "已审批", "2", "已审批");
        JsonObject seeded = resource(tap(rows, request -> request.getType().equals("0")).getId());
        ApprovalEmergencyManagementShowActivity approved = next(list, ApprovalEmergencyManagementShowActivity.class);
        TextView note = approved.findViewById(R.id.et_approval_reason);
        // The seed's examineDetailed text is shown as the note.
        waitFor(() -> note.getText().toString().equals(seeded.get("examineDetailed").getAsString()));
        assertEquals(View.GONE, approved.findViewById(R.id.ll_emergency_management_show_bottom).getVisibility());
    }

    // ---- the ways through the app

    /** The user's way to the install tasks: login, then the home tile. */
    private InstallationServicesActivity tasksOf(String user) {
        // Signs out the previous user, so only one login is active.
        if (home != null) {
            signOut(home);
        }
        home = login(user, "123456");
        return installTasks(home);
    }

    private static void openTask(InstallationServicesActivity tasks, String taskId) {
        // Taps the task row whose `InstallServiceList` id matches.
        tapRow(tasks.findViewById(R.id.lv_installation_service),
                item -> ((InstallServiceList) item).getId().equals(taskId));
    }

    /** The installer's way to the task's current stage (7): the task, start, confirm. */
    private PeripheryInstall01Activity openStage(String taskId) {
        // The counter is read before starting, because earlier steps of the same test may already
        // have started stages.
        long started = stagesStarted();
        PeripheryInstall01Activity stage = startTask(taskDetails(tasksOf("installer"), taskId), PeripheryInstall01Activity.class);
        // Returning before this would let a later wait count stage 7's own start.
        waitFor(() -> stagesStarted() == started + 1);   // stage 7 has begun, as before any tap of the installer
        return stage;
    }

    /** Opens one of the choices of the stage's "unfinished" popup. */
    private static <T extends Activity> T fromUnfinished(Activity stage, int choice, Class<T> screen) {
        // The popup opens first; `popupView` is the latest popup, whose choice starts the screen
        // returned by `next`.
        stage.findViewById(R.id.tv_unfinished).performClick();
        popupView().findViewById(choice).performClick();
        return next(stage, screen);
    }

    /** Waits until a stage screen has coloured its stages (stage 1, done in every task here). */
    private static void stagesShown(TextView firstStage) {
        // Stage 1 is done in every task, so its DONE colour shows that colouring has finished.
        waitFor(() -> colour(firstStage) == DONE);
    }

    /** Taps the first request row that matches and returns its request. */
    private static Show tap(ListView rows, Predicate<Show> which) {
        Show[] found = new Show[1];
        // `&&` short-circuits, so `found[0]` is set only for a row that matches. The `!= null`
        // only turns the assignment into a boolean. If no row matches, null is returned.
        tapRow(rows, item -> which.test((Show) item) && (found[0] = (Show) item) != null);
        return found[0];
    }

    /** Hands the closed screen's result to the screen that started it, as the system does. */
    private static void returnTo(Activity caller, Activity closed) {
        // Unlike a bare result code, this passes the closed screen's result intent as well.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    private static void fillEmergencyForm(EmergencyManagementActivity form) {
        type(form, R.id.et_emergency_management_fault, "冷却器支架");
        type(form, R.id.et_emergency_management_reason, "支架螺栓孔位偏差");
        type(form, R.id.et_emergency_management_consignee, "张建国");
        type(form, R.id.et_emergency_management_receivingAddress, "渭南市临渭区变电站施工现场");
        type(form, R.id.et_emergency_management_contact, "13800000001");
        type(form, R.id.et_emergency_management_productName, "冷却器支架");
        type(form, R.id.et_emergency_management_manufacturerNumber, "ZJ-220");
        type(form, R.id.et_emergency_management_productSpecification, "L型");
        type(form, R.id.et_emergency_management_number, "2");
        type(form, R.id.et_emergency_management_detailed, "请补发两件");
    }

    /** Taps the picture grid and returns new small pictures as the picker's choice, as the picker would. */
    private static void pickPictures(Activity screen, GridView grid, String... names) throws Exception {
        // Each name becomes a cache file holding the decoded PNG, and its path is collected for
        // the picker's answer.
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File(screen.getCacheDir(), name);
            Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
            paths.add(f.getPath());
        }
        // The last grid cell is the add cell. After the pick, two names give 2 + 1 = 3 cells.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        assertEquals(names.length + 1, grid.getAdapter().getCount());
    }

    // ---- what the screens show

    /** The picture that the grid's laid-out cell shows. */
    private static Drawable picture(GridView grid, int cell) {
        // `getChildAt` reads laid-out children, so the cell must be on screen.
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.iv_gv)).getDrawable();
    }

    /**
     * The request screen shows each field as seeded, in its view tv_PREFIX_FIELD; the prefix is
     * emergency_management_show_ unless an argument ending in "_" gives another.
     */
    private static void assertShows(Activity show, JsonObject seeded, String... fields) {
        // Example: ("fault", "x_", "name") reads tv_emergency_management_show_fault, then
        // tv_x_name. The field name is the failure message.
        String prefix = "emergency_management_show_";
        for (String field : fields) {
            if (field.endsWith("_")) {
                prefix = field;
                continue;
            }
            int id = show.getResources().getIdentifier("tv_" + prefix + field, "id", show.getPackageName());
            assertEquals(field, seeded.get(field).getAsString(), ((TextView) show.findViewById(id)).getText().toString());
        }
    }

    /** Each row's state label is the one that its request's examineState gives. */
    private static void assertStates(ListView rows, String... stateAndLabel) {
        // For each row, the pairs are scanned and the label of the pair matching its state is
        // kept.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String state = ((Show) rows.getAdapter().getItem(i)).getExamineState();
            String label = null;
            for (int k = 0; k < stateAndLabel.length; k += 2) {
                // Example: state "1" with ("0","未处理","1","处理中") ends as 处理中. A state with no pair
                // leaves null, and the check fails with the state as its message.
                label = stateAndLabel[k].equals(state) ? stateAndLabel[k + 1] : label;
            }
            assertTrue(state, texts(rows.getAdapter().getView(i, null, rows)).contains(label));
        }
    }

    /**
     * A TreeSet sorts the ids and drops duplicates, so the comparison ignores row order.
     */
    private static Set<String> ids(ListView rows) {
        Set<String> out = new TreeSet<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            out.add(((Show) rows.getAdapter().getItem(i)).getId());
        }
        return out;
    }

    // ---- the seed data

    /** The task's seeded emergency and field aid requests, processed (confirmed, "2") or not. */
    private static Set<String> seededRequests(String taskId, boolean processed) {
        // Processed means examineState "2"; every other state counts as not processed.
        return requests(taskId, state -> state.equals("2") == processed);
    }

    /** The task's seeded requests as the approver sorts them: approved ("1", "2") or pending ("0"). */
    private static Set<String> approvals(String taskId, boolean approved) {
        // Any state other than "0" counts as approved.
        return requests(taskId, state -> !state.equals("0") == approved);
    }

    private static Set<String> requests(String taskId, Predicate<String> examineState) {
        Set<String> out = new TreeSet<>();
        for (JsonElement e : seed().getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            // Only the task's requests with a type other than "2" are counted, matching what the
            // request lists show.
            if (r.get("taskId").getAsString().equals(taskId) && !r.get("type").getAsString().equals("2")
                    && examineState.test(r.get("examineState").getAsString())) {
                out.add(r.get("id").getAsString());
            }
        }
        return out;
    }

    private static JsonObject task(String id) {
        return byId("tasks", id);
    }

    private static JsonObject resource(String id) {
        return byId("resources", id);
    }

    /** The text of the task's seeded log entry of today (daysAgo 0). */
    private static String todays(JsonArray logs) {
        // Returns the first entry with daysAgo 0, or an empty string if there is none.
        for (JsonElement e : logs) {
            if (e.getAsJsonObject().get("daysAgo").getAsInt() == 0) {
                return e.getAsJsonObject().get("workInfo").getAsString();
            }
        }
        return "";
    }
}
