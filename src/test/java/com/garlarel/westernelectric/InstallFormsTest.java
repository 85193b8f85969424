/*
 * Drives the installer's stage-45 form confirmation and its six install forms through Robolectric,
 * checking drafts, final saves, signatures and field checks against the seeded task data. Each
 * test opens the confirmation for one seeded task with openFormConfirm and taps a row with
 * openForm to reach a form. It fills the form through the view-tree helpers collect, boxes, edits
 * and fill, saves it, then calls returnTo so the confirmation resumes and its done marks can be
 * read again. A draft is checked by reopening the same row and comparing the checkbox and text
 * lists captured before the save. Signatures go through save and sign, which draw a stroke on the
 * popup pad whose shape depends on a stroke number, so each pad yields a different bitmap.
 */
package com.garlarel.westernelectric;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garlarel.westernelectric.activity.installsevices.AuxiliaryMaterialsActivity;
import com.garlarel.westernelectric.activity.installsevices.ComponentInfoFormActivity;
import com.garlarel.westernelectric.activity.installsevices.EmergencyManagementListActivity;
import com.garlarel.westernelectric.activity.installsevices.FieldInspectionActivity;
import com.garlarel.westernelectric.activity.installsevices.FormConfirmActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallServiceFinishActivity;
import com.garlarel.westernelectric.activity.installsevices.OilsDistributionFormActivity;
import com.garlarel.westernelectric.activity.installsevices.ToolRegistrationFormActivity;
import com.garlarel.westernelectric.activity.installsevices.TransformerAcceptanceListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * The six install forms and their confirmation (stage 45), on tasks 20-27 of data.json
 * (20: checks that save nothing, 21: five final forms and a draft, 22-27: one form each, 28: all
 * final with an open resource request). Real graphics, so that signatures are real pictures.
 */
public class InstallFormsTest extends AppTest {

    /**
     * Row views of the confirmation in screen order; openForm maps its 1-based row argument to
     * index row - 1, so a row of 0 or 7 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ROWS = {R.id.rl_form_confirm_1, R.id.rl_form_confirm_2, R.id.rl_form_confirm_3,
            R.id.rl_form_confirm_4, R.id.rl_form_confirm_5, R.id.rl_form_confirm_6};
    /**
     * Every signature view of the oils distribution form, in the order the test signs them; the
     * array index doubles as the stroke number, so pad i always gets a stroke unlike any other
     * pad's.
     */
    private static final int[] PADS = {R.id.iv_signature_1, R.id.iv_signature_2, R.id.iv_signature_3,
            R.id.iv_signature_4, R.id.iv_signature_5, R.id.iv_signature_6, R.id.iv_signature_7,
            R.id.iv_olis_user_signature, R.id.iv_olis_construction_signature, R.id.iv_olis_waiter_signature};
    /**
     * Keys of the seeded forms in the same order as ROWS and MARKS, so seededDone lines up index
     * for index with done and the two lists can be compared with equals.
     */
    private static final String[] FORMS = {"arrivals", "toolPreparation", "componentInfo", "carryTools",
            "workInspection", "oilTestRecord"};
    /**
     * The done mark of each row; done reads each one's background drawable, not the row itself.
     */
    private static final int[] MARKS = {R.id.iv_form_confirm_1, R.id.iv_form_confirm_2, R.id.iv_form_confirm_3,
            R.id.iv_form_confirm_4, R.id.iv_form_confirm_5, R.id.iv_form_confirm_6};

