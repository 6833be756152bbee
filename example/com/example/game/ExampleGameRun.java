/*
 * Drives the example game's screens one after another under Robolectric. Each splash is created,
 * the main looper is idled until it starts its next activity, and that intent builds the next
 * screen. After the game screen's SDK start has filled the share URL, it prints the latest alert
 * dialog's message, if there is one. It then clicks the first menu button, builds the login screen
 * from the intent that click started, and prints the visible texts and hints of the quick login
 * dialog. The server started first is stopped in finally, even when a step throws.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.stubserver.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Runs the example game under Robolectric against the platform server stand-in (started here on a
 * free port) and prints what the SDK shows: the update prompt and the login dialog's texts.
 * Not part of the test suite: started by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        PlatformServer server = TestSupport.startServer();
        try {
            Intent adSplash = next(Robolectric.buildActivity(GameImgSplashActivity.class).setup().get());
            Intent game = next(Robolectric.buildActivity(GameAdSplashActivity.class, adSplash).setup().get());
            GameActivity gameActivity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
            // Waits for Constant.SHARE_URL to become non-empty before the latest dialog is read;
            // the update prompt may not be there, hence the null check.
            TestSupport.waitFor(() -> !Constant.SHARE_URL.isEmpty());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            if (update != null) {
                print("update prompt: " + ((TextView) update.findViewById(android.R.id.message)).getText());
            }

            // The content view's first child is the menu layout that GameActivity sets, and its
            // child 0 is the first button added, the one that calls startLogin.
            ViewGroup menu = (ViewGroup) ((ViewGroup) gameActivity.findViewById(android.R.id.content)).getChildAt(0);
            menu.getChildAt(0).performClick();
            TransparencyActivity login = Robolectric.buildActivity(TransparencyActivity.class,
                    shadowOf(gameActivity).getNextStartedActivity()).setup().get();
            // Idles the looper so the login screen's dialog fragment is added before it is looked
            // up by tag.
            idle();
            Fragment dialog = login.getFragmentManager().findFragmentByTag("PlatformQuickLoginDialog");
            print("login dialog:");
            printTexts(dialog.getView());
        } finally {
            server.stop();
        }
    }

    /**
     * Idles up to 100 times, 100 ms each (10 s of looper time), and returns the first activity the
     * given one started; if none appears it throws, naming the screen that did not go on.
     */
    private static Intent next(Activity activity) {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " did not go on");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the view tree depth first and skips hidden views with their children. EditText is
     * tested before TextView because it is one, so an edit field prints its hint in brackets, not
     * its text. A TextView with no text prints nothing, and only groups are descended into.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            print("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            print("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(String line) {
        System.out.println("[example game] " + line);
    }
}
