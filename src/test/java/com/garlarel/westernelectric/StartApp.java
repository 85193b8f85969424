/*
 * A JUnit method used as a launcher. It builds LoginActivity, or logs in through AppTest.login
 * when a user property is given, then prints the resulting activity's simple name and all its
 * visible texts.
 */
package com.garlarel.westernelectric;

import android.app.Activity;

import com.garlarel.westernelectric.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): launches the launcher activity against
 * the stub server and prints what the screen shows; with -Duser=... -Dpassword=... it logs in and
 * prints the screen that opens.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // The password property is read only when a user is set; if it is not given, login
        // receives null.
        Activity screen = System.getProperty("user") == null
                ? Robolectric.buildActivity(LoginActivity.class).setup().get()
                : login(System.getProperty("user"), System.getProperty("password"));
        // The condition is already true, so this only gives waitFor one pass before the screen is
        // read.
        waitFor(() -> true);
        System.out.println("[" + screen.getClass().getSimpleName() + "] "
                + String.join(" | ", texts(screen.getWindow().getDecorView())));
    }
}