    @Test
    public void confirmationMovesOnToStage46OnlyWhenAllSixFormsAreFinal() {
        // task 21: every form final but the auxiliary materials, a draft
        FormConfirmActivity confirm = openFormConfirm("21");
        // Waiting until the marks equal the seeded states makes sure the confirmation has loaded
        // the task's forms before the row and button checks below run.
        waitFor(() -> done(confirm).equals(seededDone("21")));
        // Row 1's form is seeded final for this task, and a final row no longer opens its form.
        assertFalse(confirm.findViewById(R.id.rl_form_confirm_1).isClickable());
        // With one form still a draft, completing shows the refusal toast and starts no activity,
        // which the next two asserts check.
        confirm.findViewById(R.id.tv_form_confirm_complete).performClick();
        assertEquals("请确认所有的表格已完成", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());

        // Row 2 is the auxiliary materials form, the one seeded as a draft here.
        AuxiliaryMaterialsActivity form = openForm(confirm, 2, AuxiliaryMaterialsActivity.class);
        List<Boolean> draft = new ArrayList<>();
        // The expected ticks come from the seeded draft: a tableInfo row whose note is 1 stands
        // for a ticked box, and the rows are taken to follow the depth-first order in which
        // boxes() collects the checkboxes.
        for (JsonElement row : seededForm("21", "toolPreparation").getAsJsonArray("tableInfo")) {
            draft.add(row.getAsJsonObject().get("note").getAsInt() == 1);
        }
        waitFor(() -> checked(form).equals(draft));
        // Finishing the loaded draft saves it as final and closes the form at once.
        form.findViewById(R.id.tv_second_finish).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        // After the resume the confirmation must reload its marks; waiting for no false entry
        // covers all six rows.
        waitFor(() -> !done(confirm).contains(false));
        confirm.findViewById(R.id.tv_form_confirm_complete).performClick();
        // All six final and no open resource request: completion starts the finish screen.
        next(confirm, InstallServiceFinishActivity.class);
    }

    @Test
    public void completionWithAllFormsFinalWaitsForOpenResourceRequests() {
        // task 28: all six forms final, a field-aid request approved but not yet confirmed done
        FormConfirmActivity confirm = openFormConfirm("28");
        // The marks must again match the seed before completion is tried, or the tap could act on
        // an unloaded screen.
        waitFor(() -> done(confirm).equals(seededDone("28")));
        assertFalse(done(confirm).contains(false));
        // Unlike task 21, every form is final, so the tap is not refused but leads to the
        // emergency management list instead of the finish screen.
        confirm.findViewById(R.id.tv_form_confirm_complete).performClick();
        next(confirm, EmergencyManagementListActivity.class);
    }

    @Test
    public void acceptanceListIsSavedAsDraftThenSignedAndSavedFinal() {
        // Task 22 starts with no saved acceptance list, so the first open shows an empty form.
        FormConfirmActivity confirm = openFormConfirm("22");
        TransformerAcceptanceListActivity form = openForm(confirm, 1, TransformerAcceptanceListActivity.class);
        List<CheckBox> boxes = boxes(form);
        // The acceptance list has 30 checkboxes; ticking every third (indices 0, 3, ..., 27) ticks
        // 10 of them, a pattern the draft must restore exactly.
        assertEquals(30, boxes.size());
        for (int i = 0; i < boxes.size(); i += 3) {
            boxes.get(i).performClick();
        }
        List<Boolean> ticks = checked(form);
        type(form, R.id.et_transformer_user_opinion, "到货完好，同意验收");
        // The plain save keeps a draft and still closes the form, so only the waiter's opinion and
        // both signatures are added later.
        form.findViewById(R.id.tv_second_save).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        TransformerAcceptanceListActivity draft = openForm(confirm, 1, TransformerAcceptanceListActivity.class);
        // The draft reloads asynchronously, so the ticks are awaited rather than read at once.
        waitFor(() -> checked(draft).equals(ticks));
        assertEquals("到货完好，同意验收", text(draft, R.id.et_transformer_user_opinion));
        type(draft, R.id.et_transformer_waiter_opinion, "附件齐全");
        // the other pad, opened while the user's signature is on its way, does not take it
        whileServerWaits(() -> {
            // Stroke 0 is drawn and saved on the user's pad, then the waiter's pad is opened
            // before the server has answered the upload.
            save(draft, R.id.tv_user_signatrue, 0);
            draft.findViewById(R.id.tv_waiter_signatrue).performClick();
        });
        // Once the held answer arrives, only the user's pad shows a loaded signature; the waiter's
        // pad still shows the blank pad picture.
        waitFor(() -> signed(draft.findViewById(R.id.tv_user_signatrue)));
        assertFalse(signed(draft.findViewById(R.id.tv_waiter_signatrue)));
        Bitmap user = shown(draft.findViewById(R.id.tv_user_signatrue));
        // Stroke 1 has a different shape from stroke 0, so the two signatures must be different
        // pictures.
        Bitmap waiter = sign(draft, R.id.tv_waiter_signatrue, 1);
        assertFalse(user.sameAs(waiter));
        // Both opinions and both signatures are present now, so the final save passes the checks
        // that finalSaveRefusesEmptyFieldsAndMissingSignatures exercises.
        draft.findViewById(R.id.tv_second_finish).performClick();
        assertTrue(draft.isFinishing());

        returnTo(confirm);
        // Row 1 is index 0 of done.
        waitFor(() -> done(confirm).get(0));
        // opened again, as the unpacking stages open it
        TransformerAcceptanceListActivity saved = Robolectric.buildActivity(TransformerAcceptanceListActivity.class).setup().get();
        // The fresh screen loads its record from the server, so the last typed field is awaited
        // before the other values are compared.
        waitFor(() -> text(saved, R.id.et_transformer_waiter_opinion).equals("附件齐全"));
        assertEquals(ticks, checked(saved));
        waitFor(() -> signed(saved.findViewById(R.id.tv_user_signatrue)) && signed(saved.findViewById(R.id.tv_waiter_signatrue)));
        // The reloaded signatures must be pixel-equal to those shown after signing, which proves
        // each pad kept its own picture.
        assertTrue(shown(saved.findViewById(R.id.tv_user_signatrue)).sameAs(user));
        assertTrue(shown(saved.findViewById(R.id.tv_waiter_signatrue)).sameAs(waiter));

        // left before the record arrives: the closed screen takes the answer without failing
        whileServerWaits(() -> Robolectric.buildActivity(TransformerAcceptanceListActivity.class).setup().pause().stop().destroy());
        // The answer held while the screen was destroyed is let through; the test fails if
        // handling it on the closed screen throws.
        heldAnswersArrive();
    }

