/*
 * Shows a group's members in a grid, one cell each with a round avatar, the nickname and a creator
 * mark. The creator's id is fixed at construction, and each bind compares it with the member's id
 * to show or hide the mark. setMembers swaps the list without redrawing.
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
import com.garbebex.sharkey.net.api.group.model.GroupMembersBean;
import com.garbebex.sharkeyII.R;

import java.util.List;

/**
 * A group's members in the detail screen's grid: avatar and nickname, with the creator marked.
 */
public class GroupMemberAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Compared with each member's user id when a cell is bound; the grid has one creator mark at
     * most when ids are unique.
     */
    private final String creatorId;
    private List<GroupMembersBean.Member> members;

    public GroupMemberAdapter(Context context, List<GroupMembersBean.Member> members, String creatorId) {
        this.context = context;
        this.members = members;
        this.creatorId = creatorId;
    }

    /** The caller redraws with notifyDataSetChanged. */
    public void setMembers(List<GroupMembersBean.Member> members) {
        // Replaces the reference only, so the grid keeps its old rows until notifyDataSetChanged.
        this.members = members;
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
        return position;
    }

    static class MemberViewHolder {
        ImageView icon;
        TextView name;
        TextView creator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MemberViewHolder holder;
        // A new cell is inflated and its views looked up once, with the holder stored in its tag;
        // a reused cell takes its views from that tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
            holder = new MemberViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_member_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_member_name);
            holder.creator = (TextView) view.findViewById(R.id.tv_member_creator);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        GroupMembersBean.Member member = members.get(position);
        Glide.with(context).load(member.getIconUrl()).placeholder(R.drawable.head_people_big).centerCrop()
                .transform(new GlideCircleTransform(context)).into(holder.icon);
        holder.name.setText(member.getNickName());
        // Set on every bind, so a reused cell does not keep the mark of the member it showed
        // before. A null user id hides the mark. Example: with creatorId "7", a member with id "7"
        // shows it and a member with id "8" does not.
        holder.creator.setVisibility(member.getUserId() != null && member.getUserId().equals(creatorId)
                ? View.VISIBLE : View.GONE);
        return view;
    }
}
