/*
 * Lists events for deletion, and each row shows the event text, its date and time, and a checkbox.
 * Rows at or beyond validCount are drawn in gray and earlier rows in the title color. Tapping a
 * checkbox flips the selected flag on the EventBean itself and then notifies the callback, which
 * can read the new selection from the list.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.event.EventDeleteCallback;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 事件删除列表适配器
 */
public class EventDeleteAdapter extends BaseAdapter{

    /**
     * Selection lives in each EventBean rather than in the checkbox view, so it survives row
     * recycling.
     */
    EventDeleteCallback callback;

    Context context;

    ArrayList<EventBean> events;

    LayoutInflater inflater = null;

    int validCount;

    public EventDeleteAdapter(Context context, ArrayList<EventBean> events, int validCount,
            EventDeleteCallback callback) {

        this.events = events;
        // Rows with an index at or above this count use gray text. For example, with validCount 3,
        // rows 0 to 2 use the title color and rows from 3 onward are gray.
        this.validCount = validCount;
        this.callback = callback;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        DeleteViewHolder holder;

        if(convertView == null){
            holder = new DeleteViewHolder();

            view = inflater.inflate(R.layout.event_delete_listview_item, null);
            holder.content = (TextView)view.findViewById(R.id.event_delete_content);
            holder.time = (TextView)view.findViewById(R.id.event_delete_time);
            holder.checkBox = (CheckBox)view.findViewById(R.id.delete_item_checkbox);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (DeleteViewHolder) view.getTag();
        }
        holder.content.setText(events.get(position).getContent());

        long eventTime = events.get(position).getTime();

        // Both formatters are built on each bind with the default locale and time zone. The row
        // reads as a date with a two-digit year, two spaces, then the time in 24-hour form.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");

        holder.time.setText(dateFormat.format(new Date(eventTime)) + "  " +
            timeFormat.format(new Date(eventTime)));

        // Both branches set both colors, so a recycled row never keeps the gray or title color of
        // its earlier position.
        if(position >= validCount){
            holder.content.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
        }else{
            holder.content.setTextColor(context.getResources().getColor(R.color.main_item_title));
            holder.time.setTextColor(context.getResources().getColor(R.color.main_item_title));
        }

        // The box is set from the bean before the listener is replaced, so the shown state matches
        // the model, and the new listener refers to this bind's position.
        holder.checkBox.setChecked(events.get(position).isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Flips the stored flag. The CheckBox toggles its own display on click, so the
                // view and the bean stay in step.
                if(events.get(position).isSelected()){
                    events.get(position).setSelected(false);
                } else {
                    events.get(position).setSelected(true);
                }
                callback.onCheckChanged();
            }
        });

        view.setBackgroundResource(R.drawable.selector_main_can_choose_item);

        return view;
    }

    static final class DeleteViewHolder {
        TextView content;
        TextView time;
        CheckBox checkBox;
    }
}
