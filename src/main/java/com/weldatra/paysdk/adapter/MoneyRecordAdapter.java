/*
 * Binds each AddPtbEntity of the list to a row of item_mch_money_record. It reuses the rows the
 * list hands back and looks up views by resource name through CTInflaterUtils. The list is held,
 * not copied, so the caller adds records and then calls notifyDataSetChanged to show them.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.entity.AddPtbEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the top-up record: coins, pay way and time. It shows the caller's list as it grows.
 */
public class MoneyRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<AddPtbEntity> records;
    /**
     * One formatter per adapter. SimpleDateFormat is not thread-safe, but getView runs only on the
     * UI thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public MoneyRecordAdapter(Context context, List<AddPtbEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "item_mch_money_record"), parent, false);
        }
        AddPtbEntity record = records.get(position);
        // For example, an amount of 100 shows as "+100 平台币".
        text(convertView, "txt_mch_record_amount").setText("+" + record.getAmount() + " 平台币");
        text(convertView, "txt_mch_record_way").setText(record.getPayWay());
        // The pay time is in seconds and is scaled to milliseconds. 1000L makes the product a
        // long, so an int time cannot overflow; 1700000000 becomes 1700000000000.
        text(convertView, "txt_mch_record_time").setText(timeFormat.format(new Date(record.getPayTime() * 1000L)));
        return convertView;
    }

    private TextView text(View row, String idName) {
        // Views are looked up again on every bind; there is no view holder.
        return (TextView) row.findViewById(CTInflaterUtils.getControl(context, idName));
    }
}
