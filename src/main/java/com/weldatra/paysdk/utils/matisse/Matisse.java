/*
 * Entry point of a fluent builder: from stores the activity, choose hands off to SelectionCreator,
 * and the static reader unpacks the result Intent.
 */
package com.weldatra.paysdk.utils.matisse;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * The image picker's start: Matisse.from(activity).choose(types), then the options and
 * forResult(requestCode). The activity gets RESULT_OK with the chosen files' paths, read by
 * obtainPathResult.
 */
public final class Matisse {

    /**
     * The result Intent key; MatisseActivity writes the path list under it.
     */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Weak, so a builder kept past the activity's life does not hold it in memory; getActivity
     * then returns null.
     */
    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<String> obtainPathResult(Intent data) {
        // null when the Intent has no list under the key.
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    Activity getActivity() {
        return activity.get();
    }
}
