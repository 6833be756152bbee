/*
 * Shows question entries in a ListView as numbered one-line rows. getView inflates a row once,
 * keeps its text view in a ViewHolder stored as the view tag, and on each call rewrites the text
 * from the QuestionEntity at that position.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	private static final String TAG = "QuestionListAdapter";
	Context ctx;
	private List<QuestionEntity> packList = new ArrayList<QuestionEntity>();

	private LayoutInflater mInflater;

	public QuestionListAdapter(Context context, List<QuestionEntity> list) {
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
		// The entity is read fresh on every call, so a reused row shows this position's question
		// rather than the one it held before.
		final QuestionEntity entity = packList.get(position);
		QuestionListAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new QuestionListAdapter.ViewHolder();
			convertView = mInflater.inflate(CTInflaterUtils.getLayout(ctx, "item_question_layout"), null);
			holder.txtQuestion = (TextView) convertView.findViewById(CTInflaterUtils.getControl(ctx, "name_tv"));

			convertView.setTag(holder);
		} else {
			holder = (QuestionListAdapter.ViewHolder) convertView.getTag();
		}

		String name = entity.getName();
		// The number comes from the row position, not the entity: position 0 with name "Login"
		// shows "1、Login", so reordering the list renumbers the rows.
		holder.txtQuestion.setText((position+1) + "、" + name);

		return convertView;
	}

	static class ViewHolder {
		TextView txtQuestion;
	}

}
