/*
 * Supplies a RecyclerView with one ColumnChartView page per inner list of SportInfo, each treated
 * as a week of up to seven days. Binding computes seven bar heights scaled against the first day's
 * goal, seven day-of-month labels and seven step strings. It also pushes the goal-line height to
 * the chart. setSteps swaps the outer list and rebinds everything.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.main.custom.view.ColumnChartView;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepChartAdapter extends
        RecyclerView.Adapter<StepChartAdapter.StepChartViewHolder> {
    private static final Logger LOG = LoggerFactory.getLogger(StepChartAdapter.class.getSimpleName());
    private List<List<SportInfo>> steps = new LinkedList<List<SportInfo>>();

    public StepChartAdapter() {
        super();
    }

    public StepChartAdapter(List<List<SportInfo>> steps) {
        super();
        this.steps = steps;
    }

    @Override
    public StepChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_sportchart_item, parent, false);
        return new StepChartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StepChartViewHolder holder, int position) {
        // The inner list must be non-empty, because getListHeight reads its first element's goal.
        List<SportInfo> item = steps.get(position);

        //计算柱形图的高度
        List<Float> list = getListHeight(item,holder);

        //日期(dd)
        List<String> listTime = getListTime(item);

        //步数显示
        List<String> listText = getListStep(item);

        holder.chartView.setList(list);
        holder.chartView.setTextList(listTime);
        holder.chartView.setStepList(listText);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    public class StepChartViewHolder extends RecyclerView.ViewHolder {
        public ColumnChartView chartView;

        public StepChartViewHolder(View itemView) {
            super(itemView);
            chartView = (ColumnChartView) itemView.findViewById(R.id.chartview);
        }
    }

    /**
     * Replaces the reference without copying, then rebinds every page.
     */
    public void setSteps(List<List<SportInfo>> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }

    /**
     * 计算目标高度
     *
     * @param item       源数据
     * @param holder ViewHolder
     * @return 目标高度
     */
    private List<Float> getListHeight(List<SportInfo> item, StepChartViewHolder holder) {
        // Bars share a scale on which the goal line sits at 80 unless a day's steps push it down.
        // srcAim becomes the larger of the goal and 90% of each valid day's steps; when it exceeds
        // the goal, the line drops to goal*80/srcAim. Example: goal 10000 with a 12000-step day
        // gives srcAim 10800, a line at 74, and that day's bar at 12000*74/10000 = 88. The goal
        // must be positive for these divisions.
        List<Float> list = new ArrayList<Float>(7);
        // 使用 目标步数 / 80 为方案, 放大中间点
        int goal = item.get(0).getGoal(); //7天的目标步数应该是一样的,获取第一天的值
        int srcAim = goal;

        // 先计算出该放大到80高度的值
        for (SportInfo sportInfo : item) {
            // Null days and negative step counts have no effect on the scale.
            if (sportInfo == null || sportInfo.getSteps() < 0) {
                continue;
            }
            int newAim = sportInfo.getSteps() * 9 / 10;
            if (newAim > srcAim) {
                srcAim = newAim;
            }
        }

        // 计算目标高度
        int targetY; // 目标高度

        // Integer arithmetic, so the line height is truncated, as in 800000/10800 giving 74.
        if (srcAim > goal) {
            targetY = goal * 80 / srcAim;
        } else {
            targetY = 80;
        }

        for (int index = 0; index < 7; index++) {
            // 存在数据
            if (index < item.size()) {
                // 默认图无数据
                float itemHeight = 0f;
                if (item.get(index).getSteps() > 0) {
                    itemHeight = (item.get(index).getSteps() * targetY) / goal;
                    if (itemHeight < 1.0f && item.get(index).getSteps() > 0) {
                        itemHeight = 1.0f;
                    }
                }
                list.add(itemHeight);
            } else {
                // 不存在数据高度为0
                list.add(0.0f);
            }
        }

        // Sets the chart's goal-line height here, before onBindViewHolder hands over the bar list.
        holder.chartView.setAimHeight(targetY);  //效果:设置那条目标线的高度
        return list;
    }

    /**
     * 返回日期字符串集合(dd)
     *
     * @param item
     * @return
     */
    private List<String> getListTime(List<SportInfo> item) {
        List<String> list = new ArrayList<String>(7);
        for (int j = 0; j < 7; j++) {
            if (j < item.size()) {
                // Day-of-month label; slots beyond the inner list get an empty string so the list
                // always has seven entries.
                list.add(item.get(j).formatDate("dd"));  //default dd
            } else {
                list.add("");
            }
        }
        return list;
    }

    /**
     * 返回每天对应的步数
     *
     * @param item
     * @return
     */
    private List<String> getListStep(List<SportInfo> item) {
        List<String> list = new ArrayList<String>(7);
        for (int j = 0; j < 7; j++) {
            if(j < item.size()){
                final int step = item.get(j).getSteps();
                // Negative counts display as "0" and missing days as an empty string, which keeps
                // seven entries aligned with the bars.
                if(step >= 0){
                    list.add(step + "");
                } else {
                    list.add("0");
                }
            } else {
                list.add("");
            }
        }
        return list;
    }
}
