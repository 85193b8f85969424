/*
 * Robolectric tests of entering and leaving the app. A good login lands on MainActivity showing
 * the remote-inspection tile. Logout from the personal tab starts LoginActivity and blanks the
 * stored user id. A refused password leaves the user on the login screen with the server's message
 * as a toast.
 */
package com.garlarel.westernelectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garlarel.westernelectric.activity.LoginActivity;
import com.garlarel.westernelectric.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The app's start: login, the tab host, a refused password, and logout. */
public class StartTest extends AppTest {

    @Test
    public void loginOpensHomeAndLogoutReturnsToLogin() {
        Activity host = login("installer", "123456");
        assertTrue(host instanceof MainActivity);
        assertTrue(texts(host.getWindow().getDecorView()).contains("远程巡视"));
        host.findViewById(R.id.tv_tab_personal).performClick();
        // Run the main looper's queued tasks so the personal tab's content, including tv_exit, is
        // laid out before it is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        host.findViewById(R.id.tv_exit).performClick();
        // The check only inspects the started intent; LoginActivity is not actually created by
        // Robolectric here.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Logout stores an empty string under userId rather than removing it. The null default
        // means a missing key would also fail this check.
        assertEquals("", host.getSharedPreferences("login", 0).getString("userId", null));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "installer");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        // The login reply arrives asynchronously, so poll until any toast exists before reading
        // its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the user remains on LoginActivity after the refusal.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
