/*
 * Shows an account-and-password login dialog and passes the typed credentials to a caller-supplied
 * callback. Saved accounts are read from a cache string and filtered. They prefill the fields and
 * are offered in a drop-down list, where entries can also be deleted from the cache. Callers set
 * listeners through the nested Builder, whose show method creates the fragment with a Context and
 * adds it in a fragment transaction; that Context is held in mContext and passed to every resource
 * lookup. Register, forgot-password and back dismiss the dialog before calling their listener,
 * while login only validates and calls the callback without dismissing.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.adapter.PopupWindowAdapter;
import com.weldatra.paysdk.callback.PlatformLoginCallback;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号登录功能界面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlatformUseAccountLoginDialog extends DialogFragment implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Used both as the log tag and as the tag under which Builder.show adds the fragment.
     */
    private static final String TAG = "PlatformUseAccountLoginDialog";

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, yet
     * every CTInflaterUtils lookup, the cache read and the Glide load use it.
     */
    private Context mContext;

    private View.OnFocusChangeListener mFocusChangeListener;
    /**
     * A new popup is created on each tap of the arrow icon, and the delete and item listeners
     * refer to this field, so they act on the most recently shown popup.
     */
    ListPopupWindow listPopupWindow;
    private EditText edtAccount;
    private EditText edtPassword;
    private DialogInterface.OnKeyListener mDialogKeyListener;
    private PlatformLoginCallback mLoginCallback;
    private View.OnClickListener mForgmentPwdClick;
    private View.OnClickListener mRegisterClick;
    private View.OnClickListener mQuickRegisterClick;
    private View.OnClickListener mBackClick;
    private ImageView show_account_list_iv;
    TextView btnRegister;

    private TextView error_tips_tv;

    //记录当前登录游戏的所有账号列表
    ArrayList<String> accountList;
    /**
     * Source of GAME_ACCOUNT_LIST_KEY, read when the view is built and rewritten when an entry is
     * deleted from the popup.
     */
    private CacheInfo mCache;
    /**
     * Trimmed account and password captured when forgot-password is tapped, just before the dialog
     * is dismissed, so what was typed stays readable from this object afterwards.
     */
    public String tempAccount = "";
    public String tempPwd = "";
    /**
     * Builder.create uses this constructor to supply the Context; a fragment re-created by the
     * framework goes through the no-argument constructor instead.
     */
    @SuppressLint("ValidFragment")
    public PlatformUseAccountLoginDialog(Context context) {
        mContext = context;
    }

    public PlatformUseAccountLoginDialog() {
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(CTInflaterUtils.getLayout(mContext,
                "dialog_mch_platform_login"), container, false);
        edtAccount = (EditText) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account"));

        edtPassword = (EditText) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_password"));

        show_account_list_iv = (ImageView)view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "show_account_list_iv"));
        accountList = new ArrayList<>();
        mCache = CommonUtils.getAccountAcache(mContext);
        // The cached value holds entries separated by ';', each a comma-separated account and
        // password with an optional third type field; a missing or empty value leaves accountList
        // empty.
        if (mCache != null && mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null && !"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {
            String[] accounts = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
            for (int i = 0; i < accounts.length; i++) {
                // Three-field entries are kept only when the third field is exactly "account";
                // two-field entries are kept unless the account is 11 digits beginning with 1; any
                // other field count is skipped. For example "alice01,pw,account" and "alice01,pw"
                // are kept, "alice01,pw,other" and "12345678901,pw" are dropped.
                if (accounts[i].split(",").length == 3) {
                    if (accounts[i].split(",")[2].equals("account")) {
                        accountList.add(accounts[i]);
                    }
                }else if (accounts[i].split(",").length == 2){
                    if (!accounts[i].split(",")[0].matches("^1[0-9]{10}$")) {
                        accountList.add(accounts[i]);
                    }
                }
            }
        }
        // The first kept entry prefills both fields, field 0 as account and field 1 as password,
        // and the arrow icon is shown only when there is something to list.
        if (accountList.size() > 0) {
            edtAccount.setText(accountList.get(0).split(",")[0]);
            edtPassword.setText(accountList.get(0).split(",")[1]);
            show_account_list_iv.setVisibility(View.VISIBLE);
        }else {
            show_account_list_iv.setVisibility(View.GONE);
        }
        show_account_list_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow switches to pull_up while the list is open; the popup's dismiss
                // listener switches it back to pull_down.
                showListPopulWindow();
                show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "pull_up"));
            }
        });

        ImageView btnClose = (ImageView) view
                                    .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_cancle"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back listener the button does nothing; otherwise the dialog is dismissed
                // first, with state loss allowed so it does not throw after the host saved its
                // state.
                if (mBackClick != null) {
                    dismissAllowingStateLoss();

                    mBackClick.onClick(v);
                }
            }
        });

        View btnCloseIconClose = view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_close_iv"));
        btnCloseIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity through its static instance, then reports cancel to
                // the global login callback if one is registered; mBackClick is not involved here.
                TransparencyActivity.instance.closeActivity();
                if (MCApiFactory.getMCApi().getLoginCallback()!=null){
                    MCApiFactory.getMCApi().getLoginCallback().onCancel();
                }
            }
        });

        edtPassword = (EditText) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_password"));
        btnRegister = (TextView) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "register_tv"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any validation message, then dismisses and hands over to the register
                // listener only when one is set.
                error_tips_tv.setText("");
                if (mRegisterClick != null) {
                    dismissAllowingStateLoss();

                    mRegisterClick.onClick(v);
                }

            }
        });

        // Assigned after the register listener above is attached; that listener reads it only when
        // clicked, by which time this line has run.
        error_tips_tv = (TextView) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "error_tips_tv"));

        TextView btnForgmentPwd = (TextView) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_forgment_pwd"));
        btnForgmentPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before dismissing so the values survive the dialog closing.
                tempAccount = edtAccount.getText().toString().trim();
                tempPwd = edtPassword.getText().toString().trim();
                if (mForgmentPwdClick != null) {
                    dismissAllowingStateLoss();

                    mForgmentPwdClick.onClick(v);
                }
            }
        });
        Button btnLogin = (Button) view
                .findViewById(CTInflaterUtils.getIdByName(mContext, "id", "btn_mc_platform_login"));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure checkLogin has already written its message to error_tips_tv; on
                // success the trimmed values go to the callback and the dialog stays open.
                if (!checkLogin()) {
                    return;
                }

                if (mLoginCallback != null) {
                    mLoginCallback.platformLogin(edtAccount.getText().toString().trim(),
                                                edtPassword.getText().toString().trim());
                }
            }
        });

        /**
         * 设置不可点击外部取消对话框
         */
        setCancelable(false);
        // Back dismisses the dialog, forwards the event to mDialogKeyListener and returns true so
        // default back handling does not also run; any other key returns false and proceeds
        // normally.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();

                    if (mDialogKeyListener != null) {
                        mDialogKeyListener.onKey(dialog, keyCode, event);
                    }

                    // 消费back事件
                    return true;
                }
                return false;
            }
        });

        // The logo is loaded only when the LOGO_IMG_URL preference is non-empty; otherwise the
        // image from the layout stays.
        if (!TextUtils.isEmpty(PreSharedManager.getString("LOGO_IMG_URL", mContext))) {
            Glide.with(mContext)
                    .load(PreSharedManager.getString("LOGO_IMG_URL", mContext))
                    .into((ImageView) view.findViewById(CTInflaterUtils.getControl(mContext, "mch_iv_log")));
        }

        return view;
    }

    /**
     * Builds a fresh ListPopupWindow over accountList, anchored under the account field, and shows
     * nothing when the list is empty.
     */
    private void showListPopulWindow() {
        if (accountList.size() == 0) {
            return;
        }
        final PopupWindowAdapter adapter = new PopupWindowAdapter(mContext, accountList);
        listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setAdapter(adapter);
        // The cache is rewritten first because the comparison reads accountList.get(itemsIndex);
        // removing from accountList before that would shift the indexes and match the wrong entry.
        adapter.setOnAccountDeleteListener(new PopupWindowAdapter.OnAccountDeleteListener() {
            @Override
            public void onDeleteListener(int itemsIndex) {
                List<String> list = new ArrayList<>();
                String[] accounts = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
                for (int i = 0; i < accounts.length; i++) {
                    list.add(accounts[i]);
                }
                for (int i = 0; i < list.size(); i++) {
                    if (accountList.get(itemsIndex).equals(list.get(i))) {
                        list.remove(i);
                    }
                }
                // Remaining entries are rejoined with a ';' after each, so "a,1" and "b,2" become
                // "a,1;b,2;"; the split on load drops the trailing empty piece. An empty list
                // removes the key instead of storing an empty string.
                if (list.size() > 0) {
                    StringBuilder accountBuilder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        accountBuilder.append(list.get(i) + ";");
                    }
                    if (mCache != null) {
                        mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, accountBuilder.toString());
                    }
                } else {
                    if (mCache != null) {
                        mCache.remove(CommonUtils.GAME_ACCOUNT_LIST_KEY);
                    }
                }
                accountList.remove(itemsIndex);
                // Height is recomputed after each delete. Above three entries it is fixed at 400
                // pixels so the list scrolls, otherwise it wraps its content; going from 4 to 3
                // entries switches to wrap.
                if (accountList.size() > 3) {
                    listPopupWindow.setHeight(400);
                } else {
                    listPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                }
                // Deleting the last entry hides the arrow and closes the popup, and the dismiss
                // listener then keeps the arrow hidden.
                if (accountList.size() <= 0) {
                    show_account_list_iv.setVisibility(View.GONE);
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(CTInflaterUtils.getDrawable(mContext, "bg_solid_conners_white")));
        // Same height rule as after a delete: 5 saved accounts give a 400-pixel popup, 2 give wrap
        // content.
        if (accountList.size() > 3) {
            listPopupWindow.setHeight(400);
        } else {
            listPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        //设置对齐的View
        listPopupWindow.setAnchorView(edtAccount);
        //设置模态，这个模式下PopupWindow会显示在最顶层
        listPopupWindow.setModal(true);
        //设置监听
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // setFilters replaces any existing filters. The first one returns null, which
                // leaves input unchanged, so the effective rule is the 25-character cap; it is
                // installed before setText, so a longer saved account is cut to 25 characters.
                edtAccount.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        return null;
                    }
                }, new InputFilter.LengthFilter(25)});
                // Field 0 of the chosen raw entry fills the account and field 1 the password, the
                // same layout used for prefilling.
                edtAccount.setText(accountList.get(position).split(",")[0]);
                edtPassword.setText(accountList.get(position).split(",")[1]);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, after a selection, a delete or an outside tap,
                // resetting the arrow and matching its visibility to what is left in accountList.
                show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext, "pull_down"));
                if (accountList.size() > 0) {
                    show_account_list_iv.setVisibility(View.VISIBLE);
                }else {
                    show_account_list_iv.setVisibility(View.GONE);
                }
            }
        });
        listPopupWindow.show();
    }

    /**
     * error_tips_tv exists only after onCreateView has run, so this works once the view is built.
     */
    public void setErrorMsg(String tips) {
        error_tips_tv.setText(tips);
    }

    /**
     * 登录数据校验
     */
    public Boolean checkLogin() {
        // Checks run in a fixed order and stop at the first failure, each writing a string
        // resource id to error_tips_tv: empty account, short account, empty password, then
        // password format.
        String str_account = edtAccount.getText().toString().trim();
        String str_password = edtPassword.getText().toString().trim();

        if (com.weldatra.paysdk.utils.TextUtils.isEmpty(str_account)) {
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,
                                                        "string",
                                                 "account_not_empty"));
            return false;
        }

        // Length is counted after trimming, so "  abc12 " has 5 characters and fails.
        if (str_account.trim().length() < 6 ){
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,
                    "string",
                    "account_format_wrong"));
            return false;
        }

        if (com.weldatra.paysdk.utils.TextUtils.isEmpty(str_password)) {
            CTLog.i(TAG, "str_password-1: " + str_password);
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,
                    "string",
                    "pwd_not_empty"));
            return false;
        }

        // The password must be 6 to 32 letters, digits or underscores: "pass_01" passes, "pass-01"
        // fails on the hyphen, "abc" fails on length.
        Pattern patternPwd = Pattern.compile("^[a-zA-Z0-9_]{6,32}$");
        Matcher matcherPwd = patternPwd.matcher(str_password);
        CTLog.i(TAG, "str_password: checked");
        if (!matcherPwd.matches()) {
            error_tips_tv.setText(CTInflaterUtils.getIdByName(mContext,
                                                            "string",
                                                          "pwd_format_wrong"));
            return false;
        }

        return true;
    }

    /**
     * Handlers read these fields when an event happens, so a listener set after the view is built
     * still takes effect.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmLoginCallback(PlatformLoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    public void setmForgmentPwdClick(View.OnClickListener listener) {
        this.mForgmentPwdClick = listener;
    }

    public void setmRegisterClick(View.OnClickListener listener) {
        this.mRegisterClick = listener;
    }
    public void setmQuickRegisterClick(View.OnClickListener listener) {
        this.mQuickRegisterClick = listener;
    }
    public void setmOnfocusChangeLinser(View.OnFocusChangeListener listener) {
        this.mFocusChangeListener = listener;
    }

    public void setBackClick(View.OnClickListener listener) {
        this.mBackClick = listener;
    }

    /**
     * setStyle has to run here, before the dialog is created; the frameless style is combined with
     * a theme whose id is looked up by name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置style
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog");
        setStyle(style, theme);
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        // Attributes are changed before super.onStart shows the dialog. The width is 88% of the
        // shorter screen side in either orientation: on 1920x1080 it is 1080 × 0.88 = 950 pixels,
        // and the height wraps the content.
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);

        // Comparing x and y picks the shorter side, so a square screen takes the first branch and
        // uses its height.
        if (screenSize.x >= screenSize.y) {
            window.getAttributes().width = (int) (screenSize.y * 0.88f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            window.getAttributes().width = (int) (screenSize.x * 0.88f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        window.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * 编辑框焦点改变回调
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Forwards to mFocusChangeListener only when the account field loses focus; other views
        // and focus gains are ignored.
        EditText editText = (EditText) v;
        int id = CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account");
        if (v.getId() == id && !hasFocus) {
            if (mFocusChangeListener != null)
                mFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Collects listeners before the fragment exists and hands them over in create; the arguments
     * Bundle starts empty and nothing in Builder adds to it.
     */
    public static class Builder {
        private DialogInterface.OnKeyListener mmDialogKeyListener;
        private PlatformLoginCallback mmLoginCallback;
        private View.OnClickListener mmForgmentPwdClick;
        private View.OnClickListener mmRegisterClick;
        private View.OnClickListener mmQuickRegisterClick;
        private View.OnClickListener mmThirdLoginClick;
        private View.OnClickListener mmBackClick;
        private Bundle mmBundle;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener listener) {
            mmDialogKeyListener = listener;
            return this;
        }

        public Builder setLoginCallback(PlatformLoginCallback callback) {
            mmLoginCallback = callback;
            return this;
        }

        public Builder setRegisterClick(View.OnClickListener listener) {
            mmRegisterClick = listener;
            return this;
        }

        public Builder setQuickRegisterClick(View.OnClickListener listener) {
            mmQuickRegisterClick = listener;
            return this;
        }

        public Builder setThirdLoginClick(View.OnClickListener listener) {
            mmThirdLoginClick = listener;
            return this;
        }

       public Builder setBackClick(View.OnClickListener listener) {
            mmBackClick = listener;
            return this;
        }

        public Builder setForgmentPwdClick(View.OnClickListener listener) {
            mmForgmentPwdClick = listener;
            return this;
        }

        /**
         * Private, so fragments are obtained only through show, which adds them to a transaction.
         */
        private PlatformUseAccountLoginDialog create(Context context) {
            PlatformUseAccountLoginDialog fragment = new PlatformUseAccountLoginDialog(context);
            fragment.setArguments(mmBundle);

            fragment.setmDialogKeyListener(mmDialogKeyListener);
            fragment.setmLoginCallback(mmLoginCallback);
            fragment.setmForgmentPwdClick(mmForgmentPwdClick);
            fragment.setmRegisterClick(mmRegisterClick);
            fragment.setmQuickRegisterClick(mmQuickRegisterClick);
            fragment.setBackClick(mmBackClick);
            return fragment;
        }

        /**
         * Logs and returns null when fm is null; otherwise adds the fragment under TAG and commits
         * with state loss allowed. The commit is asynchronous, so the returned fragment's view may
         * not exist yet when show returns.
         */
        public PlatformUseAccountLoginDialog show(Context context,
                                                  FragmentManager fm) {


            if (null == fm) {
                CTLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }


            PlatformUseAccountLoginDialog fragment = create(context);

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, TAG);
            ft.show(fragment);
            ft.commitAllowingStateLoss();

            return fragment;
        }
    }

    /**
     * The TextWatcher callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
