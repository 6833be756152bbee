/*
 * Shows game gift packs in a ListView and lets the user claim one from its row. getView reuses
 * rows through a ViewHolder kept in the view tag and fills the image, title, validity and
 * description from the GamePackInfo at that position. It also wires the row's button to a
 * PacksCodeProcess request that is posted with the Handler given to the constructor. Images load
 * through the BitmapUtils instance passed in, and each title puts the game name from the
 * ChannelAndGameInfo singleton before the pack name.
 */
package com.weldatra.paysdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.http.process.PacksCodeProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class PacksAdapter extends BaseAdapter {
	protected static final String TAG = "PacksAdapter";
	Activity activity;
	Context ctx;
	BitmapUtils bitmapUtils;
	Handler mHandler;
	private List<GamePackInfo> packList = new ArrayList<GamePackInfo>();

	private LayoutInflater mInflater;

	public PacksAdapter(Activity act, Context context, List<GamePackInfo> list, BitmapUtils btm,
			Handler mHandler) {
		this.activity = act;
		ctx = context;
		packList = list;
		bitmapUtils = btm;
		this.mHandler = mHandler;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the holder branch and declared final so the click listener below captures
		// this row's pack.
		final GamePackInfo packInfo = packList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(CTInflaterUtils.getLayout(ctx, "item_mch_packs"), null);
			holder.ivPackImage = (ImageView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "iv_mch_pack_image"));
			holder.tvPackName = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "txt_mch_pack_name"));
			holder.tvPackEffective = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "txt_mch_pack_effective"));
			holder.tvPackDesc = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "txt_mch_pack_desc"));
			holder.btnReceivePack = (Button) convertView.findViewById(CTInflaterUtils.getControl(ctx, "btn_mch_receive_pack"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Called on every bind, so a recycled row is pointed at the current pack's image URL
		// rather than keeping the previous one.
		bitmapUtils.display(holder.ivPackImage, packInfo.getPackImageUrl(), new DefaultBitmapLoadCallBack());
		holder.tvPackName.setText(ChannelAndGameInfo.getInstance().getGameName() + ":" + packInfo.getPackName());
		// An end time equal to the string "0" shows a fixed long-term validity label; otherwise
		// the text is the start time, the 至 separator and the end time, e.g. start "a" and end "b"
		// give 有效期：a至b.
		if (packInfo.getEndTime().equals("0")) {
			holder.tvPackEffective.setText("有效期：长期有效");
		} else {
			holder.tvPackEffective.setText("有效期：" + packInfo.getStartTime() + "至" + packInfo.getEndTime());
		}
		holder.tvPackDesc.setText(packInfo.getPackDesc());
		// A new listener replaces the one from the row's previous pack on every bind, so a click
		// claims only the pack now shown, sending its id and name.
		holder.btnReceivePack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PacksCodeProcess packsCodeProcess = new PacksCodeProcess();
				packsCodeProcess.setGiftId(packInfo.getId());
				packsCodeProcess.setPackName(packInfo.getPackName());
				packsCodeProcess.post(mHandler);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView ivPackImage;
		TextView tvPackName;
		TextView tvPackEffective;
		TextView tvPackDesc;
		Button btnReceivePack;
	}
}
