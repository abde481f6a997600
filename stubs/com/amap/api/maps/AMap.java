// Stand-in for the AMap maps SDK, which no registry serves: AMap keeps the polylines that its
// MapView draws, and takes screenshots of that view.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mapView;
    final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns the options themselves, while the real AMap returns a Polyline object.
     */
    public PolylineOptions addPolyline(PolylineOptions options) {
        polylines.add(options);
        mapView.invalidate();
        return options;
    }

    public void clear() {
        polylines.clear();
        mapView.invalidate();
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                int width = Math.max(1, mapView.getWidth());
                int height = Math.max(1, mapView.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mapView.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }
}
