/*
 * Binds a list of TrackRecord objects to rows that have a swipe-out delete button and an open-map
 * button, and reports taps with the row position to the listeners set on it. It tracks which
 * SlideDeleteView rows are open so that opening one closes the others. closeOpenSlides lets the
 * activity close them all at once. The list is the caller's own instance, so the caller changes it
 * and then calls notifyDataSetChanged.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideListener;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class TrailListAdapter extends BaseAdapter {

    /**
     * The same list instance the caller passed in; the adapter never copies it.
     */
    private List<TrackRecord> tracks;
    private Context           context;
    private SlideListener     deleteListener;
    private OnTrackClickListener            trackClickListener;

    /**
     * Rows currently swiped open, kept up to date by the onOpen and onClose callbacks in getView.
     */
    private List<SlideDeleteView> openSlideViews = new LinkedList<SlideDeleteView>();

    public TrailListAdapter(Context context, List<TrackRecord> list) {
        this.tracks = list;
        this.context = context;
    }

    public void setDeleteListener(SlideListener listener) {
        this.deleteListener = listener;
    }

    public void setTrackClickListener(OnTrackClickListener listener) {
        this.trackClickListener = listener;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when earlier rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_motiontrail_content_list, null);
            holder.slideView = (SlideDeleteView) convertView.findViewById(R.id.slidedelete_list_slideview_group);
            holder.timeText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_time);
            holder.distanceText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_distance);
            holder.durationText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_duration);
            holder.speedText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_speed);
            holder.kcalText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_kcal);
            holder.heartRateText = (TextView) convertView.findViewById(R.id.motiontrail_tv_list_heartrate);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.slidedelete_list_deletebtn);
            holder.openMapButton = (ImageView) convertView.findViewById(R.id.motiontrail_iv_list_openmap);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeText.setText(tracks.get(position).getTime());
        holder.distanceText.setText(tracks.get(position).getDistance());
        holder.durationText.setText(tracks.get(position).getDuration());
        holder.speedText.setText(tracks.get(position).getSpeed());
        holder.kcalText.setText("" + tracks.get(position).getKcal());
        holder.heartRateText.setText("" + tracks.get(position).getHeartRate());
        // Listeners are set again on every bind, so a recycled row reports its current position,
        // not the one it was created for. The delete listener is only attached when one is set.
        if (deleteListener != null)
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onSlideTo(position);
                }
            });
        // trackClickListener has to be set before a row's map button is tapped, because it is
        // called without a null check.
        holder.openMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClickListener.onOpenMap(position);
            }
        });

        holder.slideView.setOnSlideDeleteViewListener(new SlideDeleteView.OnSlideDeleteViewListener() {
            @Override
            public void onOpen(SlideDeleteView slideView) {
                // Others are closed before this one is recorded, so only one row stays open.
                // Example: row 2 is open and row 5 is swiped open; row 2 closes and the list holds
                // only row 5.
                closeOpenSlides();
                openSlideViews.add(slideView);
            }

            @Override
            public void onClose(SlideDeleteView slideView) {
                openSlideViews.remove(slideView);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so getView does not repeat findViewById for recycled rows.
     */
    private final class ViewHolder {
        SlideDeleteView slideView;
        TextView        durationText, speedText, kcalText, heartRateText, deleteButton;
        TextView timeText;
        TextView distanceText;
        ImageView       openMapButton;
    }

    /**
     * Closes every tracked row and empties the list; the activity calls this on each touch-down.
     */
    public void closeOpenSlides() {
        ListIterator<SlideDeleteView> it = openSlideViews.listIterator();
        while (it.hasNext()) {
            it.next().setOpen(false);
        }
        openSlideViews.clear();
    }

}
