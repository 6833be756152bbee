/*
 * Shows a frameless dialog fragment for logging in with a mobile number and an SMS code. The
 * nested Builder gathers the callbacks, creates the fragment, adds it through a fragment
 * transaction and registers it as a watcher of the shared countdown from TimeFactory.creator(1).
 * onCreateView builds the form, prefills the number from phone-type accounts found in the account
 * cache, and wires each button to validate input before handing off to a callback. Countdown ticks
 * arrive in updateSeconds and go through a Handler that relabels the code button. Dismissing the
 * fragment unregisters the watcher.
 */
package com.weldatra.paysdk.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.adapter.PopupWindowAdapter;
import com.weldatra.paysdk.callback.PlatformQuickLoginCallback;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.observer.SecondsWatcher;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;
import com.weldatra.paysdk.utils.WebViewUtil;
import com.weldatra.paysdk.view.util.TimeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义一个dialog显示的fragment
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PlatformQuickLoginDialog extends DialogFragment implements View.OnFocusChangeListener, SecondsWatcher{
	/**
	 * Also used as the fragment tag when the Builder adds this dialog, and as the log tag.
	 */
	private static final String TAG = "PlatformQuickLoginDialog";

	
	
	private ImageView logoImg;
	private EditText edt_mc_platform_login_yzm;//验证码
	/**
	 * Only the Context constructor sets this; every layout, id and drawable lookup by name depends
	 * on it.
	 */
	private Context mContext;

	
	/**
	 * These callbacks are injected by the Builder before the view exists. The key, quick-register
	 * and account-login listeners are null-checked where they are used.
	 */
	private DialogInterface.OnKeyListener mDialogKeyListener;
	private View.OnClickListener mQuickRegisterClick;
	private View.OnClickListener mThirdLoginClick;
	private View.OnClickListener mmAccountLoginClick;
	private PlatformQuickLoginCallback useCodeOrPwdLoginCallback;
	private ImageView show_account_list_iv;
	LinearLayout btnVisitorLogin;
	private TextView error_tips_tv;//错误提示
	ListPopupWindow listPopupWindow;
	private CacheInfo mCache;
	private LinearLayout ll_wxlogin;
	private View wx_weight_view;
	private EditText edtAccount;//手机号
	/**
	 * Cached accounts that look like phone logins, each kept as the raw "account,tag[,type]"
	 * string; field 0 is shown in the input and field 1 becomes the input's tag.
	 */
	ArrayList<String> accountList;
	LinearLayout ll_account_login;
	/**
	 * Zero means the third-party login has not been triggered for this view; the first tap sets
	 * it, and later taps are ignored.
	 */
	private long lastClickTime = 0;
	Button btn_yzm;
	InputMethodManager imm;

	public PlatformQuickLoginDialog() {
		super();
	}

	@SuppressLint("ValidFragment")
	public PlatformQuickLoginDialog(Context context) {
		this.mContext = context;
	}



	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Reset on every view creation so a rebuilt dialog accepts one third-party login tap
		// again.
		lastClickTime = 0;
 		View view = inflater.inflate(
				CTInflaterUtils.getLayout(mContext, "dialog_mch_platform_phone_login"), container, false);
		// Kept in a field so the Done action can hide the keyboard.
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		//用户账号
		edtAccount = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account"));

		logoImg = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"mch_iv_log"));

		//用户验证码
		edt_mc_platform_login_yzm = (EditText) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"edt_mc_platform_login_yzm"));

		edtAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s) {
					// After any edit the filters are replaced: a pass-through filter and an
					// 11-character cap, the length the phone regex expects. This narrows the
					// 25-character limit used for a prefilled cached account.
					edtAccount.setFilters(new InputFilter[]{new InputFilter() {
						public CharSequence filter(CharSequence source, int start, int end,
												   Spanned dest, int dStart, int dEnd) {
							// Returning null from an InputFilter keeps the typed text unchanged.
							return null;
						}
					}, new InputFilter.LengthFilter(11)});

			}
		});

		edtAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the keyboard on Done; returning false still lets the default editor action
				// run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (imm != null) {
						imm.hideSoftInputFromWindow(edtAccount.getWindowToken()
								, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}

				return false;
			}
		});
        //账号列表icon
		show_account_list_iv = (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"show_account_list_iv"));

		//关闭按钮
		ImageView returnLogin= (ImageView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "cancel_iv"));
		returnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the hosting activity through its static instance, then reports a cancel
				// to the SDK-wide login callback if one is set.
				TransparencyActivity.instance.closeActivity();
				if (MCApiFactory.getMCApi().getLoginCallback() != null) {
					MCApiFactory.getMCApi().getLoginCallback().onCancel();
				}

			}
		});

		rules_cb = (CheckBox) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"rules_cb"));
		accountList = new ArrayList<String>();
		// Cache entries are separated by ';' and their fields by ','. For
		// "13800000000,a,mobile;bob,b,name;13900000000,c", the first entry is kept for its mobile
		// type, the second is dropped, and the third is kept because its two-field form has an
		// 11-digit account starting with 1. Entries with any other field count are ignored.
		mCache = CommonUtils.getAccountAcache(mContext);
		if(mCache!=null) {
			// Skips parsing when the key is missing or empty, which leaves accountList empty.
			if(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY)!=null&&!"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {
                //取缓存
                String cachedAccounts=mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
                String[] entries = cachedAccounts.split(";");
                for (int i = 0; i < entries.length; i++) {
					String entry = entries[i];
					String[] fields = entry.split(",");
					if (fields.length == 3) {
						if (fields[2].equals("mobile") || fields[2].equals("phone_num")) {
							accountList.add(entry);
						}
					} else if (fields.length == 2) {
						String reg = "^1[0-9]{10}$";
						String account = fields[0];
						if (account.matches(reg)) {
							accountList.add(entry);
						}
					}

                }
            }
		}
		// Prefills the first kept entry. The limit is 25 here so a stored account is not cut to
		// 11, and field 1 is stored as the input's tag.
		if(accountList.size() > 0) {
			edtAccount.setFilters(new InputFilter[]{new InputFilter() {
				public CharSequence filter(CharSequence source, int start, int end,
										   Spanned dest, int dStart, int dEnd) {
					return null;
				}
			}, new InputFilter.LengthFilter(25)});
			edtAccount.setText(accountList.get(0).split(",")[0]);
            edtAccount.setTag(accountList.get(0).split(",")[1]);
        }
		// The drop-down arrow is shown only when there is something to pick.
		if(accountList.size() > 0) {
			show_account_list_iv.setVisibility(View.VISIBLE);
		} else {
			show_account_list_iv.setVisibility(View.GONE);
		}

		

		
		// The arrow flips to pull_up while the list is open; the popup's dismiss listener flips it
		// back.
		show_account_list_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListPopulWindow();
				show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext,"pull_up"));

			}
		});

		btnVisitorLogin = (LinearLayout) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "ll_mc_platform_toquickregister"));
		btnVisitorLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mQuickRegisterClick != null){
					mQuickRegisterClick.onClick(v);
				}
			}
		});
		ll_account_login = (LinearLayout)view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"ll_account_login"));
		// Without a listener the tap does nothing and the dialog stays open; otherwise the dialog
		// is dismissed before the listener runs.
		ll_account_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mmAccountLoginClick != null) {
					dismissAllowingStateLoss();
					mmAccountLoginClick.onClick(v);
				}
			}
		});
		
		error_tips_tv = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "error_tips_tv"));


		TextView userAgreement = (TextView) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"txt_mc_agreement"));

		// Only the 《用户协议》 part of the text gets the clickable span; the listener below also opens
		// the agreement when the rest of the text is tapped.
		userAgreement.setText(addClickablePart("同意《用户协议》"), TextView.BufferType.SPANNABLE);
		userAgreement.setOnClickListener(readClick);
		Button btn_mc_platform_login = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"btn_mc_platform_login"));
        btn_yzm = (Button) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
                "btn_yzm"));
		// Runs the same number checks as the login button, but leaves any previous tip in place.
		// The button's disabled countdown state comes from the timer ticks, not from here.
		btn_yzm.setOnClickListener(new View.OnClickListener() {
     		@Override
			public void onClick(View v) {
				String userName = edtAccount.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					error_tips_tv.setText("手机号不能为空");
				} else {
					String reg = "^1[0-9]{10}$";
					if (userName.matches(reg)) {
						useCodeOrPwdLoginCallback.getSmsCode(userName);
					} else {
						error_tips_tv.setText("手机号码格式不正确");
					}
				}
			}
		});

  		// Checks run in a fixed order, and the first failure is shown before returning: empty
  		// number, number format, empty code, unchecked agreement. For example, "1380000000" has
  		// only 10 digits, so it fails the format check.
  		btn_mc_platform_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				error_tips_tv.setText("");
				String userName = edtAccount.getText().toString().trim();
                String smsCode = edt_mc_platform_login_yzm.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					error_tips_tv.setText("手机号不能为空");
					return;
				} else {
					String reg = "^1[0-9]{10}$";
					if (!userName.matches(reg)) {
						error_tips_tv.setText("手机号码格式不正确");
                        return;
					}
				}

				if (TextUtils.isEmpty(smsCode)) {
					error_tips_tv.setText("验证码不能为空");
					return;
				}

				if (!rules_cb.isChecked()) {
					error_tips_tv.setText("请阅读并同意用户协议!");
					return;
				}

                //验证码登录
                useCodeOrPwdLoginCallback.useCodeLogin(userName, smsCode);
			}
		});
		

		// Acts once per view. The tapped view's tag ("wx" below) lets the shared listener tell
		// which login source was chosen.
		View.OnClickListener thirdLoginListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lastClickTime == 0) {
					lastClickTime = System.currentTimeMillis();
					mThirdLoginClick.onClick(v);
				}
			}
		};

		wx_weight_view = view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"wx_weight_view"));
		ll_wxlogin = (LinearLayout) view.findViewById(CTInflaterUtils.getIdByName(mContext, "id",
				"ll_wxlogin"));
		ll_wxlogin.setTag("wx");
		ll_wxlogin.setOnClickListener(thirdLoginListener);

		// 设置键盘监听,拦截返回键
		setCancelable(false);
		// The dialog is not cancelable, so this handler takes care of Back itself. It dismisses
		// the dialog, forwards the key to the injected listener and consumes the event.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					if (mDialogKeyListener != null) {
						mDialogKeyListener.onKey(dialog, keyCode, event);
					}
					return true;
				}
				return false;
			}
		});
		setLogo();
		return view;
	}

	private void setLogo() {
		// The logo URL comes from shared preferences; when it is empty, the layout's own image
		// stays.
		if(!android.text.TextUtils.isEmpty(
				PreSharedManager.getString("LOGO_IMG_URL", mContext))
		) {
			Glide
					.with(mContext)
					.load(PreSharedManager.getString("LOGO_IMG_URL", mContext)) // 加载的网络图片地址
					.into(logoImg); // 图片要显示在的View
		}

	}

	/**
	 * Opens the user agreement URL from CTConstant in the web view helper.
	 */
	View.OnClickListener readClick = new View.OnClickListener() {
		@Override
		public void onClick(View textView) {
			WebViewUtil.read(mContext, CTConstant.getInstance().getUserAgreementUrl());
		}
	};
    CheckBox rules_cb;

	private SpannableStringBuilder addClickablePart(String str)
	{
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		spannableString.append(str);
		// The span starts at 《 and covers six characters. For "同意《用户协议》" the start is 2 and the
		// end is 8, which is the full length, so the span covers 《用户协议》 exactly; any other text
		// must keep that shape.
		int startPostion = str.indexOf("《");
		int endPostion = startPostion + 6;
		spannableString.setSpan(new ClickableSpan() {
			public void onClick(View textView) {
				WebViewUtil.read(mContext, CTConstant.getInstance().getUserAgreementUrl());
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Draws the link in orange without an underline, overriding the default link
				// style.
				ds.setColor(Color.parseColor("#FF8900"));
				ds.setUnderlineText(false);

			}
		}, startPostion, endPostion, 0);

		return spannableString;
	}

	private void showListPopulWindow() {

		// With no cached phone accounts there is nothing to list.
		if(accountList.size()==0){
			return;
		}

		final PopupWindowAdapter adapter = new PopupWindowAdapter(mContext, accountList);
		listPopupWindow = new ListPopupWindow(mContext);
		listPopupWindow.setAdapter(adapter);
		// Rebuilds the cached string without entries equal to the deleted one. It rejoins the rest
		// with a trailing ';' or removes the key when none are left. The cache is updated before
		// accountList.remove because the comparison reads accountList.get(position).
		adapter.setOnAccountDeleteListener(new PopupWindowAdapter.OnAccountDeleteListener() {
			@Override
			public void onDeleteListener(int position) {

			    List<String> arrayList = new ArrayList<String>();

			    String[] cacheAccounts = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY).split(";");
			    for (int i = 0; i < cacheAccounts.length; i++) {
					arrayList.add(cacheAccounts[i]);
				}

				for (int i = 0; i < arrayList.size(); i++) {
					if (accountList.get(position).equals(arrayList.get(i))) {
						arrayList.remove(i);
					}
				}

				if (arrayList.size() > 0) {
					StringBuilder stringBuilder = new StringBuilder();
					for (int i = 0; i < arrayList.size(); i++) {
						stringBuilder.append(arrayList.get(i) + ";");
					}

					if (mCache != null) {
						mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, stringBuilder.toString());
					}
				} else {
					if (mCache != null) {
						mCache.remove(CommonUtils.GAME_ACCOUNT_LIST_KEY);
					}
				}

				accountList.remove(position);

				// More than three entries get a fixed height of 400 pixels, so the list scrolls
				// instead of growing.
				if (accountList.size() > 3) {
					listPopupWindow.setHeight(400);
				} else {
					listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// After the last entry is deleted, the arrow is hidden and the popup closes.
				if (accountList.size() <= 0) {
					show_account_list_iv.setVisibility(View.GONE);
					listPopupWindow.dismiss();
				}
			}

		});
		listPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(CTInflaterUtils.getDrawable(mContext,"bg_solid_conners_white")));
		if (accountList.size() > 3) {
			listPopupWindow.setHeight(400);
		} else {
			listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Anchored to the number field so the list drops below it. Being modal, it receives input
		// while it is shown.
		listPopupWindow.setAnchorView(edtAccount);


		listPopupWindow.setModal(true);

		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				// Widens the limit to 25 before setting the text, so a long cached account is not
				// cut at the 11 characters left by the text watcher.
				edtAccount.setFilters(new InputFilter[]{new InputFilter() {
					public CharSequence filter(CharSequence source, int start, int end,
											   Spanned dest, int dStart, int dEnd) {
						return null;
					}
				}, new InputFilter.LengthFilter(25)});
												edtAccount.setText(accountList.get(position).split(",")[0]);
				listPopupWindow.dismiss();
			}
		});
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
				// Restores the arrow and hides it if deleting entries emptied the list.
				show_account_list_iv.setImageResource(CTInflaterUtils.getDrawable(mContext,"pull_down"));
				if(accountList.size()>0) {
					show_account_list_iv.setVisibility(View.VISIBLE);
				}else{
					show_account_list_iv.setVisibility(View.GONE);
				}
            }
        });

		listPopupWindow.show();

	}


	/**
	 * 设置错误信息
	 */
	public void setErrorMsg(String string) {
		// Only valid after onCreateView has assigned the tip view.
		error_tips_tv.setText(string);
	}

	
	public void setmDialogKeyListener(
			DialogInterface.OnKeyListener mDialogKeyClick) {
		this.mDialogKeyListener = mDialogKeyClick;
	}

	public void setmQuickRegisterClick(
			View.OnClickListener mQuickRegisterClick) {
		this.mQuickRegisterClick = mQuickRegisterClick;
	}

	public void setThirdLoginClick(View.OnClickListener mThirdLoginClick) {
		this.mThirdLoginClick = mThirdLoginClick;
	}
	public void setAccountLoginClick(View.OnClickListener mAccountLoginClick) {
		this.mmAccountLoginClick = mAccountLoginClick;
	}

	public void setUseCodeOrPwdNextClick(PlatformQuickLoginCallback useCodeOrPwdLoginCallback) {
    this.useCodeOrPwdLoginCallback = useCodeOrPwdLoginCallback;
	}

	public void setThirdLoginButtonShow(boolean isShow) {
		// The null check lets this be called before the view exists; in that case only the logo
		// reload runs.
		if (ll_wxlogin != null && wx_weight_view != null) {
			ll_wxlogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
			wx_weight_view.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}

		setLogo();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style resource is resolved by name through mContext at runtime.
		setStyle(DialogFragment.STYLE_NO_FRAME,
				CTInflaterUtils.getIdByName(mContext, "style", "MCCustomDialog"));
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		// Width is 88% of the screen's shorter side in either orientation. For example, on
		// 1920×1080 it is (int)(1080×0.88) = 950, and the height wraps its content. This is set
		// before super.onStart shows the dialog.
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		WindowManager wm = window.getWindowManager();
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		if (size.x >= size.y) { // 横屏
			window.getAttributes().width = (int)(size.y*0.88f);
			window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			window.getAttributes().width = (int)(size.x*0.88f);
			window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		}

		window.setGravity(Gravity.CENTER);

		super.onStart();

	}

	@Override
	public void updateSeconds(String seconds) {
		// May be called from the timer's thread, so the value is handed to secondsHandler rather
		// than touching the button here.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = seconds;
		secondsHandler.sendMessage(msg);
	}

	/**
	 * Restores the button, detaches this dialog and cancels the shared creator(1) timer, which
	 * stops it for every watcher.
	 */
	public void stopTimeFactory() {
		if(btn_yzm!=null) {
			btn_yzm.setEnabled(true);
			btn_yzm.setText("获取验证码");
		}
		TimeFactory.creator(1).getTimeChange().removeWatcher(this);
		TimeFactory.creator(1).cancel();
	}
	@Override
	public void dismissAllowingStateLoss() {
		// Detaches first so ticks stop reaching this dialog once it is gone; the timer itself
		// keeps running.
		TimeFactory.creator(1).getTimeChange().removeWatcher(this);
		super.dismissAllowingStateLoss();
	}

	@SuppressLint("HandlerLeak")
	Handler secondsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            if(btn_yzm==null){
            	return;
			}
			String seconds = (String) msg.obj;
			if("0".equals(seconds)){
				btn_yzm.setEnabled(true);
				btn_yzm.setText("获取验证码");
			}else if(!"0".equals(seconds)){
                btn_yzm.setEnabled(false);
                btn_yzm.setText(seconds);
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 输入框焦点变化
		EditText textView = (EditText) v;
		int idAccount = CTInflaterUtils.getIdByName(mContext, "id", "edt_mc_platform_login_account");
		if (v.getId() == idAccount) {
			if (hasFocus) {
			} else {
				return;
			}
		}
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Collects callbacks before the fragment exists, then applies them all in create.
     */
    public static class Builder {
		private View.OnClickListener mmThirdLoginClick;
		private View.OnClickListener mmQuickRegisterClick;
		private View.OnClickListener mmAccountLoginClick;
		private Bundle mmBundle = new Bundle();
		private DialogInterface.OnKeyListener mmDialogKeyListener;
		private PlatformQuickLoginCallback mmUseCodeOrPwdLoginClick;

		public Builder setDialogKeyListener(
				DialogInterface.OnKeyListener dialogKeyListener) {
			this.mmDialogKeyListener = dialogKeyListener;
			return this;
		}

		public Builder setAccountLoginClick(View.OnClickListener accountLoginClick) {
			this.mmAccountLoginClick = accountLoginClick;
			return this;
		}

		public Builder setQuickRegisterClick(View.OnClickListener quickRegisterClick) {
			this.mmQuickRegisterClick = quickRegisterClick;
			return this;
		}

		public Builder setThirdLoginClick(View.OnClickListener thirdLoginClick) {
			this.mmThirdLoginClick = thirdLoginClick;
			return this;
		}
        public Builder setUseCodeOrPwdNextClick(PlatformQuickLoginCallback useCodeOrPwdLoginClick) {
			this.mmUseCodeOrPwdLoginClick = useCodeOrPwdLoginClick;
			return this;
		}
		/**
		 * Arguments are an empty Bundle; state travels through the setters and the Context
		 * constructor.
		 */
		private PlatformQuickLoginDialog create(Context context) {
			PlatformQuickLoginDialog dialog = new PlatformQuickLoginDialog(context);
			dialog.setArguments(mmBundle);
			dialog.setmDialogKeyListener(mmDialogKeyListener);
			dialog.setmQuickRegisterClick(mmQuickRegisterClick);
			dialog.setThirdLoginClick(mmThirdLoginClick);
			dialog.setAccountLoginClick(mmAccountLoginClick);
			dialog.setUseCodeOrPwdNextClick(mmUseCodeOrPwdLoginClick);
			return dialog;
		}
		/**
		 * With a null manager this logs and returns null. The watcher is added before the commit,
		 * and commitAllowingStateLoss avoids the exception a plain commit throws after state is
		 * saved. The commit runs later, so the returned dialog has no views yet.
		 */
		public PlatformQuickLoginDialog show(Context context, FragmentManager fm) {
            if(fm == null){
				CTLog.e(TAG, "show error : fragment manager is null.");
            	return null;
			}
			PlatformQuickLoginDialog dialog = create(context);
			final FragmentTransaction ft = fm.beginTransaction();
			ft.add(dialog, TAG);
			ft.show(dialog);
			TimeFactory.creator(1).getTimeChange().addWatcher(dialog);
			ft.commitAllowingStateLoss();
			return dialog;
		}
	} 
}
