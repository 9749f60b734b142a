/*
 * Starts MainActivity under Robolectric, lets its network work run for a fixed time, then prints
 * every visible, non-empty text of the window in tree order. The activity's HTTP goes through a
 * proxy set to the local server's port, and print walks the view tree depth first.
 */
package com.welmenia.scfocus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.scfocus.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's launcher. Starts MainActivity under Robolectric against a local server that
 * is already running (-Dserver.port, default 8899) and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", System.getProperty("server.port", "8899"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 rounds of idling the main looper, each with a 10 ms sleep, give background answers
        // about three seconds to post back and be shown before the screen is read.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        StringBuilder out = new StringBuilder("MainActivity shows:\n");
        print(main.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View v, StringBuilder out) {
        // An invisible or gone view ends the walk for its whole subtree, so children marked
        // visible inside it are not printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
