/*
 * Shows the payment SDK's personal center screen. It loads the user's info from the server, fills
 * the account header and a three-column grid of feature entries, and opens other activities when
 * an entry is tapped. Control runs from onCreate to initView, which builds the views and the base
 * grid. initData then re-logs in if needed, and quereUserInfo posts a request whose reply (message
 * 37) reaches handlerUserInfo through mHandler. handlerUserInfo copies the info into the
 * PersonalCenterModel singleton and adds the entries the server enables. Nickname edits also go
 * through mHandler: message 1002 sends the request, and 39 or 40 carries the result.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.adapter.PersonalInfoAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.entity.PersonCenterEntity;
import com.weldatra.paysdk.http.process.UpdateNikeNameProcess;
import com.weldatra.paysdk.http.process.UserInfoProcess;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements PersonalInfoAdapter.OnCenterItemClickListener {
    private final String TAG = PersonalInfoActivity.class.getSimpleName();

    /**
     * Parallel to NAME_NORMAL. Index i of both arrays describes the same grid entry, and initView
     * and handlerUserInfo pick entries by these fixed indices (0 to 8).
     */
    int[] IMG_NORMAL;
    String[] NAME_NORMAL;
    TextView txtAccount, txtPtbMoney, integral_tv;
    private PersonalInfoAdapter adapter;
    /**
     * Backs the adapter. Any change to it must be followed by a notify call so the grid redraws.
     * onCenterItemClick looks entries up by the position the adapter reports.
     */
    private List<PersonCenterEntity> list;
    private CustomDialog progressDialog;
    private ChannelAndGameinfo info;
    private String account;
    private String age_status;
    /**
     * Real-name status code that picks the "type" extra for ToCertificateActivity. It starts at 1
     * until the server sends a numeric age_status.
     */
    private int type = 1;//实名认证
    EditText etUpdateNike;
    /**
     * Request code for BindPhoneActivity, checked in onActivityResult.
     */
    private final int requestBindPhone = 10;
    /**
     * Request code for AddPtbMoneyActivity. A result with this code triggers a fresh balance
     * query.
     */
    private final int adduserptb = 12;
    boolean[] isShow;
    private TextView vip_centent_name_tv;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayout("activity_mch_personal_center"));
        progressDialog = new CustomDialog(this);
        // initView must run before initData: the reply handler writes into the views, list and
        // adapter that initView creates.
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void handlerUserInfo(ChannelAndGameinfo info) {

        // Stores the server values in the shared model, so other screens that read
        // PersonalCenterModel see the latest profile.
        PersonalCenterModel.getInstance().channelAndGame.setNikeName(info.getNikeName());
        PersonalCenterModel.getInstance().channelAndGame.setPlatformMoney(info.getPlatformMoney());
        PersonalCenterModel.getInstance().channelAndGame.setPhoneNumber(info.getPhoneNumber());
        PersonalCenterModel.getInstance().channelAndGame.setBindPtbMoney(info.getBindPtbMoney());
        PersonalCenterModel.getInstance().channelAndGame.setAge_status(info.getAge_status());
        PersonalCenterModel.getInstance().channelAndGame.setIdcard(info.getIdcard());
        PersonalCenterModel.getInstance().channelAndGame.setReal_name(info.getReal_name());
        PersonalCenterModel.getInstance().channelAndGame.setSession_id(info.getSession_id());
        PersonalCenterModel.getInstance().channelAndGame.setMore_link(info.getMore_link());
        age_status = info.getAge_status();
        String nikeName = info.getNikeName();//昵称
        if (TextUtils.isEmpty(nikeName)) {
            nikeName = "示例玩家";
        }
        // An empty nickname falls back to the placeholder text above, so the field is never blank
        // on display.
        etUpdateNike.setText(nikeName);
        txtAccount.setText("账号：" + account);
        integral_tv.setText("我的积分：" + info.getPoint_balance());
        // Two decimals are always shown. For example, a balance of 12.5 is displayed as 12.50.
        txtPtbMoney.setText("我的平台币：" + String.format("%.2f", Float.valueOf(info.getPlatformMoney())));
        integral_tv.setOnTouchListener(new View.OnTouchListener() {
            //积分
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without it there is
                // no info icon to hit, so the touch is ignored.
                if (integral_tv.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Counts as a tap on the icon only when the touch X lies within the icon's width
                // from the right edge. For example, with a view width of 300 and an icon 40 wide,
                // X must exceed 260.
                if (event.getX() > integral_tv.getWidth() - integral_tv.getCompoundDrawables()[2].getBounds().width()) {
                    Intent intent = new Intent(PersonalInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "关于积分");
                    intent.putExtra("url", CTConstant.getInstance().getH5Host() + "/#/onIntegral?id=3");
                    startActivity(intent);
                }
                // Returning false leaves the event unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
        txtPtbMoney.setOnTouchListener(new View.OnTouchListener() {
            //平台币
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (txtPtbMoney.getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getX() > txtPtbMoney.getWidth() - txtPtbMoney.getCompoundDrawables()[2].getBounds().width()) {
                    Intent intent = new Intent(PersonalInfoActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "关于平台币");
                    intent.putExtra("url", CTConstant.getInstance().getH5Host() + "/#/onIntegral?id=4");
                    startActivity(intent);
                }
                return false;
            }
        });
        //@ 是否显示游戏新闻
        if (info.getIs_show_news() == 1) {
            // The three optional entries below are each inserted at index 0. They are handled in
            // the order news, mall, gift, so when all three are enabled the grid starts with gift,
            // then mall, then news.
            PersonCenterEntity show = new PersonCenterEntity();//游戏新闻
            show.setImg(IMG_NORMAL[2]);
            show.setName(NAME_NORMAL[2]);
            show.setShow(true);
            list.add(0, show);
            adapter.notifyDataSetChanged();
        }
        //@ 是否显示积分商城
        if (info.getIs_show_mall() == 1) {
            PersonCenterEntity show = new PersonCenterEntity();
            show.setImg(IMG_NORMAL[1]);
            show.setName(NAME_NORMAL[1]);
            show.setShow(true);
            list.add(0, show);
            adapter.notifyDataSetChanged();
        }
        //@ 是否显示游戏礼包
        if (info.getIs_show_gift() == 1) {
            PersonCenterEntity show = new PersonCenterEntity();
            show.setImg(IMG_NORMAL[0]);
            show.setName(NAME_NORMAL[0]);
            show.setShow(true);
            list.add(0, show);
            adapter.notifyDataSetChanged();
        }
        //@ 是否显示平台币充值
        if (info.getIs_show_add_ptb() == 1) {
            // These three entries are appended at the end instead, in the order top-up, records,
            // service.
            PersonCenterEntity show = new PersonCenterEntity();
            show.setImg(IMG_NORMAL[6]);
            show.setName(NAME_NORMAL[6]);
            show.setShow(true);
            list.add(show);
            adapter.notifyDataSetChanged();
        }
        //@ 是否显示充值记录
        if (info.getIs_show_add_ptb_record() == 1) {
            PersonCenterEntity show = new PersonCenterEntity();
            show.setImg(IMG_NORMAL[7]);
            show.setName(NAME_NORMAL[7]);
            show.setShow(true);
            list.add(show);
            adapter.notifyDataSetChanged();
        }
        //@ 是否显示客服系统
        if (info.getIs_show_service() == 1) {
            PersonCenterEntity show = new PersonCenterEntity();
            show.setImg(IMG_NORMAL[8]);
            show.setName(NAME_NORMAL[8]);
            show.setShow(true);
            list.add(show);
            adapter.notifyDataSetChanged();
        }
        // A missing or non-numeric age_status keeps the last type.
        if (!TextUtils.isEmpty(age_status) && TextUtils.isDigitsOnly(age_status)) {
            // The value is used as-is. Codes 0 to 4 map to a certificate screen in
            // onCenterItemClick, and other numbers make that entry do nothing.
            type = Integer.parseInt(age_status);
        }
        // Runs after the header is filled, so the phone number can replace the account text set
        // above.
        isBindPhone();
    }

    /**
     * Acts only when a phone number is stored and LoginActivity marks a guest login. It then makes
     * the phone the account and clears the flag, so later calls leave the account unchanged.
     */
    private void isBindPhone() {

        //是否绑定手机
        if (!TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone())) {
            // 针对游客绑定手机完成后刷新账号
            if (LoginActivity.isYkLogin) {
                String phone = PersonalCenterModel.getInstance().getPhone();
                PersonalCenterModel.getInstance().channelAndGame.setAccount(phone);
                LoginActivity.isYkLogin = false;
                if (phone != null && !"".equals(phone)) {
                    // The phone number is shown here without the "账号：" prefix used in
                    // handlerUserInfo.
                    txtAccount.setText(phone);
                }
            }
        }

    }

    private void initData() {
        // No user ID means no session. The user is logged in again first, and the info request is
        // sent only if that succeeds.
        if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())) {
            // 重新登录
            new UserReLogin(this).userToLogin(new UserReLogin.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean isSuccess) {
                    if (isSuccess) {
                        quereUserInfo();
                    } else {
                        // Without a login the screen has nothing to show, so it closes after the
                        // message.
                        ToastUtil.show(PersonalInfoActivity.this, getString("getinfo_error_please_login"));
                        finish();
                    }
                }
            });

        } else {
            quereUserInfo();
        }

    }

    private void quereUserInfo() {
        // Cached here because handlerUserInfo shows this value in the account line.
        account = PersonalCenterModel.getInstance().channelAndGame.getAccount();
        // The dialog stays open until mHandler receives the reply, since mHandler dismisses it at
        // the start of every message.
        progressDialog.showDialog();
        UserInfoProcess process = new UserInfoProcess();
        process.setType("0");
        process.setAccount("");
        // The reply arrives on mHandler as message 37 with the user info, or 38 with an error
        // text.
        process.post(mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to a finished activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        // Order matters: index 0 to 8 must line up with the names in the "personal_info_list"
        // string array.
        IMG_NORMAL = new int[]{
                getDrawable("youxilibao"),
                getDrawable("jifenshangcheng"),
                getDrawable("xinwen"),
                getDrawable("xiugaimima"),
                getDrawable("shoujibangding"),
                getDrawable("shimingrenzheng"),
                getDrawable("pingtaibichongzhi"),
                getDrawable("chongzhijilu"),
                getDrawable("service"),
        };
        // The array must hold at least nine names. The loop below reads NAME_NORMAL[i] for every
        // image index.
        NAME_NORMAL = getResources().getStringArray(getStringArrays("personal_info_list"));
        isShow = new boolean[]{
                false,
                false,
                false,
                true,
                true,
                true,
                true,
                true,
                false,
        };
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView titleTv = findViewById(getId("tv_mch_header_title"));
        titleTv.setText(getString("personal_center"));
        ImageView txtBack = findViewById(getId("iv_mch_header_back"));
        txtBack.setOnClickListener(backClick);
        etUpdateNike = findViewById(getId("et_mch_update_nike"));
        txtAccount = findViewById(getId("txt_mch_float_account"));
        txtPtbMoney = findViewById(getId("txt_ptb_money"));
        integral_tv = findViewById(getId("integral_tv"));
        list = new ArrayList<>();
        RecyclerView rv = findViewById(getId("other_rv"));

        // The grid shows three entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);
        // 先构建全部条目，再按登录方式移除
        for (int i = 0; i < IMG_NORMAL.length; i++) {
            PersonCenterEntity center = new PersonCenterEntity();
            center.setImg(IMG_NORMAL[i]);
            center.setName(NAME_NORMAL[i]);
            // Every entry is marked shown except the last one (index 8).
            center.setShow(!(i == (IMG_NORMAL.length - 1)));
            list.add(center);
        }
        // The removals go by index, and each one shifts the later entries. For "wx" logins,
        // removing 3, then 7, 6 and 5, then 2, 1 and 0 leaves the original entries 4 and 5.
        if ("wx".equals(LoginActivity.loginType)) {
            list.remove(3);
            list.remove(7);
            list.remove(6);
            list.remove(5);
        } else {
            // For other logins, removing 8, 7 and 6, then 2, 1 and 0 leaves the original entries
            // 3, 4 and 5.
            list.remove(8);
            list.remove(7);
            list.remove(6);

        }
        list.remove(2);
        list.remove(1);
        list.remove(0);
        // The adapter is given the same list object, so later inserts in handlerUserInfo show up
        // after notifyDataSetChanged.
        adapter = new PersonalInfoAdapter(this, list);
        rv.setAdapter(adapter);
        adapter.setOnCenterItemClickListener(this);

        ImageView txtNike = findViewById(getId("iv_mch_nike_name"));
        txtNike.setOnClickListener(clickListener);
        etUpdateNike.setOnEditorActionListener(editorActionListener);

        // The background is loaded only when a URL is saved in preferences. game_bg is shown while
        // loading and if loading fails.
        if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", this))) {
            Glide.with(this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", this)).
                    placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
        }

        // 2 秒内连续点击 5 次显示 SDK 版本
        long[] mHints = new long[5];
        // mHints keeps the times of the last five clicks, oldest first, and lives as long as this
        // listener.
        vip_centent_name_tv = findViewById(getId("vip_centent_name_tv"));
        vip_centent_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the window one slot left, dropping the oldest time, before the newest is
                // stored in the last slot.
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // The toast shows when the oldest of the five clicks is at most 2000 ms old. For
                // example, clicks at uptime 10000, 10400, 10800, 11200 and 11600 give 11600 −
                // 10000 = 1600, so the version shows. A sixth click at 12500 compares against
                // 10400, gives 2100, and shows nothing.
                if (SystemClock.uptimeMillis() - mHints[0] <= 2000) {
                    Toast.makeText(PersonalInfoActivity.this, MCApiFactory.getMCApi().getWeldaTraVersion(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account line is refreshed only if a phone number was actually stored after returning
        // from binding.
        if (requestBindPhone == requestCode && !TextUtils.isEmpty(PersonalCenterModel.getInstance().getPhone())) {
            isBindPhone();
        }
        // Asks the server for the user's info again, then redraws the balance from it (from the
        // last info if the request fails).
        if (adduserptb == requestCode && info != null) {
            // No account is set on this request, unlike quereUserInfo. The reply goes to a one-off
            // handler rather than mHandler, so the grid is not rebuilt.
            UserInfoProcess process = new UserInfoProcess();
            process.setType("0");
            process.post(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Any other message keeps the previous info. The line below then redraws the
                    // balance it already had.
                    if (msg.what == 37) {
                        info = (ChannelAndGameinfo) msg.obj;
                    }
                    txtPtbMoney.setText("我的平台币：" + String.format("%.2f", Float.valueOf(info.getPlatformMoney())));
                }
            });
        }
    }


    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCenterItemClick(int pos) {
        // Entries are matched by their display name. The names in the string array must equal
        // these case labels exactly, or a tap does nothing.
        switch (list.get(pos).getName()) {

            case "游戏礼包":
                startActivity(new Intent(this, GameGiftListActivity.class));
                break;
            case "平台币充值":
                Intent intent1 = new Intent(this, AddPtbMoneyActivity.class);
                // Started for a result so that onActivityResult can refresh the platform coin
                // balance after a top-up.
                startActivityForResult(intent1, adduserptb);
                break;
            case "充值记录":
                startActivity(new Intent(this, MoneyRecordActivity.class));
                break;

            case "积分商城":
                intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("title", "积分商城");
                intent1.putExtra("url", CTConstant.getInstance().getH5Host() + "/#/horizontalMall");
                startActivity(intent1);
                break;
            case "客服系统":
                startActivity(new Intent(this, ServiceActivity.class));
                break;
            case "实名认证":
                //实名认证
                Intent intent = new Intent(this, ToCertificateActivity.class);
                // Status codes map to screen types as follows: 2 and 3 open type "2", 0 and 4 open
                // type "0", and 1 opens type "1".
                if (type == 2) {
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (type == 0) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (type == 1) {
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (type == 3) {
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (type == 4) {
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
                break;
            case "新闻资讯":
                startActivity(new Intent(this, NewsListActivity.class));
                break;
            case "绑定手机":
                startActivityForResult(new Intent(this, BindPhoneActivity.class), requestBindPhone);
                break;
            case "修改密码":
                // A registration type of 0 blocks password changes and asks the user to bind a
                // phone first. Before info arrives, the change screen opens directly.
                if (info != null && info.getUserRegisteType() == 0) {
                    ToastUtil.show(this, getString("please_bind_phone"));
                    return;
                }
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

    // 更新昵称
    EditText.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action submits. Other editor actions fall through and are not
            // consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                imm.hideSoftInputFromWindow(etUpdateNike.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Stored in a field because mHandler reads nickName when it handles
                // CHANGE_NICK_NAME.
                nickName = etUpdateNike.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.show(PersonalInfoActivity.this, getString("please_input_nickname"));
                } else {
                    // 请求
                    mHandler.sendEmptyMessage(CHANGE_NICK_NAME);
                }
            }
            return false;
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CTLog.w(TAG, "#txtNike onClick");
            // The field is enabled only here. It is disabled again once the server answers with 39
            // or 40.
            etUpdateNike.setEnabled(true);
            // Puts the cursor at the length of the trimmed text, which is the end when the text
            // has no trailing spaces.
            etUpdateNike.setSelection(etUpdateNike.getText().toString().trim().length());
            etUpdateNike.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etUpdateNike, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };
    /**
     * The nickname waiting to be sent. It is set by the editor listener before CHANGE_NICK_NAME is
     * posted.
     */
    String nickName;

    /**
     * Local message code, separate from the server reply codes 37 to 40 handled in the same
     * switch.
     */
    private final int CHANGE_NICK_NAME = 1002;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the dialog first, which ends the wait for a server reply.
            // CHANGE_NICK_NAME then opens it again for its own request.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case CHANGE_NICK_NAME:
                    progressDialog.showDialog();
                    UpdateNikeNameProcess process = new UpdateNikeNameProcess();
                    process.setNikeName(nickName);
                    process.setCode("nickname");
                    // The reply comes back to this same handler as 39 on success or 40 on failure.
                    process.post(mHandler);
                    break;

                // 修改昵称
                case 39:
                    etUpdateNike.setEnabled(false);
                    ToastUtil.show(PersonalInfoActivity.this, getString("change_success"));
                    break;
                case 40:
                    // On failure the field goes back to the nickname stored in the model, so an
                    // unsaved edit is discarded.
                    etUpdateNike.setText(PersonalCenterModel.getInstance().channelAndGame.getNikeName());
                    etUpdateNike.setEnabled(false);
                    // msg.obj carries the server's error text. If it is empty, the generic network
                    // error string is shown.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(PersonalInfoActivity.this, message);
                    } else {
                        ToastUtil.show(PersonalInfoActivity.this, getString("network_error"));
                    }
                    break;

                case 37:
                    // A reply without info means the session can't be used, so the screen closes
                    // after asking the user to log in again.
                    PersonalInfoActivity.this.info = (ChannelAndGameinfo) msg.obj;
                    if (info != null) {
                        handlerUserInfo(info);
                    } else {
                        ToastUtil.show(PersonalInfoActivity.this, getString("please_login_again"));
                        finish();
                    }
                    break;
                case 38:
                    // 38 carries the error text of a failed info request. The screen shows it and
                    // then closes.
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    };
}
