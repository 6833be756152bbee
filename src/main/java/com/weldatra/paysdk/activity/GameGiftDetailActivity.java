/*
 * Shows one gift passed in the "gift" intent extra: its name, remaining count, content, usage and
 * validity period, over an optional stored background image. When the gift's status is 0, the
 * remaining count is hidden and the gift key is shown in blue. Tapping the key copies it to the
 * clipboard. The start and end times are read as seconds and shown as "yyyy/MM/dd HH:mm:ss ---
 * yyyy/MM/dd HH:mm:ss".
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GameGiftDetailActivity extends BaseActivity {

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_game_gift_detail"));
        initView();
        initData();

    }

    private void initView() {

        TextView tv_mch_header_title = findViewById(getId("tv_mch_header_title"));
        tv_mch_header_title.setGravity(Gravity.CENTER);
        tv_mch_header_title.setText(getString("game_gift_detail"));

        findViewById(getId("iv_mch_header_back")).setOnClickListener(backClick);

        // The background is loaded only when a URL is stored; otherwise the layout's own bg_iv
        // content stays.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {

            Glide.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", this))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));

        }
    }

    private void initData() {

        // The page relies on the caller putting a GiftEntity under "gift" before starting it.
        final GiftEntity gift = (GiftEntity) getIntent().getSerializableExtra("gift");

        TextView gift_name_tv = findViewById(getId("gift_name_tv"));
        final TextView gift_num_tv = findViewById(getId("gift_num_tv"));
        TextView gift_key_tv = findViewById(getId("gift_key_tv"));
        TextView gift_content_tv = findViewById(getId("gift_content_tv"));
        TextView how_user_tv = findViewById(getId("how_user_tv"));
        TextView time_tv = findViewById(getId("time_tv"));

        gift_name_tv.setText(gift.getGift_name());
        gift_num_tv.setText("剩余：" + gift.getGift_total());
        gift_content_tv.setText(gift.getGift_detail());
        how_user_tv.setText(gift.getGift_used_method());

        if (gift.getGift_status() == 0) {
            gift_num_tv.setVisibility(View.GONE);
            gift_key_tv.setVisibility(View.VISIBLE);

            String content = "礼包码：" + gift.getGift_key();

            SpannableStringBuilder style = new SpannableStringBuilder(content);
            //设置部分样式
            int begin = content.indexOf("：") + 1;
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(Color.parseColor("#1EB0FF"));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }

                @Override
                public void onClick(View view) {

                }
            }, begin, begin + gift.getGift_key().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The transparent highlight hides the tap flash that LinkMovementMethod draws over a
            // clickable span. The span's own onClick is empty, so copying is done by the TextView
            // click listener.
            gift_key_tv.setHighlightColor(Color.TRANSPARENT);
            gift_key_tv.setText(style);
            gift_key_tv.setMovementMethod(LinkMovementMethod.getInstance());
            gift_key_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, gift.getGift_key()));
                    ToastUtil.show(GameGiftDetailActivity.this, "复制成功");
                }
            });
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // The times are in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 1700000000 becomes 1700000000000.
        time_tv.setText(format.format(new Date(gift.getGift_start_time() * 1000L)) + " --- " +
                format.format(new Date(gift.getGift_end_time() * 1000L)));

    }

    /**
     * Shared back handler for the header arrow; it simply closes the page.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };


}
