/*
 * Shows daily step data as pie items in a RecyclerView, one SleepPieView per SportInfo. Each bind
 * first notifies an optional BindListener, then sets the step text, a quality label derived from
 * the progress percentage, and the pie fill. A one-shot needAnim flag, set through setNeedAnim,
 * makes the next bind animate the fill, while every other bind sets the fill to zero without
 * animation. Clicks on each item's stepV_click view go to a single adapter-wide listener that can
 * be replaced at any time.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.custom.view.SleepPieView;
import com.garbebex.sharkey.mvp.biz.model.data.sport.SportInfo;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportPieAdapter extends RecyclerView.Adapter<SportPieAdapter.SportPieViewHolder> {
    private static final Logger LOG = LoggerFactory.getLogger(SportPieAdapter.class.getSimpleName());

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener;
    /**
     * With the list constructor this field holds the caller's own list, so setItems clears and
     * refills that caller-owned list.
     */
    private List<SportInfo> items = new LinkedList<>();
    private boolean needAnim = false;
    private BindListener bindListener;


    public SportPieAdapter(List<SportInfo> items) {
        super();
        this.items = items;
    }

    public SportPieAdapter() {
        super();
    }

    /**
     * 设置数据
     *
     * @param newItems 新的数据
     */
    public void setItems(List<SportInfo> newItems) {
        // Contents are replaced inside the held list rather than swapping references, so a list
        // obtained from getItems stays in step.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<SportInfo> getItems(){
        return this.items;
    }

    @Override
    public SportPieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LOG.debug("animxxxyyy onCreateViewHolder ");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_sport_pie_item, parent, false);
        return new SportPieViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SportPieViewHolder holder, int position) {
        // Runs before the data is bound, so the listener sees the holder still showing its
        // previous content.
        if (bindListener != null) {
            bindListener.onBind(holder);
        }
        bindPieItem(holder.pieView, position);
        LOG.debug("animxxxyyy onBindViewHolder pos{}", position);
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 绑定每项数据
     *
     * @param view     SleepPieView 对象
     * @param position 条目
     */
    private void bindPieItem(SleepPieView view, int position) {
        // The finally block clears needAnim even if binding throws, so one setNeedAnim(true)
        // covers exactly one bind, at whichever position comes next.
        try {
            SportInfo item = items.get(position);
            // Negative step counts show "--" instead of a number.
            String stepText = "--";
            if (item.getSteps() >= 0) {
                stepText = String.valueOf(item.getSteps());
            }
            String quality = "";
            int percent = 0;
            // A step count of -1000 forces the percentage to 0, which selects the low quality
            // label.
            if(item != null && item.getSteps() != -1000){
                percent = item.getProgress();
            }
            // The thresholds use the unclamped percentage: below 80 gives the low label, 80 to 119
            // the normal label, and 120 and above the high label. For example, 130 selects the
            // high label and is then clamped, so the pie would fill to 100.
            if (percent < 80) {
                quality = AppContext.getContext().getString(R.string.motion_step_quality_less);
            } else if (80 <= percent && percent < 120) {
                quality = AppContext.getContext().getString(R.string.motion_step_quality_ok);
            } else {
                quality = AppContext.getContext().getString(R.string.motion_step_quality_more);
            }
            if (percent > 100) {
                percent = 100;
            }
            view.setShowText(stepText);
            view.setShowTextSmall(quality);

            // Only the first bind after setNeedAnim(true) calls setPercentage. Every other bind
            // calls setPercentNoAnim(0), so those pies show 0 rather than the computed percent.
            if (needAnim) {
                // 刚进入时,滑动对应条目,bindView 调用时加载动画
                LOG.debug("animxxx needBindAnim, pos:{}", position);
                view.setPercentage(percent);
            } else {
                LOG.debug("animxxx SportPieAdapter setPercentage NoAnim(0), pos:{}", position);
                view.setPercentNoAnim(0);
            }
        } finally {
            // 计算完百分比即置为false, 保证只会进入一次
            needAnim = false;
        }
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    public class SportPieViewHolder extends RecyclerView.ViewHolder {
        public SleepPieView pieView;

        public SportPieViewHolder(View itemView) {
            super(itemView);
            pieView = (SleepPieView) itemView.findViewById(R.id.sleep_pie);
            final View clickV = itemView.findViewById(R.id.stepV_click);
            // clickListener is read at click time, not when the holder is built, so
            // setClickListener also affects holders that already exist.
            clickV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // 每绑定一次View时的回调
    public interface BindListener {
        /**
         * Called at the start of every onBindViewHolder with the holder about to be filled.
         */
        void onBind(SportPieViewHolder holder);
    }
}
