/*
 * Schedules a single timeUp runnable on a main-looper Handler, and setLoginAntiaddiction replaces
 * any pending one. When it fires, timeUp saves the rules object held now and asks
 * NewAntiAddictionModel for new rules, passing showRestriction as the callback. showRestriction
 * compares that saved object with the one PersonalCenterModel holds afterwards to tell whether an
 * answer arrived. setContext must have been called before a restriction can be shown, since that
 * path starts an activity from the saved context.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.bean.NewAntiAddictionModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.LoginAntiaddiction;
import com.weldatra.paysdk.entity.NewAntiaddicationEntity;

/**
 * Counts down the play time a user has left (surplus_time, seconds) on the main looper. When it
 * runs out it asks the server for the rules again: if they refuse the login now (mes_type 9 or
 * 3), the login restriction dialog is shown over the game; if they give more time, the new
 * rules start a new countdown; if they don't come, it asks again a minute later.
 */
public class MyTimeUtil {

    /**
     * Sixty seconds between repeated requests while the rules object stays unchanged.
     */
    private static final long RETRY_MILLIS = 60 * 1000L;
    private static MyTimeUtil instance;

    /**
     * Bound to the main looper, so both runnables run on the UI thread whatever thread posted
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    // the rules before the last request: still the same after the answer, they did not come
    private NewAntiaddicationEntity rulesBefore;

    public static MyTimeUtil getIntance() {
        if (instance == null) {
            instance = new MyTimeUtil();
        }
        return instance;
    }

    /**
     * The context the restriction screen is started from (MCApi.init gives it).
     */
    public void setContext(Context context) {
        // Keeping the application context means this singleton holds no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the countdown of the login's play time again; no time left counts nothing (the
     * login itself shows the restriction).
     */
    public void setLoginAntiaddiction(LoginAntiaddiction login) {
        // Removing first keeps at most one countdown pending.
        cancel();
        if (login.getSurplus_time() > 0) {
            // Seconds times 1000L is computed as a long, e.g. 300 seconds posts the check 300000
            // ms later.
            handler.postDelayed(timeUp, login.getSurplus_time() * 1000L);
        }
    }

    public void cancel() {
        handler.removeCallbacks(timeUp);
    }

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            rulesBefore = PersonalCenterModel.getInstance().getNewAntiaddication();
            NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(showRestriction);
        }
    };

    private final Runnable showRestriction = new Runnable() {
        @Override
        public void run() {
            NewAntiaddicationEntity rules = PersonalCenterModel.getInstance().getNewAntiaddication();
            // Identity, not equals: only a new object in PersonalCenterModel counts as an answer.
            // When the rules are null neither branch runs and nothing more is scheduled; new rules
            // that don't refuse the login also end this runnable without posting.
            if (rules != null && rules == rulesBefore) {
                handler.postDelayed(timeUp, RETRY_MILLIS);
            } else if (rules != null && rules.getLogin() != null && rules.getLogin().isLoginRefused()) {
                // FLAG_ACTIVITY_NEW_TASK is required because the stored context is an application
                // context, not an activity.
                context.startActivity(new Intent(context, TransparencyActivity.class)
                        .putExtra(TransparencyActivity.EXTRA_RESTRICTION, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };
}
