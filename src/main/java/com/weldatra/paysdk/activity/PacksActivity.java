/*
 * Shows a list of gift packs for the logged-in user. onCreate builds the views in initview, then
 * initData makes sure a user id exists, asking for re-login if needed, before queryPacksList posts
 * the list request with mHandler. mHandler gets the result and either fills packList, which the
 * adapter shares, or shows the empty-record tip. The same handler goes to PacksAdapter, and
 * messages carrying a PackCodeEntity open a ReceivePackDialog. initview has to run first because
 * every handler branch uses the views and adapter it creates.
 */
package com.weldatra.paysdk.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.weldatra.paysdk.adapter.PacksAdapter;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UserReLogin;
import com.weldatra.paysdk.dialog.ReceivePackDialog;
import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.entity.PackCodeEntity;
import com.weldatra.paysdk.entity.PacksInfo;
import com.weldatra.paysdk.http.process.GamePacksListProcess;
import com.weldatra.paysdk.utils.BitmapHelp;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.PreSharedManager;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包Activity
 * 
 */
public class PacksActivity extends BaseActivity implements XListView.IXListViewListener {
	private static final String TAG = "PacksActivity";
	/**
	 * Only queryPacksList sets this, so each handler branch checks for null before dismissing it.
	 */
	private CustomDialog progressDialog;
	
	private XListView xListView;
	private PacksAdapter mPacksAdapter;
	/**
	 * PacksAdapter holds this same list instance, so rows appear by adding to it and calling
	 * notifyDataSetChanged; reassigning the field would detach the adapter.
	 */
	private List<GamePackInfo> packList = new ArrayList<GamePackInfo>();
	/**
	 * Shown in place of the list when the result is empty or the request fails.
	 */
	RelativeLayout txtRecordTip;
	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTransparentForImageViewInFragment(this,null);
		StatusBarUtil.setStatusBarMode(this,false);
		setContentView(CTInflaterUtils.getLayout(this, "activity_mch_packs"));
		
		
		// Views and adapter must exist before initData, since the query result is handled against
		// them.
		initview();
		initData();
		
	}
	
	private void initData(){
		// A null or empty user id counts as not logged in.
		if (TextUtils.isEmpty(PersonalCenterModel.getInstance().getUserId())){
			// 未登录时重新登录
			new UserReLogin(this).userToLogin(new UserReLogin.ReLoginCallback() {
				@Override
				public void reLoginResult(boolean result) {
					// A failed re-login shows a toast and closes the screen, so the list is never
					// requested without a user.
					if (result) {
						queryPacksList();
					} else {
						Toast.makeText(PacksActivity.this, "获取礼包失败,请登录", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		} else {
			queryPacksList();
		}
	}
	/**
	 * 查询礼包列表
	 */
	
	private void queryPacksList(){
		// The dialog stays up until mHandler receives a reply for the request posted next.
		progressDialog = new CustomDialog(this).showDialog();
		new GamePacksListProcess().post(mHandler);
	}


	private void initview() {
		bitmapUtils = BitmapHelp.getBitmapUtils(getApplicationContext());
		TextView tvTitle = (TextView) findViewById(CTInflaterUtils.getControl(this, "tv_mch_header_title"));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(getString("packs_center"));
		ImageView IvBack = (ImageView) findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_back"));
		IvBack.setVisibility(View.VISIBLE);
		IvBack.setOnClickListener(backClick);
		ImageView IvClose = (ImageView) findViewById(CTInflaterUtils.getControl(this, "iv_mch_header_close"));
		IvClose.setVisibility(View.GONE);
		txtRecordTip = (RelativeLayout) findViewById(getId("txt_mch_redord_tip"));

		xListView = (XListView) findViewById(CTInflaterUtils.getControl(this, "xlistview_mch_pack"));
		// The adapter gets the shared list, the bitmap loader and this activity's handler.
		mPacksAdapter = new PacksAdapter(this, this, packList, bitmapUtils, mHandler);
		xListView.setAdapter(mPacksAdapter);
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);
		xListView.pullRefreshing();
		xListView.setDividerHeight(1);
		// The background image loads only when the preference holds a value, with "game_bg" as
		// both the placeholder and the error image.
		if (!TextUtils.isEmpty(PreSharedManager.getString("BACKGROUND_IMG_URL", PacksActivity.this))){
			Glide.with(PacksActivity.this).load(PreSharedManager.getString("BACKGROUND_IMG_URL", PacksActivity.this)).placeholder(getDrawable("game_bg")).error(getDrawable("game_bg")).into((ImageView)findViewById(getId("bg_iv")));
		}
	}

	DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			finish();
			// Any key finishes the activity, and returning false leaves the event unconsumed.
			return false;
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8://请求列表
				if (progressDialog != null) {progressDialog.dismiss();};
				PacksInfo info = (PacksInfo) msg.obj;
				// On a null or empty list it returns early, so packList and the adapter stay
				// unchanged.
				if (info.getPackInfoList() == null || info.getPackInfoList().size() <= 0) {
					txtRecordTip.setVisibility(View.VISIBLE);
					xListView.setVisibility(View.GONE);
					ToastUtil.show(PacksActivity.this, getString("no_packs"));
					return;
				}
				// Appends rather than replaces, so rows from an earlier result stay.
				packList.addAll(info.getPackInfoList());
				mPacksAdapter.notifyDataSetChanged();
				xListView.invalidate();
				// Scrolls to the last row; with 5 packs, getCount() is 5 and the selection is
				// position 4.
				xListView.setSelection(mPacksAdapter.getCount() - 1);
				break;
			case 9://请求列表出错
				if (progressDialog != null) {progressDialog.dismiss();};
				String error = (String) msg.obj;
				CTLog.w(TAG, "error:" + error);
				txtRecordTip.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				ToastUtil.show(PacksActivity.this, getString("no_packs"));
				break;
			case 57://领取礼包
				// Stops the dialog from being shown on a destroyed activity; isDestroyed needs API
				// 17, hence the NewApi suppression.
				if (isDestroyed()) {
					CTLog.e(TAG, "PacksActivity is destroyed!");
					return;
				}
				PackCodeEntity packCodeEntity = (PackCodeEntity) msg.obj;
				// The pack code passed to the dialog comes from getNovice().
				new ReceivePackDialog.Builder()
						.setPackName(packCodeEntity.getPackName())
						.setPackCode(packCodeEntity.getNovice())
						.setPackStatus(packCodeEntity.getReceiveStatus())
						.show(PacksActivity.this, PacksActivity.this.getFragmentManager());

				break;
				
			case 64://领取礼包出错
				if (progressDialog != null) {progressDialog.dismiss();};
				String result = (String) msg.obj;
				// The error string in msg.obj is shown to the user as it arrives.
				ToastUtil.show(PacksActivity.this, result);
				break;
				
			default:
				// Any other message only closes the progress dialog.
				if (progressDialog != null) {progressDialog.dismiss();};
				break;
			}
		};
	};

	View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onRefresh() {
		// Only hides the refresh indicator after 1000 ms; no data is reloaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				xListView.stopRefresh();
			}
		}, 1000);
	}

	/**
	 * Empty because the interface requires it; loading more is switched off in initview.
	 */
	@Override
	public void onLoadMore() {
		
	}
	


	
	
}
