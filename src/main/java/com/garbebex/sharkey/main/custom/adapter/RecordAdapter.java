/*
 * Feeds a ListView with transit card transaction records, one row per TrafficRecord in the list
 * passed to the constructor, which the adapter keeps as given rather than copying. getView
 * inflates item_record only when no row can be reused and caches its four child views in a
 * RecordViewHolder stored as the view tag. It then fills in the time, the description with its
 * unit and the amount. Colors depend on whether the description equals the localized recharge
 * string and on whether the row is at position 0.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept by reference, so the caller's later changes to this list show up once the list view is
     * told the data changed.
     */
    private List<TrafficCardQuery.TrafficRecord> records;


    public RecordAdapter(Context context, List<TrafficCardQuery.TrafficRecord> records){
     this.context = context;
     this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        View view = convertView;
        // A null convertView means no row is free for reuse, so the layout is inflated and the
        // holder attached as its tag. Otherwise the tag set in this branch is read back, so every
        // reused row must have been created here.
        if(view == null){
            holder = new RecordViewHolder();
            view = View.inflate(context, R.layout.item_record, null);
            holder.timeView = (TextView)view.findViewById(R.id.tv_item_time);
            holder.typeView = (TextView)view.findViewById(R.id.tv_item_type);
            holder.moneyView = (TextView)view.findViewById(R.id.tv_item_moeny);
            holder.dotView = (ImageView)view.findViewById(R.id.imv_dot);
            view.setTag(holder);
        }else{
            holder = (RecordViewHolder)view.getTag();
        }

        TrafficCardQuery.TrafficRecord record = records.get(position);
        holder.timeView.setText(record.getDateTime());
        // The description is followed by the traffic_yuan string in parentheses.
        holder.typeView.setText(record.getDescription() + "(" + context.getString(R.string.traffic_yuan) + ")" );
        holder.moneyView.setText(record.getAmount());

        // Only position 0 gets a colored dot: dot_green for a recharge and dot_blue otherwise.
        // Every other row gets dot_gray but keeps the same recharge_green or sharkey_blue amount
        // color. Every branch sets both the amount color and the dot, so a reused row never keeps
        // the previous row's styling.
        if(position ==  0){
            // The recharge check is an exact match against the current locale's string, so any
            // other wording takes the sharkey_blue branch.
            if (record.getDescription().equals(context.getString(R.string.traffic_recharge))){
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.recharge_green));
                holder.dotView.setBackgroundResource(R.drawable.dot_green);
            }else{
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.sharkey_blue));
                holder.dotView.setBackgroundResource(R.drawable.dot_blue);
            }
        }else{
            if (record.getDescription().equals(context.getString(R.string.traffic_recharge))){
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.recharge_green));
            }else{
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.sharkey_blue));
            }
            holder.dotView.setBackgroundResource(R.drawable.dot_gray);
        }

        return view;
    }

    class RecordViewHolder{
        private TextView timeView;
        private TextView typeView;
        private TextView moneyView;
        private ImageView dotView;
    }
}
