// Stand-in for the AMap search SDK, which no registry serves: one day of a forecast.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    private String date;
    private String dayWeather;
    private String dayTemp;
    private String nightTemp;

    public LocalDayWeatherForecast(String date, String dayWeather, String dayTemp, String nightTemp) {
        this.date = date;
        this.dayWeather = dayWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
    }

    public String getDate() {
        return date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
