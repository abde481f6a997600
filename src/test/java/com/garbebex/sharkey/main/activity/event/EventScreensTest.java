package com.garbebex.sharkey.main.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.db.repository.DatabaseManager;
import com.garbebex.sharkey.db.repository.EventRepository;
import com.garbebex.sharkey.main.custom.view.FJEditTextCount;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventScreensTest {

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DatabaseManager.reset();
    }

    @Test
    public void eventAddedOnTheDetailScreenIsListedAndDeletedOnTheDeleteScreen() {
        AddDetailInformationActivity add = Robolectric.buildActivity(AddDetailInformationActivity.class).setup().get();
        ((FJEditTextCount) add.findViewById(R.id.et_event_content)).setText("Dentist");
        add.findViewById(R.id.btn_ok).performClick();

        assertTrue(add.isFinishing());
        List<Event> events = new EventRepository().loadAll();
        assertEquals(1, events.size());
        assertEquals("Dentist", events.get(0).getContent());
        assertTrue(events.get(0).getTime() > System.currentTimeMillis());

        DeleteEventReminderActivity delete = Robolectric.buildActivity(DeleteEventReminderActivity.class).setup().get();
        ListView list = (ListView) delete.findViewById(R.id.event_delete_listview);
        assertEquals(1, list.getAdapter().getCount());
        delete.findViewById(R.id.choose_all).performClick();
        delete.findViewById(R.id.btn_ok).performClick();

        assertTrue(delete.isFinishing());
        assertEquals(0, new EventRepository().loadAll().size());
    }
}
