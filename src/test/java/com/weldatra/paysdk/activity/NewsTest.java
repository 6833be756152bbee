/*
 * Exercises the news screens end to end: the tab strip of NewsListActivity, the list one category
 * shows in its NewsListFragment, and the detail screen a row opens. It also covers a list reply
 * that arrives after the screen is destroyed. Before each test, setUp starts the server, inits the
 * SDK and resets the model's channelAndGame, and the server is stopped afterwards.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.activity.fragments.NewsListFragment;
import com.weldatra.paysdk.adapter.MyFragmentPagerAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.view.xlist.XListView;
import com.weldatra.stubserver.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        MCApiFactory.getMCApi().init(Robolectric.buildActivity(Activity.class).setup().get());
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTabListsItsCategoryAndARowOpensThePageWithWidenedImages() throws Exception {
        ActivityController<NewsListActivity> screen = Robolectric.buildActivity(NewsListActivity.class).setup();
        NewsListActivity activity = screen.get();
        ViewPager pager = activity.findViewById(activity.getId("viewpager"));
        ViewGroup indicator = activity.findViewById(activity.getId("indicator"));
        // The tab titles sit three ViewGroups below the indicator, and five children means five
        // categories.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(5, titles.getChildCount());
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // getItem(2) returns the fragment behind the third page, and that fragment's view holds
        // the list.
        NewsListFragment tab = (NewsListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(2);
        final XListView list = tab.getView().findViewById(activity.getId("xlistview_news"));
        // This count includes the XListView's header and footer. A count of 4 is therefore two
        // news rows, at positions 1 and 2.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals(4, list.getAdapter().getCount());
        // A refresh must keep the list's count equal to its adapter's and then load the same two
        // rows again.
        tab.onRefresh();
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("6月1日停服维护公告", ((GiftEntity) list.getAdapter().getItem(1)).getGift_name());
        assertEquals("关于打击外挂的公告", ((GiftEntity) list.getAdapter().getItem(2)).getGift_name());

        // Clicking position 1 opens the first news row. Its intent carries the id as a string and
        // the date as a long.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("502", open.getStringExtra("id"));
        assertEquals(1717113600L, open.getLongExtra("date", 0));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        assertEquals("6月1日停服维护公告", ((TextView) detail.findViewById(detail.getId("title_tv"))).getText().toString());
        ViewGroup parent = detail.findViewById(detail.getId("webview"));
        // The WebView sits two levels down inside the webview container.
        final WebView web = (WebView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The image src must be made absolute on the server base and sized width 100% with auto
        // height, and no width="800" may remain.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"" + server.base() + "/news/502.png\" width=\"100%\" height=\"auto\">"));
        assertFalse(html.contains("width=\"800\""));

        // a list's reply that comes after the news screen was left finds nothing to show
        screen.pause().stop().destroy();
        // Message 66 is handed straight to the fragment's mHandler after destroy. The test passes
        // only if handling it with the screen gone throws nothing.
        Handler replies = ReflectionHelpers.getField(tab, "mHandler");
        replies.handleMessage(replies.obtainMessage(66, ""));
    }
}
