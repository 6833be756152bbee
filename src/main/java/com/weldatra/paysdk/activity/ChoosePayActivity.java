/*
 * Shows the payment-method screen. onCreate inflates the layout, loads the background image when a
 * URL is stored, and hands the inflated root view to ChoosePayModel, which is kept in a field. The
 * back key reports the current CP order as cancelled to the pay callback.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.CTPayModel;
import com.weldatra.paysdk.bean.ChoosePayModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;

public class ChoosePayActivity extends BaseActivity {
	ChoosePayModel choosePayModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		StatusBarUtil.setStatusBarMode(this, false);
		int classLayoutId=CTInflaterUtils.getLayout(this, "activity_mch_choosepay");
		// The root is inflated here instead of by resource id, so the same view object can be
		// passed to ChoosePayModel.
		View parentView=LayoutInflater.from(this).inflate(classLayoutId, null);
		setContentView(parentView);
		if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", ChoosePayActivity.this))) {
			Glide.with(ChoosePayActivity.this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", ChoosePayActivity.this)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView) findViewById(getId("bg_iv")));
		}
		choosePayModel=new ChoosePayModel(this,parentView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			switch(event.getAction()){
			case KeyEvent.ACTION_DOWN:
				// Only ACTION_DOWN triggers onCancel, so one back press reports once. The super
				// call still runs, so the default back handling continues.
				CTPayModel.Instance().getPayCallback().onCancel(MCApiFactory.getMCApi().getCpOrderID());
				break;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