    @Test
    public void auxiliaryMaterialsDraftIsLoadedAgainAsSaved() {
        // Task 23 starts with no saved auxiliary materials form.
        FormConfirmActivity confirm = openFormConfirm("23");
        AuxiliaryMaterialsActivity form = openForm(confirm, 2, AuxiliaryMaterialsActivity.class);
        List<CheckBox> boxes = boxes(form);
        // The auxiliary materials form has 37 checkboxes; every fourth (indices 0, 4, ..., 36)
        // gives 10 ticked boxes.
        assertEquals(37, boxes.size());
        for (int i = 0; i < boxes.size(); i += 4) {
            boxes.get(i).performClick();
        }
        List<Boolean> ticks = checked(form);
        form.findViewById(R.id.tv_second_save).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        AuxiliaryMaterialsActivity draft = openForm(confirm, 2, AuxiliaryMaterialsActivity.class);
        // Only a reload that restores the same boxes in the same order makes the lists equal.
        waitFor(() -> checked(draft).equals(ticks));
    }

    @Test
    public void componentInfoIsSavedAsDraftAndLoadedAgainThenSavedFinal() {
        // Task 24 starts with no saved component info form.
        FormConfirmActivity confirm = openFormConfirm("24");
        ComponentInfoFormActivity form = openForm(confirm, 3, ComponentInfoFormActivity.class);
        // Every field gets its own value, "C" followed by its index in collection order (C0, C1,
        // ...), so a value restored into the wrong field would break the equality below.
        List<String> values = fill(edits(form), i -> "C" + i);
        // The form has two checkboxes; ticking only the second gives the [false, true] expected
        // after the reload.
        form.findViewById(R.id.ck_jie_2).performClick();
        form.findViewById(R.id.tv_second_save).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        ComponentInfoFormActivity draft = openForm(confirm, 3, ComponentInfoFormActivity.class);
        waitFor(() -> texts(edits(draft)).equals(values));
        assertEquals(asList(false, true), checked(draft));
        draft.findViewById(R.id.tv_second_finish).performClick();
        assertTrue(draft.isFinishing());
        returnTo(confirm);
        // Row 3 is index 2 of done.
        waitFor(() -> done(confirm).get(2));
    }

