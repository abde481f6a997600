/*
 * Binds a list of SleepRecord to RecyclerView items, each holding a SleepPieView. The pie's center
 * text is the night's deep plus light sleep time, formatted by TimeUtils. Each newly created item
 * also starts the anim_circle animator on its imv_anim image. setItems swaps the list and
 * refreshes all items.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.garbebex.sharkey.util.TimeUtils;
import com.garbebex.sharkey.main.custom.view.SleepPieView;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepRecord;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.List;

public class SleepPieAdapter extends RecyclerView.Adapter<SleepPieAdapter.SleepPieViewHolder> {
    private List<SleepRecord> items;

    public SleepPieAdapter(List<SleepRecord> items) {
        this.items = items;
    }

    public void setItems(List<SleepRecord> newItems) {
        // Replaces the reference directly, then rebinds every item.
        this.items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public SleepPieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sleep_pie, parent, false);
        // The animator starts once per created view holder, not once per bind. A reused holder
        // therefore keeps whatever animation state it already has while new data is bound into it.
        ImageView ivCircle = (ImageView) itemView.findViewById(R.id.imv_anim);
        Animator anim = AnimatorInflater.loadAnimator(parent.getContext(),
                R.animator.anim_circle);
        anim.setInterpolator(new LinearInterpolator());
        anim.setTarget(ivCircle);
        anim.start();
        return new SleepPieViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SleepPieViewHolder holder, int position) {
        SharkeyApplication.appLogger.debug("sleepxxx onBindViewHolder" + position);
        SleepRecord item = items.get(position);

        // Only deep and light minutes are summed, so 300 deep plus 120 light passes 420 to
        // TimeUtils.formatDuration. No other field of the record affects the item.
        holder.pieView.setShowText(TimeUtils.formatDuration(item.getDeepMinutes() + item.getLightMinutes()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SleepPieViewHolder extends RecyclerView.ViewHolder {
        public SleepPieView pieView;

        public SleepPieViewHolder(View itemView) {
            super(itemView);
            pieView = (SleepPieView) itemView.findViewById(R.id.sleep_pie);
        }
    }
}
