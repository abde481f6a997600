/*
 * Lists the Bluetooth devices found by the scan and lets the user pick one to pair. It takes the
 * host activity's SelectDevicePresenter and builds its own SelectDeviceListPresenter around it.
 * That list presenter is the EventBus subscriber; it feeds scan results in through addDevice and
 * turns on item clicks through enableItemClick. Each device is kept twice, in step: as a
 * DeviceInfo used for pairing and as a row map for the SimpleAdapter, so a list position selects
 * the matching device.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.CallUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.device.SelectDeviceListPresenter;
import com.garbebex.sharkey.mvp.presenter.device.SelectDevicePresenter;
import com.garbebex.sharkey.mvp.biz.impl.BleBizImpl;
import com.garbebex.sharkey.mvp.view.device.SelectDeviceListView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDeviceListFragment extends BaseFragment implements SelectDeviceListView {

	private static final Logger logger = LoggerFactory.getLogger(SelectDeviceListFragment.class
			.getSimpleName());
	private SelectDeviceListPresenter presenter;

	private SelectDevicePresenter activityPresenter;

	private SelectDeviceActivity activity;

	private Dialog waitDialog;

	private TextView emptyText;

	private SimpleAdapter adapter;

	private ListView itemList;

	/**
	 * Row maps keyed by the adapter's from-keys, kept index-aligned with devices.
	 */
	private List<Map<String, Object>> deviceData = new LinkedList<Map<String, Object>>();

	private List<DeviceInfo> devices = new LinkedList<DeviceInfo>();

	/**
	 * Maps a device type id to its icon bitmap; replaced by the presenter's icons when the view is
	 * created.
	 */
	private Map<Integer, Bitmap> iconMap = new HashMap<Integer, Bitmap>();

	private void bindViews(View rootView) {
		emptyText = (TextView) rootView.findViewById(R.id.nodevice_tv);
		itemList = (ListView) rootView.findViewById(R.id.list_device);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View rootView = inflater.inflate(R.layout.selectdevice_list_fragment, container, false);
		bindViews(rootView);

		activity = (SelectDeviceActivity) hostActivity;
		activityPresenter = activity.getPresenter();

		presenter = new SelectDeviceListPresenter(this, new BleBizImpl(), activityPresenter);
		// The presenter, not the fragment, receives the bus events; onDestroy unregisters it.
		EventBus.getDefault().register(presenter);
		iconMap = presenter.getDeviceIcons();

		adapter = new SimpleAdapter(activity, deviceData,R.layout.selectdevice_list_item, new String[] {
				"bluetoothKind", "bluetoothName", "bluetoothIcon" }, new int[] {
				R.id.bluetoothKind, R.id.bluetoothName, R.id.bluetoothIcon });

		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Only a Bitmap going into an ImageView is bound here; returning false leaves the
				// text fields, and an icon with no bitmap, to SimpleAdapter's own binding.
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					Bitmap bm = (Bitmap) data;
					iv.setImageBitmap(bm);
					return true;
				}
				return false;
			}
		});
		itemList.setVerticalScrollBarEnabled(true);
		itemList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Clicks stay off until the presenter calls enableItemClick.
		itemList.setOnItemClickListener(null);

		presenter.start();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger.info("onDestroy...");
		// The presenter is stopped first, then unregistered from the bus, then released.
		presenter.stop();

		EventBus.getDefault().unregister(presenter);
		presenter.release();

		dismissWaitDialog();

		if (iconMap != null) {
			iconMap.clear();
			iconMap = null;
		}
	}

	/**
	 * 添加扫描设备
	 */
	@Override
	public void addDevice(DeviceInfo device) {
		Map<String, Object> map = new HashMap<String, Object>();
		emptyText.setVisibility(View.GONE);
		// Both lists insert at index 0, so the newest device becomes the first row, and row n in
		// the list view is devices.get(n).
		devices.add(0, device);
		String bluetoothName = device.getName();
		map.put("bluetoothName", bluetoothName);

		String bluetoothKind = device.getTypeInfo().getTypeName();
		map.put("bluetoothKind", bluetoothKind);
		// A type id with no entry in iconMap stores null, which the view binder leaves to the
		// default binding.
		map.put("bluetoothIcon", iconMap.get(device.getTypeId()));
		deviceData.add(0, map);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void enableItemClick() {
		itemList.setOnItemClickListener(listener);
	}

	@Override
	public void showEmptyView() {
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(getString(R.string.nodevice));
	}

	@Override
	public void showWaitDialog() {
		waitDialog = DialogUtils.showLoadingDialog(hostActivity, R.string.bl_pair_wait_conn);
	}

	@Override
	public void dismissWaitDialog() {
		DialogUtils.dismissDialog(waitDialog);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Taps for which CallUtils.isFastClick returns true are ignored, and a null entry is
			// logged instead of paired.
			if (!CallUtils.isFastClick()) {
				DeviceInfo device = devices.get(position);
				if (device != null) {
					presenter.pairDevice(device);
				} else {
					logger.error("onListItemClick device==null,return");
				}

			}
		}
	};

}
