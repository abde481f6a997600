/*
 * Supplies a SportTrackView with TrackRecord entries held in trackList, and builds an image for
 * sharing a track. loadMockTracks adds twenty generated records at once and shows the first as the
 * header. loadMockTracksDelayed appends twenty more after five seconds, and removeTrack deletes
 * one by index and redisplays the list. shareTrack composes and saves the share image on a
 * background thread, then on the UI thread hides loading, passes the file path to the view and
 * recycles the bitmaps.
 */
package com.garbebex.sharkey.mvp.sporttrack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.activity.motiontrail.DrawShareBitmap;
import com.garbebex.sharkey.main.activity.motiontrail.TrackRecord;
import com.garbebex.sharkey.mvp.presenter.BasePresenter;
import com.garbebex.sharkey.mvp.view.sporttrack.SportTrackView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SportTrackPresenter extends BasePresenter {
    private final String TAG  = "SportTrackPresenter";
    private SportTrackView view;
    /**
     * Changed in place by every method, and the same list object is passed to the view each time.
     */
    private List<TrackRecord> trackList = new LinkedList<>();
    public SportTrackPresenter(SportTrackView sportTrackView){
        this.view = sportTrackView;
    }


    /**
     * Description: 删除运动轨迹
     */
    public void removeTrack(int index){
        // The index must lie within the list; remove(int) throws IndexOutOfBoundsException
        // otherwise.
        trackList.remove(index);
        view.showTrackList(trackList);
    }



    /**
     * Description: 载入运动轨迹
     */
    public void loadMockTracks(){
        // Values 1000 to 1019 fill every numeric and text field, and each record gets the same
        // four map points.
        for(int i=1000;i<1020;i++){
            TrackRecord trackRecord = new TrackRecord();
            trackRecord.setDistance(""+i);
            trackRecord.setDuration(""+i);
            trackRecord.setHeartRate(i);
            trackRecord.setSpeed(""+i);
            trackRecord.setKcal(i);
            trackRecord.setTime(""+i);
            List<LatLng> points = new ArrayList<>();

            points.add(new LatLng(39.999391, 116.135972));
            points.add(new LatLng(39.898323, 116.057694));
            points.add(new LatLng(39.900430, 116.265061));
            points.add(new LatLng(39.955192, 116.140092));

            trackRecord.setPoints(points);

            trackList.add(trackRecord);
        }
        // The list holds at least the twenty records just added, so index 0 exists.
        view.showTrackHeader("正在运动",trackList.get(0));
        view.showTrackList(trackList);
    }


    /**
     * Description: 延迟显示数据
     */
    public void loadMockTracksDelayed(){
        // Appends after 5000 ms without clearing, so running it after loadMockTracks leaves forty
        // entries.
        uiExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i=100;i<120;i++){
                    TrackRecord trackRecord = new TrackRecord();
                    trackRecord.setDistance(""+i);
                    trackRecord.setDuration(""+i);
                    trackRecord.setHeartRate(i);
                    trackRecord.setSpeed(""+i);
                    trackRecord.setKcal(i);
                    trackRecord.setTime(""+i);
                    List<LatLng> points = new ArrayList<>();

                    points.add(new LatLng(39.999391, 116.135972));
                    points.add(new LatLng(39.898323, 116.057694));
                    points.add(new LatLng(39.900430, 116.265061));
                    points.add(new LatLng(39.955192, 116.140092));

                    trackRecord.setPoints(points);

                    trackList.add(trackRecord);
                }
                view.showTrackList(trackList);
            }
        },5000);
    }


    /**
     * Description: 分享运动轨迹
     */
    public void shareTrack(final Bitmap mapBitmap, final Bitmap dataBitmap){
        // 防空处理
        if (mapBitmap == null || dataBitmap == null) {
            Log.e(TAG, "mapBitmap or dataBitmap is null");
            // Loading is dismissed here too, so the view is not left waiting when there is nothing
            // to share.
            view.dismissLoading();
        } else {
            backgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // 最终生成的分享图片
                    DrawShareBitmap drawShareBitmap = new DrawShareBitmap();
                    // 获取背景图
                    Bitmap bgBitmap = BitmapFactory.decodeResource(
                            AppContext.getContext().getResources(),
                            R.drawable.sport_map_data_bg_share);
                    Bitmap bottomBitmap = BitmapFactory.decodeResource(
                            AppContext.getContext().getResources(),
                            R.drawable.about_app);
                    // 绘制分享图片
                    Bitmap shareBitmap = drawShareBitmap.drawShareImage(mapBitmap,
                            bgBitmap,dataBitmap, bottomBitmap,"示例用户",
                            "2017/03/25 16.33");
                    // The saved file path is the only value passed back to the UI thread.
                    final String bitmapPath = drawShareBitmap.saveBitmap(shareBitmap);
                    uiExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // 取消加载框
                            view.dismissLoading();
                            // 执行分享
                            view.shareImage(bitmapPath);
                            // 回收资源
                            mapBitmap.recycle();
                            bgBitmap.recycle();
                            dataBitmap.recycle();
                            bottomBitmap.recycle();
                        }
                    });
                }
            });
        }
    }
}
