/*
 * Base of the SDK screens, built on FragmentActivity. Its helpers resolve resource names to ids
 * through CTInflaterUtils with this activity as context, so layouts, views, strings and drawables
 * are found by name at run time.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.utils.CTInflaterUtils;

/**
 * The SDK's screens. Resources are looked up by name in the host's package; onCreate sets no
 * layout, each screen sets its own.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getLayout(String name) {
        return CTInflaterUtils.getLayout(this, name);
    }

    public int getId(String name) {
        return CTInflaterUtils.getControl(this, name);
    }

    /**
     * Overloads Activity's getString(int) by parameter type; this one takes a name and returns the
     * text, while the other helpers return int ids.
     */
    public String getString(String name) {
        return CTInflaterUtils.getString(this, name);
    }

    public int getDrawable(String name) {
        return CTInflaterUtils.getDrawable(this, name);
    }

    public int getStringArrays(String name) {
        return CTInflaterUtils.getStringArrays(this, name);
    }
}
