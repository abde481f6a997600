/*
 * Lists the saved devices and lets the user add, connect or delete one. It acts as the view for a
 * DeviceListPresenter that it creates in onCreate and that stays registered for events until
 * onDestroy. The presenter pushes data in through showDeviceList, notifyDataChanged and the dialog
 * methods, and reads back getViewState. The activity forwards taps on rows, delete buttons and the
 * add button to the presenter. The content frame is swapped between an empty-state layout and a
 * list layout, and that choice also decides where back navigation leads: to MainActivity once the
 * empty layout has been shown, otherwise to DeviceInfoRevActivity.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.util.BluetoothUtil;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideListener;
import com.garbebex.sharkey.main.utils.ActivityProgressUtils;
import com.garbebex.sharkey.main.utils.ConfirmDialogUtils;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceImageLoader;
import com.garbebex.sharkey.mvp.presenter.device.DeviceListPresenter;
import com.garbebex.sharkey.mvp.view.device.DeviceManageView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理设备页面
 */
public class DeviceManageRevActivity extends BaseActivity implements DeviceManageView {

    private static final Logger LOG = LoggerFactory.getLogger(DeviceManageRevActivity.class.getSimpleName());// 日志

    public static final int STATE_NO_DEVICE = 100;
    public static final int STATE_DEVICE_LIST = 101;
    
    public static final int REQUEST_CONNECT_DEVICE = 1000;
    public static final int REQUEST_ADD_DEVICE = 1001;

    /**
     * Holds STATE_NO_DEVICE or STATE_DEVICE_LIST once showDeviceList has run; the initial 0
     * matches neither, so the first call always inflates a layout.
     */
    private int viewState = 0;
    /**
     * Only showDeviceList sets this: true while the empty layout is shown, false while the list is
     * shown; goBack reads it to pick the screen to return to.
     */
    private boolean fromMainActivity = false;
    private ListView deviceListView;
    private View backView;
    private View addDeviceView;

    private DeviceListAdapter deviceAdapter;  //设备列表适配器
    /**
     * Slot for loading, progress and confirm dialogs; each show call replaces the reference, so
     * dismissDialogs and onDestroy reach only the latest one.
     */
    private Dialog primaryDialog;
    /**
     * Slot for info message dialogs, handled the same way as primaryDialog.
     */
    private Dialog secondaryDialog; //提示对话匡
    private FrameLayout contentFrame; //设备列表内容 
    
