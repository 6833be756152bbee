/*
 * Shows a bitmap taken from the MCApi instance, with a QR code of the share URL drawn onto its
 * bottom-right corner, and offers save, two share targets and back. Sharing builds a tracking URL
 * from the source, target, activity id and name and the user id, then draws a fresh QR code for it
 * onto the original bitmap. The result is passed to ShareToWeWXUtil. These values are also written
 * into static Constant fields. Once a share has been handed off, the next onResume closes the
 * screen.
 */
package com.weldatra.paysdk.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.utils.CommonUtils;
import com.weldatra.paysdk.utils.QRCodeUtil;
import com.weldatra.paysdk.utils.ShareToWeWXUtil;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.utils.WaterMarkImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends BaseActivity {
	private ImageView imageView;
	/**
	 * Set once a share is handed off, so returning to this screen from the share target finishes
	 * it.
	 */
	private boolean isShareComplete = false;
	/**
	 * The preview composite; it is also the image that the save button writes.
	 */
	private Bitmap water;
	private Bitmap qrCode;
	private Bitmap bitmap;
	/**
	 * 微信分享
	 */
	private ShareToWeWXUtil shareToWeWXUtil;
	private String TAG = "ShareActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//沉浸式状态栏
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		StatusBarUtil.setStatusBarMode(this, false);

		setContentView(getLayout( "activity_share"));

		bitmap = MCApiFactory.getMCApi().shareBitmap;

		imageView = (ImageView) findViewById(getId(  "img_iv"));

		//生成二维码
		qrCode = QRCodeUtil.createQRCodeBitmap(Constant.SHARE_URL, 260, 260);
		water = WaterMarkImageUtil.createWaterMaskRightBottom(this, bitmap,qrCode, 15, 15);
		imageView.setImageBitmap(water);

		shareToWeWXUtil = ShareToWeWXUtil.getInstance(this);

		final int id = getIntent().getIntExtra("act_id", 0);
		final String name = getIntent().getStringExtra("act_name");

		// Stored in static fields of Constant, where they are visible beyond this activity.
		Constant.SHARE_ACTIVITY_ID = id;
		Constant.SHARE_ACTIVITY_NAME = name;

		findViewById(getId( "share_save_iv")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The yyyyMMddHHmm pattern gives a 12-digit minute stamp, so two saves in
						// the same minute get the same file name; a toast appears only when saving
						// reports success.
						if (CommonUtils.saveImg(ShareActivity.this,
								water, "share_" +
										new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System
												.currentTimeMillis())) + ".jpg")) {
							ToastUtil.show(ShareActivity.this, "保存成功");
						}
					}
				});

		findViewById(getId( "share_friend_iv")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constant.SHARE_SOURCE = "wx";
						Constant.SHARE_TYPE = "hy";
						// Uri.encode escapes the activity name so characters like & or spaces
						// cannot break the query; for example, "A&B" becomes "A%26B".
						Constant.FINAL_SHARE_URL = Constant.SHARE_URL + "&s=wx" +
								"&t=hy" +
								"&act_id=" + id +
								"&act_name=" + Uri.encode(name) +
								"&u=" + PersonalCenterModel.getInstance().getUserId();
						Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(Constant.FINAL_SHARE_URL ,260,260);
						// The second argument picks the target in sharePicToWX: 0 for the friend
						// button, 1 for the timeline button.
						share(qrCode,0);
					}
				});

		findViewById(getId( "share_time_line_iv")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constant.SHARE_SOURCE = "wx";
						Constant.SHARE_TYPE = "pyq";
						Constant.FINAL_SHARE_URL = Constant.SHARE_URL + "&s=wx" +
								"&t=pyq" +
								"&act_id=" + id +
								"&act_name=" + Uri.encode(name) +
								"&u=" + PersonalCenterModel.getInstance().getUserId();
						Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(Constant.FINAL_SHARE_URL ,260,260);
						share(qrCode,1);
					}
				});

		findViewById(getId("back_ic")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Composes a new image from the original bitmap and the given QR code, so the preview water
	 * stays unchanged.
	 */
	private void share(Bitmap qrCode, int code){
		Bitmap share = WaterMarkImageUtil.createWaterMaskRightBottom(this, bitmap,
				qrCode, 15, 15);
		// 分享图片
		shareToWeWXUtil.sharePicToWX(share, code );
		isShareComplete = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isShareComplete){
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the preview bitmap water is recycled here; per-share images and qrCode are not. The
		// view lets go of it first, as it may still be drawn while the screen leaves.
		imageView.setImageDrawable(null);
		if(water != null){
			water.recycle();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This also runs after onBackPressed; calling Bitmap.recycle on a bitmap that is already
		// recycled does nothing.
		if(water != null){
			water.recycle();
		}
	}
}
