/*
 * Holds one sport track's display values: time, speed, distance and duration as preformatted
 * strings, calories and heart rate as ints, and the map points drawn as a polyline. The fields
 * start as empty strings, zeros and an empty list, so a record made with the no-argument
 * constructor shows blank text and zeros instead of null.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TrackRecord {
    private String          time          = "";
    private String          speed         = "";
    private String          distance      = "";
    private String          duration      = "";
    private int             kcal          = 0;
    private int             heartRate     = 0;

    /**
     * The six-argument constructor leaves this as an empty list. setPoints stores the caller's
     * list itself, and getPoints returns the live list.
     */
    private List<LatLng>    points        = new ArrayList<>();

    public TrackRecord() {
    }

    /**
     * The argument order (time, distance, duration, speed) differs from the order of the field
     * declarations above.
     */
    public TrackRecord(String time, String distance, String duration, String speed, int kcal, int heartRate) 
    {
        this.time = time;
        this.distance = distance;
        this.duration = duration;
        this.speed = speed;
        this.kcal = kcal;
        this.heartRate = heartRate;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeed() {
        return speed;
    }

    public int getKcal() {
        return kcal;
    }

    public int getHeartRate() {
        return heartRate;
    }

}
