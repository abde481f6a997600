/*
 * Shows a group's ranking in a ListView, one row per member with rank, avatar, nickname, steps and
 * likes. The adapter keeps one list that addData appends to for each later page, then redraws.
 * Rows are reused through a view holder, and Glide draws each avatar as a circle.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.custom.view.glide.GlideCircleTransform;
import com.garbebex.sharkey.net.bean.group.response.GroupMainData;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's ranking: rank, avatar, nickname, steps and likes of each member. Later pages are
 * added below; without rows it stays empty under the like header.
 */
public class GroupMainRankFragAdapter extends BaseAdapter {
    private final Context context;
    private final List<GroupMainData.GroupMember> members;

    /**
     * Starts with a list of its own, so the first addData has a list to append to.
     */
    public GroupMainRankFragAdapter(Context context) {
        this(context, new ArrayList<GroupMainData.GroupMember>());
    }

    public GroupMainRankFragAdapter(Context context, List<GroupMainData.GroupMember> members) {
        this.context = context;
        // Kept by reference, so the caller's list grows with each addData.
        this.members = members;
    }

    /**
     * Appends after the rows already shown; an empty page only redraws.
     */
    public void addData(List<GroupMainData.GroupMember> more) {
        members.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which stays valid because rows are only appended.
        return position;
    }

    static class RankViewHolder {
        TextView rank;
        ImageView icon;
        TextView name;
        TextView steps;
        TextView likes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RankViewHolder holder;
        // A new row is inflated and its five views looked up once, with the holder stored in its
        // tag; a reused row takes its views from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_rank, parent, false);
            holder = new RankViewHolder();
            holder.rank = (TextView) view.findViewById(R.id.tv_rank_num);
            holder.icon = (ImageView) view.findViewById(R.id.iv_rank_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_rank_name);
            holder.steps = (TextView) view.findViewById(R.id.tv_rank_steps);
            holder.likes = (TextView) view.findViewById(R.id.tv_rank_likes);
            view.setTag(holder);
        } else {
            holder = (RankViewHolder) view.getTag();
        }
        GroupMainData.GroupMember member = members.get(position);
        // Rank, steps and likes are shown as the member gives them; nothing is counted or sorted
        // here, so the rows keep the order of the list.
        holder.rank.setText(member.getRank());
        Glide.with(context).load(member.getAvatar()).placeholder(R.drawable.head_people_big).centerCrop()
                .transform(new GlideCircleTransform(context)).into(holder.icon);
        holder.name.setText(member.getNickName());
        holder.steps.setText(member.getSteps());
        holder.likes.setText(member.getLikeCount());
        return view;
    }
}
