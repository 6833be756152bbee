/*
 * Drives SDKADSplashActivity through a game subclass, with its ad config placed in the "userInfo"
 * shared preferences before each launch. With ids for type "2" or "3", the splash adds one ad
 * view, records the type and a shown flag back into the same preferences, and calls onSplashStop
 * after three seconds of looper time. With no ids, it stops during onCreate.
 */
package com.peldevia.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SDKADSplashActivityTest {

    /** The game's splash screen. */
    public static class GameSplash extends SDKADSplashActivity {
        /**
         * Counts onSplashStop calls, so each test can tell whether the splash has stopped and that
         * it stopped exactly once.
         */
        int stops;

        @Override
        public void onSplashStop() {
            stops++;
        }
    }

    /**
     * The preferences file the splash reads its ad ids from and writes AD_SPLASH_TYPE and
     * AD_IS_SHOW into; it is shared by every test in the process.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void aCsjSplashShowsItsAdThenStops() {
        userInfo().edit().putString("AD_DEFAULT_TYPE", "2").putString("AD_CSJ_APPID", "5001001")
                .putString("AD_CSJ_SPLASH_POS_ID", "887001").commit();
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        // Runs the work the splash posted to the main looper while it was being set up, so the ad
        // view is in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = splash.findViewById(android.R.id.content);
        // The content view's first child is the splash layout, and it holds exactly one view while
        // the ad shows.
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        assertEquals("2", userInfo().getString("AD_SPLASH_TYPE", ""));
        assertEquals("1", userInfo().getString("AD_IS_SHOW", ""));
        assertEquals(0, splash.stops);

        // Moves the paused looper clock on by 3 s, which fires the delayed stop: the stop count
        // goes from 0 to 1 and the ad view is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, splash.stops);
        assertEquals(0, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void aTencentSplashShowsItsAdThenStops() {
        userInfo().edit().putString("AD_DEFAULT_TYPE", "3").putString("AD_TENCENT_APPID", "3001001")
                .putString("AD_TENCENT_SPLASH_POS_ID", "662001").commit();
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", userInfo().getString("AD_SPLASH_TYPE", ""));
        assertEquals("1", userInfo().getString("AD_IS_SHOW", ""));
        assertEquals(0, splash.stops);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, splash.stops);
    }

    @Test
    public void withNoAdIdsTheSplashStopsAtOnce() {
        // Clearing every key leaves no ad ids to load.
        userInfo().edit().clear().commit();
        // Only create() is run, so the single stop asserted below must already have happened
        // inside onCreate.
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).create().get();

        assertEquals(1, splash.stops);
    }
}
