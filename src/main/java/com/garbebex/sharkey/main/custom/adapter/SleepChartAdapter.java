/*
 * Supplies a RecyclerView with one ColumnChartView page per inner list of SleepRecord, each inner
 * list treated as a week of up to seven days. On bind, the week becomes seven bar values and seven
 * day labels, padded where days are missing, and both are handed to the chart. setData swaps the
 * whole outer list and rebinds everything.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.ColumnChartView;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.ArrayList;
import java.util.List;

public class SleepChartAdapter extends
        RecyclerView.Adapter<SleepChartAdapter.SleepChartViewHolder> {
    private List<List<SleepRecord>> data;

    public SleepChartAdapter(List<List<SleepRecord>> data) {
        this.data = data;
    }

    /**
     * 创建View
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public SleepChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sleep_chart, parent, false);
        return new SleepChartViewHolder(itemView);
    }

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(SleepChartViewHolder holder, int position) {
        // Both helpers return exactly seven entries, so the chart always gets a full week even
        // when the inner list is shorter. Records past the seventh are ignored.
        holder.chartView.setList(getDataAsFloat(data.get(position)));
        holder.chartView.setTextList(getDataAsString(data.get(position)));
        SharkeyApplication.appLogger.debug("sleepxxx 柱图睡眠数据" + data.get(position).toString());
    }

    private List<String> getDataAsString(List<SleepRecord> weekRecords) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if (i < weekRecords.size()) {
                // Day-of-month label from the record's own formatter. Padded slots get an empty
                // label, so no date appears under an empty bar.
                list.add(weekRecords.get(i).formatDate("dd"));
            } else {
                list.add("");
            }
        }
        return list;
    }

    private List<Float> getDataAsFloat(List<SleepRecord> weekRecords) {
        List<Float> list = new ArrayList<Float>();
        for (int i = 0; i < 7; i++) {
            // Each bar is total sleep as a percentage of 720 minutes, so 360 minutes gives 50 and
            // 720 gives 100, and longer sleep goes past 100. The value passes through string
            // concatenation and Float.parseFloat before it is stored.
            if (i < weekRecords.size()) {
                //计算睡眠饼图 百分比
                list.add(Float.parseFloat((weekRecords.get(i).getTotalMinutes() * 100 / 720)
                        + ""));
            } else {
                // Days with no record draw as zero-height bars.
                list.add(0.0f);
            }
        }
        SharkeyApplication.appLogger.debug("sleepxxx 睡眠饼图百分比" + list.toString());
        return list;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<List<SleepRecord>> newData) {
        // Replaces the reference without copying, and notifyDataSetChanged rebinds every visible
        // page.
        this.data = newData;
        notifyDataSetChanged();
    }

    public class SleepChartViewHolder extends RecyclerView.ViewHolder {
        public ColumnChartView chartView;

        public SleepChartViewHolder(View itemView) {
            super(itemView);
            chartView = (ColumnChartView) itemView.findViewById(R.id.chartview);
        }
    }
}
