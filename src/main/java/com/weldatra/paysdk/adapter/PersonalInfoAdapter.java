/*
 * Binds personal-center entries into a RecyclerView grid of icon-and-label tiles and reports tile
 * taps through an optional OnCenterItemClickListener. onBindViewHolder sets per-column margins,
 * loads the icon with Glide, hides entries whose isShow flag is false and installs a click
 * listener. The inner ViewHolder finds its views through the outer adapter's context. The caller's
 * list is held by reference, and the margin casts succeed only under a GridLayoutManager.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.entity.PersonCenterEntity;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.CommonUtils;

import java.util.List;

public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.ViewHolder> {
    private List<PersonCenterEntity> data;
    private Context context;
    OnCenterItemClickListener listener;

    public PersonalInfoAdapter(Context context, List<PersonCenterEntity> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(CTInflaterUtils.getLayout(context, "item_personal_center_layout"), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        PersonCenterEntity entity = data.get(position);
        // margins depend on the column in a three-column grid
        if (position == 0 || position == 3 || position == 6) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, CommonUtils.dp2px(context, 8), CommonUtils.dp2px(context, 10));
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (position == 1 || position == 4 || position == 7) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(CommonUtils.dp2px(context, 3), 0, CommonUtils.dp2px(context, 3), CommonUtils.dp2px(context, 10));
            holder.itemView.setLayoutParams(layoutParams);
        }
        if (position == 2 || position == 5 || position == 8) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(CommonUtils.dp2px(context, 8), 0, 0, CommonUtils.dp2px(context, 10));
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The image value is turned into an Integer so Glide treats it as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(entity.getImg())).into(holder.center_iv);
        holder.center_name.setText(entity.getName());
        // Both branches set visibility because a recycled item view may still carry the state of
        // the entry it showed before.
        if(!entity.isShow()){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // taps; the position reported is the one bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCenterItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView center_iv;
        private TextView center_name;

        public ViewHolder(View itemView) {
            super(itemView);
            center_iv = (ImageView) itemView.findViewById(CTInflaterUtils.getControl(context, "center_iv"));
            center_name = (TextView) itemView.findViewById(CTInflaterUtils.getControl(context, "center_name"));
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCenterItemClickListener {
        void onCenterItemClick(int position);
    }
}
