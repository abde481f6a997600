package com.garbebex.sharkey.mvp.view.sporttrack;

import com.garbebex.sharkey.main.activity.motiontrail.TrackRecord;

import java.util.List;

/**
 * The sport track screen: the list of recorded tracks, the header for the track in progress, the
 * map with one track's detail, and the loading, toast and share around it.
 */
public interface SportTrackView {

    void showTrackList(List<TrackRecord> tracks);

    void showTrackHeader(String title, TrackRecord track);

    void removeTrackHeader();

    void setMapVisible(boolean visible);

    void shareImage(String bitmapPath);

    void showTrackDetail(String title, TrackRecord track);

    void setMaskVisible(boolean visible);

    void showLoading(String content);

    void showToast(String content);

    void dismissLoading();
}