    @Test
    public void fieldInspectionWithAddedRowsIsSubmitted() {
        // Task 25 starts with no field inspection record.
        FormConfirmActivity confirm = openFormConfirm("25");
        FieldInspectionActivity form = openForm(confirm, 4, FieldInspectionActivity.class);
        form.findViewById(R.id.iv_add_data).performClick();
        form.findViewById(R.id.iv_add_data).performClick();
        ViewGroup rows = form.findViewById(R.id.ll_add_view);
        // The list starts with one row, so two taps on the add button give three rows.
        assertEquals(3, rows.getChildCount());
        type(form, R.id.et_field_inspection_name, "张建国");
        type(form, R.id.et_field_inspection_date, "2024-05-06");
        type(form, R.id.et_field_inspection_content, "器身检查进箱作业");
        // Rows 0 and 2 get four values each while the middle row stays empty; get(i) would throw
        // if a row had more than four fields, so each row holds at most four.
        fill(edits(rows.getChildAt(0)), i -> asList("扳手", "4", "张建国", "已清点").get(i));
        fill(edits(rows.getChildAt(2)), i -> asList("手电筒", "2", "李工", "已清点").get(i));
        form.findViewById(R.id.tv_field_inspection_complete).performClick();
        // The submit answers with the upload toast and closes only once the server has replied,
        // hence the wait for isFinishing.
        assertEquals("上传数据中，请等待...", ShadowToast.getTextOfLatestToast());
        waitFor(form::isFinishing);

        returnTo(confirm);
        // Row 4 is index 3 of done.
        waitFor(() -> done(confirm).get(3));
    }

    @Test
    public void toolRegistrationIsSavedAsDraftAndLoadedAgainThenSavedFinal() {
        // Task 26 starts with no tool registration form.
        FormConfirmActivity confirm = openFormConfirm("26");
        ToolRegistrationFormActivity form = openForm(confirm, 5, ToolRegistrationFormActivity.class);
        // Each of the 20 rows gets a dashed date padded to two digits from the row number and a
        // numbered checker; rows whose number divides by 3 (3, 6, ..., 18) tick their second box,
        // the others their first.
        for (int row = 1; row <= 20; row++) {
            type(form, id("et_" + row + "_1"), String.format("2024-05-%02d", row));
            type(form, id("et_" + row + "_2"), "检查人" + row);
            form.findViewById(id("ck_" + row + "_" + (row % 3 == 0 ? 2 : 1))).performClick();
        }
        type(form, R.id.et_abnormal_records, "第3、6、9项有异常，已处理");
        // The expected texts and ticks are read back from the views after typing, so every field,
        // the abnormal records included, is part of the comparison.
        List<String> values = texts(edits(form));
        List<Boolean> ticks = checked(form);
        form.findViewById(R.id.tv_second_save).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        ToolRegistrationFormActivity draft = openForm(confirm, 5, ToolRegistrationFormActivity.class);
        waitFor(() -> texts(edits(draft)).equals(values));
        assertEquals(ticks, checked(draft));
        draft.findViewById(R.id.tv_second_finish).performClick();
        assertTrue(draft.isFinishing());
        returnTo(confirm);
        // Row 5 is index 4 of done.
        waitFor(() -> done(confirm).get(4));
    }

