/*
 * Locates the phone once, then fetches a weather forecast for the city it finds and, for one
 * device type, pushes two days of that forecast to the connected device. locateAndQueryWeather
 * builds a one-shot location client on the application context. Its callback reads the city, calls
 * queryWeather, and then stops and destroys the client, whether or not the fix succeeded.
 * queryWeather runs an asynchronous forecast search, logs each returned day, and sends days 0 and
 * 1 in a WeatherSendCommand. Both steps end in library callbacks, so nothing returns to the caller
 * and failures reach only the log.
 */
package com.garbebex.sharkey.main.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.garbebex.sharkey.ble.device.cmd.impl.WeatherSendCommand;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.util.List;

public class WeatherHelper {
    /**
     * 搜索天气
     */
    static void queryWeather(String locationCity) {

        // The forecast type asks for several days per city rather than live conditions, which is
        // why only onWeatherForecastSearched does any work.
        WeatherSearchQuery mquery = new WeatherSearchQuery(locationCity, WeatherSearchQuery.WEATHER_TYPE_FORECAST);

        WeatherSearch mweathersearch = new WeatherSearch(SharkeyApplication.getInstance());
        mweathersearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {

            }

            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
                // Only result code 1000 goes on to read data; any other code is logged with its
                // value and nothing is sent.
                if (rCode == 1000) {
                    // Every level of the result chain is checked, so a null or empty forecast list
                    // ends in the no-result log instead of an exception.
                    if (localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null
                            && localWeatherForecastResult.getForecastResult().getWeatherForecast() != null
                            && localWeatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
                        List<LocalDayWeatherForecast> lists = localWeatherForecastResult.getForecastResult().getWeatherForecast();
                        for (int i=0;i<lists.size();i++){
                            // Each day is logged with its date, day and night temperatures and day
                            // weather; logging is the only use of days after the second.
                            String weatherInfo = "最高温度"+lists.get(i).getDayTemp()+"最低温度"+lists.get(i).getNightTemp();
                            String message = lists.get(i).getDate()+"  "+weatherInfo+" "+lists.get(i).getDayWeather()+'\n';
                            SharkeyApplication.appLogger.debug("weatherxxx"+message);
                        }
                        // Sending needs at least two days because today and tomorrow both go out;
                        // with one day, no current device or a type code other than 8, the
                        // forecast is only logged.
                        if (lists.size() > 1 && DeviceManager.getCurrentDevice()!=null&&DeviceManager.getCurrentDevice().getTypeCode() == (byte)8){
                            LocalDayWeatherForecast weatherForecast = lists.get(0);
                            LocalDayWeatherForecast weatherForecast1 = lists.get(1);
                            // Argument order is city, then weather, day temperature and night
                            // temperature of day 0, then the same three for day 1.
                            new WeatherSendCommand(locationCity,weatherForecast.getDayWeather(),weatherForecast.getDayTemp(),weatherForecast.getNightTemp(),weatherForecast1.getDayWeather()
                            ,weatherForecast1.getDayTemp(),weatherForecast1.getNightTemp()).execute();
                        }
                    } else {
                        SharkeyApplication.appLogger.error("weatherxxx 天气无返回结果");
                    }
                } else {
                    SharkeyApplication.appLogger.error("weatherxxx 获取天气信息错误码"+rCode);
                }
            }
        });// 设置回调函数
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索


    }

    public static void locateAndQueryWeather() {
        // A new client is made per call and released by the listener after its first result, so
        // each call gives at most one lookup.
        final AMapLocationClient locationClient = new AMapLocationClient(SharkeyApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置为单次定位
        option.setOnceLocation(true);
        //获取一次定位结果
        option.setOnceLocationLatest(true);
        locationClient.setLocationOption(option);
        //单次定位
        locationClient.startLocation();
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                SharkeyApplication.appLogger.info("weatherxxx-定位回调");
                if (amapLocation != null) {
                    // Only error code 0 reads the city and starts the weather query; other codes
                    // log the code and error info and skip the query.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功
                        //获取城市名称
                        String locationCity = amapLocation.getCity();
                        SharkeyApplication.appLogger.debug("weatherxxx 所在城市： " + locationCity);
                        queryWeather(locationCity);
                    } else {
                        SharkeyApplication.appLogger.error("location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
                // Stop and destroy run on every callback, including a null location or an error,
                // so the one-shot client is not left running afterwards.
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
        });
    }
}
