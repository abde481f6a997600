/*
 * RecyclerView adapter that lists groups with an avatar and name, and can append one footer view
 * after them. When a footer is set it takes the last position: getItemCount adds one, and
 * getItemViewType reports TYPE_FOOTER there. onCreateViewHolder then wraps the given footer view
 * itself, and onBindViewHolder leaves it untouched. Row taps go to an optional ItemClickListener
 * along with the position.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.net.bean.group.resp.GroupListResp.GroupInfo;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * 组适配器
 * 
 *
 */
public class GroupRecyclerAdapter extends RecyclerView.Adapter {
    
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private Context context;
    
    private ItemClickListener itemClickListener;
    
    private List<GroupInfo> groups;
    
    /**
     * Footer supplied by the caller; null means the list has group rows only.
     */
    private View footerView;
    
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }
    
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // With the footer now counted, the last index equals the group count: 3 groups give a
        // count of 4 and an insert at 3.
        notifyItemInserted(getItemCount() - 1);
    }
    
    public GroupRecyclerAdapter(Context context, List<GroupInfo> groups) {
        this.groups = groups;
        this.context = context;
    }
    
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Example: with 3 groups plus a footer, positions 0 to 2 are items and position 3 is the
        // footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    
    class GroupRecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        
        public GroupRecyclerViewHolder(View v) {
            super(v);
            // The footer wrapper skips these lookups and leaves image and name null; footer
            // holders are never bound, so those fields are not read.
            if (v == footerView) {
                return;
            }
            image = (ImageView) v.findViewById(R.id.iv_group_img);
            name = (TextView) v.findViewById(R.id.tv_group_name);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (footerView != null && viewType == TYPE_FOOTER) {
            // Each footer holder created wraps this same footer view instance.
            return new GroupRecyclerViewHolder(footerView);
        }
        
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_list, parent, false);
        return new GroupRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer returns before the click wiring too, so it never gets the item listener.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (holder instanceof GroupRecyclerViewHolder) {
            final GroupInfo item = groups.get(position);
            ((GroupRecyclerViewHolder) holder).name.setText(item.getGroupName());
            com.bumptech.glide.Glide.with(context).load(item.getGroupImg()).centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(((GroupRecyclerViewHolder)holder).image);
        }
        
        // Set only when a listener exists, so rows bound before setItemClickListener have no
        // handler until they are bound again. The position passed is the one from this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        
    }

    @Override
    public int getItemCount() {
        return footerView == null ? groups.size() : groups.size() + 1;
        
    }
    
    

}