    @Test
    public void oilsDistributionWithTenSignaturesIsSavedAsDraftAndLoadedAgainThenSavedFinal() {
        // Task 27 starts with no oils distribution form.
        FormConfirmActivity confirm = openFormConfirm("27");
        OilsDistributionFormActivity form = openForm(confirm, 6, OilsDistributionFormActivity.class);
        // Every field first gets "O" plus its index, then the date fields are overwritten below.
        fill(edits(form), i -> "O" + i);
        for (int row = 1; row <= 7; row++) {
            // The sampling date sits in column 12 for rows 1 to 4 and in column 11 for rows 5 to
            // 7; the month-day value is the form the date check in finalSaveChecksTheDateFormats
            // expects.
            type(form, id("et_" + row + "_" + (row <= 4 ? 12 : 11)), "05-0" + row);
        }
        List<Bitmap> signatures = new ArrayList<>();
        // a pad opened while the last one's signature is on its way leaves it in its own row
        whileServerWaits(() -> {
            // Pad 0 is saved with stroke 0, then pad 1 is opened while that upload is still held.
            save(form, PADS[0], 0);
            form.findViewById(PADS[1]).performClick();
        });
        waitFor(() -> signed(form.findViewById(PADS[0])));
        assertFalse(signed(form.findViewById(PADS[1])));
        signatures.add(shown(form.findViewById(PADS[0])));
        // Pads 1 to 9 are signed with stroke i; each new bitmap is compared with all earlier ones,
        // 45 comparisons in all, so no two of the ten pads share a picture.
        for (int i = 1; i < PADS.length; i++) {
            signatures.add(sign(form, PADS[i], i));
            for (int j = 0; j < i; j++) {
                assertFalse(signatures.get(i).sameAs(signatures.get(j)));
            }
        }
        List<String> values = texts(edits(form));
        form.findViewById(R.id.tv_second_save).performClick();
        assertTrue(form.isFinishing());

        returnTo(confirm);
        OilsDistributionFormActivity draft = openForm(confirm, 6, OilsDistributionFormActivity.class);
        // The texts come back before the signatures, which load one by one, so each pad is awaited
        // in turn.
        waitFor(() -> texts(edits(draft)).equals(values));
        for (int i = 0; i < PADS.length; i++) {
            ImageView pad = draft.findViewById(PADS[i]);
            waitFor(() -> signed(pad));
            // The message names the pad 1-based so a failure points at the signature view that was
            // mixed up.
            assertTrue("pad " + (i + 1), shown(pad).sameAs(signatures.get(i)));
        }
        draft.findViewById(R.id.tv_second_finish).performClick();
        assertTrue(draft.isFinishing());
        returnTo(confirm);
        // Row 6 is index 5 of done.
        waitFor(() -> done(confirm).get(5));

        // left before the form arrives: the closed screen still takes it, with no signature load
        List<OilsDistributionFormActivity> closed = new ArrayList<>();
        // The activity is built and destroyed inside whileServerWaits, so its form request is
        // still held when it closes; the list only carries it out of the lambda.
        whileServerWaits(() -> closed.add(Robolectric.buildActivity(OilsDistributionFormActivity.class).setup().pause().stop().destroy().get()));
        OilsDistributionFormActivity left = closed.get(0);
        // The destroyed screen's fields must still fill with the values saved above.
        waitFor(() -> texts(edits(left)).equals(values));
    }

    @Test
    public void finalSaveRefusesEmptyFieldsAndMissingSignatures() {
        // task 20 has no forms; nothing here may save one
        FormConfirmActivity confirm = openFormConfirm("20");
        // Task 20 has no forms, so every refusal below is checked against an empty start.
        TransformerAcceptanceListActivity acceptance = openForm(confirm, 1, TransformerAcceptanceListActivity.class);
        type(acceptance, R.id.et_transformer_user_opinion, "同意验收");
        // Each tap on finish names the first item still missing; filling it moves the refusal to
        // the next one, and the last refusal leaves the form open.
        acceptance.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请填写用户意见", ShadowToast.getTextOfLatestToast());
        type(acceptance, R.id.et_transformer_waiter_opinion, "附件齐全");
        acceptance.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请用户签名", ShadowToast.getTextOfLatestToast());
        sign(acceptance, R.id.tv_user_signatrue, 0);
        acceptance.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请服务员签名", ShadowToast.getTextOfLatestToast());
        assertFalse(acceptance.isFinishing());

        ComponentInfoFormActivity components = openForm(confirm, 3, ComponentInfoFormActivity.class);
        fill(edits(components), i -> "C" + i);
        // a remark may stay empty, a manufacturer may not
        type(components, R.id.et_component_info_23_4, "");
        type(components, R.id.et_component_info_23_3, "");
        components.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请检查所有数据是否都已填写", ShadowToast.getTextOfLatestToast());
        assertFalse(components.isFinishing());

        // The inspection gets a date and content but no checker name, so the refusal names the
        // checker.
        FieldInspectionActivity inspection = openForm(confirm, 4, FieldInspectionActivity.class);
        type(inspection, R.id.et_field_inspection_date, "2024-05-06");
        type(inspection, R.id.et_field_inspection_content, "器身检查");
        inspection.findViewById(R.id.tv_field_inspection_complete).performClick();
        assertEquals("请输入检查者", ShadowToast.getTextOfLatestToast());
        assertFalse(inspection.isFinishing());
    }

