/*
 * Lets a logged-in user change their password. The confirm button copies the trimmed fields into
 * string fields. check() then validates them in a fixed order and writes the first failure into
 * error_tips_tv. changePwd() posts a ChangePasswordProcess, and its reply comes back as a Message
 * on myHandler. On what 32 the handler writes the new password to PersonalCenterModel, the
 * "password" preference and the cached account list, shows a custom toast and closes. On what 33
 * it shows the returned error text. onCreate must load accountDataList before any reply, because
 * saveAccount reads it.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.http.process.ChangePasswordProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.CacheInfo;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.util.CheckImage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能：个人信息----修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
	private Activity context;// 声明该类的上下文对象
	private EditText oldPwd;// 旧密码
	private EditText newPwd;// 新密码
	private EditText subPwd;// 确认新密码
	private EditText cheNum;// 验证码
	private Button btnSub;// 确认修改
	private String senAcc;// 当前登录账号
	private String senPwd;// 当前登录密码
	private String oldPwd_;// 旧密码
	private String newPwd_;// 新密码
	private String subPwd_;// 确认新密码
	private String cheNum_;// 验证码

	private LinearLayout llChangePwd;// 最外层的一个布局
	private TextView error_tips_tv;// 提示信息

	private CheckImage checkImage;// 验证码对象
	private String checkNumber;// 要显示的验证码
	private String TAG = "ChangePasswordActivity";
	private CustomDialog progressDialog;
	private CacheInfo mCache;// 本地缓存工具类
	/**
	 * Each entry has the form "account,password,loginType". The cache stores the entries joined by
	 * ";", each one followed by ";".
	 */
	private ArrayList<String> accountDataList; // 本地保存的已登录账号密码数据，最多五条

	@SuppressLint("all")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 32:// 成功
				CTLog.e(TAG, "update pwd onSuccess -- account：" + PersonalCenterModel.getInstance().channelAndGame.getAccount());
				// Builds the entry from the account, the value newPwd_ held at submit time, and
				// the stored login_type, for example "tom,abc123,wx".
				saveAccount(PersonalCenterModel.getInstance().channelAndGame.getAccount() + "," + newPwd_ + "," + PreSharedManager.getString("login_type", ChangePasswordActivity.this));
				// Updates the model as well as the preference. initView reads senPwd from this
				// model, so the next time this screen opens it checks the old password against the
				// new value.
				PersonalCenterModel.getInstance().channelAndGame.setPassword(newPwd_);
				PreSharedManager.setString("password", newPwd_, context);
				View layout = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "success_toast"), null);
				Toast toast = new Toast(context);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				finish();
				break;

			case 33:// 失败
				// msg.obj is cast to String. When it is null or empty, the generic change_pwd_fail
				// text is shown instead.
				String errorMSG = (String) msg.obj;
				if (TextUtils.isEmpty(errorMSG)) {
					ToastUtil.show(context, getString("change_pwd_fail"));
				} else {
					ToastUtil.show(context, errorMSG);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 保存账号密码到本地
	 */
	private void saveAccount(String accountAndPSW) {
		// 根据用户名去重
		if (accountDataList.size() > 0) {
			// Only the first entry whose account field matches is removed. The new entry is then
			// put at the front, so saving "b" into [a,b,c] gives [b,a,c].
			for (int i = 0; i < accountDataList.size(); i++) {
				if (accountDataList.get(i).split(",")[0].equals(accountAndPSW.split(",")[0])) {
					accountDataList.remove(i);
					break;
				}
			}

			accountDataList.add(0, accountAndPSW);
			// 保存最近五次登录的账号
			if (accountDataList.size() > 5) {
				// Removes from the end down to index 5, leaving the five newest entries. Six
				// entries lose only index 5.
				for (int i = accountDataList.size() - 1; i > 4; i--) {
					accountDataList.remove(i);
				}
			}
		}

		// When the list started empty, the first block was skipped and the list stays empty. The
		// else branch then writes the single entry alone with its trailing ";", and
		// accountDataList itself is not updated.
		if (accountDataList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < accountDataList.size(); i++) {
				sb.append(accountDataList.get(i) + ";");
			}
			if (mCache != null) {
				mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, sb.toString());
			}
		} else {
			if (mCache != null) {
				mCache.put(CommonUtils.GAME_ACCOUNT_LIST_KEY, accountAndPSW.trim() + ";");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentForImageViewInFragment(ChangePasswordActivity.this, null);
		StatusBarUtil.setStatusBarMode(this, false);
		context = this;
		setContentView(getLayout("activity_mch_personal_info_chgpwd"));
		progressDialog = new CustomDialog(this);
		initView();

			// String.split drops trailing empty strings, so "a,1,x;b,2,y;" loads as two entries.
			mCache = CommonUtils.getAccountAcache(context);
			String accountValue = "";
			accountDataList = new ArrayList<String>();
			if (mCache != null && mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY) != null &&
					!"".equals(mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY))) {
				accountValue = mCache.getAsString(CommonUtils.GAME_ACCOUNT_LIST_KEY);
				String[] accountGroup = accountValue.split(";");
				accountDataList.addAll(Arrays.asList(accountGroup));
			}
	}

	private void initView() {
		TextView title = (TextView) findViewById(CTInflaterUtils.getControl(context, "tv_mch_header_title"));
		title.setText(getString("change_pwd"));
		title.setGravity(Gravity.CENTER);

		ImageView back = (ImageView) findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_back"));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(backClick);
		ImageView close = (ImageView) findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_close"));
		llChangePwd = (LinearLayout) findViewById(CTInflaterUtils.getControl(this, "ll_changepwd"));// 最外层的一个布局
		error_tips_tv = (TextView) findViewById(CTInflaterUtils.getControl(this, "error_tips_tv"));// 提示信息
		close.setVisibility(View.GONE);
		close.setOnClickListener(backClick);

		// The account and password are read once here. check() compares the typed old password
		// with senPwd on the device, before any request is sent.
		senAcc = PersonalCenterModel.getInstance().channelAndGame.getAccount();
		senPwd = PersonalCenterModel.getInstance().channelAndGame.getPassword();

		oldPwd = (EditText) findViewById(getId("edt_oldPwd"));
		newPwd = (EditText) findViewById(getId("edt_newPwd"));
		subPwd = (EditText) findViewById(getId("edt_subPwd"));
		cheNum = (EditText) findViewById(getId("edt_cheNum"));// 验证码
		btnSub = (Button) findViewById(getId("btnSub"));
		btnSub.setOnClickListener(comfirmListener);
		checkImage = new CheckImage();
		// referchCheckImage returns the code that check() compares the typed value against. Each
		// refresh replaces checkNumber, so an earlier code no longer matches.
		checkNumber = checkImage.referchCheckImage(this, 100, 50);
		findViewById(CTInflaterUtils.getControl(this, "refresh_iv")).setOnClickListener(referchCheckImageListener);


		// The background is loaded only when the preference holds a URL. game_bg is shown while it
		// loads and when loading fails.
		if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", context))) {
			Glide.with(context).load(PreSharedManager.getString("BACKGROUND_IMG_URL", context)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
		}
	}

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	View.OnClickListener referchCheckImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkNumber = checkImage.referchCheckImage(context, 100, 50);
		}
	};

	View.OnClickListener comfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 获取各个文本框的值
			oldPwd_ = oldPwd.getText().toString().trim();
			newPwd_ = newPwd.getText().toString().trim();
			subPwd_ = subPwd.getText().toString().trim();
			cheNum_ = cheNum.getText().toString().trim();
			check();
		}
	};

	/**
	 * Runs the checks in order and stops at the first failure, leaving its message in
	 * error_tips_tv. A wrong old password or a wrong code also refreshes the code image.
	 * changePwd() runs only when every check passes.
	 */
	void check() {
		if (TextUtils.isEmpty(senAcc)) {
			error_tips_tv.setText(getString("not_login"));
			return;
		}
		if (TextUtils.isEmpty(oldPwd_)) {
			error_tips_tv.setText(getString("old_pwd_can_not_null"));
			return;
		}
		if (!oldPwd_.equals(senPwd)) {
			error_tips_tv.setText(getString("old_pwd_not_correct"));
			checkNumber = checkImage.referchCheckImage(context, 100, 50);
			return;
		}
		if (TextUtils.isEmpty(newPwd_)) {
			error_tips_tv.setText(getString("new_pwd_can_not_null"));
			return;
		}
		// The new password must be 6 to 15 letters, digits or underscores. "abc12" (5 chars) and
		// "abc-123" fail, while "abc_123" passes.
		if (!newPwd_.matches("^[a-zA-Z0-9_]{6,15}$")) {
			error_tips_tv.setText(getString("new_pwd_type_not_correct"));
			return;
		}
		if (TextUtils.isEmpty(subPwd_)) {
			error_tips_tv.setText(getString("please_input_confirm_pwd"));
			return;
		}
		if (!newPwd_.equals(subPwd_)) {
			error_tips_tv.setText(getString("new_pwd_not_same_confirm_pwd"));
			return;
		}

		if (oldPwd_.equals(newPwd_)) {
			error_tips_tv.setText(getString("new_pwd_same_to_old_pwd"));
			return;
		}
		if (TextUtils.isEmpty(cheNum_)) {
			error_tips_tv.setText(getString("sms_code_can_not_null"));
			return;
		}
		// The match is exact and case-sensitive. A wrong entry clears the field and draws a new
		// code.
		if (!cheNum_.equals(checkNumber)) {
			error_tips_tv.setText(getString("sms_code_error"));
			cheNum.setText("");
			checkNumber = checkImage.referchCheckImage(this, 100, 50);
			return;
		}
		changePwd(); // 修改密码
		return;
	}


	private void changePwd() {
		progressDialog.showDialog();
		ChangePasswordProcess process = new ChangePasswordProcess();
		// The old password is sent as pwd and the confirmation as repwd. check() has already made
		// the confirmation equal to newPwd_.
		process.setPwd(oldPwd_);
		process.setRepwd(subPwd_);
		process.setCode("pwd");
		process.post(myHandler);
	}

}
