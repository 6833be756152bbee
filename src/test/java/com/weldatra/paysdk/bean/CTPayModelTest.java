/*
 * Drives the SDK's pay flow end to end under Robolectric against the platform server each test
 * starts. A test logs a user in on that server, fetches the anti-addiction rules and places the
 * same CP1001 order through CTPayModel. It then follows whatever the order leads to: the chooser,
 * the wap pay page or a blocking dialog. Outcomes are read from the game's PayCallback, which
 * setUp records as text lines in gameHeard, and from the server's user record. The rules must be
 * fetched after the user's ID and totals are set, because pay decisions use the rules the client
 * already holds. tearDown clears the current order so tests stay independent.
 */
package com.weldatra.paysdk.bean;

import static com.weldatra.paysdk.TestSupport.dialog;
import static com.weldatra.paysdk.TestSupport.view;
import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.ChoosePayActivity;
import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.activity.WapPayActivity;
import com.weldatra.paysdk.dialog.PlatformNoCertificateTipsDialog;
import com.weldatra.paysdk.dialog.PlatformRechargeDialog;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CTPayModelTest {

    private PlatformServer server;
    /**
     * The controller is kept so a test can recreate the game activity; game must be re-read after
     * each recreate because the old instance is gone.
     */
    private ActivityController<Activity> gameScreen;
    private Activity game;
    /**
     * Each callback is flattened to its kind plus its arguments, so a test can compare one line or
     * the whole sequence as a string.
     */
    private final List<String> gameHeard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Pins the server's clock to 15:00 today in the system zone, so the hour the rules are
        // judged by is the same on every run.
        server.antiAddiction.clock = Clock.fixed(LocalDate.now().atTime(15, 0).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault());
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        game = gameScreen.get();
        MCApiFactory.getMCApi().init(game);
        PersonalCenterModel.getInstance().clearInfoNoDialog();
        FlagControl.noPaymentRunning = true;
        MCApiFactory.getMCApi().setPayCallback(new PayCallback() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                gameHeard.add("success " + sdkOrderId + " " + cpOrderId + " " + extrasParams);
            }

            @Override
            public void onFail(String cpOrderId, String msg) {
                gameHeard.add("fail " + cpOrderId + " " + msg);
            }

            @Override
            public void onCancel(String cpOrderId) {
                gameHeard.add("cancel " + cpOrderId);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the SDK's singletons outlive a test: later tests start with no current order
        Field payModel = CTPayModel.class.getDeclaredField("payModel");
        payModel.setAccessible(true);
        // A null receiver works here because the field is static.
        payModel.set(null, null);
    }

    /**
     * A logged-in user with a real name and the ID number, and the server's rules for it.
     */
    private User user(String idcard) throws Exception {
        User user = TestSupport.loggedInUser(server, "payer01", "abc123");
        user.realName = "张三";
        user.idcard = idcard;
        // Fetched only after the name and ID are set, so the rules the client holds match this
        // person's age and totals.
        askRules();
        return user;
    }

    private void askRules() throws Exception {
        final boolean[] answered = {false};
        // The one-element array lets the lambda set a flag the waiting loop can read; waitFor
        // polls until the rules callback has run.
        NewAntiAddictionModel.getInstance().requestNewAntiAddictionInfo(() -> answered[0] = true);
        waitFor(() -> answered[0]);
    }

    private void pay(String price) {
        PayInfo order = new PayInfo();
        order.setGoodsName("钻石礼包");
        order.setGoodsPriceYuan(price);
        order.setGoodsDesc("60颗钻石");
        order.setCpOrderId("CP1001");
        order.setExtrasParams("server=1");
        // Every order carries CP1001 and server=1, which is why the assertions expect exactly
        // these in the callback lines.
        CTPayModel.Instance().pay(game, order);
    }

    private ChoosePayActivity chooser(String price) throws Exception {
        pay(price);
        // getNextStartedActivity consumes the intent, so each later pay is checked only against
        // the activity it starts itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ChoosePayActivity.class.getName(), intent.getComponent().getClassName());
        final ChoosePayActivity chooser = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();
        // Returns only once the chooser has made its pay button visible, so callers never click it
        // too early.
        waitFor(() -> find(chooser, "btn_mch_choosepay_pay").getVisibility() == View.VISIBLE);
        return chooser;
    }

    private static <T extends View> T find(Activity activity, String idName) {
        // Ids are resolved by name at run time through CTInflaterUtils.getControl.
        return activity.findViewById(CTInflaterUtils.getControl(activity, idName));
    }

    private WapPayActivity payPage(final ChoosePayActivity chooser) throws Exception {
        find(chooser, "btn_mch_choosepay_pay").performClick();
        // peek leaves the intent in place, so getNextStartedActivity can still hand it to the new
        // WapPayActivity.
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WapPayActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anAdultsPayOpensTheChooserAndOnlyAPaidWeChatOrderReachesTheGame() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The package is registered with the shadow package manager before the chooser opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        User user = user("110101199001011234");
        ChoosePayActivity chooser = chooser("6.00");
        assertEquals("钻石礼包", ((TextView) find(chooser, "tv_mch_choosepay_goods_name")).getText().toString());
        assertEquals("6.00", ((TextView) find(chooser, "tv_mch_choosepay_price")).getText().toString());
        find(chooser, "ll_mch_choosepay_wx").performClick();

        WapPayActivity unpaid = payPage(chooser);
        // Pressing done before the server marks the order paid gives a fail callback, yet the
        // chooser stays open for another try.
        find(unpaid, "btn_mch_wap_pay_done").performClick();
        waitFor(unpaid::isFinishing);
        assertEquals("[fail CP1001 支付失败]", gameHeard.toString());
        assertFalse(chooser.isFinishing());

        WapPayActivity paid = payPage(chooser);
        // The order number is read from the WXOrderInfo extra on the pay page's intent, so the
        // server can mark exactly that order paid.
        String orderNo = ((WXOrderInfo) paid.getIntent().getSerializableExtra("WXOrderInfo")).getOrderNo();
        server.pay.markPaid(orderNo);
        find(paid, "btn_mch_wap_pay_done").performClick();
        waitFor(chooser::isFinishing);
        // Index 0 holds the earlier fail line; the success line carries the server's order number
        // as the SDK order id.
        assertEquals("success " + orderNo + " CP1001 server=1", gameHeard.get(1));
        // The 6.00 order adds 6 to the month's total and leaves the coin balance at 0; the third
        // argument is the allowed double delta.
        assertEquals(6, user.paidThisMonth, 0);
        assertEquals(0, user.coins, 0);
    }

    @Test
    public void alipayPaysTheOrderOnlyWhenPaidAndTheBackKeyCancels() throws Exception {
        user("110101199001011234");
        final ChoosePayActivity chooser = chooser("6.00");
        // No pay method is picked here, and with no PayTask result prepared the first attempt
        // fails and shows a toast.
        find(chooser, "btn_mch_choosepay_pay").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        assertEquals("fail CP1001 支付失败", gameHeard.get(0));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // With 9000 as PayTask's next result, the same click ends in success and closes the
        // chooser.
        PayTask.setNextResult("9000");
        find(chooser, "btn_mch_choosepay_pay").performClick();
        waitFor(chooser::isFinishing);
        assertEquals("success " + MCApiFactory.getMCApi().getSdkOrderID() + " CP1001 server=1", gameHeard.get(1));

        // A chooser built with no intent still cancels CP1001 on back, so the current order
        // outlives the chooser that paid it.
        Robolectric.buildActivity(ChoosePayActivity.class).setup().get()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cancel CP1001", gameHeard.get(2));
    }

    @Test
    public void aTenYearOldMayPayNeitherOver50AtOnceNorOverTheMonthsQuota() throws Exception {
        JSONObject messages = server.store.data.getJSONObject("anti_addiction").getJSONObject("messages");
        // The year in the ID is this year minus ten, which makes the payer ten years old.
        User child = user("110101" + (LocalDate.now().getYear() - 10) + "01011234");
        pay("60.00");
        // The blocking dialog is found under the tag CTPayModel; the 60.00 order gets the wushi
        // message.
        PlatformRechargeDialog dialog = dialog(game, "CTPayModel");
        assertEquals(messages.getString("wushi"), ((TextView) view(dialog, "tv_content")).getText().toString());
        // Recreating the screen must bring the same dialog back, so it is looked up again on the
        // fresh game instance.
        gameScreen.recreate();
        game = gameScreen.get();
        dialog = dialog(game, "CTPayModel");
        assertEquals(messages.getString("wushi"), ((TextView) view(dialog, "tv_content")).getText().toString());
        view(dialog, "btn_ok").performClick();

        // Raising the server's monthly total and refetching the rules makes the client see 180
        // already paid.
        child.paidThisMonth = 180;
        askRules();
        // 30 more is refused with the liangbai message, the tips line shows the 180 paid, and no
        // activity starts.
        pay("30.00");
        dialog = dialog(game, "CTPayModel");
        assertEquals(messages.getString("liangbai"), ((TextView) view(dialog, "tv_content")).getText().toString());
        assertEquals("本月已充值金额：180元", ((TextView) view(dialog, "tips_tv")).getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());

        // 20 is accepted and opens the chooser, so 180 + 20 passes where 180 + 30 was refused.
        pay("20.00");
        assertEquals(ChoosePayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidOrderRenewsTheRulesSoTheNextPayOverTheRemainderIsStopped() throws Exception {
        User child = user("110101" + (LocalDate.now().getYear() - 10) + "01011234");
        // 150 paid plus this 30 makes 180. The client renews its rules after the paid order, which
        // the wait observes as 20 left.
        child.paidThisMonth = 150;
        askRules();
        PayTask.setNextResult("9000");
        find(chooser("30.00"), "btn_mch_choosepay_pay").performClick();
        waitFor(() -> PersonalCenterModel.getInstance().getNewAntiaddication().getPay().getSurplus_pay_amount() == 20);
        // The next 30 exceeds the 20 left and is stopped, with no refetch by the test in between.
        pay("30.00");
        PlatformRechargeDialog dialog = dialog(game, "CTPayModel");
        assertEquals(server.store.data.getJSONObject("anti_addiction").getJSONObject("messages").getString("liangbai"),
                ((TextView) view(dialog, "tv_content")).getText().toString());
        assertEquals("本月已充值金额：180元", ((TextView) view(dialog, "tips_tv")).getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void rulesWithoutTheirLoginPartLetThePayGoToTheChooser() throws Exception {
        // The server answers the rules request with only a pay part, open and with 200 of 200
        // left, and no login part.
        server.route("Game/anti_wallow", params -> new JSONObject().put("pay",
                new JSONObject().put("is_open", 1).put("surplus_pay_amount", 200).put("max_pay_amount", 200)));
        user("110101199001011234");
        pay("6.00");
        assertEquals(ChoosePayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payNeedsALoggedInUserWithARealName() throws Exception {
        // Nobody is logged in yet, so pay only shows a toast.
        pay("6.00");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        // This user has a phone but no real name or ID.
        TestSupport.loggedInUser(server, "payer02", "abc123").phone = "13900000008";
        askRules();
        pay("6.00");
        // The tips dialog is read after a recreate, so it must survive one too.
        gameScreen.recreate();
        game = gameScreen.get();
        PlatformNoCertificateTipsDialog tip = dialog(game, "CTPayModel");
        TextView certify = view(tip, "tv_certificate_content");
        assertEquals("实名认证", certify.getText().toString());
        certify.performClick();
        assertEquals(ToCertificateActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
