/*
 * Fills a ListView with gift rows, reusing row views through a ViewHolder kept in each row's tag.
 * A gift with status above 0 shows its remaining count and an enabled receive button. Any other
 * status shows the received label and the gift key, where tapping the key copies it to the
 * clipboard. Taps on the button, the key and the row go to OnReceiveGiftListener with the row
 * position. For the button and key the position comes from their tags, and for the row from a
 * keyed tag.
 */
package com.weldatra.paysdk.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CTLog;
import com.weldatra.paysdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GameGiftListAdapter extends BaseAdapter {

	private static final String TAG = "GameGiftListAdapter";

	Context ctx;
	private OnReceiveGiftListener listener;

	/**
	 * The constructor replaces this list with the caller's list, so the caller changes the list
	 * and then calls notifyDataSetChanged.
	 */
	private List<GiftEntity> packList = new ArrayList<>();
	private LayoutInflater mInflater;

	public GameGiftListAdapter(Context ctx, List<GiftEntity> packList) {
		this.ctx = ctx;
		this.packList = packList;
		mInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return packList.size();
	}

	@Override
	public Object getItem(int position) {
		return packList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the layout's root layout params are not applied.
			convertView = mInflater.inflate(CTInflaterUtils.getLayout(ctx, "item_game_gift_layout"), null);
			holder.gift_name_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "gift_name_tv"));
			holder.gift_num_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "gift_num_tv"));
			holder.gift_detail_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "gift_detail_tv"));
			holder.get_gift_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "get_gift_tv"));
			holder.gift_key_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "gift_key_tv"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GiftEntity giftEntity = packList.get(position);
		holder.gift_name_tv.setText(giftEntity.getGift_name());
		holder.gift_num_tv.setText("剩余：" + giftEntity.getGift_total());
		holder.gift_detail_tv.setText(giftEntity.getGift_detail());

		final TextView getGift = holder.get_gift_tv;
		getGift.setTag(position);
		getGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The receive callback fires only while the gift's status is above 0, so a
				// received gift's button does nothing.
				if (listener != null && giftEntity.getGift_status() > 0) {
					listener.receiveGift((Integer) getGift.getTag());
				}
			}
		});
		// Recycled rows keep their old visibility, so status 0 hides the count here and status
		// above 0 shows it again below.
		if (giftEntity.getGift_status() == 0){
			holder.gift_num_tv.setVisibility(View.GONE);
		}
		final TextView keyTv = holder.gift_key_tv;
		keyTv.setTag(position);
		if (giftEntity.getGift_status() > 0) {
			holder.gift_num_tv.setVisibility(View.VISIBLE);
			keyTv.setVisibility(View.GONE);
			getGift.setText(CTInflaterUtils.getString(ctx, "game_gift_receive"));
			getGift.setBackgroundResource(CTInflaterUtils.getDrawable(ctx, "btn_enable_gradient_corners_8"));
		} else {
			getGift.setText(CTInflaterUtils.getString(ctx, "game_gift_received"));
			getGift.setBackgroundResource(CTInflaterUtils.getDrawable(ctx, "mc_login_reg_phone_num_disable"));
			keyTv.setVisibility(View.VISIBLE);
			String strKey="";
			final String key = giftEntity.getGift_key();
			CTLog.i(TAG, "key: " + key);
			strKey="礼包码："+key;
			//建立一个表示文字的 SpannableStringBuilder
			SpannableStringBuilder style=new SpannableStringBuilder(strKey);
			//设置文字的单击事件
			int start = strKey.indexOf("：")+1;
			int end = start + key.length();
			style.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData mClipData = ClipData.newPlainText(null, key);
					// 将ClipData内容放到系统剪贴板里。
					cm.setPrimaryClip(mClipData);
					ToastUtil.show(ctx,"复制成功");
				}
				//设置复制文字的颜色
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#1EB0FF"));
					ds.setUnderlineText(false);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A transparent highlight keeps the span from showing a tint while it is being tapped.
			keyTv.setHighlightColor(Color.TRANSPARENT);
			keyTv.setText(style);
			// LinkMovementMethod passes touches to the ClickableSpan; without it the key would not
			// copy. The click listener set next also reports the position through onKeyClick.
			keyTv.setMovementMethod(LinkMovementMethod.getInstance());
			keyTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null){
						listener.onKeyClick((Integer) keyTv.getTag());
					}
				}
			});
		}

		final View rowView = convertView;
		// The row's plain tag already holds the ViewHolder, so the position is stored under a
		// separate resource id key.
		convertView.setTag(CTInflaterUtils.getControl(ctx, "tag_position"), position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.itemClick((Integer) rowView.getTag(CTInflaterUtils.getControl(ctx, "tag_position")));
				}
			}
		});
		return convertView;
	}

	public void setOnReceiveGiftListener(OnReceiveGiftListener listener){
		this.listener = listener;
	}

	static class ViewHolder {
		public TextView gift_name_tv;
		public TextView gift_num_tv;
		public TextView gift_detail_tv;
		public TextView get_gift_tv;
		public TextView gift_key_tv;
	}

	/**
	 * receiveGift comes from the button, onKeyClick from the key text and itemClick from the whole
	 * row.
	 */
	public interface OnReceiveGiftListener{
		void receiveGift(int position);
		void onKeyClick(int position);
		void itemClick(int position);
	}
}
