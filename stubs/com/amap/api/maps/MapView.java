// Stand-in for the AMap maps SDK, which no registry serves. There are no map tiles: the view is a
// plain light background on which the polylines added to its AMap are drawn, scaled to fit.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing here. The real MapView needs onCreate before its map works
     * and gets the lifecycle passed on through these calls.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE4));
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (PolylineOptions line : map.polylines) {
            for (LatLng p : line.getPoints()) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
        }
        double spanLat = Math.max(maxLat - minLat, 1e-6);
        double spanLng = Math.max(maxLng - minLng, 1e-6);
        float pad = 0.1f;
        float w = getWidth() * (1 - 2 * pad);
        float h = getHeight() * (1 - 2 * pad);
        for (PolylineOptions line : map.polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            LatLng prev = null;
            for (LatLng p : line.getPoints()) {
                if (prev != null) {
                    canvas.drawLine(
                            getWidth() * pad + (float) ((prev.longitude - minLng) / spanLng) * w,
                            getHeight() * pad + (float) ((maxLat - prev.latitude) / spanLat) * h,
                            getWidth() * pad + (float) ((p.longitude - minLng) / spanLng) * w,
                            getHeight() * pad + (float) ((maxLat - p.latitude) / spanLat) * h, paint);
                }
                prev = p;
            }
        }
    }
}
