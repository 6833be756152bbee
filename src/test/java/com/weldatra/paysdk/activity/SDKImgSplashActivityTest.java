/*
 * Subclasses the SDK's image splash to count onSplashStop calls and to record the resource name of
 * each image that comes on screen. The test checks that the splash shows its two images once and
 * then stops, and that it runs again after onActivityResult. watch must be called after create and
 * before the first draw, so that every frame passes through its pre-draw listener.
 */
package com.weldatra.paysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKImgSplashActivityTest {

    /** The game's image splash screen; it notes each image as it comes on screen. */
    public static class GameImgSplash extends SDKImgSplashActivity {
        int stops;
        final List<String> shown = new ArrayList<String>();

        @Override
        public void onSplashStop() {
            stops++;
        }

        @Override
        public int getBackgroundColor() {
            return Color.WHITE;
        }

        void watch() {
            // Before each draw, reads which resource the first ImageView of the content layout was
            // made from. A name is added only when it differs from the last one, so redrawing the
            // same image is not counted twice.
            getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
                ViewGroup layout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                int id = shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId();
                String image = getResources().getResourceEntryName(id);
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(image)) {
                    shown.add(image);
                }
                return true;
            });
        }
    }

    @Test
    public void showsEachImageOnceThenStopsAlsoAfterAReturn() {
        ActivityController<GameImgSplash> controller = Robolectric.buildActivity(GameImgSplash.class).create();
        GameImgSplash splash = controller.get();
        splash.watch();
        controller.start().resume().visible();
        // Running the main looper plays the whole splash: both images and the stop callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[img_splash_0, img_splash_1]", splash.shown.toString());
        assertEquals(1, splash.stops);

        // Back from another screen the splash runs again, with the same two images.
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[img_splash_0, img_splash_1, img_splash_0, img_splash_1]", splash.shown.toString());
        assertEquals(2, splash.stops);
    }
}
