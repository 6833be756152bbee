/*
 * Tests the gift and pack screens against PlatformServer content. These are the gift list with its
 * claim flow, the list of claimed gifts, the gift detail page and the packs list with its dialog.
 * setUp initialises the SDK and empties the login model, so each test either plants a login or
 * leaves only a saved one for the screens to log in again with. Lists are XListViews, whose
 * adapters wrap the data with a header at position 0 and a footer at the end, so the counts
 * asserted are data rows plus 2.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.dialog.ReceivePackDialog;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.ReceiveGiftProcess;
import com.weldatra.paysdk.view.xlist.XListView;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        // A fresh ChannelAndGameinfo has no user id or token; the re-login tests rely on this so
        // that the screens fall back to the saved login.
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Data row i of the list (position 0 is its header), as a new row view. */
    private static View row(XListView list, int i) {
        // Adds 1 to skip the header, so row(list, 0) is the first gift.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(BaseActivity activity, View parent, String id) {
        return ((TextView) parent.findViewById(activity.getId(id))).getText().toString();
    }

    @Test
    public void claimingAGiftShowsItsKeyOnceAndListsItAmongTheClaimed() throws Exception {
        User user = TestSupport.loggedInUser(server, "gifter01", "abc123");
        GameGiftListActivity activity = Robolectric.buildActivity(GameGiftListActivity.class).setup().get();
        final XListView list = activity.findViewById(activity.getId("xlistview_gift"));
        // A count above 2 means at least one data row has arrived besides the header and footer.
        waitFor(() -> list.getAdapter().getCount() > 2);
        activity.onRefresh();
        // Right after onRefresh, the list's own count must still match its adapter's count.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> list.getAdapter().getCount() > 2);
        View first = row(list, 0);
        assertEquals("新手礼包", text(activity, first, "gift_name_tv"));
        assertEquals("领取", text(activity, first, "get_gift_tv"));

        first.findViewById(activity.getId("get_gift_tv")).performClick();
        // Waits for the key dialog and for the reloaded list, whose first gift (position 1) must
        // now have status 0.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && list.getAdapter().getCount() > 2
                && ((GiftEntity) list.getAdapter().getItem(1)).getGift_status() == 0);
        String key = server.content.giftKey(user, "301");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("礼包码：" + key, shadowOf(dialog).getMessage().toString());
        View claimedRow = row(list, 0);
        assertEquals("礼包码：" + key, text(activity, claimedRow, "gift_key_tv"));
        // Once claimed, a row shows its key and hides the remaining-number text.
        assertEquals(View.GONE, claimedRow.findViewById(activity.getId("gift_num_tv")).getVisibility());
        // Reusing the claimed row as the convert view for another gift makes gift_num_tv visible
        // again, so the adapter must set that visibility on every bind.
        View recycled = list.getAdapter().getView(2, claimedRow, list);
        assertEquals(View.VISIBLE, recycled.findViewById(activity.getId("gift_num_tv")).getVisibility());

        // The row bound before the reload still offers the claim: the server refuses it.
        first.findViewById(activity.getId("get_gift_tv")).performClick();
        // The server refuses the repeat claim, and its refusal ("already claimed") comes back as
        // the toast text.
        waitFor(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(activity.getId("iv_mch_right")).performClick();
        GameGiftRecordActivity record = Robolectric.buildActivity(GameGiftRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final XListView claimed = record.findViewById(record.getId("xlistview_gift"));
        waitFor(() -> claimed.getAdapter().getCount() > 2);
        // Exactly 3 entries: header, the one claimed gift, and footer.
        assertEquals(3, claimed.getAdapter().getCount());
        record.onRefresh();
        assertEquals(claimed.getAdapter().getCount(), claimed.getCount());
        waitFor(() -> claimed.getAdapter().getCount() > 2);
        row(claimed, 0).performClick();

        // Clicking the claimed row started GameGiftDetailActivity, and the detail page is built
        // from that intent.
        Intent open = shadowOf(record).getNextStartedActivity();
        GameGiftDetailActivity detail = Robolectric.buildActivity(GameGiftDetailActivity.class, open).setup().get();
        View content = detail.findViewById(android.R.id.content);
        assertEquals("新手礼包", text(detail, content, "gift_name_tv"));
        assertEquals("礼包码：" + key, text(detail, content, "gift_key_tv"));
        assertEquals(View.VISIBLE, detail.findViewById(detail.getId("gift_key_tv")).getVisibility());
        assertEquals(View.GONE, detail.findViewById(detail.getId("gift_num_tv")).getVisibility());
    }

    @Test
    public void afterAReLoginTwelveGiftsLoadInTwoPagesWithoutRepeats() throws Exception {
        server.store.add("gifter02", "abc123", User.ACCOUNT);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The account exists only on the server, and its saved login is all the list screen has to
        // go on.
        TestSupport.savedLogin(host, "gifter02", "abc123");
        GameGiftListActivity activity = Robolectric.buildActivity(GameGiftListActivity.class).setup().get();
        final XListView list = activity.findViewById(activity.getId("xlistview_gift"));
        // 12 entries here means 10 gifts plus header and footer, which is the first page.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Position 11, the last, is the footer; clicking it loads the next page.
        list.getAdapter().getView(11, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() >= 14);
        Set<String> ids = new HashSet<String>();
        // The loop runs from 1 to count - 2, which skips header and footer. 14 entries means 12
        // gifts, and 12 distinct ids show the second page repeated nothing from the first.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            ids.add(((GiftEntity) list.getAdapter().getItem(i)).getGift_id());
        }
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(12, ids.size());
    }

    @Test
    public void afterAReLoginTwelveClaimedGiftsLoadInTwoPagesWithoutRepeats() throws Exception {
        TestSupport.loggedInUser(server, "gifter03", "abc123");
        // Every gift in the server's data is claimed in turn. Each claim posts to a main-looper
        // handler, and the loop waits for message code 20 before starting the next one.
        JSONArray gifts = server.store.data.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            final List<Integer> answers = new ArrayList<Integer>();
            ReceiveGiftProcess claim = new ReceiveGiftProcess();
            claim.setid(gifts.getJSONObject(i).getString("gift_id"));
            claim.post(new Handler(Looper.getMainLooper(), msg -> answers.add(msg.what)));
            waitFor(() -> answers.contains(20));
        }
        // The login is dropped again once the claims are done, so the record screen must log in
        // from the saved credentials.
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        TestSupport.savedLogin(Robolectric.buildActivity(Activity.class).get(), "gifter03", "abc123");

        GameGiftRecordActivity record = Robolectric.buildActivity(GameGiftRecordActivity.class).setup().get();
        final XListView list = record.findViewById(record.getId("xlistview_gift"));
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(View.VISIBLE, list.getVisibility());
        // onLoadMore is called directly instead of through the footer; the count goes from 12 to
        // 14, which adds the last two claimed gifts.
        record.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() == 14);
        Set<String> ids = new HashSet<String>();
        // Positions 1 through 12 are the 12 data rows of the 14 entries.
        for (int i = 1; i < 13; i++) {
            ids.add(((GiftEntity) list.getAdapter().getItem(i)).getGift_id());
        }
        assertEquals(12, ids.size());
    }

    @Test
    public void aPackShowsTheUsersCodeAndTheSameCodeWhenAskedAgain() throws Exception {
        User user = TestSupport.loggedInUser(server, "packer01", "abc123");
        PacksActivity activity = Robolectric.buildActivity(PacksActivity.class).setup().get();
        final XListView list = activity.findViewById(activity.getId("xlistview_mch_pack"));
        waitFor(() -> list.getAdapter().getCount() > 2);
        View first = row(list, 0);
        assertEquals("示例游戏:新手礼包", text(activity, first, "txt_mch_pack_name"));
        assertEquals("有效期：长期有效", text(activity, first, "txt_mch_pack_effective"));

        // Claiming opens a ReceivePackDialog under that tag, which the helper finds once the
        // fragment transaction has run.
        first.findViewById(activity.getId("btn_mch_receive_pack")).performClick();
        waitFor(() -> TestSupport.dialog(activity, "ReceivePackDialog") != null);
        ReceivePackDialog dialog = TestSupport.dialog(activity, "ReceivePackDialog");
        String code = server.content.packCode(user, "201");
        assertEquals("礼包码：" + code, ((TextView) TestSupport.view(dialog, "txt_mch_pack_code")).getText().toString());
        assertEquals("领取成功", ((TextView) TestSupport.view(dialog, "txt_mch_pack_status")).getText().toString());
        TestSupport.view(dialog, "btn_mch_pack_close").performClick();

        // The same row is clicked again: the dialog shows the same code as before, now with the
        // already-claimed status instead of the success status.
        first.findViewById(activity.getId("btn_mch_receive_pack")).performClick();
        waitFor(() -> TestSupport.dialog(activity, "ReceivePackDialog") != null);
        ReceivePackDialog again = TestSupport.dialog(activity, "ReceivePackDialog");
        assertEquals("礼包码：" + code, ((TextView) TestSupport.view(again, "txt_mch_pack_code")).getText().toString());
        assertEquals("您已领取过该礼包", ((TextView) TestSupport.view(again, "txt_mch_pack_status")).getText().toString());
    }
}
