package com.garlarel.westernelectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlarel.westernelectric.activity.LoginActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallServicesDetailsActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallationServicesActivity;
import com.garlarel.westernelectric.entity.InstallServiceList;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: one stub server for all of them (they share one sandbox), with the app's host settings pointed
 * at it before any app class reads them, and the steps a user takes through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPdfiumCore.class, instrumentedPackages = "com.shockwave.pdfium")
public abstract class AppTest {
    private static final StubServer SERVER = StubServer.start(0);

    static {
        String host = "http://127.0.0.1:" + SERVER.port();
        System.setProperty("westernelectric.url", host + "/");
        System.setProperty("westernelectric.host1", host);
        System.setProperty("westernelectric.host10", host);
        System.setProperty("westernelectric.privacyHost", host);
    }

    /**
     * Lets the answers to this test's requests arrive before the next test starts: the server
     * must stay idle for a while, as a request can still be on its way to it.
     */
    @After
    public void quiet() {
        int quietChecks = 0;
        while (quietChecks < 5) {
            waitFor(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quietChecks = SERVER.idle() ? quietChecks + 1 : 0;
        }
    }

    /** Runs the main looper until the condition holds: Volley and OkHttp answer on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(10000, condition);
    }

    /** The same, for a screen's own timer: waits up to the given milliseconds. */
    protected static void waitFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the steps while the server holds back its API answers, as on a slow network. */
    protected static void whileServerWaits(Runnable steps) {
        try {
            java.lang.reflect.Field data = StubServer.class.getDeclaredField("data");
            data.setAccessible(true);
            synchronized (data.get(SERVER)) {
                steps.run();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets the answers held back by whileServerWaits arrive and runs what they post: quiet() may
     * idle the main looper for the last time just before an answer posts its work.
     */
    protected void heldAnswersArrive() {
        quiet();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName(),
                started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in through the launcher and returns the screen it opens. */
    protected static Activity login(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, com.garlarel.westernelectric.R.id.et_username, username);
        type(login, com.garlarel.westernelectric.R.id.et_password, password);
        login.findViewById(com.garlarel.westernelectric.R.id.tv_login).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(
                    started[0].getComponent().getClassName()), started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs out through the tab host's personal tab, so that another user can log in. */
    protected static void signOut(Activity home) {
        home.findViewById(com.garlarel.westernelectric.R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(com.garlarel.westernelectric.R.id.tv_exit).performClick();
        shadowOf(home).getNextStartedActivity(); // the launcher it returns to
    }

    /** Answers the runtime-permission request the screen made last as a user who allows them all
     *  (none is made once they are allowed). */
    protected static void allowPermissions(Activity a) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked == null) {
            return;
        }
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The stub server's seed data (stubs/server/data.json), as the server read it at start. */
    protected static com.google.gson.JsonObject seed() {
        try {
            return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                    System.getProperty("stubserver.data", "stubs/server/data.json"))), "UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A field of the seed data as text, "" where it is missing. */
    protected static String str(com.google.gson.JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The element of the seed data's list with this id. */
    protected static com.google.gson.JsonObject byId(String list, String id) {
        for (com.google.gson.JsonElement e : seed().getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }

    /** The seeded substations whose users include userId. */
    protected static List<com.google.gson.JsonObject> substationsOf(String userId) {
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : seed().getAsJsonArray("substations")) {
            for (com.google.gson.JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                if (u.getAsString().equals(userId)) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** What the stub server serves at the given address (documents, uploaded pictures). */
    protected static byte[] download(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the screen's Volley queues have delivered every answer, even one that changes nothing. */
    protected static void waitForVolley(Activity screen) {
        waitFor(() -> {
            for (java.lang.reflect.Field f : screen.getClass().getDeclaredFields()) {
                if (f.getType() == com.android.volley.RequestQueue.class) {
                    try {
                        f.setAccessible(true);
                        java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
                        current.setAccessible(true);
                        java.util.Set<?> inFlight = (java.util.Set<?>) current.get(f.get(screen));
                        synchronized (inFlight) {
                            if (!inFlight.isEmpty()) {
                                return false;
                            }
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return true;
        });
    }

    /** Waits for the document viewer to open a PDF and checks it is the one the server serves at url. */
    protected static void assertViewerShows(String url) {
        waitFor(() -> !ShadowPdfiumCore.opened.isEmpty());
        assertArrayEquals(download(url), ShadowPdfiumCore.opened.get(0));
    }

    /** How many stage starts the server has confirmed in this test (BaseActivity logs each one). */
    protected static long stagesStarted() {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.equals("阶段安装开始")).count();
    }

    /** The content of the popup shown last (the app's pop classes wrap a PopupWindow). */
    protected static View popupView() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Waits until the list holds a row whose item matches, and taps that row. */
    protected static void tapRow(android.widget.ListView list, java.util.function.Predicate<Object> match) {
        int[] pos = {-1};
        waitFor(() -> {
            android.widget.Adapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (match.test(a.getItem(i))) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], pos[0]);
    }

    /** The colour of the view's plain background, 0 when it has none. */
    protected static int colour(View v) {
        return v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                ? ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() : 0;
    }

    /** The home tile of the install tasks, with the permissions it asks for allowed. */
    protected static InstallationServicesActivity installTasks(Activity home) {
        home.findViewById(R.id.rl_installation_services).performClick();
        allowPermissions(home);
        return next(home, InstallationServicesActivity.class);
    }

    /** Taps the task in the list and waits for its details (the start button needs them). */
    protected static InstallServicesDetailsActivity taskDetails(InstallationServicesActivity list, String taskId) {
        tapRow(list.findViewById(R.id.lv_installation_service), item -> ((InstallServiceList) item).getId().equals(taskId));
        InstallServicesDetailsActivity details = next(list, InstallServicesDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_install_service_product_state).length() > 0);
        return details;
    }

    /** Start or continue: the start button and the confirmation, then the screen that opens. */
    protected static <T extends Activity> T startTask(InstallServicesDetailsActivity details, Class<T> expected) {
        details.findViewById(R.id.btn_start_install).performClick();
        popupView().findViewById(R.id.tv_confirm).performClick();
        return next(details, expected);
    }

    /** Every text that the view tree shows, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
