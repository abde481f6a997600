/*
 * Main event reminder list screen, acting as the view of EventReminderPresenter. After registering
 * with the EventBus in onCreate, it has the presenter load the list on every onStart and on each
 * SettingChangedEvent, and passes on onResume and EventChangedEvent notices. Results come back
 * through showEventList or showEmptyView, the detail text and the switch state. Add opens
 * AddDetailInformationActivity directly; delete, row clicks, swipes and the reminder switch are
 * forwarded to the presenter, which can open the delete or detail screens through this view.
 */
package com.garbebex.sharkey.main.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.db.entity.Event;
import com.garbebex.sharkey.eventbus.events.BaseEvent;
import com.garbebex.sharkey.eventbus.events.EventChangedEvent;
import com.garbebex.sharkey.event.model.SettingChangedEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.EventListAdapter;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.DelSlideListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideListener;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.presenter.event.EventReminderPresenter;
import com.garbebex.sharkey.mvp.view.event.EventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EventReminderActivity extends BaseActivity implements
		View.OnClickListener, SlideListener, EventReminderView {
	private DelSlideListView eventListView;
	private TextView noEventText;
	private TextView detailText;
	private EventReminderPresenter presenter;
	private SwitchView reminderSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_manager_layout);
		EventBus.getDefault().register(this);
		// Unlike the other event screens, this presenter takes the business object first and the
		// view second.
		presenter = new EventReminderPresenter(new RemindRuleBizImpl(), this);
		initViews();
	}
	
	
	private void initViews() {
		((LinearLayout) findViewById(R.id.ll_event_back)).setOnClickListener(this);
		((ImageView) findViewById(R.id.event_manage_add)).setOnClickListener(this);
		((ImageView) findViewById(R.id.event_manage_delete)).setOnClickListener(this);
		eventListView = (DelSlideListView) findViewById(R.id.event_manage_listview);
		noEventText = (TextView) findViewById(R.id.manage_event_no_event);
		detailText = (TextView) findViewById(R.id.tv_event_detail);
		reminderSwitch = (SwitchView) findViewById(R.id.sw_event);
		// The switch reports its on and off states as the integers 1 and 2 through the single
		// presenter method onSwitchChanged.
		reminderSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void onSwitchOn() {
				presenter.onSwitchChanged(1);
			}
			
			@Override
			public void onSwitchOff() {
				presenter.onSwitchChanged(2);
				
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_event_back:
			finish();
			break;
		case R.id.event_manage_add:
			// -1 opens the detail screen for a new event
			openEventDetail(-1);
			break;
		case R.id.event_manage_delete:
			presenter.onDeleteClick();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		presenter.onResume();
		super.onResume();
	}

	@Override
	public void onSlideTo(int position) {
		presenter.onSlideTo(position);
	}
	
	/**
	 * The two checks are independent rather than else-if. EventChangedEvent is handed to
	 * onEventChanged, while SettingChangedEvent reloads the list directly.
	 */
	public void onEventMainThread(BaseEvent event) {
		if(event instanceof EventChangedEvent) {
			presenter.onEventChanged();
		}
		if(event instanceof SettingChangedEvent) {
			presenter.loadEvents();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on first show and each time the user comes back from the add or delete
		// screens opened here, so the list is reloaded after those changes.
		presenter.loadEvents();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void openDeleteScreen() {
		Intent intent = new Intent(this, DeleteEventReminderActivity.class);
		startActivity(intent);
	}

	@Override
	public void openEventDetail(int eventId) {
		// The id travels in a Bundle under the key "id"; AddDetailInformationActivity hands its
		// launching Intent to its presenter through getEventIntent.
		Intent intent = new Intent(this, AddDetailInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", eventId);
        intent.putExtras(bundle);
        startActivity(intent);
	}

	@Override
	public void showMessage(int resId) {
		DialogUtils.showMessageDialog(this, resId);
	}

	@Override
	public void showListView() {
		// showListView and showEmptyView always give the list and the empty text opposite
		// visibility, using INVISIBLE so the layout keeps its space.
		this.eventListView.setVisibility(View.VISIBLE);
		this.noEventText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showEmptyView() {
		this.noEventText.setVisibility(View.VISIBLE);
		this.eventListView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showEventList(ArrayList<Event> eventList, int reminderCount) {
		EventListAdapter eventAdapter = new EventListAdapter(this, eventList, reminderCount);
		// The list view receives the same count as the adapter before the adapter is set. This
		// activity is the adapter's delete listener, so its SlideListener callback onSlideTo
		// forwards the row position to the presenter.
		this.eventListView .setNoRemindEventCount(reminderCount);
		this.eventListView .setAdapter(eventAdapter);
		eventAdapter.setDeleteListener(this);
		this.eventListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				presenter.onItemClick(pos);
			}
		});
	}

	@Override
	public void setDetailText(String content) {
		detailText.setText(content);
	}

	@Override
	public void showNoEventDetail() {
		detailText.setText(R.string.event_no_event);
	}

	@Override
	public void setSwitchState(boolean state) {
		reminderSwitch.setState(state);
	}
}
