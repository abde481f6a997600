/*
 * Shows a list of groups in a ListView, one row per group from the list it holds. Rows are reused
 * through a view holder, Glide draws each icon as a circle, and a tap on a row hands that row's
 * group to the presenter. setGroups swaps the whole list and redraws.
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

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.db.entity.JoinedGroupInfo;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.mvp.presenter.group.GroupListPresenter;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * The groups open to join, a row each: icon and name. A tap hands the group to the presenter,
 * which asks whether to join or quit it.
 */
public class GroupListAdapter extends BaseAdapter {
    private final Context context;
    private final GroupListPresenter presenter;
    /**
     * Held by reference and not copied; getCount reads its size, so it has to be non-null.
     */
    private List<JoinedGroupInfo> groups;

    public GroupListAdapter(Context context, List<JoinedGroupInfo> groups, GroupListPresenter presenter) {
        this.context = context;
        this.groups = groups;
        this.presenter = presenter;
    }

    /**
     * Shows the given groups (e.g. the search matches) in place of the shown ones.
     */
    public void setGroups(List<JoinedGroupInfo> groups) {
        // The new list replaces the old reference, and notifyDataSetChanged makes the ListView ask
        // for its rows again.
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
        // The id is the position, so ids do not follow a group after setGroups changes the order.
        return position;
    }

    static class GroupViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        GroupViewHolder holder;
        // A new row is inflated and its views looked up once, with the holder stored in its tag; a
        // reused row takes its views from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false);
            holder = new GroupViewHolder();
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_group_item);
            holder.image = (ImageView) view.findViewById(R.id.iv_group_img);
            holder.name = (TextView) view.findViewById(R.id.tv_group_name);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        // final so the click listener below can capture the group of this position.
        final JoinedGroupInfo group = groups.get(position);
        // The placeholder shows while the icon loads, or when it fails; the image is cropped to
        // fill and then cut into a circle.
        Glide.with(context).load(group.getGroupIconUrl()).placeholder(R.drawable.head_people_big).centerCrop()
                .transform(new GlideCircleTransform(context)).into(holder.image);
        holder.name.setText(group.getGroupName());
        // The listener is set again on every bind, so a reused row sends the group it shows now
        // and not the one it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onGroupClick(group);
            }
        });
        return view;
    }
}
