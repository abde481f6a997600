// Stand-in for the AMap search SDK, which no registry serves: LocalWeatherLiveResult.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
}
