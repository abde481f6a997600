// Stand-in for the AMap search SDK and its weather server, which cannot be had. With no weather
// service to ask, every search reports the service error code to the listener; 1000 would be
// success.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    /** AMap's code for a search the service could not answer. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1802;

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery searched = query;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || searched == null) {
                    return;
                }
                if (searched.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    listener.onWeatherLiveSearched(null, CODE_SERVICE_UNAVAILABLE);
                } else {
                    listener.onWeatherForecastSearched(null, CODE_SERVICE_UNAVAILABLE);
                }
            }
        });
    }
}
