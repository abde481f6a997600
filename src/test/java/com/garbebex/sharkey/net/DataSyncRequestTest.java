/*
 * Round-trips a user's alarms and event reminders through upload and download requests against one
 * server kept for the whole class. Before each test a new account is registered from the next
 * phone number, so each test starts with nothing uploaded. The alarm test serialises an
 * AlarmJsonBean with Gson, uploads it and parses the downloaded string back. The event test adds
 * two events, then deletes one and edits the other in a second sync, and downloads the result.
 */
package com.garbebex.sharkey.net;

import com.google.gson.Gson;
import com.garbebex.sharkey.mvp.biz.gson.AlarmJsonBean;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.param.request.EventRequest;
import com.garbebex.sharkey.net.http.param.request.SoftParamRequest;
import com.garbebex.sharkey.net.http.param.response.EventResponse;
import com.garbebex.sharkey.net.http.param.response.SoftParamResponse;
import com.garbebex.sharkey.network.api.softparam.request.EventSyncApi;
import com.garbebex.sharkey.network.api.softparam.request.SoftAlarmRequest;
import com.garbebex.sharkey.network.api.softparam.request.SoftParamApi;
import com.garbebex.sharkey.network.api.softparam.request.event.EventUploadItem;
import com.garbebex.sharkey.network.api.softparam.response.EventSyncResponse;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * What the app uploads (alarms, event reminders) comes back in the matching downloads.
 */
public class DataSyncRequestTest {
    private static StandInServer server;
    /**
     * Incremented before each use, so the first account is 13810000001 and each later test takes
     * the next number. It is static because JUnit makes a new instance for each test.
     */
    private static long phone = 13810000000L;
    private String userId;
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInTestSupport.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInTestSupport.stop(server);
    }

    @Before
    public void registerUser() throws Throwable {
        RegisterResponse registered = StandInTestSupport.register(server, String.valueOf(++phone), "pw");
        userId = registered.getBody().getUserInfo().getUserId();
        token = registered.getBody().getUserInfo().getToken();
    }

    @Test
    public void uploadedAlarmsAreDownloadedAsSoftParams() throws Throwable {
        // Before anything is uploaded, the download answers 0002 rather than an empty list.
        assertEquals("0002", SoftParamRequest.request("0201", "", userId, token).getHead().getResultCode());

        // Only the first alarm slot is filled: enabled, at 7:30.
        AlarmJsonBean.AlarmJsonBeanBody first = new AlarmJsonBean.AlarmJsonBeanBody();
        first.setEnabled(1);
        first.setHour(7);
        first.setMinute(30);
        AlarmJsonBean.AlarmJsonBeanBodyList slots = new AlarmJsonBean.AlarmJsonBeanBodyList();
        slots.setFirstAlarm(first);
        AlarmJsonBean alarms = new AlarmJsonBean();
        alarms.setAlarm(slots);
        SoftAlarmRequest.Body body = new SoftAlarmRequest.Body();
        // The alarm set is uploaded as one JSON string, and the download returns a single string
        // that parses back to the same hour and minute.
        body.setAlarms(Collections.singletonList(new Gson().toJson(alarms)));
        assertEquals("0000", SoftParamApi.uploadAlarm("0201", "", userId, token, body).getHeader().getCode());

        SoftParamResponse download = SoftParamRequest.request("0201", "", userId, token);
        assertEquals("0000", download.getHead().getResultCode());
        List<String> values = download.getBody().getData().getSoftParams().getValues();
        assertEquals(1, values.size());
        AlarmJsonBean back = new Gson().fromJson(values.get(0), AlarmJsonBean.class);
        assertEquals(7, back.getAlarm().getFirstAlarm().getHour());
        assertEquals(30, back.getAlarm().getFirstAlarm().getMinute());
    }

    @Test
    public void eventSyncGivesIdsInOrderAndDownloadReflectsEditsAndDeletes() throws Throwable {
        // The first sync only adds: the two event strings go in the added list, with null for
        // deletes and edits. The ids come back in the order the events were sent.
        EventSyncResponse added = EventSyncApi.sync("0201", "", userId, token,
                Arrays.asList(eventJson("run"), eventJson("swim")), null, null);
        List<String> ids = added.getBody().getEventSet().getEventIds().getIdList();
        assertEquals(2, ids.size());

        EventUploadItem edit = new EventUploadItem();
        // The second id belongs to swim, which is edited; the first id, run, is passed in the
        // delete list.
        edit.setEventId(ids.get(1));
        edit.setEventJson(eventJson("swim at 8"));
        assertEquals("0000", EventSyncApi.sync("0201", "", userId, token, null,
                Collections.singletonList(ids.get(0)), Collections.singletonList(edit)).getHeader().getCode());

        EventResponse download = EventRequest.request("0201", "", userId, token);
        assertEquals("0000", download.getHead().getResultCode());
        // Only the edited event is left, with its original id and the new content.
        assertEquals(1, download.getBody().getData().getEvents().size());
        assertEquals(ids.get(1), download.getBody().getData().getEvents().get(0).getId());
        assertEquals("swim at 8", new Gson().fromJson(download.getBody().getData().getEvents().get(0).getJson(),
                EventJsonBean.class).getContent());
    }

    /**
     * Serialises an EventJsonBean with the given content and a fixed start time, so the events
     * differ only by content.
     */
    private static String eventJson(String content) {
        EventJsonBean event = new EventJsonBean();
        event.setContent(content);
        event.setDstart("2026-12-17 08:00");
        return new Gson().toJson(event);
    }
}
