/*
 * Drives the install-service screens end to end against the seeded server data: each test logs in,
 * opens a task's details and walks its stage screens by clicking views, answering pickers and
 * popups, then compares what is shown with values worked out from the same seed. The expected
 * numbers come from the helpers at the bottom: task, goods and user look up seed records;
 * progress, pastDays and level derive percentages, day counts and the voltage index; stateOf gives
 * a stage's state code. Stage screens are reached either through the start button or by calling
 * BaseActivity's private judgeJumpPage by reflection, and every started screen is read off the
 * shadow's queue of started activities, so each check consumes one start in order.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.activity.installsevices.*;
import com.garlarel.westernelectric.entity.InstallServiceList;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.RequestParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Install service tasks and their stages, on the installer's tasks 10-19 of data.json:
 * 10 not started, 11 missing yesterday's log, 12 at a photo stage, 13 at the countdowns, 14 at the
 * oil tests, 15 at the close-out, 16 for the overviews, 17 with an open resource request, 18 with
 * a paused stage, 19 for opening every stage.
 */
@SuppressWarnings("unchecked")
public class InstallStagesTest extends AppTest {
    /**
     * Loaded once for the whole class; every expected value is read from this JSON, so it must
     * hold the same data the server answers with.
     */
    private static final JsonObject SEED = seed();
    /**
     * Indexed by level(task), the goods' voltageLevel minus one, so level "1" shows the first
     * label and "5" the last.
     */
    private static final String[] VOLTAGE = {"220KV及以下", "330KV", "500KV", "750KV", "1000KV"};
    /**
     * Compared with colour(view) to tell a stage's state on the progress screens; the test names
     * them done, in progress, paused and not started.
     */
    private static final int GREEN = Color.parseColor("#16c12e"), BLUE = Color.parseColor("#3d98ff"),
            RED = Color.parseColor("#ea6060"), GREY = Color.parseColor("#727272");

    /** The screen that judgeJumpPage opens for each stage code (index = code). */
    private static final Class<?>[] STAGES = {null,
            OpenInspection01Activity.class, OpenInspection02Activity.class, OpenInspection03Activity.class,
            OpenInspection04Activity.class, OpenInspection05Activity.class, InstallPrepareActivity.class,
            PeripheryInstall01Activity.class, PeripheryInstall02Activity.class, PeripheryInstall03Activity.class,
            CheckPrepareActivity.class, BrokenGasActivity.class, InsulationInspectionActivity.class,
            BodyCheckActivity.class, BodyCheck01Activity.class, BodyCheck02Activity.class, BodyCheck03Activity.class,
            BodyCheck04Activity.class, BodyCheck05Activity.class, AccessoryInstall02Activity.class,
            AccessoryInstall04Activity.class, OtherAccessoryInstall01Activity.class, OtherAccessoryInstall02Activity.class,
            OtherAccessoryInstall03Activity.class, OtherAccessoryInstall04Activity.class, HighPressureCasingActivity.class,
            AccessoryInstall01Activity.class, InsulationInspection02Activity.class, VacuumActivity.class,
            KeepVacuumActivity.class, SecondLineActivity.class, ProductDebugActivity.class, OilingActivity.class,
            HotOilCirculationActivity.class, SealingTest04Activity.class, FillOilActivity.class,
            SealingTest01Activity.class, ProductTestActivity.class, RoutineTestActivity.class, OliTest01Activity.class,
            PressureTestActivity.class, OliTest02Activity.class, ProductTestSprayLacquerActivity.class,
            CustomerSatisfactionSurveyActivity.class, OperationProcessActivity.class, FormConfirmActivity.class,
            InstallServiceFinishActivity.class, OilsDistributionActivity.class};

    // ---- jobs

