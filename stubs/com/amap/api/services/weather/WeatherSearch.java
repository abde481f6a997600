// Stand-in for the AMap search SDK and its weather server, which cannot be had. It answers a
// forecast search from a table of its own, city to forecast days, that a run fills in: 1000 with
// the city's days, and no days for a city it does not hold. A live search reports the service
// error code, as there is no live weather to give.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherSearch {
    /** AMap's code for a search the service answered. */
    public static final int CODE_SUCCESS = 1000;
    /** AMap's code for a search the service could not answer. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1802;
    /** The forecast days of each city this stand-in knows, today first. */
    public static final Map<String, List<LocalDayWeatherForecast>> FORECASTS =
            new ConcurrentHashMap<String, List<LocalDayWeatherForecast>>();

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
                    List<LocalDayWeatherForecast> days = new ArrayList<LocalDayWeatherForecast>();
                    if (searched.getCity() != null && FORECASTS.containsKey(searched.getCity())) {
                        days.addAll(FORECASTS.get(searched.getCity()));
                    }
                    listener.onWeatherForecastSearched(
                            new LocalWeatherForecastResult(new LocalWeatherForecast(days)), CODE_SUCCESS);
                }
            }
        });
    }
}
