/*
 * Drives the event add and delete screens under Robolectric and checks what ends up in the local
 * EventRepository and, in one test, on the StandInServer. The sync test registers a
 * DeviceEventHandler on the default EventBus and signs a registered user in. It then adds events
 * through AddDetailInformationActivity and waits with awaitUploads after each screen action before
 * comparing serverEvents with the local rows. The other test runs with no server or handler and
 * checks only the local store. Each test starts by initialising AppContext and ends by resetting
 * DatabaseManager.
 */
package com.garbebex.sharkey.main.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.garbebex.sharkey.ble.BandRig;
import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.EventRepository;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.mvp.biz.gson.EventJsonBean;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.sync.DeviceEventHandler;
import com.garbebex.sharkey.net.StandInTestSupport;
import com.garbebex.sharkey.net.bean.login.RegisterResponse;
import com.garbebex.sharkey.net.http.param.request.EventRequest;
import com.garbebex.sharkey.net.http.param.response.EventBody;
import com.garbebex.sharkey.net.http.param.response.EventResponse;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventScreensTest {

    @Before
    public void setUp() {
        // AppContext is initialised with the Robolectric application before any screen or
        // repository is built in a test.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resetting after each test keeps rows stored by one test out of the counts asserted in
        // the next.
        DatabaseManager.reset();
    }

    /** Adds an event on the detail screen, as the user types it, and waits for its upload. */
    private AddDetailInformationActivity add(String content) throws Exception {
        // setup() takes the activity through its creation and resume steps, so its views exist for
        // findViewById.
        AddDetailInformationActivity add = Robolectric.buildActivity(AddDetailInformationActivity.class).setup().get();
        ((FJEditTextCount) add.findViewById(R.id.et_event_content)).setText(content);
        add.findViewById(R.id.btn_ok).performClick();
        // Waiting here lets each add finish its background work before the next add starts or the
        // server list is read.
        awaitUploads();
        return add;
    }

    /** Waits until nothing is left to upload and no upload runs. */
    private static void awaitUploads() throws Exception {
        assertTrue(BandRig.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any live thread whose stack holds a frame from DeviceEventHandler, or from a
                // nested class whose name starts with its name, counts as an upload still running.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith(DeviceEventHandler.class.getName())) {
                            return false;
                        }
                    }
                }
                EventRepository events = new EventRepository();
                // Work counts as done only once both repository queries come back empty.
                // BandRig.await polls the callable with a limit of 10000, and the assertion fails
                // if it never returns true.
                return events.findUnprocessed(1).isEmpty() && events.findProcessedLimit(1, 1).isEmpty();
            }
        }, 10000));
    }

    private static List<String> serverEvents() throws Throwable {
        List<String> contents = new ArrayList<String>();
        // Reads the server's events with the signed-in user's id and token as held by UserManager.
        EventResponse answer = EventRequest.request("0201", "", UserManager.getUserId(), UserManager.getToken());
        // Any header code other than "0000" leaves the list empty, so a failed request shows up as
        // a mismatch in the caller's assertion rather than as an exception here.
        if ("0000".equals(answer.getHeader().getCode())) {
            for (EventBody.EventItem item : answer.getBody().getData().getEvents()) {
                // Each item carries its event as a JSON string; Gson parses it into an
                // EventJsonBean and only the content text is kept, in server order.
                contents.add(new Gson().fromJson(item.getJson(), EventJsonBean.class).getContent());
            }
        }
        return contents;
    }

    @Test
    public void addedEventsStayOnceEachOnThePhoneAndTheServerAndADeletedOneLeavesBoth() throws Throwable {
        StandInServer server = StandInTestSupport.start();
        DeviceEventHandler sync = new DeviceEventHandler();
        // Registering the handler on the default EventBus is what this test adds over the
        // local-only test; the finally block unregisters it so it receives no posts after this
        // test.
        EventBus.getDefault().register(sync);
        try {
            RegisterResponse registered = StandInTestSupport.register(server, "13860000021", "pw");
            StandInTestSupport.signIn(registered.getBody().getUserInfo().getUserId(), registered.getBody().getUserInfo().getToken());

            add("Dentist");
            add("Gym");
            // Content of two spaces is refused: the screen stays open and the latest toast is the
            // empty-content message, and the later checks find only the two real events locally
            // and on the server.
            assertFalse(add("  ").isFinishing());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.event_content_empty),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("Dentist", "Gym"), serverEvents());
            List<Event> events = new EventRepository().loadAll();
            assertEquals(2, events.size());

            DeleteEventReminderActivity delete = Robolectric.buildActivity(DeleteEventReminderActivity.class).setup().get();
            ListView list = (ListView) delete.findViewById(R.id.event_delete_listview);
            // List order is not assumed: if row 0 holds "Dentist" it is picked, otherwise row 1.
            int dentist = ((EventBean) list.getAdapter().getItem(0)).getContent().equals("Dentist") ? 0 : 1;
            // The click passes the row's view, position and id so the list treats that row as
            // selected before OK is pressed.
            list.performItemClick(list.getAdapter().getView(dentist, null, list), dentist, dentist);
            delete.findViewById(R.id.btn_ok).performClick();
            awaitUploads();

            assertEquals(Arrays.asList("Gym"), serverEvents());
            events = new EventRepository().loadAll();
            assertEquals(1, events.size());
            assertEquals("Gym", events.get(0).getContent());
        } finally {
            EventBus.getDefault().unregister(sync);
            StandInTestSupport.stop(server);
        }
    }

    @Test
    public void eventAddedOnTheDetailScreenIsListedAndDeletedOnTheDeleteScreen() {
        AddDetailInformationActivity add = Robolectric.buildActivity(AddDetailInformationActivity.class).setup().get();
        ((FJEditTextCount) add.findViewById(R.id.et_event_content)).setText("Dentist");
        add.findViewById(R.id.btn_ok).performClick();

        // Without a server the add still finishes the screen and stores the event locally.
        assertTrue(add.isFinishing());
        List<Event> events = new EventRepository().loadAll();
        assertEquals(1, events.size());
        assertEquals("Dentist", events.get(0).getContent());
        // The stored time must lie after the moment of the check.
        assertTrue(events.get(0).getTime() > System.currentTimeMillis());

        DeleteEventReminderActivity delete = Robolectric.buildActivity(DeleteEventReminderActivity.class).setup().get();
        ListView list = (ListView) delete.findViewById(R.id.event_delete_listview);
        assertEquals(1, list.getAdapter().getCount());
        // choose_all selects every row, here the single one, so OK deletes it and the screen
        // finishes.
        delete.findViewById(R.id.choose_all).performClick();
        delete.findViewById(R.id.btn_ok).performClick();

        assertTrue(delete.isFinishing());
        assertEquals(0, new EventRepository().loadAll().size());
    }
}
