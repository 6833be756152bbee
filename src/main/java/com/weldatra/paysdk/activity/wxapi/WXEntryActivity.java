/*
 * Receives WeChat SDK callbacks for login and for sharing. The IWXAPI made in onCreate passes the
 * launching intent, and any later one from onNewIntent, back to onResp. A share result calls into
 * ShareModel or the share callback on MCApiFactory's API. A login result is passed to
 * ControlResActivity as a "wxlogin" bundle, with empty fields on failure or cancel. The activity
 * finishes after every response.
 */
package com.weldatra.paysdk.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.activity.BaseActivity;
import com.weldatra.paysdk.activity.ControlResActivity;
import com.weldatra.paysdk.bean.ShareModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.CTLog;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Comes before super.onCreate because Android requires window features to be requested
		// before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);

		// The same api is used again in onNewIntent, so it must be created before any intent is
		// handled.
		api = WXAPIFactory.createWXAPI(this, Constant.WXAPPID, false);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		CTLog.i(TAG, "onNewIntent");
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so the next line hands WeChat the
		// latest result and not the one that first launched the activity.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Type 2 is handled as a share result and every other type as a login result. A denied
		// share, or one that failed otherwise (an error code of no case below), shows a toast; a
		// cancelled share does not.
		switch (resp.errCode) {
			default:
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				CTLog.i(TAG, "wx auth onFailed");
				if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
					if (MCApiFactory.getMCApi().shareToWxCallback != null) {
						MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
					}
				} else {
					returnWXCode("", "", "");
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				CTLog.i(TAG, "wx auth cancel");
				if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
					if (MCApiFactory.getMCApi().shareToWxCallback != null) {
						MCApiFactory.getMCApi().shareToWxCallback.onShareFail();
					}
				} else {
					returnWXCode("", "", "");
				}
				break;
			// ERR_OK is the last case, so the share branch, which has no break, still leaves the
			// switch.
			case BaseResp.ErrCode.ERR_OK:
			if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				// 调用回调
				ShareModel.getInstance().submitShareResult();
			} else {
				// A non-share response is taken to be a login response, so it is cast to
				// SendAuth.Resp to read its code.
				SendAuth.Resp sendResp = (SendAuth.Resp) resp;
				// 获取微信返回的code
				String code = sendResp.code;
				CTLog.i(TAG, "wx auth onSuccess -resp.errCode : " + resp.errCode);
				// The string concatenation turns a null code into the text "null" rather than
				// passing null.
				forwardLoginCode("" + sendResp.code, "" + resp.errCode);
				break;
			}
		}
		// Runs for every errCode.
		finish();
	}

	private void forwardLoginCode(String code, final String errorCode) {
		returnWXCode(code, errorCode, "");
	}

	/**
	 * ControlResActivity gets every login outcome through this bundle. Failure and cancel send
	 * empty strings for all three fields, and success sends the code and error code with an empty
	 * open id.
	 */
	private void returnWXCode(String wxcode, String errorcode, String wxopenid) {
		Intent intent;
		intent = new Intent(this, ControlResActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("restype", "wxlogin");
		bundle.putString("wxcode", wxcode);
		bundle.putString("errorcode", errorcode);
		bundle.putString("wxopenid", wxopenid);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
