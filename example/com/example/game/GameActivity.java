/*
 * Plays the game side of the SDK. onCreate gets the single MCApi, runs init with this activity
 * before anything else, and registers callbacks that only log what the SDK reports. It then builds
 * a vertical menu of buttons, each opening one SDK entry point. The callbacks live on the shared
 * MCApi, so SDK code reaches them through MCApiFactory rather than through this activity.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldevia.adlibrary.tencent.AdTencentUtils;
import com.weldatra.open.LoginCallback;
import com.weldatra.open.MCApi;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.open.UpdateRoleInfoCallBack;
import com.weldatra.paysdk.activity.PacksActivity;
import com.weldatra.paysdk.activity.PersonalInfoActivity;
import com.weldatra.paysdk.activity.ShareActivity;
import com.weldatra.paysdk.bean.CTPayModel;
import com.weldatra.paysdk.bean.UpdateRoleModel;
import com.weldatra.paysdk.callback.OnAdShowCompleteCallback;
import com.weldatra.paysdk.callback.ShareToWxCallback;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.RoleInfo;

/**
 * The example game: it starts the SDK, registers its callbacks and opens the SDK's entry points.
 */
public class GameActivity extends Activity {

    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MCApi api = MCApiFactory.getMCApi();
        // init comes before the callbacks and buttons: it reads the game's settings, starts device
        // activation and makes the banner window that the banner button later relies on.
        api.init(this);
        // LoginActivity.justLogin calls onSuccess with the user id, account and token, at most
        // once per login controller.
        api.setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(String userId, String account, String token) {
                Log.i(TAG, "login: " + userId + " " + account);
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "login failed: " + msg);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "login cancelled");
            }
        });
        // Pay results carry the game's own order id, the cpOrderId set on the PayInfo built by the
        // pay button, so the game can match each result to its order.
        api.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                Log.i(TAG, "paid: " + cpOrderId + " (" + sdkOrderId + ")");
            }

            @Override
            public void onFail(String cpOrderId, String msg) {
                Log.i(TAG, "pay failed: " + cpOrderId + " " + msg);
            }

            @Override
            public void onCancel(String cpOrderId) {
                Log.i(TAG, "pay cancelled: " + cpOrderId);
            }
        });
        // shareToWxCallback is a public field on MCApi, so it is assigned directly rather than
        // through a setter.
        api.shareToWxCallback = new ShareToWxCallback() {
            @Override
            public void onShareSuccess(int state) {
                Log.i(TAG, "shared: " + state);
            }

            @Override
            public void onShareFail() {
                Log.i(TAG, "share failed");
            }
        };
        api.setUpdateRoleInfoCallBack(new UpdateRoleInfoCallBack() {
            @Override
            public void onCreateSuccess() {
                Log.i(TAG, "role created");
            }

            @Override
            public void onUpdateSuccess() {
                Log.i(TAG, "role updated");
            }

            @Override
            public void onCreateFailed(String msg) {
                Log.i(TAG, "role not created: " + msg);
            }

            @Override
            public void onUpdateFailed(String msg) {
                Log.i(TAG, "role not updated: " + msg);
            }
        });
        // AdCommonUtils.adCallback maps ad types "2", "3" and "4" to the banner, interstitial and
        // reward video methods; isShow is true only for status "1".
        api.setOnAdShowCompleteCallback(new OnAdShowCompleteCallback() {
            @Override
            public void onBannerAdShow(boolean isShow) {
                Log.i(TAG, "banner shown: " + isShow);
            }

            @Override
            public void onRewardVideoAdShow(boolean isShow) {
                Log.i(TAG, "reward video shown: " + isShow);
            }

            @Override
            public void onInterstitialAdShow(boolean isShow) {
                Log.i(TAG, "interstitial shown: " + isShow);
            }
        });

        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        // Buttons appear in the order they are added. ExampleGameRun clicks child 0, so the login
        // button has to stay first.
        addButton(menu, "登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity, so startLogin adds no FLAG_ACTIVITY_NEW_TASK.
                api.startLogin(GameActivity.this);
            }
        });
        addButton(menu, "购买钻石", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayInfo payInfo = new PayInfo();
                payInfo.setGoodsName("60钻石");
                // The price is given in yuan as a string with two decimals.
                payInfo.setGoodsPriceYuan("6.00");
                payInfo.setGoodsDesc("60钻石");
                // The millisecond clock makes each click's order id differ, as "GAME" followed by
                // the current time.
                payInfo.setCpOrderId("GAME" + System.currentTimeMillis());
                payInfo.setExtrasParams("server=1");
                CTPayModel.Instance().pay(GameActivity.this, payInfo);
            }
        });
        addButton(menu, "个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameActivity.this, PersonalInfoActivity.class));
            }
        });
        addButton(menu, "礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameActivity.this, PacksActivity.class));
            }
        });
        addButton(menu, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 720×1280 ARGB_8888 bitmap takes 720·1280·4 = 3,686,400 bytes. It is filled
                // with one colour and left on MCApi.shareBitmap, where ShareActivity finds the
                // picture, so it has to be set before that activity starts.
                Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.rgb(40, 90, 160));
                api.shareBitmap = picture;
                startActivity(new Intent(GameActivity.this, ShareActivity.class)
                        .putExtra("act_id", 1).putExtra("act_name", "新春分享"));
            }
        });
        addButton(menu, "上报角色", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every RoleInfo field is a string, numbers such as level and sort included;
                // extend is left empty.
                RoleInfo role = new RoleInfo();
                role.setServerID("1");
                role.setServerName("一区");
                role.setGameRoleID("R1001");
                role.setGameRoleName("勇者");
                role.setGameUserLevel("10");
                role.setSort("0");
                role.setExtend("");
                UpdateRoleModel.getInstance().updateRoleInof(role);
            }
        });
        addButton(menu, "横幅广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad buttons call the network-3 helper directly, not through MCApi.
                AdTencentUtils.loadBannerExpressAd(GameActivity.this);
            }
        });
        addButton(menu, "插屏广告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTencentUtils.showInterstitialAD(GameActivity.this);
            }
        });
        addButton(menu, "激励视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTencentUtils.showRewardVideoAD(GameActivity.this);
            }
        });
        // This makes the menu the content view's first child, which ExampleGameRun reads as child
        // 0.
        setContentView(menu);
    }

    /**
     * Appends one button with the given text and listener, so the order of calls sets the order on
     * screen.
     */
    private void addButton(LinearLayout menu, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        menu.addView(button);
    }
}
