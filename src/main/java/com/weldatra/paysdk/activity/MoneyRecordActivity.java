/*
 * Shows the signed-in user's top-up records, loaded page by page into a pull-to-refresh list.
 * onCreate builds the views, then initData either requests page one at once or first runs a
 * re-login and requests only if that succeeds. Each request goes through PTBRecordListProcess, and
 * the reply reaches mHandler as message 55 (a record entity) or 56 (an error text). Both paths
 * read currentIndex to tell a first page from a later one. onRefresh and onLoadMore move
 * currentIndex and ask again, and a failed or empty later page steps it back.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.adapter.MoneyRecordAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.entity.AddPtbEntity;
import com.weldatra.paysdk.entity.AddPtbRecordEntity;
import com.weldatra.paysdk.http.process.PTBRecordListProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class MoneyRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private final static String TAG = "MoneyRecordActivity";
    /**
     * Page numbers start at 1, and every branch that chooses between refresh and load-more
     * handling compares against this value.
     */
    private final int PAGE_START_INDEX = 1;
    /**
     * Page number of the request in flight. initData and onRefresh set it to 1, onLoadMore raises
     * it, and a later page that fails or comes back empty lowers it again.
     */
    private int currentIndex;

    /**
     * Rows shown by recordAdapter. Each page is appended here, and only onRefresh clears the list.
     */
    private List<AddPtbEntity> packList = new ArrayList<>();

    private MoneyRecordAdapter recordAdapter;

    TextView txtAccount;
    TextView txtTotal;
    RelativeLayout txtRecordTip;
    private XListView xListView;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                // Success reply. The object is cast without a check, so the request code must
                // attach an AddPtbRecordEntity to this message.
                case 55:
                    AddPtbRecordEntity recordEntity = (AddPtbRecordEntity) msg.obj;
                    handlerRecordList(recordEntity);
                    break;

                // Failure reply with an optional error text. On the first page it shows that text,
                // or a stock message when the text is empty, and swaps the list for the tip view.
                // On a later page it only ends the load-more spinner.
                case 56:
                    if (currentIndex == PAGE_START_INDEX) {
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        String errorMsg = (String) msg.obj;
                        if (TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.show(MoneyRecordActivity.this, getString("no_add_money_record"));
                        } else {
                            ToastUtil.show(MoneyRecordActivity.this, errorMsg);
                        }
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        // The page is asked for again on the next load-more.
                        currentIndex--;
                        ToastUtil.show(MoneyRecordActivity.this, getString("no_more_add_money_record"));
                    }
                    break;

                default:
                    break;
            }

        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);//statusbar color
        setContentView(getLayout("activity_mch_money_record"));

        initView();
        initData();
    }

    private void initView() {

        TextView titleTxt = findViewById(getId("tv_mch_header_title"));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText(getString( "add_money_record"));

        ImageView backView = findViewById(getId("iv_mch_header_back"));
        backView.setOnClickListener(backClick);

        txtAccount = findViewById(getId("txt_mch_redord_account"));
        txtTotal = findViewById(getId("txt_mch_total"));
        txtRecordTip = findViewById(getId("txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);

        xListView = findViewById(getId("xlistview_mch_record"));
        xListView.setVisibility(View.VISIBLE);

        recordAdapter = new MoneyRecordAdapter(this, packList);
        xListView.setAdapter(recordAdapter);
        // Load-more starts enabled, and handlerRecordList turns it off while fewer than ten rows
        // are held.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);

        // The background image comes from a stored URL. With no stored value the layout's own
        // background stays, and a failed load falls back to the same game_bg drawable used as the
        // placeholder.
        if (! TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))){
            Glide.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView)findViewById(getId("bg_iv")));
        }
    }

    private void initData() {
        // Resetting to 1 here makes the first request a page-one request, so its reply takes the
        // refresh branches.
        currentIndex = PAGE_START_INDEX;
        String userId = PersonalCenterModel.getInstance().getUserId();
        // No user id means the user has to log in again. The tip and the list are both hidden
        // while the re-login runs, and a failed re-login closes the screen.
        if (TextUtils.isEmpty(userId)) {
            txtRecordTip.setVisibility(View.GONE);
            xListView.setVisibility(View.GONE);

            UserReLogin userReLogin = new UserReLogin(this);
            userReLogin.userToLogin(new UserReLogin.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean isSuccess) {
                    if (isSuccess) {
                        xListView.setVisibility(View.VISIBLE);
                        showRecodeList();
                    } else {
                        ToastUtil.show(MoneyRecordActivity.this, getString("get_add_money_fail_please_login"));
                        finish();
                    }
                }
            });
        } else {
            showRecodeList();
        }
    }

    private void showRecodeList() {
        StringBuilder accountTxt = new StringBuilder();
        // Label prefix, followed by the account taken from PersonalCenterModel.
        accountTxt.append("账号: ");
        accountTxt.append(PersonalCenterModel.getInstance().getAccount());
        txtAccount.setText(accountTxt.toString());
        CTLog.e(TAG, "accountTxt:" + accountTxt.toString());

        getPtbRecodeList();
    }

    /**
     * 获取币充值记录
     */
    private void getPtbRecodeList() {
        PTBRecordListProcess process = new PTBRecordListProcess();
        process.setIndex(currentIndex);
        process.post(mHandler);
    }

    /**
     * 处理币充值记录
     *
     * @param recordEntity 币充值记录
     */
    protected void handlerRecordList(AddPtbRecordEntity recordEntity) {

        // An empty or null first page counts as "no records at all". An empty later page falls
        // through to the "no more" toast below, and the page steps back.
        if (currentIndex == PAGE_START_INDEX && (recordEntity.getAddPtbList() == null || recordEntity.getAddPtbList().size() == 0)) {
            if (xListView != null) {
                xListView.stopRefresh();
            }
            txtRecordTip.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            if (xListView != null) {
                // Which spinner to stop depends on the gesture that started the request: page one
                // comes from a refresh, and later pages come from load-more.
                if (currentIndex == PAGE_START_INDEX) {
                    xListView.stopRefresh();
                } else {
                    xListView.stopLoadMore();
                }
            }
            if (recordEntity.getAddPtbList() != null && recordEntity.getAddPtbList().size() > 0) {
                CTLog.e(TAG, "fun#handlerRecordList  size = " + recordEntity.getAddPtbList().size());

                // New rows go after the existing ones, so page two follows page one in the list.
                packList.addAll(recordEntity.getAddPtbList());

                if (recordAdapter != null) {
                    // The first page invalidates the whole adapter, while later pages only signal
                    // that the data changed.
                    if (currentIndex == PAGE_START_INDEX) {
                        recordAdapter.notifyDataSetInvalidated();
                    } else {
                        recordAdapter.notifyDataSetChanged();
                    }
                }

                // The count shown is the total the reply reports, not packList.size(). For
                // example, a first page of 10 rows with a total of 35 shows 35.
                String total = recordEntity.getTotal();
                StringBuilder builder = new StringBuilder();
                builder.append("共").append(total).append("条记录");
                txtTotal.setText(builder.toString());
            } else {
                // An empty later page is asked for again on the next load-more.
                currentIndex--;
                ToastUtil.show(MoneyRecordActivity.this, getString("no_more_add_money_record"));
            }
            // Ten rows is the threshold for offering more: a first page of 7 rows hides the footer
            // and disables load-more, while 10 or more keep both. packList only grows between
            // refreshes, so this counts every page loaded so far.
            if (packList != null && packList.size() >= 10) {
                xListView.showFooterView();
                xListView.setPullLoadEnable(true);
            } else {
                xListView.hideFooterView();
                xListView.setPullLoadEnable(false);
            }

        }


    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request makes the old rows vanish at once, so page
        // one's reply is appended to an empty list.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getPtbRecodeList();
    }

    @Override
    public void onLoadMore() {
        // Example: after pages 1 and 2 this asks for page 3. If page 3 fails or is empty,
        // currentIndex drops back to 2, so the next pull asks for 3 again.
        currentIndex = currentIndex + 1;
        getPtbRecodeList();
    }

    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
