/*
 * Drives the top-up record screen against the test's PlatformServer. Twelve paid top-ups priced 1
 * to 12 and one unpaid order are made for a user stored as a saved login. The screen is then
 * opened and checked for its header, its total, newest-first paging and refresh. setUp starts the
 * server and inits the SDK before each test, and tearDown stops the server after it.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.AddPtbEntity;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.view.xlist.XListView;
import com.weldatra.stubserver.PayRoutes;
import com.weldatra.stubserver.PlatformServer;
import com.weldatra.stubserver.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyRecordActivityTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void afterTheReLoginTheRecordShowsAndPagesNewestFirst() throws Exception {
        User user = server.store.add("record01", "abc123", User.ACCOUNT);
        // Each price from 1 to 12 becomes a paid order, so 12 records are expected, with 12.00
        // first and 1.00 last.
        for (int price = 1; price <= 12; price++) {
            server.pay.markPaid(server.pay.create(user, PayRoutes.ALIPAY, PayRoutes.TOP_UP, "平台币", "平台币充值", price).orderNo);
        }
        // This order is never marked paid, and the total of 12 below shows it is not counted.
        server.pay.create(user, PayRoutes.WECHAT, PayRoutes.TOP_UP, "平台币", "平台币充值", 50);
        // The shared model's channelAndGame is replaced with an empty instance so a value left by
        // an earlier test does not carry over.
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        Activity context = Robolectric.buildActivity(Activity.class).get();
        TestSupport.savedLogin(context, "record01", "abc123");

        MoneyRecordActivity activity = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
        final XListView list = activity.findViewById(activity.getId("xlistview_mch_record"));
        // The XListView wraps the record adapter in a HeaderViewListAdapter, so rows are counted
        // on the wrapped adapter, without the header and footer views.
        final BaseAdapter records = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> records.getCount() == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("账号: record01", ((TextView) activity.findViewById(activity.getId("txt_mch_redord_account"))).getText().toString());
        assertEquals("共12条记录", ((TextView) activity.findViewById(activity.getId("txt_mch_total"))).getText().toString());
        assertEquals("12.00", ((AddPtbEntity) records.getItem(0)).getAmount());

        // The second page adds the last 2 records, bringing the count to 12. A third call adds
        // nothing and only shows a toast.
        activity.onLoadMore();
        waitFor(() -> records.getCount() == 12);
        assertEquals("1.00", ((AddPtbEntity) records.getItem(11)).getAmount());
        activity.onLoadMore();
        waitFor(() -> "没有更多充值记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, records.getCount());

        // A refresh must keep the list's own count equal to its adapter's while it reloads, and
        // then return to the first page of 10.
        activity.onRefresh();
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> records.getCount() == 10);
    }
}
