/*
 * Shows a paged, pull-to-refresh list of game gifts and lets the user claim one, open its detail
 * screen or copy its key. Requests go out through GameGiftListProcess and ReceiveGiftProcess, and
 * their replies come back as messages to mHandler. The handler dismisses the progress dialog and
 * sends list data to handlerRecordList. It turns a failed page into the empty tip or a toast, and
 * a claim reply into a reload plus a copy-key dialog, or into a failure toast. packList is the
 * adapter's data, so each change to it is followed by an adapter notify. currentIndex holds the
 * page last asked for and is rolled back when a later page fails or comes back empty.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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
import com.weldatra.paysdk.adapter.GameGiftListAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.GameGiftListProcess;
import com.weldatra.paysdk.http.process.ReceiveGiftProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class GameGiftListActivity extends BaseActivity implements XListView.IXListViewListener, GameGiftListAdapter.OnReceiveGiftListener {
    private final String TAG = GameGiftListActivity.class.getSimpleName();
    RelativeLayout txtRecordTip;
    private XListView xListView;
    private GameGiftListAdapter recordAdapter;
    private CustomDialog progressDialog;
    private final int PAGE_START_INDEX = 1;//开始页
    /**
     * Page number of the latest list request. It is set to 1 on the first load and on refresh,
     * raised by onLoadMore, and lowered again when that page brings nothing.
     */
    private int currentIndex;
    /**
     * True from a claim request until its reply. While true, the scroll back to the top after a
     * list update is skipped.
     */
    private boolean isReceive = false;

    /**
     * Created as an activity field, so the Handler binds to the main thread's looper and each
     * reply is handled on the thread where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every reply, whatever its code, so the dialog shown by receiveGift
            // closes on both success and failure.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // Code 16 carries the parsed GiftEntity of a list reply.
                case 16:
                    GiftEntity giftEntity = (GiftEntity) msg.obj;
                    handlerRecordList(giftEntity);
                    break;
                // Code 17 carries an optional error text. What happens depends on whether the
                // failed request was for page one or a later page.
                case 17:
                    if (currentIndex == PAGE_START_INDEX) {
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        String message = (String) msg.obj;
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(GameGiftListActivity.this, getString("no_game_gift"));
                        } else {
                            ToastUtil.show(GameGiftListActivity.this, message);
                        }

                        // A failed first page leaves nothing to show, so the tip replaces the
                        // list.
                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        // The page is asked for again on the next load-more.
                        currentIndex--;
                        ToastUtil.show(GameGiftListActivity.this, getString("no_more_game_gift"));
                    }
                    break;
                // Code 20 ends a successful claim. The list is reloaded from page one so the
                // claimed row's state is fetched again, and msg.obj is shown as text in the
                // copy-key dialog.
                case 20:
                    onRefresh();
                    DialogUtil.showCopyKeyDialog(GameGiftListActivity.this, String.valueOf(msg.obj));
                    isReceive = false;
                    break;
                // Code 21 ends a failed claim. The server's text is shown when present, otherwise
                // a generic failure string.
                case 21:
                    isReceive = false;
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(GameGiftListActivity.this, getString("game_gift_receive_fail"));
                    } else {
                        ToastUtil.show(GameGiftListActivity.this, message);
                    }
                    break;
            }
        }
    };

    /**
     * The adapter's data, shared by reference. Positions passed to receiveGift, itemClick and
     * onKeyClick index into this list.
     */
    private List<GiftEntity> packList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        setContentView(getLayout("activity_game_gift_list"));
        // Created before initView and initData because receiveGift and mHandler both use it.
        progressDialog = new CustomDialog(this);
        initView();
        initData();
    }


    private void initView() {
        TextView tv_mid_title = (TextView) findViewById(getId("tv_mch_header_title"));
        tv_mid_title.setGravity(Gravity.CENTER);
        tv_mid_title.setText(getString("game_gift"));
        findViewById(getId("iv_mch_header_back")).setOnClickListener(backClick);
        TextView right = (TextView) findViewById(getId("iv_mch_right"));
        right.setVisibility(View.VISIBLE);
        right.setText(getString("game_gift_record"));
        // The header's right button opens GameGiftRecordActivity.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameGiftListActivity.this, GameGiftRecordActivity.class));
            }
        });

        txtRecordTip = (RelativeLayout) findViewById(getId("txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);
        xListView = (XListView) findViewById(getId("xlistview_gift"));
        xListView.setVisibility(View.VISIBLE);

        // The adapter is built on packList, and this activity receives its claim, row-click and
        // key-click callbacks.
        recordAdapter = new GameGiftListAdapter(this, packList);
        xListView.setAdapter(recordAdapter);
        recordAdapter.setOnReceiveGiftListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.pullRefreshing();
        xListView.setDividerHeight(0);
        // A background image URL stored in shared preferences replaces the default background. The
        // bundled drawable shows while the image loads and if loading fails. With no stored URL,
        // nothing is loaded.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Glide.with(this)
                    .load(PreSharedManager.getString("BACKGROUND_IMG_URL", this))
                    .placeholder(getDrawable("game_bg"))
                    .error(getDrawable("game_bg"))
                    .into((ImageView) findViewById(getId("bg_iv")));
        }
    }


    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Starts at page one. With no user id in PersonalCenterModel, both views are hidden and a
     * re-login runs first. The list loads only if the re-login succeeds; otherwise the screen
     * closes with a toast.
     */
    private void initData() {
        currentIndex = PAGE_START_INDEX;
        if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
            txtRecordTip.setVisibility(View.GONE);
            xListView.setVisibility(View.GONE);
            new UserReLogin(this).userToLogin(new UserReLogin.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean isSuccess) {
                    if (isSuccess) {
                        xListView.setVisibility(View.VISIBLE);
                        isReceive = false;
                        getGameGiftList();
                    } else {
                        ToastUtil.show(GameGiftListActivity.this, getString("get_add_money_fail_please_login"));
                        finish();
                    }
                }
            });
        } else {
            isReceive = false;
            getGameGiftList();
        }
    }

    /**
     * 获取游戏礼包列表
     */
    private void getGameGiftList() {
        // This screen sends type 1, while GameGiftRecordActivity sends type 2 with the same
        // paging. The reply arrives later at mHandler.
        GameGiftListProcess process = new GameGiftListProcess();
        process.setType(1);
        process.setPage(currentIndex);
        process.post(mHandler);

    }


    /**
     * An empty first page shows the tip and returns without touching packList. An empty later page
     * only stops load-more, steps back to the page before and shows a toast.
     */
    protected void handlerRecordList(GiftEntity entity) {
        // A page-one reply ends a pull-to-refresh and a later page ends a load-more, so the
        // matching spinner is stopped before the data is examined.
        if (currentIndex == PAGE_START_INDEX)//如果是第一页
        {
            if (entity.getGiftEntityList() == null || entity.getGiftEntityList().size() == 0)//如果第一页是否有数据
            {
                if (xListView != null) {//就说明是点击刚进该页面时第一页没数据就只显示暂无记录,加载更多则是没有更多内容
                    xListView.stopRefresh();
                }
                txtRecordTip.setVisibility(View.VISIBLE);
                xListView.setVisibility(View.GONE);
                return;
            } else {
                if (xListView != null) {
                    xListView.stopRefresh();
                }
            }
        } else {
            if (xListView != null) {
                xListView.stopLoadMore();
            }
        }
        if (entity.getGiftEntityList() != null && entity.getGiftEntityList().size() > 0)// 获取的是礼包列表，显示在view中
        {
            CTLog.e(TAG, "fun#handlerRecordList  size = " + entity.getGiftEntityList().size());
            // Rows are appended. onRefresh has already cleared packList before page one is
            // requested, so page one does not stack on top of old rows.
            packList.addAll(entity.getGiftEntityList());
            if (recordAdapter != null) {
                // For page one the whole adapter data set is invalidated. Later pages only report
                // a change, so the rows already shown stay in place.
                if (currentIndex == PAGE_START_INDEX)
                    recordAdapter.notifyDataSetInvalidated();
                else
                    recordAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page is asked for again on the next load-more.
            currentIndex--;
            ToastUtil.show(this, getString("no_more_game_gift"));
        }
        // Load-more stays on only while the list holds at least 10 rows. For example, 7 rows after
        // page one hide the footer and turn pulling up off, while 10 or more keep both on.
        if (packList != null && packList.size() >= 10) {
            xListView.showFooterView();
            xListView.setPullLoadEnable(true);
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }
        // Posted so it runs after the list has taken the new data, which lets the jump to the
        // first row take effect. The jump is skipped while a claim is pending.
        xListView.post(new Runnable() {
            @Override
            public void run() {
                if (packList.size() > 0 && !isReceive) {
                    xListView.setSelection(0);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the list before sending the request, so stale rows disappear
        // and the reply is treated as page one.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getGameGiftList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so the reply is handled as a later page. mHandler and
        // handlerRecordList undo the step if that page fails or is empty. For example, at page 2
        // an empty reply brings the index back to 1, and the next load-more asks for page 2 again.
        currentIndex++;
        getGameGiftList();
    }

    @Override
    public void receiveGift(int position) {
        // The dialog stays up until mHandler receives any reply.
        progressDialog.showDialog();
        isReceive = true;
        ReceiveGiftProcess process = new ReceiveGiftProcess();
        // Sends the gift id of the row at position. The reply comes back to mHandler as code 20 or
        // 21.
        process.setid(packList.get(position).getGift_id());
        process.post(mHandler);
    }

    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(this, GameGiftDetailActivity.class);
        // Passing the entity as an extra only compiles if GiftEntity is Parcelable or
        // Serializable. It is stored under the key "gift".
        intent.putExtra("gift", packList.get(position));
        startActivity(intent);
    }

    @Override
    public void onKeyClick(int position) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The tapped row's gift key becomes the clipboard's plain-text content, with no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, packList.get(position).getGift_key()));
        ToastUtil.show(this, "复制成功");
    }
}