    @Test
    public void taskListShowsEachTasksStateProductAndVoltageAndOpensItsDetails() {
        // Counts the seed's tasks owned by person "1" so the wait below knows how many rows the
        // installer's list must reach.
        InstallationServicesActivity list = installTasks(login("installer", "123456"));
        ListView rows = list.findViewById(R.id.lv_installation_service);
        int mine = 0;
        for (JsonElement t : SEED.getAsJsonArray("tasks")) {
            mine += str(t.getAsJsonObject(), "personId").equals("1") ? 1 : 0;
        }
        // Copied into a separate local because mine is reassigned in the loop and a lambda may
        // only capture an effectively final variable.
        int owned = mine;
        waitFor(() -> rows.getAdapter().getCount() == owned);
        JsonObject t = task("16"), g = goods(t);
        // position finds the row by task id rather than index, so the order in which the server
        // lists tasks does not matter.
        List<String> row = texts(rows.getAdapter().getView(position(rows, "16"), null, rows));
        assertTrue(row.toString(), row.containsAll(Arrays.asList(str(g, "name"), "正在安装",
                "型号：" + str(g, "modelNumber"), "电压等级：" + voltage(t), "已完成：" + progress(t) + "%",
                "本次安装总时长：" + str(t, "totalDate") + "天", "已安装时长：" + pastDays(t) + "天")));

        // Opening the details also saves the chosen task into shared preferences, which the stage
        // screens later read to know which task they work on.
        InstallServicesDetailsActivity details = taskDetails(list, "16");
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList(str(g, "name"),
                "状态：正在安装", "产品型号：" + str(g, "modelNumber"), "设备ID：" + str(g, "sn"),
                "电压等级：" + voltage(t))));
        // the task that the stage screens work on
        SharedPreferences kept = details.getSharedPreferences("installServiceId", 0);
        // The task id, the goods' voltage level and the task type are all kept, so a stage screen
        // opened directly still finds its task and its voltage-dependent values.
        assertEquals("16", kept.getString("installServiceId", null));
        assertEquals(str(g, "voltageLevel"), kept.getString("voltageLevel", null));
        assertEquals(str(t, "type"), kept.getString("type", null));
    }

    @Test
    public void ownerStartsANewTaskAfterTheThreeMonthsQuestion() {
        // Task 10 has not started, so its row and details must show the not-installed state before
        // anything is clicked.
        InstallationServicesActivity list = installTasks(login("installer", "123456"));
        ListView rows = list.findViewById(R.id.lv_installation_service);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        assertTrue(texts(rows.getAdapter().getView(position(rows, "10"), null, rows)).contains("未安装"));
        InstallServicesDetailsActivity details = taskDetails(list, "10");
        assertEquals("状态：未安装", text(details, R.id.tv_install_service_product_state));
        // "no": the notice about installs that take longer, and nothing starts
        details.findViewById(R.id.btn_start_install).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains("三个月内是否能够安装"));
        // Answering no closes the question and brings up a popup about longer installs; dismissing
        // that popup must start no screen.
        question.findViewById(R.id.tv_no).performClick();
        assertFalse(question.isShowing());
        popupView().findViewById(R.id.tv_understand).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());
        // "yes": the task starts and its first stage opens
        details.findViewById(R.id.btn_start_install).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        popupView().findViewById(R.id.tv_confirm).performClick();
        // After yes and the confirm popup, the first stage screen opens right away; the start
        // request to the server runs separately and is waited for next.
        next(details, OpenInspection01Activity.class);
        waitForVolley(details);   // the start request
        // Calling onResume makes the details screen reload the task, which is how its state line
        // picks up the change made by the start request.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        waitFor(() -> text(details, R.id.tv_install_service_product_state).equals("状态：正在安装"));
    }

    @Test
    public void continuingWithoutYesterdaysLogAsksForItFirst() {
        InstallServicesDetailsActivity details = details("installer", "11");
        // Task 11 lacks yesterday's log, so starting it opens the log screen instead of the task's
        // current stage.
        BeforeInstallLogActivity log = startTask(details, BeforeInstallLogActivity.class);
        ListView entries = log.findViewById(R.id.lv_install_log);
        // The expected count of entries comes from the logs array of task 11 in the seed.
        int before = task("11").getAsJsonArray("logs").size();
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == before);
        assertEquals("填单人：" + str(user("1"), "name"), text(log, R.id.tv_signatory));

        log.findViewById(R.id.iv_add_install_log).performClick();
        ((EditText) popupView().findViewById(R.id.et_add_install_log)).setText("附件清点完毕");
        popupView().findViewById(R.id.tv_submit).performClick();
        waitFor(() -> entries.getAdapter().getCount() == before + 1);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            all.addAll(texts(entries.getAdapter().getView(i, null, entries)));
        }
        // The new entry is dated one day back, which is the log the task was missing.
        assertTrue(all.toString(), all.containsAll(Arrays.asList(LocalDate.now().minusDays(1).toString(), "附件清点完毕")));
        // A second add on the same screen is refused with a toast because the log is now written.
        log.findViewById(R.id.iv_add_install_log).performClick();
        assertEquals("日志已填写", ShadowToast.getTextOfLatestToast());

        log.findViewById(R.id.iv_service_bank).performClick();
        assertTrue(log.isFinishing());
        // With the log in place, starting again opens the screen that STAGES maps to the task's
        // seeded stage code.
        startTask(details, (Class<? extends Activity>) STAGES[Integer.parseInt(str(task("11"), "stage"))]);
    }

    @Test
    public void nonOwnerGetsTheReadOnlyProgressView() {
        // The operator does not own task 17, so the start button leads to the read-only progress
        // screen instead of a stage.
        InstallServicesDetailsActivity details = details("operator", "17");
        details.findViewById(R.id.btn_start_install).performClick();
        NoProcessPerviewActivity view = next(details, NoProcessPerviewActivity.class);
        // The layout shows the labels and every stage grey until both answers are in.
        waitFor(() -> text(view, R.id.tv_process_perview_day).endsWith("天") && colour(view.findViewById(R.id.tv_process_preview_1)) != GREY);
        // The percentage is whole done stages times 100 over 47, with integer division; for
        // example 20 done stages gives 2000/47 = 42.
        assertEquals("完成百分比：" + progress(task("17")) + "%", text(view, R.id.tv_process_perview_percentage));
        assertEquals("已进行天数：" + pastDays(task("17")) + "天", text(view, R.id.tv_process_perview_day));
        assertEquals(GREEN, colour(view.findViewById(R.id.tv_process_preview_1)));   // open inspection 1-5
        assertEquals(GREEN, colour(view.findViewById(R.id.tv_process_preview_34)));  // oil distribution 47
        assertEquals(GREY, colour(view.findViewById(R.id.tv_process_preview_54)));   // finish 46
        assertEquals(RED, colour(view.findViewById(R.id.tv_process_preview_24)));    // 20 paused
        // why it stopped, without a way to jump there
        view.findViewById(R.id.tv_process_preview_24).performClick();
        // Clicking a paused stage lists the reasons given in the seed's resource request for the
        // task, one entry here.
        ListView reasons = popupView().findViewById(R.id.lv_unfinished_reason);
        waitFor(() -> reasons.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList(str(byId("resources", "17"), "reason")),
                texts(reasons.getAdapter().getView(0, null, reasons)));
        // The jump button exists in the popup but is hidden for this viewer, so a non-owner cannot
        // reopen the paused stage.
        assertEquals(View.GONE, popupView().findViewById(R.id.tv_jump_process).getVisibility());
        // The report stays locked while the task is unfinished, and the log and resource buttons
        // open their read-only screens.
        view.findViewById(R.id.tv_check_report).performClick();
        assertEquals("完成所有安装之后才可查看", ShadowToast.getTextOfLatestToast());
        view.findViewById(R.id.iv_install_log).performClick();
        assertEquals(NoInstallLogActivity.class.getName(), startedClass(view));
        view.findViewById(R.id.iv_resource_allocation).performClick();
        assertEquals(NoEmergencyManagementListActivity.class.getName(), startedClass(view));
    }

    @Test
    public void photoStageTakesPicturesAndSavingOpensTheNextStage() throws Exception {
        // Task 12 is at the body check photo stage (13), so starting it lands directly on
        // BodyCheckActivity.
        JsonObject t = task("12");
        BodyCheckActivity stage = startTask(details("installer", "12"), BodyCheckActivity.class);
        waitFor(() -> text(stage, R.id.tv_end_date).length() > 0 && text(stage, R.id.tv_percent).length() > 0);
        assertEquals(progress(t) + "%", text(stage, R.id.tv_percent));
        assertEquals(progress(t), ((ProgressBar) stage.findViewById(R.id.pb_percent)).getProgress());
        // The days left are totalDate minus pastDays; for example a 30-day install started 4 days
        // ago shows 26, and that bar's progress is the 4 days already gone.
        assertEquals("距离安装结束\n" + (t.get("totalDate").getAsInt() - pastDays(t)) + "天", text(stage, R.id.tv_end_date));
        assertEquals(pastDays(t), ((ProgressBar) stage.findViewById(R.id.pb_end_date)).getProgress());

        // Saving with no pictures is refused with a toast and must not move on.
        stage.findViewById(R.id.tv_finish_or_save).performClick();
        assertEquals("请添加操作图片", ShadowToast.getTextOfLatestToast());
        // pick returns the picker's intent so the allowed maximum can be checked; this stage
        // allows up to six pictures.
        Intent picker = pick(stage, R.id.gv_select_picture, 2);
        assertEquals(6, picker.getIntExtra("max_select_count", 0));
        GridView grid = stage.findViewById(R.id.gv_select_picture);
        // The grid adds one trailing cell for adding more pictures, so two pictures give three
        // cells.
        assertEquals(3, grid.getAdapter().getCount());   // two pictures and the add cell
        // Deleting from the second cell removes one picture and the grid shrinks by one.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.bt_del).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        // With one picture left the save succeeds, opens the next stage (14) and closes this one.
        stage.findViewById(R.id.tv_finish_or_save).performClick();
        next(stage, BodyCheck01Activity.class);
        assertTrue(stage.isFinishing());
    }

    @Test
    public void stageInstructionsAndPromptsOpenFromTheirStages() {
        InstallServicesDetailsActivity details = details("installer", "19");
        OpenInspection01Activity unpacking = open(details, "1", OpenInspection01Activity.class);
        unpacking.findViewById(R.id.tv_data_collection).performClick();
        // Each stage screen's help text opens as a dialog or popup, and its confirm control must
        // close it without starting anything.
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertTrue(texts(instructions.getWindow().getDecorView()).contains(
                unpacking.getString(R.string.pop_data_collection_title)));
        instructions.findViewById(R.id.tv_yes).performClick();
        assertFalse(instructions.isShowing());

        // Task 19 is used because every stage can be opened on it; open jumps through
        // judgeJumpPage with the given code.
        AccessoryInstall02Activity flange = open(details, "19", AccessoryInstall02Activity.class);
        flange.findViewById(R.id.iv_pop).performClick();
        popupView().findViewById(R.id.tv_oil_understand).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        BodyCheckActivity body = open(details, "13", BodyCheckActivity.class);
        body.findViewById(R.id.iv_pop).performClick();
        popupView().findViewById(R.id.tv_clear).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // the forms sheet: each entry opens the form it names
        body.findViewById(R.id.tv_visible).performClick();
        // The forms sheet is a popup whose two entries each start a different form screen.
        View sheet = popupView();
        TextView work = sheet.findViewById(R.id.pickPhotoBtn);
        work.performClick();
        ToolRegistrationFormActivity workForm = next(body, ToolRegistrationFormActivity.class);
        // The form screen must show the same title as the sheet entry that opened it.
        assertTrue(work.getText().toString(), texts(workForm.getWindow().getDecorView()).contains(work.getText().toString()));
        body.findViewById(R.id.tv_visible).performClick();
        TextView tools = popupView().findViewById(R.id.takePhotoBtn);
        tools.performClick();
        // The second entry starts the field inspection form, and its label is checked after the
        // click.
        assertEquals(FieldInspectionActivity.class.getName(), startedClass(body));
        assertEquals("进箱检查携带工具登记表", tools.getText().toString());
    }

    @Test
    public void countdownStageAllowsTheSaveOnceTheTimeIsUp() throws Exception {
        // Task 13 is at the vacuum holding stage (29) and its required hours have already passed,
        // so the save button shows the done text instead of a countdown.
        KeepVacuumActivity stage = startTask(details("installer", "13"), KeepVacuumActivity.class);
        TextView save = stage.findViewById(R.id.tv_finish_or_save);
        // The wait covers the screen loading the stage's start time before it decides between
        // countdown and done.
        waitFor(() -> save.getText().toString().equals("已完成"));
        assertTrue(save.isClickable());
        // A picture is added before saving because photo stages refuse an empty save.
        pick(stage, R.id.gv_select_picture, 1);
        save.performClick();
        next(stage, SecondLineActivity.class);
    }

    @Test
    public void countdownHoldsTheSaveBackWhileHoursAreLeft() {
        InstallServicesDetailsActivity details = details("installer", "13");
        // The countdown hours differ per voltage level, so the level picks the column in the
        // seed's hours table.
        int level = level(task("13"));
        // 33 started some hours ago, 34 and 36 start now; 28 shows the vacuum to reach
        Object[][] timed = {{"33", HotOilCirculationActivity.class}, {"34", SealingTest04Activity.class},
                {"36", SealingTest01Activity.class}};
        // Only stages listed under the task's stages object have a start time; the others start
        // when opened, so nothing is subtracted for them.
        JsonObject started = task("13").getAsJsonObject("stages");
        for (Object[] c : timed) {
            String code = (String) c[0];
            Activity stage = open(details, code, (Class<? extends Activity>) c[1]);
            // Hours left are the required hours at this level minus hours since start; for example
            // 24 required and started 5 hours ago shows 19h.
            int left = SEED.getAsJsonObject("installTimes").getAsJsonObject("hours").getAsJsonArray(code).get(level).getAsInt()
                    - (started.has(code) ? started.getAsJsonObject(code).get("startHoursAgo").getAsInt() : 0);
            TextView save = stage.findViewById(R.id.tv_finish_or_save);
            waitFor(() -> save.getText().toString().startsWith("倒计时"));
            assertEquals("倒计时(" + left + "h)", save.getText().toString());
            // While hours remain, the button shows the countdown and cannot be clicked, so the
            // stage cannot be saved early.
            assertFalse(save.isClickable());
        }
        VacuumActivity vacuum = open(details, "28", VacuumActivity.class);
        // The vacuum target in pascals also depends on the voltage level and is shown in the
        // stage's instructions.
        String pa = SEED.getAsJsonObject("installTimes").getAsJsonArray("vacuumTargetPa").get(level).getAsString();
        waitFor(() -> text(vacuum, R.id.tv_content).contains("真空度达到" + pa + "Pa时"));
    }

    @Test
    public void oilTestShowsTheVoltageLevelsStandardsAndSavesTheFiveValues() {
        // Task 14 is at the first oil test (39), whose rows show the standard for the goods'
        // voltage level.
        OliTest01Activity test = startTask(details("installer", "14"), OliTest01Activity.class);
        ListView rows = test.findViewById(R.id.lv_oli_test);
        showsStandards(rows, task("14"));
        // Five values are typed, one per standard row, in row order.
        type(rows, "55", "12", "0.004", "0.8", "1500");
        test.findViewById(R.id.tv_finish_or_save).performClick();
        next(test, PressureTestActivity.class);
        assertTrue(test.isFinishing());
    }

    @Test
    public void oilTestIsNotSavedUntilAllFiveValuesAreFilled() {
        OliTest02Activity test = open(details("installer", "14"), "41", OliTest02Activity.class);
        ListView rows = test.findViewById(R.id.lv_oli_test);
        showsStandards(rows, task("14"));
        // Only four rows get new values; the fifth keeps whatever the screen opened with, which is
        // too little for a save.
        type(rows, "62", "9", "0.003", "0.6");   // the fifth left as it opened
        test.findViewById(R.id.tv_finish_or_save).performClick();
        assertEquals("请填写完整的数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(test).getNextStartedActivity());
        // After all five rows are filled the same save goes on to the spray lacquer test (42).
        type(rows, "62", "9", "0.003", "0.6", "1800");
        test.findViewById(R.id.tv_finish_or_save).performClick();
        next(test, ProductTestSprayLacquerActivity.class);
    }

    @Test
    public void closeOutRunsFromTheSurveyToTheReport() throws Exception {
        InstallServicesDetailsActivity details = details("installer", "15");
        CustomerSatisfactionSurveyActivity survey = startTask(details, CustomerSatisfactionSurveyActivity.class);
        // The survey takes one picture at most, read from the picker intent that pick returns.
        assertEquals(1, pick(survey, R.id.gv_customer_satisfaction_select_picture, 1).getIntExtra("max_select_count", 0));
        survey.findViewById(R.id.tv_customer_satisfaction_complete).performClick();

        OperationProcessActivity operation = next(survey, OperationProcessActivity.class);
        // Waits for the screen's private flag, read by reflection, before pressing complete;
        // pressing earlier would not follow this path.
        waitFor(() -> (Boolean) field(operation, "flag"));   // no resource request is left open
        operation.findViewById(R.id.tv_operation_process_complete).performClick();

        FormConfirmActivity forms = next(operation, FormConfirmActivity.class);
        // The form confirm screen makes the sixth form row unclickable once its data is loaded,
        // which is the sign it is ready.
        waitFor(() -> !forms.findViewById(R.id.rl_form_confirm_6).isClickable());
        forms.findViewById(R.id.tv_form_confirm_complete).performClick();

        InstallServiceFinishActivity finish = next(forms, InstallServiceFinishActivity.class);
        // Finishing the service sends the final request; the screen closes and a toast reports
        // that the report was generated.
        finish.findViewById(R.id.tv_service_finish).performClick();
        waitFor(finish::isFinishing);
        assertEquals("本次安装服务报告已生成", ShadowToast.getTextOfLatestToast());

        // Resuming the details reloads the task, now complete, and the start button then opens the
        // editable progress screen at 100 percent.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        waitFor(() -> text(details, R.id.tv_install_service_product_state).equals("状态：安装完成"));
        details.findViewById(R.id.btn_start_install).performClick();
        ProcessPerviewActivity progress = next(details, ProcessPerviewActivity.class);
        waitFor(() -> text(progress, R.id.tv_process_perview_percentage).equals("完成百分比：100%"));
        progress.findViewById(R.id.tv_check_report).performClick();
        // The report opens as an ACTION_VIEW intent pointing at a path on HOST1.
        Intent report = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, report.getAction());
        assertTrue(report.getDataString(), report.getDataString().startsWith(HttpUrl.HOST1 + "/"));
        // The first four bytes are read as ISO-8859-1 so each byte maps to exactly one character
        // when checked against the PDF header.
        assertEquals("%PDF", new String(download(report.getDataString()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void operationProcessSendsOpenResourceRequestsToTheirList() {
        // Task 17 has an open resource request, so completing the operation process goes to the
        // resource request list.
        OperationProcessActivity operation = startTask(details("installer", "17"), OperationProcessActivity.class);
        waitFor(() -> text(operation, R.id.tv_percent).equals(progress(task("17")) + "%"));
        operation.findViewById(R.id.tv_operation_process_complete).performClick();
        assertEquals(EmergencyManagementListActivity.class.getName(), startedClass(operation));
        // The operation screen stays open here, unlike the path with no open request.
        assertFalse(operation.isFinishing());
    }

    @Test
    public void progressViewColoursTheStagesAndResumesAPausedOne() {
        JsonObject t = task("18");
        PeripheryInstall03Activity cooling = startTask(details("installer", "18"), PeripheryInstall03Activity.class);
        // Waits until opening the cooling stage (9) has marked it started on the server, so the
        // progress view shows it in progress.
        waitFor(() -> stagesStarted() == 1);
        cooling.findViewById(R.id.iv_process_preview).performClick();
        ProcessPerviewActivity view = next(cooling, ProcessPerviewActivity.class);
        // The day text and the first coloured stage appear only after the screen's loads finish.
        waitFor(() -> text(view, R.id.tv_process_perview_day).endsWith("天") && colour(view.findViewById(R.id.tv_process_preview_9)) != GREY);
        assertEquals("完成百分比：" + progress(t) + "%", text(view, R.id.tv_process_perview_percentage));
        assertEquals("已进行天数：" + pastDays(t) + "天", text(view, R.id.tv_process_perview_day));
        assertEquals(GREEN, colour(view.findViewById(R.id.tv_process_preview_9)));    // 7 done
        assertEquals(RED, colour(view.findViewById(R.id.tv_process_preview_10)));     // 8 paused
        assertEquals(BLUE, colour(view.findViewById(R.id.tv_process_preview_11)));    // 9 in progress
        assertEquals(GREY, colour(view.findViewById(R.id.tv_process_preview_12)));    // 10 not started
        // Only a paused stage can be clicked; a stage in progress is not clickable.
        assertTrue(view.findViewById(R.id.tv_process_preview_10).isClickable());
        assertFalse(view.findViewById(R.id.tv_process_preview_11).isClickable());
        view.findViewById(R.id.tv_check_report).performClick();
        assertEquals("完成所有安装之后才可查看", ShadowToast.getTextOfLatestToast());

        // The paused stage's popup shows the detailed field of the task's resource request.
        view.findViewById(R.id.tv_process_preview_10).performClick();
        ListView reasons = popupView().findViewById(R.id.lv_unfinished_reason);
        waitFor(() -> reasons.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList(str(byId("resources", "18"), "detailed")),
                texts(reasons.getAdapter().getView(0, null, reasons)));
        popupView().findViewById(R.id.tv_jump_process).performClick();
        // Jumping reopens the paused stage (8) and closes both the progress view and the stage
        // screen it came from.
        next(view, PeripheryInstall02Activity.class);
        assertTrue(view.isFinishing());
        assertTrue(cooling.isFinishing());
    }

    @Test
    public void overviewScreensColourTheirStepsFromTheServerAndOpenThem() throws Exception {
        // Opening task 16's details saves it as the current task, which every overview below
        // reads.
        details("installer", "16");
        // overview, row, the stage shown there (null: not coloured), the screen the row opens
        Object[][] rows = {
                {OpenInspectionActivity.class, R.id.ic_recorder, "1", OpenInspection01Activity.class},
                {PeripheryInstallActivity.class, R.id.ic_oil_pillow_install, "8", PeripheryInstall02Activity.class},
                {PeripheryInstallActivity.class, R.id.ic_cooling_system_install, "9", PeripheryInstall03Activity.class},
                {BodyCheckProcessActivity.class, R.id.ic_qsgbwjc, "14", BodyCheck01Activity.class},
                {BodyCheckProcessActivity.class, R.id.ic_gycxjc, "17", BodyCheck04Activity.class},
                {OtherAccessoryInstallProcessActivity.class, R.id.ic_ylsfqaz, "21", OtherAccessoryInstall01Activity.class},
                {OtherAccessoryInstallProcessActivity.class, R.id.ic_ypps_second, "47", OilsDistributionActivity.class},
                {VacuumAndOilingProcessActivity.class, R.id.ic_product_debug, "31", ProductDebugActivity.class},
                {VacuumAndOilingProcessActivity.class, R.id.ic_to_oils, "47", OilsDistributionActivity.class},
                {SealingTestProcessActivity.class, R.id.ic_fill_oli, "35", FillOilActivity.class},
                {AccessoryInstallProcessActivity.class, R.id.ic_fjkgaz, null, AccessoryInstall01Activity.class},
                {AccessoryInstallProcessActivity.class, R.id.ic_lqxtaz, null, AccessoryInstall03Activity.class},
                {AccessoryInstallProcessActivity.class, R.id.ic_qtfian, null, OtherAccessoryInstallProcessActivity.class},
                {HighPressureCasingProcessActivity.class, R.id.ic_oils_distribution, null, OilsDistributionActivity.class},
                {InsulationInspectionProcessActivity.class, R.id.ic_insulation_inspection, null, InsulationInspectionActivity.class},
                {ProductTestProcessActivity.class, R.id.ic_clamp_check, null, ProductTest05Activity.class},
        };
        // The rows table gives, per overview, the stage whose state colours the row (null when not
        // checked) and the screen the row opens.
        JsonObject t = task("16");
        for (Object[] r : rows) {
            // registered fails first if the manifest lacks the screen, then builds it fully
            // through setup.
            Activity overview = registered((Class<? extends Activity>) r[0]);
            View row = overview.findViewById((int) r[1]);
            View rl = row.findViewById(R.id.rl), done = row.findViewById(R.id.iv);
            String code = (String) r[2];
            if (code != null) {
                String state = stateOf(t, code);
                // The state code indexes the drawables: state "0" gives state01, "1" state04, "2"
                // state03 and "3" state02, so a done stage shows state02.
                int drawable = new int[]{R.drawable.state01, R.drawable.state04, R.drawable.state03, R.drawable.state02}
                        [Integer.parseInt(state)];
                waitFor(() -> shadowOf(rl.getBackground()).getCreatedFromResId() == drawable);
                // The done mark is visible exactly when the stage is done, and only unfinished
                // rows stay clickable.
                assertEquals(r[0] + " " + code, state.equals("3"), done.getVisibility() == View.VISIBLE);
                assertEquals(!state.equals("3"), rl.isClickable());
            }
            // performClick runs the click listener even on a row that is not clickable, so every
            // row's target is checked, done rows included.
            rl.performClick();
            assertEquals(((Class<?>) r[3]).getName(), startedClass(overview));
        }
        // the overviews' own "done" buttons go on to the next step
        Object[][] done = {
                {PeripheryInstallActivity.class, R.id.btn_periphery_install_complete, CheckPrepareActivity.class},
                {BodyCheckProcessActivity.class, R.id.btn_bodycheck_complete, BodyCheck05Activity.class},
                {AccessoryInstallProcessActivity.class, R.id.save_accessory_install, HighPressureCasingProcessActivity.class},
                {HighPressureCasingProcessActivity.class, R.id.save_high_pressure_casing, InsulationInspectionProcessActivity.class},
                {InsulationInspectionProcessActivity.class, R.id.save_insulation_inspection, VacuumAndOilingProcessActivity.class},
                {VacuumAndOilingProcessActivity.class, R.id.btn_vacuum_oiling_complete, OilingActivity.class},
                {SealingTestProcessActivity.class, R.id.btn_time_stand_complete, SealingTest01Activity.class},
                {ProductTestProcessActivity.class, R.id.save_product_test, ProductTestActivity.class},
        };
        // Each overview's own complete button starts the next step and closes the overview.
        for (Object[] d : done) {
            Activity overview = registered((Class<? extends Activity>) d[0]);
            overview.findViewById((int) d[1]).performClick();
            assertEquals(((Class<?>) d[2]).getName(), startedClass(overview));
            assertTrue(overview.isFinishing());
        }
    }

    @Test
    public void staticStageScreensOpenWithTheirTextAndCloseOrGoOn() throws Exception {
        // Task 16 is made current so the screens below load data for a known task.
        details("installer", "16");
        // screen, a text it shows, the button, the screen that button opens (null: it only closes)
        Object[][] screens = {
                {AccessoryInstall03Activity.class, "冷却系统安装：", R.id.save, null},
                {ProductTest01Activity.class, "阀门检查:", R.id.save, null},
                {ProductTest02Activity.class, "进一步放气检查:", R.id.save, null},
                {ProductTest03Activity.class, "储油柜油位调整:", R.id.save, null},
                {ProductTest04Activity.class, "套管检查:", R.id.save, null},
                {ProductTest05Activity.class, "铁芯夹件接地检查:", R.id.save, null},
                {SealingTest02Activity.class, "校线:", R.id.save, null},
                {SealingTest03Activity.class, "吸湿器安装:", R.id.save, null},
                {VacuumNitrogenActivity.class, "抽真空排氮", R.id.save, BodyCheckActivity.class},
                {ProductCommissioningActivity.class, "紧急事件处理", R.id.tv_second_finish, InstallServiceFinishActivity.class},
                {CompleteInstallActivity.class, null, R.id.iv_service_bank, null},
                {OilingFormActivity.class, null, R.id.tv_second_save, null},
                {OilingForm02Activity.class, "紧急事件处理", R.id.tv_second_finish, null},
        };
        // The table gives, per screen, a text it must show (null: none checked), the button to
        // press and the screen that button starts (null: none).
        for (Object[] s : screens) {
            Activity screen = registered((Class<? extends Activity>) s[0]);
            if (s[1] != null) {
                assertTrue(s[0] + " " + texts(screen.getWindow().getDecorView()),
                        texts(screen.getWindow().getDecorView()).contains(s[1]));
            }
            screen.findViewById((int) s[2]).performClick();
            // Both branches need the screen to finish; a null expected class also checks that
            // nothing else was started.
            assertEquals(s[3] == null ? null : ((Class<?>) s[3]).getName(), startedClass(screen));
            assertTrue(s[0].toString(), screen.isFinishing());
        }
    }

    // ---- rules

    @Test
    public void everyStageCodeOpensItsScreenWithTheTasksDataAndFinishPageClosesIt() throws Exception {
        // Task 19 is set up so that every code from 1 to 47 can be opened; opening each screen
        // also starts its stage on the server.
        InstallServicesDetailsActivity details = details("installer", "19");
        JsonObject t = task("19");
        int level = level(t);
        // finishPage is private in BaseActivity, so reflection calls it for each code on the
        // details screen.
        Method finishPage = BaseActivity.class.getDeclaredMethod("finishPage", String.class);
        finishPage.setAccessible(true);
        // Codes run 1 to 47, matching STAGES, whose first slot is empty so the index equals the
        // code.
        for (int code = 1; code <= 47; code++) {
            String c = String.valueOf(code);
            Activity stage = open(details, c, (Class<? extends Activity>) STAGES[code]);
            waitFor(() -> text(stage, R.id.tv_percent).equals(progress(t) + "%"));
            JsonArray hours = SEED.getAsJsonObject("installTimes").getAsJsonObject("hours").getAsJsonArray(c);
            // Only codes with a row in the seed's hours table show a countdown; the full hours
            // appear because each stage starts when opened.
            if (hours != null) {
                waitFor(() -> text(stage, R.id.tv_finish_or_save).equals("倒计时(" + hours.get(level).getAsInt() + "h)"));
            }
            if (code == 28) {
                String pa = SEED.getAsJsonObject("installTimes").getAsJsonArray("vacuumTargetPa").get(level).getAsString();
                waitFor(() -> text(stage, R.id.tv_content).contains("真空度达到" + pa + "Pa时"));
            }
            // The two oil tests and oil distribution (47) list the standards for the task's
            // voltage level; distribution uses its own list view.
            if (code == 39 || code == 41 || code == 47) {
                showsStandards(stage.findViewById(code == 47 ? R.id.lv_oils_distribution : R.id.lv_oli_test), t);
            }
            // finishPage is checked for codes up to 42 and for 47, and each must close the screen
            // it opened.
            if (code <= 42 || code == 47) {
                finishPage.invoke(details, c);
                assertTrue(c, stage.isFinishing());
            }
        }
        // each screen started its own stage: the progress view shows them all in progress
        waitFor(() -> stagesStarted() == 47);
        // Built straight from Robolectric rather than through a click, since only the stage
        // colours are checked here.
        ProcessPerviewActivity view = Robolectric.buildActivity(ProcessPerviewActivity.class).setup().get();
        // Waiting for the first checked stage to leave grey means the states have loaded.
        waitFor(() -> colour(view.findViewById(R.id.tv_process_preview_2)) != GREY);
        assertEquals(GREEN, colour(view.findViewById(R.id.tv_process_preview_2)));   // 1, done before
        for (int tv : new int[]{R.id.tv_process_preview_7, R.id.tv_process_preview_31, R.id.tv_process_preview_34,
                R.id.tv_process_preview_39, R.id.tv_process_preview_44, R.id.tv_process_preview_54}) {
            assertEquals(BLUE, colour(view.findViewById(tv)));   // 6, 26, 47, 32, 36, 46
        }
    }

    @Test
    public void requestParamsAnswerTheNextStageOrNothing() throws Exception {
        // An empty picture list is enough here because the answer depends only on the stage code
        // and the task id.
        List<String> none = Collections.emptyList();
        assertNull(RequestParams.upload(none, "48", "19"));           // no such stage: not saved
        assertNull(RequestParams.upload(none, "1", "999"));           // no such task
        assertFalse(RequestParams.decidePreviousInstallLog("12"));    // yesterday's log is there
        assertFalse(RequestParams.decidePreviousInstallLog("999"));
        assertTrue(RequestParams.judgeOilComplete("14"));             // oil distribution (47) done
        assertFalse(RequestParams.judgeOilComplete("18"));
    }

    // ---- steps

    /** The user's task, its details loaded (the start button needs them). */
    private static InstallServicesDetailsActivity details(String user, String taskId) {
        // Every user in these tests shares one password; the details screen is fully loaded before
        // it is returned.
        return taskDetails(installTasks(login(user, "123456")), taskId);
    }

    /** The screen that BaseActivity.judgeJumpPage opens for the code. */
    private static <T extends Activity> T open(Activity from, String code, Class<T> expected) {
        // judgeJumpPage is private in BaseActivity; reflection lets a test reach any stage screen
        // without walking the ones before it.
        try {
            Method jump = BaseActivity.class.getDeclaredMethod("judgeJumpPage", String.class, boolean.class);
            jump.setAccessible(true);
            // The false argument is passed as it stands, and the screen it starts must be the
            // expected one or next fails.
            jump.invoke(from, code, false);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // next reads the started screen off the shadow's queue as the expected class.
        return next(from, expected);
    }

    /** Picks pictures as the picker returns them; answers the picker's intent. */
    private static Intent pick(Activity stage, int gridId, int count) throws Exception {
        // The grid's first cell starts the picture picker for a result.
        GridView grid = stage.findViewById(gridId);
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult asked = shadowOf(stage).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The same start also sits in the plain started list; consuming it here keeps startedClass
        // and next from seeing the picker later.
        shadowOf(stage).getNextStartedActivity();   // the same start, off the list of started screens
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Real 8 by 8 JPEG files are written because the stage may read the files it receives;
            // they are deleted when the JVM exits.
            File f = File.createTempFile("stage", ".jpg");
            f.deleteOnExit();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
            paths.add(f.getPath());
        }
        // The result goes back with the picker's own intent and the select_result list, as the
        // stage expects from the picker.
        shadowOf(stage).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The grid's first item is a map whose path must be the first picked file, proving the
        // result reached the adapter.
        assertEquals(paths.get(0), ((java.util.Map<?, ?>) grid.getAdapter().getItem(0)).get("path"));
        return asked.intent;
    }

    /** The oil test standards of the task's voltage level, one row each. */
    private static void showsStandards(ListView rows, JsonObject t) {
        // Names are shared by all levels, while values are keyed by the goods' voltageLevel
        // string, not by the zero-based level.
        JsonObject std = SEED.getAsJsonObject("oilStandards");
        JsonArray names = std.getAsJsonArray("names"), values = std.getAsJsonObject("values").getAsJsonArray(str(goods(t), "voltageLevel"));
        // One row per standard name; each row's first three texts are the voltage label, the
        // standard name and its value.
        waitFor(() -> rows.getAdapter().getCount() == names.size());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(Arrays.asList(voltage(t), names.get(i).getAsString(), values.get(i).getAsString()),
                    texts(rows.getAdapter().getView(i, null, rows)).subList(0, 3));
        }
    }

    /** Types the measured values into the rows' fields. */
    private static void type(ListView rows, String... values) {
        // Values go into the rows in order; rows beyond the values given keep their text.
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getAdapter().getView(i, null, rows).findViewById(R.id.et_oli_test_4)).setText(values[i]);
        }
    }

    /** The screen, after checking that the manifest registers it. */
    private static Activity registered(Class<? extends Activity> screen) throws Exception {
        // getActivityInfo throws PackageManager.NameNotFoundException for a screen missing from
        // the manifest, which fails the test here.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
        // setup runs the screen through create, start and resume, so its views and loads exist
        // when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String startedClass(Activity from) {
        // Consumes the next started intent, so each call sees a later start; null means nothing
        // was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Items are cast to InstallServiceList, so the list adapter must hold those entities.
     */
    private static int position(ListView rows, String id) {
        Adapter a = rows.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (((InstallServiceList) a.getItem(i)).getId().equals(id)) {
                return i;
            }
        }
        // A missing task ends the test at once rather than returning an index that would open the
        // wrong row.
        throw new AssertionError("no task " + id);
    }


    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass is not found and the error is rethrown unchecked.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- the server's data

    private static JsonObject task(String id) {
        // The task records hold the done codes, the stages object, day counts and the owner's
        // person id that the tests read.
        return byId("tasks", id);
    }

    private static JsonObject user(String id) {
        return byId("users", id);
    }

    private static JsonObject goods(JsonObject task) {
        // A task names its goods by goodsId; the goods carry the name, model, serial and voltage
        // level shown on screen.
        return byId("goods", str(task, "goodsId"));
    }

    private static int level(JsonObject task) {
        // Turns voltageLevel 1 to 5 into index 0 to 4; for example "3" gives 2, the third label in
        // VOLTAGE and the third column of the hours and vacuum tables.
        return Integer.parseInt(str(goods(task), "voltageLevel")) - 1;
    }

    private static String voltage(JsonObject task) {
        return VOLTAGE[level(task)];
    }

    /** Whole percent of the 47 stages (1-46 and the oil distribution 47) that are done. */
    private static int progress(JsonObject task) {
        // Integer division drops the fraction; 47 done stages give exactly 100, and 1 gives 2.
        return task.getAsJsonArray("done").size() * 100 / 47;
    }

    private static int pastDays(JsonObject task) {
        // A task without startDaysAgo counts as started today, so zero days have passed.
        return task.has("startDaysAgo") ? task.get("startDaysAgo").getAsInt() : 0;
    }

    /**
     * A code in the done list is state "3" whatever the stages object says, so done wins over any
     * paused or started record.
     */
    private static String stateOf(JsonObject task, String code) {
        for (JsonElement d : task.getAsJsonArray("done")) {
            if (d.getAsString().equals(code)) {
                return "3";
            }
        }
        // A code with no record in stages is "0", not started; otherwise its seeded state string
        // is returned as it stands.
        JsonObject stages = task.getAsJsonObject("stages");
        return stages.has(code) ? str(stages.getAsJsonObject(code), "state") : "0";
    }
}
