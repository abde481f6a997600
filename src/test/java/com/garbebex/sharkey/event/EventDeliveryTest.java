/*
 * Registers a Subscriber with a private EventBus and posts five events of different classes. The
 * subscriber's three lists and the order of entries show which onEvent overload took each event.
 * greenrobot EventBus delivers onEvent handlers on the posting thread by default, so the lists are
 * filled by the time post returns and the test needs no waiting.
 */
package com.garbebex.sharkey.event;

import com.garbebex.sharkey.event.alarm.AlarmChangedEvent;
import com.garbebex.sharkey.event.alarm.AlarmEvent;
import com.garbebex.sharkey.event.alarm.AlarmFireEvent;
import com.garbebex.sharkey.event.auth.TokenErrorEvent;
import com.garbebex.sharkey.event.device.ElecLowEvent;
import com.garbebex.sharkey.event.download.DownloadEvent;
import com.garbebex.sharkey.event.service.AlarmUpdateEvent;
import com.garbebex.sharkey.event.service.BatteryRemindEvent;
import com.garbebex.sharkey.event.service.ServiceEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events posted under one name reach the handlers that take them under another, as the service,
 * the alarm screen and the battery reminder subscribe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDeliveryTest {

    /**
     * EventBus finds handlers by reflection among public methods named onEvent, so the class and
     * its handlers are public. Each handler keeps its events in arrival order.
     */
    public static class Subscriber {
        final List<Object> service = new ArrayList<Object>();
        final List<Object> alarmScreen = new ArrayList<Object>();
        final List<Object> battery = new ArrayList<Object>();

        public void onEvent(ServiceEvent event) {
            service.add(event);
        }

        public void onEvent(AlarmChangedEvent event) {
            alarmScreen.add(event);
        }

        public void onEvent(BatteryRemindEvent event) {
            battery.add(event);
        }
    }

    /**
     * A private bus keeps these posts away from any subscriber registered on EventBus.getDefault()
     * elsewhere in the app.
     */
    private final EventBus bus = new EventBus();
    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        // Unregisters after each test so the bus holds no reference to the subscriber.
        bus.unregister(subscriber);
    }

    @Test
    public void postedEventsReachTheirReceivers() {
        bus.register(subscriber);
        bus.post(new AlarmFireEvent(2, 12345L));
        bus.post(new TokenErrorEvent());
        bus.post(new DownloadEvent("http://host/a.apk", "a.apk", "a"));
        bus.post(new AlarmUpdateEvent());
        bus.post(new ElecLowEvent());

        // The first entry in the service list is the AlarmFireEvent. Read as an AlarmEvent, it
        // carries the type 2 and id 12345 given to its constructor.
        AlarmEvent alarm = (AlarmEvent) subscriber.service.get(0);
        assertEquals(2, alarm.getType());
        assertEquals(12345L, alarm.getAlarmId());
        // The token error and then the download event follow in the order they were posted.
        assertTrue(subscriber.service.get(1) instanceof TokenErrorEvent);
        assertEquals("http://host/a.apk", ((DownloadEvent) subscriber.service.get(2)).getUrl());
        // Exactly one of the posted events reaches the alarm screen handler, and exactly one
        // reaches the battery handler.
        assertEquals(1, subscriber.alarmScreen.size());
        assertEquals(1, subscriber.battery.size());
    }
}
