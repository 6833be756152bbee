/*
 * Handles a result passed in intent extras without showing any screen. onCreate reads the extras,
 * dispatches on "restype" and finishes at once. For "wxlogin" it requires errorcode "0" and a
 * non-empty wxcode, and otherwise reports login failure. When both pass, it posts a
 * ThirdLoginProcess with the code and handles the reply in handlerWXLogin.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.WXUserInfoObsv;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.entity.WXUserInfo;
import com.weldatra.paysdk.http.thirdlogin.ThirdLoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.TextUtils;

public class ControlResActivity extends BaseActivity{
	private static final String TAG = "ControlResActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		handlerControlResult(extras);
		this.finish();
	}
	
	private void handlerControlResult(Bundle extras){
		if(extras == null) return;
		// The default "" means a missing restype matches no case, so nothing happens.
		String resType = extras.getString("restype", "");
		if(("wxlogin").equals(resType)){
			String wxcode = extras.getString("wxcode");
			String errorcode = extras.getString("errorcode");
			handlerWXLogin(wxcode, errorcode);
			return;
		}
		
	}
	
	private void handlerWXLogin(String wxcode,String errorcode){
		if(TextUtils.isEmpty(wxcode) || TextUtils.isEmpty(errorcode)){
			LoginModel.instance().loginFail();
			return;
		}
		//返回的errorcode为0   然后才可以获取wxcode
		if(!("0").equals(errorcode)||TextUtils.isEmpty(wxcode)){
			LoginModel.instance().loginFail();
			return;
		}
		requestOpenId(wxcode, this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerWXLogin = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// The reply arrives after finish() has run. The login_type and the
			// TransparencyActivity login flag are updated before loginSuccess is called.
			case 258:// 登录成功
				PreSharedManager.setString("login_type", LoginActivity.loginType, ControlResActivity.this);
				TransparencyActivity.instance.loginActivity.isAllowStartGame = false;
				UserLogin userLogin=(UserLogin) msg.obj;
				PersonalCenterModel.getInstance().channelAndGame.setThird_party(userLogin.getThird_party());
				LoginModel.instance().loginSuccess(userLogin);
				if(LoginActivity.loginType.equals("wx")){
					WXUserInfoObsv wxUserInfoObsv = MCApiFactory.getMCApi().getWxUserInfoObsv();
					if(userLogin.getWxUserInfo()!=null){
						// The ids are stored only when both openid and unionid are non-empty. The
						// observer still receives the info object in either case.
						if(!TextUtils.isEmpty(userLogin.getWxUserInfo().getOpenid()) && !TextUtils.isEmpty(userLogin.getWxUserInfo().getUnionid())){
							PreSharedManager.setString("wx_open_id", userLogin.getWxUserInfo().getOpenid(), ControlResActivity.this);
							PreSharedManager.setString("wx_union_id", userLogin.getWxUserInfo().getUnionid(), ControlResActivity.this);
						}
						WXUserInfo wxUserInfo=userLogin.getWxUserInfo();
						if(wxUserInfoObsv != null)wxUserInfoObsv.getWXUserInfo(wxUserInfo);
					}else{
						// When no WeChat info is returned, a registered observer receives an empty
						// WXUserInfo, so it is called on every "wx" success.
						if(wxUserInfoObsv != null)wxUserInfoObsv.getWXUserInfo(new WXUserInfo());
					}
				}
				break;
			case 259:// 登录失败
				LoginModel.instance().loginFail();
				break;
			}
		}
	};
	
	public void requestOpenId(String code, Context context) {
		ThirdLoginProcess process = new ThirdLoginProcess();
		process.thirdLoginType=3;// 微信登录
		process.wxCode=code;
		// Only the login type and the code are set before posting. The reply comes back on
		// handlerWXLogin as what 258 or 259.
		process.post(handlerWXLogin);
	}
}
