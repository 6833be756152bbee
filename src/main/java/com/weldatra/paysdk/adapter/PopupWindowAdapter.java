/*
 * Lists saved accounts in a dropdown, one row per stored string, each with a delete icon whose
 * taps are passed to an OnAccountDeleteListener. Rows are recycled through a ViewHolder kept in
 * the view tag. The account list is the caller's own reference, so removals the listener makes
 * there appear once the adapter refreshes.
 */
package com.weldatra.paysdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.ArrayList;

public class PopupWindowAdapter extends BaseAdapter {
    private String TAG = "PopupWindowAdapter";
    private ArrayList<String> accountList;
    private Context context;

    public OnAccountDeleteListener listener;

    public PopupWindowAdapter(Context context, ArrayList<String> beans) {
        this.context = context;
        this.accountList = beans;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "login_account_list_item"), null);
            holder.textView = (TextView) convertView.findViewById(CTInflaterUtils.getControl(context, "text_tv"));
            holder.delect_account_iv = (ImageView) convertView.findViewById(CTInflaterUtils.getControl(context, "delect_account_iv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // entries are stored as "account,..."; only the account part is shown
        String entry = accountList.get(pos);
        // Only the text before the first comma is kept: "guest01,xyz" shows guest01, and an entry
        // with no comma is shown unchanged.
        String account = entry.split(",")[0];
        holder.textView.setText(account);

        // The handler captures pos from this bind and is replaced on each bind, so a recycled row
        // reports its current position.
        holder.delect_account_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteListener(pos);
                }

                // notifyDataSetChanged runs after the listener, even when none is set, so the list
                // redraws from accountList as the listener left it.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setOnAccountDeleteListener(OnAccountDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnAccountDeleteListener {
        void onDeleteListener(int position);
    }

    class ViewHolder {
        TextView textView;
        ImageView delect_account_iv;
    }
}
