/*
 * Shows a support screen with a titled header, a back button, an optional background image from
 * shared preferences, and a contact line. In that line, the number is a clickable link that opens
 * a chat app through a view intent.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;

public class HumanServicesActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_human_services"));
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(getString("pople_service"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bundled drawable shows while the stored image loads and if loading fails. With no
        // stored URL, nothing is loaded.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL",this))){
            Glide.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL",this))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }

        TextView qqTextView = findViewById(getId("qq_tv"));
        String text = "客服QQ：3012345678";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // the QQ number starts at the first "3" and is made clickable
        int index = text.indexOf("3");
        // The span runs from index for the length of the number, which here reaches the end of the
        // text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // If no installed app handles the URI, startActivity throws
                // ActivityNotFoundException. The catch turns that into a toast asking the user to
                // check that the app is installed.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=3012345678")));
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.show(HumanServicesActivity.this,"请检查是否安装QQ");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1EB0FF"));
                ds.setUnderlineText(true);
            }
        }, index,index+("3012345678").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background a clickable span would otherwise show while
        // pressed.
        qqTextView.setHighlightColor(Color.TRANSPARENT);
        qqTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        qqTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
