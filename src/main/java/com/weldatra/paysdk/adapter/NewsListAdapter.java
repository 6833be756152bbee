/*
 * Feeds a ListView with rows that show a GiftEntity's name as a title and its start time as a
 * formatted timestamp. getView inflates a row once, caches its two text views in a ViewHolder
 * stored as the view tag, and rebinds the text on every call, so recycled rows are refilled rather
 * than rebuilt. The adapter keeps the caller's list reference, so changes to that list appear once
 * the list view refreshes.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private static final String TAG = "GameGiftListAdapter";
	Context ctx;
	private List<GiftEntity> packList = new ArrayList<GiftEntity>();

	private LayoutInflater mInflater;
	private NewsListAdapter.OnReceiveGiftListener listener;

	public NewsListAdapter(Context context, List<GiftEntity> list) {
		ctx = context;
		packList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsListAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new NewsListAdapter.ViewHolder();
			// Layout and view ids are resolved from name strings through CTInflaterUtils; the
			// holder is attached as the tag so later calls with this convertView skip the lookups.
			convertView = mInflater.inflate(CTInflaterUtils.getLayout(ctx, "item_news_layout"), null);
			holder.news_title_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "news_title_tv"));
			holder.time_tv = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "time_tv"));
			convertView.setTag(holder);
		} else {
			holder = (NewsListAdapter.ViewHolder) convertView.getTag();
		}

		GiftEntity entity = packList.get(position);

		holder.news_title_tv.setText(entity.getGift_name());

		// With no time zone set, the pattern renders in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// start time is in seconds
		Date curDate = new Date(entity.getGift_start_time()*1000L);
		holder.time_tv.setText(formatter.format(curDate));

		return convertView;
	}

	static class ViewHolder {
		TextView news_title_tv;
		TextView time_tv;
	}

	public void setOnReceiveGiftListener(NewsListAdapter.OnReceiveGiftListener listener) {
        this.listener = listener;
    }

	public interface OnReceiveGiftListener{
		void receiveGift(int position);
		void itemClick(int position);
		void onKeyClick(int position);
	}
}
