/*
 * Screen for choosing reminder events and deleting them, acting as the view of
 * DeleteEventPresenter. onCreate registers with the default EventBus, builds the presenter, wires
 * the widgets and asks for the first list load. The presenter answers through showEventList,
 * showList/hideList and selectAll/deselectAll. Row clicks, the choose-all row and OK are forwarded
 * to the presenter, and an EventChangedEvent posted on the bus reloads the list until onDestroy
 * unregisters.
 */
package com.garbebex.sharkey.main.activity.event;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.eventbus.events.BaseEvent;
import com.garbebex.sharkey.eventbus.events.EventChangedEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.EventDeleteAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.RemindRuleBizImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.presenter.event.DeleteEventPresenter;
import com.garbebex.sharkey.mvp.view.event.DeleteEventView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DeleteEventReminderActivity extends BaseActivity implements View.OnClickListener,
	DeleteEventView {
	private ListView eventList;
	private CheckBox chooseAllCheckBox;
	private TextView chooseAllDescription;
	private LinearLayout chooseAllLayout;
	private DeleteEventPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_delete_layout);
		// This registration pairs with the unregister in onDestroy; without that pair the bus
		// would keep delivering events to a finished activity.
		EventBus.getDefault().register(this);
		presenter = new DeleteEventPresenter(this, new RemindRuleBizImpl());
		initViews();
		presenter.loadEvents(0);
	}
	
	private void initViews() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		chooseAllLayout=(LinearLayout) findViewById(R.id.choose_all);
		chooseAllLayout.setOnClickListener(this);
		chooseAllCheckBox = (CheckBox) findViewById(R.id.event_delete_choose_all);
		chooseAllDescription = (TextView) findViewById(R.id.choose_all_descript);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
		eventList = (ListView) findViewById(R.id.event_delete_listview);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.choose_all:
			presenter.onChooseAllClick();
			break;
		case R.id.btn_ok:
			presenter.onDeleteClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * EventBus calls onEventMainThread on the main thread for posted events of type BaseEvent or a
	 * subclass; only EventChangedEvent triggers a reload here.
	 */
	public void onEventMainThread(BaseEvent event) {
		if(event instanceof EventChangedEvent) {
			presenter.loadEvents(0);
		}
	};
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void showList() {
		eventList.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideList() {
		// INVISIBLE hides the list but keeps its space in the layout.
		eventList.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public void showEventList(ArrayList<EventBean> eventList, int remindEventCount) {
		// Each call builds a new adapter, which also receives the presenter, and replaces the
		// previous adapter and its item click listener.
		EventDeleteAdapter eventAdapter = new EventDeleteAdapter(this, eventList, remindEventCount, presenter);
		this.eventList.setAdapter(eventAdapter);
		this.eventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The row click itself toggles the checkbox. Its new state is then reported for
				// that position before onSelectionChanged, so the presenter's selection record is
				// updated before it reacts to the change.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.delete_item_checkbox);
				checkBox.toggle();
				if (checkBox.isChecked()) {
					presenter.onItemChecked(position, true);
				}else {
					presenter.onItemChecked(position, false);
				}
				presenter.onSelectionChanged();
			}
		});
		
	}
	
	@Override
	public void selectAll() {
		chooseAllCheckBox.setChecked(true);
		chooseAllDescription.setText(R.string.event_delete_cancel_choose_all);
	}

	
	@Override
	public void deselectAll() {
		chooseAllCheckBox.setChecked(false);
		chooseAllDescription.setText(R.string.event_delete_choose_all);
	}

	@Override
	public boolean isAllChecked() {
		return chooseAllCheckBox.isChecked();
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void showMessage(int resId) {
		DialogUtils.showMessageDialog(this, resId);
	}
}
