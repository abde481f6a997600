/*
 * Shows an event list in which the first highlightCount rows count as triggered and the rest as
 * pending. Each row has its text, date and time, a marker icon and a delete button. Among
 * triggered rows, the one whose id matches the current event id gets a red marker, earlier rows
 * get blue and later rows gray. That id is read from UserDataSync at construction. Delete taps
 * pass the row position to the SlideListener, so setDeleteListener must be called before any
 * delete button is pressed.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideListener;
import com.garbebex.sharkey.mvp.biz.model.impl.UserDataSync;
import com.garbebex.sharkeyII.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 事件列表适配
 *
 */
public class EventListAdapter extends BaseAdapter {

    /**
     * Number of leading rows treated as triggered.
     */
    private int highlightCount = 0;

    ArrayList<Event> events;

    Context context;

    private SlideListener listener;
    private int currentEventId=0;
    /**
     * Index of the red row among the triggered rows, recomputed during binds.
     */
    private int lastRedPosition=0;

    public EventListAdapter(Context context, ArrayList<Event> events, int highlightCount) {
        this.events = events;
        this.context = context;
        this.highlightCount = highlightCount;
        UserDataSync sync = new UserDataSync();
        // Read once at construction.
        currentEventId=sync.getCurrentEventId();
    }

    public void setDeleteListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return events.size();
    }
    @Override
    public Object getItem(int position) {
        return events.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        EventViewHolder holder;

        if (convertView == null) {
            holder = new EventViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.event_manage_listview_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.event_kind_icon);
            holder.title = (TextView) view.findViewById(R.id.event_item_content);
            holder.time = (TextView) view.findViewById(R.id.tv_event_time);
            // Saves the layout's own time colors, so a triggered row can restore them after the
            // view was recycled from a pending row that turned them gray.
            holder.timeColors = holder.time.getTextColors();
            holder.deleteButton = (TextView) view.findViewById(R.id.event_item_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EventViewHolder) view.getTag();
        }

        holder.title.setText(events.get(position).getContent());

        long eventTime = events.get(position).getTime();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // Dotted date with a two-digit year, then two spaces and the 24-hour time, all in the
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd");

        holder.time.setText(dateFormat.format(new Date(eventTime)) + "  " +
            timeFormat.format(new Date(eventTime)));

        //已经触发的事件
        if (position < highlightCount) {
            view.setBackgroundResource(R.drawable.selector_main_can_choose_item);
            holder.title.setTextColor(context.getResources().getColor(R.color.main_item_title));
            holder.time.setTextColor(holder.timeColors);

            // The row matching the current id gets the red marker and its position is remembered.
            // Other triggered rows after that position get gray, earlier ones blue.
            // lastRedPosition is found from the list on each bind, so icons do not depend on the
            // order rows are bound.
            if(events.get(position).getId() == currentEventId){
                holder.icon.setBackgroundResource(R.drawable.event_red);
                lastRedPosition=position;
            } else {
                // Example: with highlightCount 5 and the current id at index 2, rows 0 and 1 are
                // blue and rows 3 and 4 gray. If no triggered row matches, the search returns 0,
                // so row 0 is blue and the other triggered rows are gray.
                lastRedPosition = findRedPosition();
                if(position > lastRedPosition){
                    holder.icon.setBackgroundResource(R.drawable.dot_gray);
                }
                else{
                    holder.icon.setBackgroundResource(R.drawable.event_blue);
                }
            }

        } else {
        	//未触发事件
            view.setBackgroundColor(0xFFFFFFFF);
            // Pending rows always get the gray dot, gray text and a plain white background,
            // whatever their id.
            holder.icon.setBackgroundResource(R.drawable.dot_gray);
            holder.title.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
        }

        // Rebuilt on every bind so that it carries this bind's position.
        View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSlideTo(position);
            }
        };

        holder.deleteButton.setOnClickListener(deleteListener);

        return view;
    }

    /**
     * Scans only rows that both exist and are triggered, and returns the first id match, or 0 when
     * none matches.
     */
    private int findRedPosition() {
        int end = Math.min(highlightCount, events.size());
        for (int i = 0; i < end; i++) {
            if (events.get(i).getId() == currentEventId) {
                return i;
            }
        }
        return 0;
    }

    public static class EventViewHolder {
        ImageView icon;
        TextView title;
        TextView time;
        ColorStateList timeColors;
        TextView deleteButton;
    }

}
