/*
 * Checks that once a band connects, the connect-time sync finds the phone's city and writes that
 * city's forecast to the band as its weather setting. The test puts forecasts per city in the
 * static WeatherSearch.FORECASTS map and sets a GPS last known fix whose city comes from the
 * CityGeocoder shadow. It then runs the sync on its own thread and polls the band's settings for
 * the weather command. A second lookup then uses a city with no forecast. The forecast map, the
 * shadow's city, the band connection and the current device are all static, so tearDown resets
 * them.
 */
package com.garbebex.sharkeyII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.WeatherSearch;
import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.ble.device.cmd.impl.Cmds;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.utils.WeatherHelper;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkey.mvp.presenter.DeviceInfoPresenter;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The forecast of the phone's city reaches a weather band after it connects; runs under the app's own SharkeyApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.CityGeocoder.class)
public class WeatherTest {

    @After
    public void tearDown() throws Exception {
        // Forecasts put in by a test stay in this static map until cleared, and would otherwise
        // answer for the same city in a later test.
        WeatherSearch.FORECASTS.clear();
        BandRig.disconnect();
        DeviceManager.clearCurrent();
    }

    /** Robolectric's Geocoder answers only on the instance a test holds: this one names the test's city everywhere. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static because Robolectric gives each new Geocoder its own shadow instance; locateIn
         * sets it before any lookup runs.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored: every lookup gives one address whose
            // locality is the current city, or null if locateIn has not run.
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    private static void locateIn(String city) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix needs a time because the client keeps the newest fix by getTime. Its coordinates
        // stay 0,0, which the geocoder shadow ignores anyway.
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        CityGeocoder.city = city;
    }

    @Test
    public void forecastOfThePhonesCityIsSentToTheBandAfterItConnects() throws Exception {
        // Two cities with different weather let the checks tell which forecast reached the band:
        // Hangzhou's Sunny and Rain must appear, and Suzhou's Snow must not.
        WeatherSearch.FORECASTS.put("Hangzhou", Arrays.asList(new LocalDayWeatherForecast("2026-12-17", "Sunny", "12", "3"),
                new LocalDayWeatherForecast("2026-12-18", "Rain", "9", "4")));
        WeatherSearch.FORECASTS.put("Suzhou", Arrays.asList(new LocalDayWeatherForecast("2026-12-17", "Snow", "1", "-2"),
                new LocalDayWeatherForecast("2026-12-18", "Cloudy", "5", "0")));
        final BandRig rig = new BandRig();
        rig.band.type = 8;
        DeviceInfo dev = rig.connect();
        new DeviceManager().save(dev);
        locateIn("Hangzhou");

        // The sync runs off the test thread, which stays free to wait in BandRig.await while the
        // band's settings are polled.
        Thread sync = new Thread(new Runnable() {
            public void run() {
                DeviceInfoPresenter.getInstance().syncDeviceInfoAfterConnect();
            }
        });
        sync.start();
        Callable<Boolean> sent = new Callable<Boolean>() {
            public Boolean call() {
                return rig.band.settings.containsKey(Cmds.WEATHER);
            }
        };
        // Passes as soon as the band holds any value under the weather command; its content is
        // checked only after that.
        assertTrue(BandRig.await(sent, 10000));
        // Lets the sync thread end, waiting at most 10000 ms, before the weather bytes are read.
        sync.join(10000);
        // The setting is read as UTF-8 text and checked only for substrings, so field order and
        // separators are not tested.
        String fields = new String(rig.band.settings.get(Cmds.WEATHER), Charset.forName("UTF-8"));
        assertTrue(fields, fields.contains("Hangzhou") && fields.contains("Sunny") && fields.contains("Rain"));
        assertFalse(fields.contains("Snow"));

        // A city the weather service does not know: nothing is sent.
        rig.band.settings.remove(Cmds.WEATHER);
        // The earlier weather setting was removed above, so the wait below can only see a new
        // send. Atlantis has no entry in FORECASTS.
        locateIn("Atlantis");
        // Calls the lookup directly instead of going through the connect sync a second time.
        WeatherHelper.locateAndQueryWeather();
        // The shorter 1000 ms wait passes when the band's settings still lack the weather command
        // after it.
        assertFalse(BandRig.await(sent, 1000));
    }
}