    private DeviceListPresenter presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicemanage_layout_rev);
        initViews();

        presenter = new DeviceListPresenter(this);
        // Event registration here is paired with unregisterEvents in onDestroy.
        presenter.registerEvents();

        // Looked up before refreshDevices so that switchLayout has a frame to fill if the
        // presenter answers with showDeviceList.
        contentFrame = (FrameLayout) findViewById(R.id.device_manange_content);
        
        presenter.refreshDevices();
    }

    private void initViews() {
        backView = this.findViewById(R.id.ll_back);
        // The on-screen back button takes the same route as the hardware back key in onKeyDown.
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        addDeviceView = this.findViewById(R.id.btn_add_dev);
        addDeviceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Three outcomes: while a device is connected only a message is shown; with
                // Bluetooth off the device picker opens only after the user confirms the dialog;
                // otherwise it opens at once.
                boolean isConnected = presenter.isConnected();

                if (isConnected) {
                    showInfoDialog(R.string.device_connecting);
                } else if (!BluetoothUtil.isBluetoothEnabled()){
                    showConfirmDialog(new DialogCallback() {

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            startActivity(new Intent(DeviceManageRevActivity.this, SelectDeviceActivity.class));
                        }
                    });
                    
                } else {
                    startActivity(new Intent(DeviceManageRevActivity.this, SelectDeviceActivity.class));
                }
            }
        });
    }

    @Override
    public void showLoadingDialog(int strId) {
        primaryDialog = DialogUtils.showLoadingDialog(this, strId);
    }

    @Override
    public void showInfoDialog(int strId) {
        secondaryDialog = DialogUtils.showMessageDialog(this, strId);
    }

    @Override
    public void showLoadingDialogDefault() {
        primaryDialog = ActivityProgressUtils.showProgress(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        // The back key is always consumed so it goes through goBack instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            isProcessed = true;
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }

    private void goBack() {
        // finish runs first, but the next activity is still started from this one;
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the top and clears
        // the activities above it.
        finish();
        if (fromMainActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            LOG.debug("open new info dev!");
            Intent intent = new Intent(this, DeviceInfoRevActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Replaces whatever the frame holds with a fresh inflation of the given layout and returns its
     * root so callers can find views inside it.
     */
    private View switchLayout(int layout) {
        contentFrame.removeAllViews();
        View view = View.inflate(this, layout, null);
        contentFrame.addView(view);

        return view;
    }

    @Override
    public void showDeviceList(ArrayList<DeviceInfo> devs) {
        // A null list is treated like an empty one. Repeated empty results are skipped while the
        // empty layout is already up, but every non-empty result re-inflates the list layout and
        // builds a new adapter over the given list.
        if (devs == null || devs.size() == 0) {
            if (STATE_NO_DEVICE == viewState)
                return;
            switchLayout(R.layout.devicemanage_layout_rev_no_dev);
            viewState = STATE_NO_DEVICE;
            // With the empty layout shown, back leads to MainActivity rather than to a device's
            // info page.
            setFromMainActivity(true);
            return;
        }
        setFromMainActivity(false);
        View view = switchLayout(R.layout.devicemanage_layout_rev_dev_list);
        viewState = STATE_DEVICE_LIST;
        deviceListView = (ListView) view.findViewById(R.id.dev_list);
        deviceAdapter = new DeviceListAdapter(this, devs);
        deviceListView.setAdapter(deviceAdapter);
        // The adapter calls this with the row position when that row's delete button is tapped;
        // the removal itself is left to the presenter.
        deviceAdapter.setDeleteListener(new SlideListener() {

            @Override
            public void onSlideTo(int position) {
                presenter.removeDevice(position);
            }});
        
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is resolved against the presenter's list, not the adapter's, so both
                // must keep the same order and length for the position to pick the right device.
                DeviceInfo deviceInfoSel = presenter.getDevices().get(position);

                LOG.info(deviceInfoSel.getName());
                // Example: tapping a row in state 0 while another device is connected shows a
                // toast, and with none connected the presenter starts connecting. Rows in state 1
                // or 2 ignore the tap.
                switch (deviceInfoSel.getConnectState()) {
                    case 1: // 已连接
                        break;
                    case 2: // 已选中
                        break;
                    case 0: // 未连接

                        boolean isConnected = presenter.isConnected();
                        if (!isConnected) {
                            presenter.connectDevice(deviceInfoSel); // 连接设备
                        } else {
                            Toast.makeText(DeviceManageRevActivity.this, R.string.otherdevice_connecting,
                                    Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Binds each DeviceInfo to a row; it keeps the list it was given, so changes made through that
     * same list show up after notifyDataChanged.
     */
    private class DeviceListAdapter extends BaseAdapter {

        DeviceImageLoader imageLoader = new DeviceImageLoader();
        private ArrayList<DeviceInfo> devs = null;
        private SlideListener deleteListener;
        Context context;

        public void setDeleteListener(SlideListener deleteListener) {
            this.deleteListener = deleteListener;
        }

        public DeviceListAdapter(Context context, ArrayList<DeviceInfo> devs) {
            super();
            this.devs = devs;
            this.context = context;
        }

        @Override
        public int getCount() {
            return devs.size();
        }

        @Override
        public Object getItem(int position) {
            return devs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as rows carry no stable key.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            ViewHolder viewHold = null;
            View view = convertView;
            // Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached holder is reused.
            if (view == null) {
                viewHold = new ViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.devicemanage_rev_list_item, null);
                viewHold.icon = (ImageView) view.findViewById(R.id.bluetoothKindIcon);
                viewHold.name = (TextView) view.findViewById(R.id.bluetoothName);
                viewHold.kind = (TextView) view.findViewById(R.id.sharkey_kind);
                viewHold.stateIcon = (ImageView) view.findViewById(R.id.bluetoothStateIcon);
                viewHold.deleteButton = (TextView) view.findViewById(R.id.device_item_delete);
                view.setTag(viewHold);
            } else {
                viewHold = (ViewHolder) view.getTag();
            }

            DeviceInfo devInfo = this.devs.get(position);

            viewHold.icon.setImageBitmap(imageLoader.loadIcon(devInfo));

            viewHold.name.setText(devInfo.getName());
            viewHold.kind.setText(devInfo.getTypeInfo().getTypeName());
            // States 1 and 2 get their own icons. Any other state is drawn as disabled while some
            // device is connected and as selectable otherwise, matching what a tap on the row
            // would do.
            if (devInfo.getConnectState() == 1) {
                viewHold.stateIcon.setImageResource(R.drawable.devicemanage_connected);
            } else if (devInfo.getConnectState() == 2) {
                viewHold.stateIcon.setImageResource(R.drawable.devicemanage_selected);
            } else { // 未连接
                
                boolean isConnected = presenter.isConnected();
                
                if (isConnected){
                    viewHold.stateIcon.setImageResource(R.drawable.devicemanage_disable);
                }else{
                    viewHold.stateIcon.setImageResource(R.drawable.devicemanage_notselected);
                }
            }

            // A fresh listener is set on each bind because recycled rows move to new positions,
            // and the captured position must match the row now shown.
            View.OnClickListener deleteClickLister = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteListener.onSlideTo(position);
                }
            };
            viewHold.deleteButton.setOnClickListener(deleteClickLister);

            return view;
        }

        public class ViewHolder {

            ImageView icon; // 设备名前的员型图标
            TextView name; // 设备昵称
            TextView kind; // 设备型号
            ImageView stateIcon; // 设备状态
            TextView deleteButton; // 删除按钮

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the presenter's events before dismissing the dialogs this screen still references.
        presenter.unregisterEvents();
        
        DialogUtils.dismissDialog(primaryDialog);
        DialogUtils.dismissDialog(secondaryDialog);
    }


    private void setFromMainActivity(boolean isFromMainActivity) {
        this.fromMainActivity = isFromMainActivity;
    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(primaryDialog);
        DialogUtils.dismissDialog(secondaryDialog);
    }

    @Override
    public void showConfirmDialog(DialogCallback okCallback) {
        primaryDialog = ConfirmDialogUtils.showConfirmDialog(this, okCallback);
    }

    @Override
    public void notifyDataChanged() {
        // Relies on showDeviceList having built an adapter first.
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public int getViewState() {
        // Tells the presenter which layout is up; returns 0 until the first showDeviceList call.
        return viewState;
    }

}
