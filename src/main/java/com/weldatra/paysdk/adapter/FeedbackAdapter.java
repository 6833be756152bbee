/*
 * Binds a list of CommonModel items to image cells in a RecyclerView. A type-0 item loads its
 * getRes value and hides the delete icon. Any other type loads its image URL and shows the delete
 * icon. Taps on a cell or on its delete icon pass the cell's position to the listener, which must
 * be set before the first tap.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weldatra.paysdk.bean.CommonModel;
import com.weldatra.paysdk.utils.CTInflaterUtils;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller changes this list and then notifies the adapter.
     */
    private List<CommonModel> data;
    public OnUpdateImageListChangedListener listener;

    public FeedbackAdapter(Context context, List<CommonModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(CTInflaterUtils.getLayout(context, "item_feedback_img_layout"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CommonModel commonModel = data.get(position);
        // Glide loads into the same ImageView each time, so a recycled holder gets the new item's
        // image.
        Glide.with(context).load(commonModel.getType() == 0 ? commonModel.getRes() : commonModel.getImage_url()).into(holder.imageView);
        if (commonModel.getType() == 0) {
            holder.delete_iv.setVisibility(View.GONE);
        } else {
            holder.delete_iv.setVisibility(View.VISIBLE);
        }
        // The position from this bind is stored on each view's tag and read back when it is
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called with no null check, so setOnUpdateImageListChangedListener
                // must come before any tap.
                listener.onItemClick((Integer) v.getTag());
            }
        });
        holder.delete_iv.setTag(position);
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.updateImageList((Integer) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView delete_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(CTInflaterUtils.getControl(context, "feedback_img_iv"));
            delete_iv = itemView.findViewById(CTInflaterUtils.getControl(context, "delete_picture_iv"));
        }
    }

    public void setOnUpdateImageListChangedListener(OnUpdateImageListChangedListener listener) {
        this.listener = listener;
    }

    /**
     * updateImageList is fired by the delete icon and onItemClick by the whole cell, each with the
     * bound position.
     */
    public interface OnUpdateImageListChangedListener {
        void updateImageList(int position);
        void onItemClick(int pos);
    }
}
