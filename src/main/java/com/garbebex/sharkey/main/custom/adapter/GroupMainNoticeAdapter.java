/*
 * Shows a group's notices in a ListView, one row each with the poster's avatar, nickname, time and
 * text. The adapter keeps the list it is given, and addData appends the next page to that list and
 * redraws. Rows are reused through a view holder, and Glide draws each avatar as a circle.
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

import java.util.List;

/**
 * A group's notices, newest first: who posted it, when, and what it says. Later pages are added
 * below.
 */
public class GroupMainNoticeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy: addData appends into it, so the caller sees the added
     * notices too.
     */
    private final List<GroupMainData.GroupMember> notices;

    public GroupMainNoticeAdapter(Context context, List<GroupMainData.GroupMember> notices) {
        this.context = context;
        this.notices = notices;
    }

    /**
     * Appends after the notices already shown; an empty page only redraws.
     */
    public void addData(List<GroupMainData.GroupMember> more) {
        notices.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which stays valid because addData only appends.
        return position;
    }

    static class NoticeViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NoticeViewHolder holder;
        // A new row is inflated and its four views looked up once, with the holder stored in its
        // tag; a reused row takes its views from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_notice, parent, false);
            holder = new NoticeViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_notice_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_notice_name);
            holder.time = (TextView) view.findViewById(R.id.tv_notice_time);
            holder.content = (TextView) view.findViewById(R.id.tv_notice_content);
            view.setTag(holder);
        } else {
            holder = (NoticeViewHolder) view.getTag();
        }
        GroupMainData.GroupMember notice = notices.get(position);
        Glide.with(context).load(notice.getAvatar()).placeholder(R.drawable.head_people_big).centerCrop()
                .transform(new GlideCircleTransform(context)).into(holder.icon);
        holder.name.setText(notice.getNickName());
        // The time and content are shown as the notice gives them, with no formatting here.
        holder.time.setText(notice.getTime());
        holder.content.setText(notice.getContent());
        return view;
    }
}
