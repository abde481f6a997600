/*
 * Lists the phases of one night in a RecyclerView, one row with a description and a time span for
 * each segment. The adapter starts empty, and setData swaps the whole list and redraws. The holder
 * looks up both text views once, when the row is created.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.mvp.biz.model.bean.SleepSegment;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phases of one night, a row each: deep or light sleep, and from when to when.
 */
public class SleepDeepAdapter extends RecyclerView.Adapter<SleepDeepAdapter.SleepDeepViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<SleepSegment> data = new ArrayList<SleepSegment>();

    public SleepDeepAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given phases in place of the shown ones.
     */
    public void setData(List<SleepSegment> newData) {
        // Replaces the reference, not the content, so later changes to the caller's list show up
        // on the next redraw.
        this.data = newData;
        notifyDataSetChanged();
    }

    @Override
    public SleepDeepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new SleepDeepViewHolder(inflater.inflate(R.layout.item_sleep_deep, parent, false));
    }

    @Override
    public void onBindViewHolder(SleepDeepViewHolder holder, int position) {
        SleepSegment segment = data.get(position);
        // Description and time come from the segment as given; nothing is formatted here.
        holder.descText.setText(segment.getDesc());
        holder.timeText.setText(segment.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class SleepDeepViewHolder extends RecyclerView.ViewHolder {
        public TextView descText;
        public TextView timeText;

        public SleepDeepViewHolder(View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_detail_desc);
            timeText = (TextView) itemView.findViewById(R.id.tv_detail_time);
        }
    }
}