    @Test
    public void finalSaveChecksTheDateFormats() {
        FormConfirmActivity confirm = openFormConfirm("20");
        // the work time is a whole date
        FieldInspectionActivity inspection = openForm(confirm, 4, FieldInspectionActivity.class);
        // Name and content are filled so that only the date field can cause the refusals below.
        type(inspection, R.id.et_field_inspection_name, "张建国");
        type(inspection, R.id.et_field_inspection_content, "器身检查");
        // A month past 12, a day past 31, no year, and a written form with characters are each
        // refused; the value is passed as the assert message so a failure names the one that got
        // through.
        for (String wrong : asList("2024-13-06", "2024-05-32", "05-06", "2024年5月6日")) {
            type(inspection, R.id.et_field_inspection_date, wrong);
            inspection.findViewById(R.id.tv_field_inspection_complete).performClick();
            assertEquals(wrong, "请输入正确的时间格式", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(inspection.isFinishing());

        // every check time of the tool registration is a whole date
        ToolRegistrationFormActivity tools = openForm(confirm, 5, ToolRegistrationFormActivity.class);
        // Rows 1 to 19 get a slashed date and row 20 a day of 0; with every checker filled, the
        // refusal comes from the time format.
        for (int row = 1; row <= 20; row++) {
            type(tools, id("et_" + row + "_1"), row == 20 ? "2024-5-0" : "2024/5/" + row);
            type(tools, id("et_" + row + "_2"), "检查人");
        }
        tools.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请确认时间格式是否输入正确", ShadowToast.getTextOfLatestToast());
        assertFalse(tools.isFinishing());

        // the oil sampling dates are month and day only
        OilsDistributionFormActivity oils = openForm(confirm, 6, OilsDistributionFormActivity.class);
        // All fields get "1" first, so that only the dates set below can make the save fail.
        fill(edits(oils), i -> "1");
        for (int row = 1; row <= 6; row++) {
            // Rows 1 to 6 get a slashed month and day, and row 7 a full dashed date; the save is
            // refused with the time-format toast and the form stays open.
            type(oils, id("et_" + row + "_" + (row <= 4 ? 12 : 11)), "5/8");
        }
        type(oils, R.id.et_7_11, "2024-05-08");
        oils.findViewById(R.id.tv_second_finish).performClick();
        assertEquals("请确认时间格式是否输入正确", ShadowToast.getTextOfLatestToast());
        assertFalse(oils.isFinishing());
    }

    // ---- steps

    /** The installer's way to the confirmation of a task at stage 45: home tile, the task, start, confirm. */
    private static FormConfirmActivity openFormConfirm(String taskId) {
        // The steps run from the home screen to the task list, the task's details and the start,
        // where the confirmation is the screen expected.
        return startTask(taskDetails(installTasks(login("installer", "123456")), taskId), FormConfirmActivity.class);
    }

    /** Taps the confirmation's row (1-6) and returns the form it opens. */
    private static <T extends Activity> T openForm(FormConfirmActivity confirm, int row, Class<T> form) {
        // ROWS is zero-based while row counts from 1, as the confirmation shows its rows.
        confirm.findViewById(ROWS[row - 1]).performClick();
        return next(confirm, form);
    }

    /** The form closed and the confirmation shows again. */
    private static void returnTo(Activity screen) {
        // Calling onResume by hand stands in for the form closing; the confirmation reloads its
        // marks then, so the callers wait for them afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Which of the six rows the confirmation marks as done. */
    private static List<Boolean> done(FormConfirmActivity confirm) {
        List<Boolean> out = new ArrayList<>();
        for (int id : MARKS) {
            // A mark counts as done only when its background was inflated from choose03; a missing
            // background counts as not done.
            Drawable mark = confirm.findViewById(id).getBackground();
            out.add(mark != null && shadowOf(mark).getCreatedFromResId() == R.drawable.choose03);
        }
        return out;
    }

    /** The task's form as data.json seeds it, or null. */
    private static JsonObject seededForm(String taskId, String name) {
        // getAsJsonObject returns null when forms has no member of that name, which is how a
        // missing form reaches the callers as null.
        return byId("tasks", taskId).getAsJsonObject("forms").getAsJsonObject(name);
    }

    /** Which forms data.json seeds as final, in the confirmation's order. */
    private static List<Boolean> seededDone(String taskId) {
        List<Boolean> out = new ArrayList<>();
        for (String name : FORMS) {
            JsonObject form = seededForm(taskId, name);
            // A form counts as final only when its state is "1"; any other state, or no form at
            // all, counts as not done.
            out.add(form != null && form.get("state").getAsString().equals("1"));
        }
        return out;
    }

    /**
     * Opens the signature pad from the view, writes a stroke whose shape depends on the stroke
     * number, saves it and returns the signature that the view then shows from the server.
     */
    private static Bitmap sign(Activity form, int padId, int stroke) {
        // The signature is shown only after the server's answer, so the wait sits between the save
        // and the read.
        save(form, padId, stroke);
        waitFor(() -> signed(form.findViewById(padId)));
        return shown(form.findViewById(padId));
    }

    /** The same, up to the tap on save: the signature is then on its way to the server. */
    private static void save(Activity form, int padId, int stroke) {
        form.findViewById(padId).performClick();
        // popupView() returns the pad that the tap just opened; it is never laid out by a window
        // here.
        View pop = popupView();
        // the window manager lays the popup out over the whole window
        View window = form.getWindow().getDecorView();
        // Measuring and laying out the popup to the window size gives the signature view a real
        // size, so the touch points below fall inside it.
        pop.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, window.getWidth(), window.getHeight());
        View pad = pop.findViewById(R.id.signature_view);
        long t = SystemClock.uptimeMillis();
        // The stroke runs from (10, 10) through (40 + 25s, 200 - 15s) to (300, 20 + 15s); stroke 0
        // passes (40, 200) and ends at (300, 20), stroke 9 passes (265, 65) and ends at (300,
        // 155), so each stroke number draws a different line.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40 + 25 * stroke, 200 - 15 * stroke, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 20 + 15 * stroke, 0));
        // Tapping save starts the upload; nothing here waits for the answer.
        pop.findViewById(R.id.save_signature).performClick();
    }

    /** The view shows a signature loaded from the server, not the blank pad picture. */
    private static boolean signed(ImageView pad) {
        Drawable d = pad.getDrawable();
        // A null drawable, or one inflated from the blank signature resource, means no signature
        // has been loaded yet.
        return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.signature;
    }

    private static Bitmap shown(ImageView pad) {
        // The cast throws ClassCastException for a drawable that is not a bitmap, so callers read
        // it only after signed() holds.
        return ((BitmapDrawable) pad.getDrawable()).getBitmap();
    }

    private static List<CheckBox> boxes(Activity a) {
        List<CheckBox> out = new ArrayList<>();
        // Collecting from the content root skips the decor views and follows layout order, so two
        // openings of the same form give lists that can be compared index for index.
        collect(a.findViewById(android.R.id.content), CheckBox.class, out);
        return out;
    }

    private static List<Boolean> checked(Activity a) {
        List<Boolean> out = new ArrayList<>();
        for (CheckBox b : boxes(a)) {
            out.add(b.isChecked());
        }
        return out;
    }

    private static List<EditText> edits(Activity a) {
        return edits(a.findViewById(android.R.id.content));
    }

    private static List<EditText> edits(View v) {
        List<EditText> out = new ArrayList<>();
        collect(v, EditText.class, out);
        return out;
    }

    /** Types value(i) into the i-th field and returns what the fields hold. */
    private static List<String> fill(List<EditText> fields, IntFunction<String> value) {
        for (int i = 0; i < fields.size(); i++) {
            // The function gets the field's index in collection order, so fields inside nested
            // rows are numbered continuously.
            fields.get(i).setText(value.apply(i));
        }
        return texts(fields);
    }

    private static List<String> texts(List<EditText> fields) {
        List<String> out = new ArrayList<>();
        for (EditText e : fields) {
            out.add(e.getText().toString());
        }
        return out;
    }

    private static int id(String name) {
        // Ids are looked up by name because the row and column numbers are built at run time; an
        // unknown name gives 0, and findViewById(0) returns null.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Depth first, a parent before its children, so the order of the result matches the order of
     * the layout file.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
