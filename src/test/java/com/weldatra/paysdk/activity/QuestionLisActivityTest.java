/*
 * Runs the FAQ list for type_id 1 after a saved login. It covers the first page, a second page,
 * the detail screen a row opens, paging past the end before and after new questions arrive, and a
 * refresh. The server is started inside the test, and the finally block stops it even when an
 * assertion fails.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.R;
import com.weldatra.paysdk.TestSupport;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.view.xlist.XListView;
import com.weldatra.stubserver.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionLisActivityTest {

    @Test
    public void afterReLoginTheListPagesAndARowOpensItsAnswer() throws Exception {
        PlatformServer server = TestSupport.startServer();
        try {
            PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
            Context app = RuntimeEnvironment.getApplication();
            TestSupport.savedLogin(app, "player01", "abc123");

            // The title is passed as a string resource id and shows as the header text.
            Intent intent = new Intent(app, QuestionLisActivity.class)
                    .putExtra("title", R.string.common_question).putExtra("type_id", "1");
            final QuestionLisActivity activity = Robolectric.buildActivity(QuestionLisActivity.class, intent).setup().get();
            final XListView list = activity.findViewById(activity.getId("xlistview_mch_record"));
            waitFor(() -> rows(list) > 0);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(10, rows(list));
            assertEquals("常见问题", ((TextView) activity.findViewById(activity.getId("tv_mch_header_title"))).getText().toString());

            activity.onLoadMore();
            waitFor(() -> rows(list) == 12);
            // getItemAtPosition counts the header at position 0, so position 12 is the twelfth and
            // last row.
            assertEquals("如何联系人工客服？", ((QuestionEntity) list.getItemAtPosition(12)).getName());

            // Position 1 is the first question; the click is made without a view.
            list.performItemClick(null, 1, 0);
            QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            assertEquals("忘记密码怎么办？", ((TextView) detail.findViewById(detail.getId("question_tv"))).getText().toString());
            assertEquals("请在登录界面点击“忘记密码”，通过绑定的手机号接收验证码后重新设置密码。",
                    ((TextView) detail.findViewById(detail.getId("answer_tv"))).getText().toString());

            // past the end no page is skipped: once 21 questions are there, the third page shows
            activity.onLoadMore();
            // With 12 questions the third page is empty, so the call only shows a toast.
            waitFor(() -> "没有更多问题了".equals(ShadowToast.getTextOfLatestToast()));
            // This makes 12 + 9 = 21 questions. With 10 per page, the third page then holds just
            // the 21st question, and the list grows to 13.
            for (int i = 0; i < 9; i++) {
                server.store.data.getJSONArray("faq").put(new JSONObject().put("type_id", "1")
                        .put("question", "新问题" + i).put("answer", "新回答"));
            }
            activity.onLoadMore();
            waitFor(() -> rows(list) == 13);

            // A refresh goes back to the first page of 10.
            activity.onRefresh();
            assertEquals(list.getAdapter().getCount(), list.getCount());
            waitFor(() -> rows(list) == 10);
        } finally {
            server.stop();
        }
    }

    /**
     * Counts the wrapped adapter's rows only, without the list's header and footer.
     */
    private static int rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
