/*
 * Shows a paged list of questions for the type_id passed in the intent, with pull-to-refresh and
 * load-more on an XListView. initData makes sure a user id exists, running a re-login first if
 * not, and then getQuestionsList posts a QuestionListProcess request for the page in currentIndex.
 * The result comes back to mHandler as message 55 or 56. On success it goes to handlerRecordList,
 * which appends to packList and stops the pull indicator. onRefresh and onLoadMore move
 * currentIndex before each new request, and failure or empty paths move it back, so currentIndex
 * always names the last page actually shown.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.adapter.QuestionListAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.http.process.QuestionListProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionLisActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "QuestionLisActivity";

    RelativeLayout txtRecordTip;
    private XListView xListView;
    /**
     * Index of the first page; every "first load" branch compares currentIndex against it.
     */
    private final int PAGE_START_INDEX = 0;
    /**
     * Page index of the request in flight; the handler reads it to decide between first-page and
     * later-page handling.
     */
    private int currentIndex;
    private String type_id;
    private QuestionListAdapter recordAdapter;
    /**
     * The same list object is handed to QuestionListAdapter, so adding to or clearing it followed
     * by a notify call is what updates the rows.
     */
    private List<QuestionEntity> packList = new ArrayList<QuestionEntity>();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 55: // 问题列表加载成功
                    QuestionEntity record = (QuestionEntity) msg.obj;
                    handlerRecordList(record);
                    break;

                case 56: // 记录加载失败
                    // A failure on the first page hides the list and shows the tip layout; the
                    // server message is shown if present, otherwise a default string.
                    if (currentIndex == PAGE_START_INDEX) { // 首次加载就失败
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        String msgStr = (String) msg.obj;
                        if (TextUtils.isEmpty(msgStr)) {
                            ToastUtil.show(QuestionLisActivity.this,getString("no_question_list_record"));
                        } else {
                            ToastUtil.show(QuestionLisActivity.this,msgStr);
                        }
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else { // 加载下一页失败
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        // The page is asked for again on the next load-more.
                        currentIndex--;
                        CTLog.i(TAG, "Constant.RECORD_LIST_FAIL: no_more_question_list_record");
                        ToastUtil.show(QuestionLisActivity.this,getString("no_more_question_list_record"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_question_list"));
        initView();
        initData();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(getId( "tv_mch_header_title"));
        // The title extra is read as a string resource id, which setText(int) resolves.
        titleTv.setText(getIntent().getIntExtra("title", 0));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before initData so that the first request already carries the type.
        type_id = getIntent().getStringExtra("type_id");
        txtRecordTip = (RelativeLayout) findViewById(getId( "txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);
        xListView = (XListView) findViewById(getId("xlistview_mch_record"));
        xListView.setVisibility(View.VISIBLE);
        recordAdapter = new QuestionListAdapter(QuestionLisActivity.this, packList);
        xListView.setAdapter(recordAdapter);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(QuestionLisActivity.this);
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of packList indexes, so tapping position 1 opens
                // packList.get(0).
                startActivity(new Intent(QuestionLisActivity.this, QuestionDetailActivity.class)
                        .putExtra("detail_entity", packList.get(position - 1)));
            }
        });

        // The stored background image URL is loaded only when it is non-empty; the game_bg
        // drawable shows while loading and if loading fails.
        if(!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))){
            Glide.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
        }
    }

    private void initData() {
        currentIndex = PAGE_START_INDEX;
        // With no user id, both views are hidden while re-login runs; success shows the list and
        // loads page 0, and refusal shows a toast and closes the screen.
        if(TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())){
            txtRecordTip.setVisibility(View.GONE);
            xListView.setVisibility(View.GONE);
            new UserReLogin(this).userToLogin(new UserReLogin.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean reLogin) {
                    if(reLogin){
                        xListView.setVisibility(View.VISIBLE);
                        getQuestionsList();
                    }else{
                        ToastUtil.show(QuestionLisActivity.this,getString("get_question_list_please_login"));
                        finish();
                    }
                }
            });
        }else{
            getQuestionsList();
        }
    }

    /**
     * A new request object is built on every call, so each one takes the current type_id and
     * currentIndex; its result arrives through mHandler.
     */
    private void getQuestionsList(){
        QuestionListProcess questionListProcess = new QuestionListProcess();
        questionListProcess.setType_id(type_id);
        questionListProcess.setIndex(currentIndex);
        questionListProcess.post(mHandler);
    }

    /**
     * A first page with null or no entries shows the tip and returns early. Other results stop
     * whichever indicator is running and then merge into packList.
     */
    protected void handlerRecordList(QuestionEntity record) {
        if (currentIndex == PAGE_START_INDEX) {
            if (record.getQuestionEntityList() == null || record.getQuestionEntityList().size() == 0) {
                if (xListView != null) {
                    xListView.stopRefresh();
                }
                txtRecordTip.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.GONE);
                return;
            }
        }

        if (xListView != null) {
            if (currentIndex == PAGE_START_INDEX) {
                xListView.stopRefresh();
            } else {
                xListView.stopLoadMore();
            }
        }

        // An empty later page leaves packList unchanged, steps back to the page before (asked for
        // again on the next load-more) and shows the "no more" toast.
        if (record.getQuestionEntityList() != null && record.getQuestionEntityList().size() > 0) {
            packList.addAll(record.getQuestionEntityList());
            if (recordAdapter != null) {
                if (currentIndex == PAGE_START_INDEX) {
                    // The first page invalidates the adapter, while later pages only report
                    // changed data so the existing rows stay in place.
                    recordAdapter.notifyDataSetInvalidated();
                } else {
                    recordAdapter.notifyDataSetChanged();
                }
            }
        } else {
            currentIndex--;
            ToastUtil.show(this,getString("no_more_question_list_record"));
        }

        CTLog.i(TAG, " --- " + packList.size());
        // Load-more is offered only once the list holds at least 10 items in total. For example, a
        // first page of 7 hides the footer and turns pull-load off, while 10 or more keeps both
        // on.
        if (packList != null && packList.size() >= 10) {
            xListView.showFooterView();
            xListView.setPullLoadEnable(true);
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing packList and notifying before the request empties the rows at once, so old
        // items never mix with the fresh first page.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getQuestionsList();
    }

    @Override
    public void onLoadMore() {
        // The index is raised before the request; an empty or failed page lowers it again in the
        // handler.
        currentIndex++;
        getQuestionsList();
    }
}
