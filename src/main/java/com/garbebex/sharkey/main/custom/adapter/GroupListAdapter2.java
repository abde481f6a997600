/*
 * Lists groups with a circular avatar and a name, taking GroupInfo items from the constructor or
 * from setGroups. Each bind loads the image through Glide with a center crop followed by a circle
 * transform. It also sets a click listener on the row container that passes the context and that
 * row's GroupInfo to the callback.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.mvp.presenter.group.GroupItemCallback;
import com.garbebex.sharkey.net.bean.group.resp.GroupListResp.GroupInfo;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * 组适配器
 * 
 *
 */
public class GroupListAdapter2 extends BaseAdapter {

    private Context context;
    
    private GroupItemCallback callback;
    
    private List<GroupInfo> groups;
    
    public GroupListAdapter2(Context context, List<GroupInfo> groups,
    		GroupItemCallback callback) {
        this.context = context;
        this.groups = groups;
        this.callback = callback;
    }
    
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    class GroupViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        if (view == null) {
            // Inflated with no parent, so layout attributes on the row's root element are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list, null);
            holder = new GroupViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_group_item);
            holder.image = (ImageView) view.findViewById(R.id.iv_group_img);
            holder.name = (TextView) view.findViewById(R.id.tv_group_name);
            
            view.setTag(holder);
            
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // Held as final so the listener set below reports this bind's item; rebinding a recycled
        // row replaces the listener.
        final GroupInfo item = groups.get(position);
        
        // The load is tied to the adapter's context, and loading into a recycled ImageView
        // replaces the request it held before.
        com.bumptech.glide.Glide.with(context).load(item.getGroupImg()).centerCrop()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(holder.image);
        holder.name.setText(item.getGroupName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onGroupClick(context, item);
            }
        });
        return view;
    }

}
