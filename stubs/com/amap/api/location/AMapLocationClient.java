// Stand-in for the AMap location SDK, which no registry serves. It takes the phone's last known
// position from Android's LocationManager and its city from the Geocoder, and reports the result
// once to the listener (set before or after startLocation).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private AMapLocation result;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stored but never read, so each startLocation locates once, while the real client with
     * onceLocation false keeps reporting.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public synchronized void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
        deliver();
    }

    public void startLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = locate();
                synchronized (AMapLocationClient.this) {
                    result = location;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (AMapLocationClient.this) {
                            deliver();
                        }
                    }
                });
            }
        }).start();
    }

    public synchronized void stopLocation() {
        result = null;
    }

    public synchronized void onDestroy() {
        listener = null;
        result = null;
    }

    private void deliver() {
        if (listener != null && result != null) {
            AMapLocation location = result;
            result = null;
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation locate() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no known location");
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no city for location");
            }
            return new AMapLocation(addresses.get(0).getLocality(), AMapLocation.LOCATION_SUCCESS, "success");
        } catch (Exception e) {
            return new AMapLocation(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION, String.valueOf(e.getMessage()));
        }
    }
}
