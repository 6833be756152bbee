/*
 * Tests AddPtbMoneyActivity, the screen that tops up an account's platform coins, against
 * PlatformServer and a recorded game PayCallback. setUp initialises the SDK and logs in "topup01"
 * with 0 coins. It also sets FlagControl.noPaymentRunning to true, and the activity is expected to
 * restore that flag once a payment ends. The pay result is set through PayTask.setNextResult: it
 * stays null from startServer unless a test asks for "9000". The wx option hands off to
 * WapPayActivity, and the game hears of success only after the server marks the order paid. The
 * last test covers topping up a different account and the refusals for an empty or unknown
 * account.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddPtbMoneyActivityTest {

    private PlatformServer server;
    private User user;
    /**
     * Each PayCallback result, written as text such as "success <sdkOrderId> [<cpOrderId>]
     * [<extrasParams>]", so the whole call can be checked with one string compare.
     */
    private final List<String> gameHeard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Must come before loggedInUser, so that the login planted next is the one the screens
        // see.
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        user = TestSupport.loggedInUser(server, "topup01", "abc123");
        FlagControl.noPaymentRunning = true;
        MCApiFactory.getMCApi().setPayCallback(new PayCallback() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                gameHeard.add("success " + sdkOrderId + " [" + cpOrderId + "] [" + extrasParams + "]");
            }

            @Override
            public void onFail(String cpOrderId, String msg) {
                gameHeard.add("fail " + msg);
            }

            @Override
            public void onCancel(String cpOrderId) {
                gameHeard.add("cancel");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends View> T view(BaseActivity activity, String idName) {
        // Resource ids are found by name through the activity's getId, as in the other SDK tests.
        return activity.findViewById(activity.getId(idName));
    }

    private AddPtbMoneyActivity open() throws Exception {
        final AddPtbMoneyActivity activity = Robolectric.buildActivity(AddPtbMoneyActivity.class).setup().get();
        // The top-up button becomes visible once the screen's startup work has finished, so the
        // test waits for it before typing.
        waitFor(() -> view(activity, "btn_mch_addptb").getVisibility() == View.VISIBLE);
        return activity;
    }

    private void topUp(AddPtbMoneyActivity activity, String coins) {
        ((EditText) view(activity, "edt_mch_ptb_number")).setText(coins);
        view(activity, "btn_mch_addptb").performClick();
    }

    @Test
    public void alipayTopUpCountsOnlyWhenPaidAndShowsInTheRecord() throws Exception {
        AddPtbMoneyActivity activity = open();
        assertEquals("topup01", ((EditText) view(activity, "edt_mch_account")).getText().toString());
        // Tops up 5 coins with the pay result still null: the payment is reported as not complete,
        // no coins are credited, and the model's balance stays "0".
        topUp(activity, "5");
        waitFor(() -> FlagControl.noPaymentRunning);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.coins, 0);
        assertEquals("0", PersonalCenterModel.getInstance().getUserPtb());

        // With "9000" as the next result, a 12-coin top-up succeeds. The amount text reads "12.00"
        // right after the click, the model's balance becomes "12.0", and the server user has 12
        // coins.
        PayTask.setNextResult("9000");
        topUp(activity, "12");
        assertEquals("12.00", ((TextView) view(activity, "txt_mch_pay_rmb")).getText().toString());
        waitFor(() -> "12.0".equals(PersonalCenterModel.getInstance().getUserPtb()));
        assertEquals(12, user.coins, 0);
        assertEquals("平台币已更新", ShadowToast.getTextOfLatestToast());
        // The flag is back to true after a payment that succeeded, as well as after the one that
        // failed above.
        assertTrue(FlagControl.noPaymentRunning);

        final MoneyRecordActivity record = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
        final ListView list = view(record, "xlistview_mch_record");
        // The adapter is wrapped by HeaderViewListAdapter, so the wrapped count of 1 is the single
        // top-up, while getView(1, ...) below skips the header at position 0.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        assertEquals("共1条记录", ((TextView) view(record, "txt_mch_total")).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("+12.00 平台币", ((TextView) row.findViewById(record.getId("txt_mch_record_amount"))).getText().toString());
        assertEquals("支付宝", ((TextView) row.findViewById(record.getId("txt_mch_record_way"))).getText().toString());
    }

    @Test
    public void wechatH5TopUpTellsTheGameOnlyWhenThePlatformHasItPaid() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering the com.tencent.mm package makes the package manager report it as installed,
        // which the wx option on this screen relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AddPtbMoneyActivity activity = open();
        view(activity, "ll_mch_addptb_wx").performClick();

        // The first pay page is closed while its order is still unpaid: it finishes with the
        // failure toast, the game hears nothing, and the flag is reset.
        WapPayActivity unpaid = payPage(activity);
        view(unpaid, "btn_mch_wap_pay_done").performClick();
        waitFor(unpaid::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(gameHeard.isEmpty());
        assertTrue(FlagControl.noPaymentRunning);

        // The second page loads the order's payUrl into its WebView. The order is marked paid on
        // the server before "done" is pressed, so the game gets success with that order number and
        // empty cp order and extras, and 6 coins are credited.
        WapPayActivity paid = payPage(activity);
        WXOrderInfo order = (WXOrderInfo) paid.getIntent().getSerializableExtra("WXOrderInfo");
        assertEquals(order.getPayUrl(), shadowOf((WebView) view(paid, "wv_mch_wap_pay")).getLastLoadedUrl());
        server.pay.markPaid(order.getOrderNo());
        view(paid, "btn_mch_wap_pay_done").performClick();
        waitFor(() -> !gameHeard.isEmpty());
        assertEquals("success " + order.getOrderNo() + " [] []", gameHeard.get(0));
        assertEquals(6, user.coins, 0);
        assertTrue(paid.isFinishing());
    }

    /**
     * Tops up 6 coins and waits for the activity to start the next screen. The peek leaves the
     * started intent in place for getNextStartedActivity to take, and the pay page is then built
     * from that same intent.
     */
    private WapPayActivity payPage(final AddPtbMoneyActivity activity) throws Exception {
        topUp(activity, "6");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WapPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WapPayActivity.class, intent).setup().get();
    }

    @Test
    public void anotherAccountIsToppedUpAndAnEmptyOrUnknownOneIsRefused() throws Exception {
        // The friend's account exists only on the server and is never logged in.
        User friend = server.store.add("friend02", "abc123", User.ACCOUNT);
        AddPtbMoneyActivity activity = open();
        EditText account = view(activity, "edt_mch_account");
        // An empty account field is refused before any request, so the toast can be checked at
        // once.
        account.setText("");
        view(activity, "btn_mch_addptb").performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        account.setText("friend02");
        PayTask.setNextResult("9000");
        // The coins go to friend02 alone. The logged-in model keeps "topup01" with a balance of
        // "0", because only the target account changes.
        topUp(activity, "8");
        waitFor(() -> "平台币已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, friend.coins, 0);
        assertEquals(0, user.coins, 0);
        assertEquals("topup01", PersonalCenterModel.getInstance().getAccount());
        assertEquals("0", PersonalCenterModel.getInstance().getUserPtb());

        // The coin field still holds "8" from the last top-up. The unknown account makes the
        // activity finish with the account-not-found toast.
        account.setText("nobody99");
        view(activity, "btn_mch_addptb").performClick();
        waitFor(activity::isFinishing);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }
}
