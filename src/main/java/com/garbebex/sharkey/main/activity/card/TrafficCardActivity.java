/*
 * Shows a traffic card's number, balance and records and offers recharge, driven by
 * RechargePresenter through the RechargeView callbacks. onCreate builds the presenter from the
 * "cityCode" extra, binds the views and the title, and then has the presenter set up the view and
 * query the card; each onResume is forwarded to the presenter as well. The presenter also uses
 * this activity to open other screens: the recharge help page, user info sync, an app download
 * confirmation and a top-up activity supplied through LibraryLoader, whose result returns in
 * onActivityResult. As on the bank card screen, the active flag keeps dialogs from opening after
 * onDestroy.
 */
package com.garbebex.sharkey.main.activity.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.thirdparty.lib.ActivityStarter;
import com.garbebex.sharkey.thirdparty.lib.LibraryInfo;
import com.garbebex.sharkey.thirdparty.lib.LibraryLoader;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.RecordAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel;
import com.garbebex.sharkey.mvp.biz.model.manager.UserManager;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;
import com.garbebex.sharkey.mvp.recharge.RechargePresenter;
import com.garbebex.sharkey.mvp.view.card.RechargeView;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeylibrary.lnt.activity.UserInfoSyncActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardActivity extends BaseActivity implements View.OnClickListener, RechargeView {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardActivity.class.getSimpleName());

    /**
     * Request code for the top-up activity started in openJiLinTongTopUp, matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_JILIN = 1001;

    private static final String JILIN_URL = "https://203.0.113.10:9008/transceiver_system/gprsservlet";

    private static final String JILIN_SVC_MODE_ONLINE = "1";

    private LinearLayout backLayout;
    private TextView cardNumView;
    private TextView balanceView;
    private TextView yuanView;
    private Button rechargeButton;
    private ListView recordList;
    private RechargePresenter presenter;
    private Dialog messageDialog;
    private Dialog progressDialog;
    private Dialog confirmDialog;

    private boolean active = false;
    /**
     * Confirm-button handler for showConfirmDialog: it closes the dialog and asks the presenter to
     * download the app. The cancel button only closes the dialog.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            presenter.downloadApp();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficcard);
        active = true;
        int appType = getIntent().getIntExtra("cityCode", -1);
        // The same appType goes to both the model and the presenter.
        presenter = new RechargePresenter(new TrafficCardModel(appType), this, appType);
        initViews();
        initTitleBar();
        // initViews and initTitleBar run first because presenter callbacks write into the bound
        // views, and the title reads presenter.getAppName().
        presenter.initView();
        presenter.queryCardInfo();
    }

    private void initViews() {
        cardNumView = (TextView) findViewById(R.id.tv_card_num);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        yuanView = (TextView) findViewById(R.id.tv_yuan);
        recordList = (ListView) findViewById(R.id.lv_record);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                ToastUtil.showToast("努力上线ing，敬请期待");
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one right after onCreate, so the presenter
        // sees returns from the screens it launches.
        presenter.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        active = false;
        dismissDialogs();
        super.onDestroy();
    }

    /**
     * 初始化titleBar
     */
    public void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        // The title-bar back control ignores taps until enableRecharge turns it on;
        // disableRecharge does not turn it off again.
        backLayout.setEnabled(false);
        backLayout.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(presenter.getAppName());
    }

    @Override
    public void showProgress(int strResId) {
        if (active) {
            progressDialog = DialogUtils.showLoadingDialog(this, strResId);
        }
    }

    @Override
    public void showMessageRes(int messageRes) {
        if (active) {
            showMessage(getString(messageRes));
        }
    }

    @Override
    public void showMessage(String message) {
        if (active) {
            messageDialog = DialogUtils.showMessageDialog(this, message);
        }
    }

    @Override
    public void showErrorAndExit(int messageRes) {
        if (active) {
            messageDialog = DialogUtils.showMessageDialog(this, messageRes, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TrafficCardActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    public void showConfirmDialog(final String defaultApp, int messageRes, int iconRes) {
        if (active) {
            // The dialog shows defaultApp along with the given message and icon; the confirm
            // button uses the shared confirmListener.
            confirmDialog = DialogUtils.showConfirmDialog(this, defaultApp, messageRes, iconRes, confirmListener,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, true);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.dismissDialog(messageDialog);
        // All three dialog kinds are closed; a field stays null if that kind was never shown.
        DialogUtils.dismissDialog(confirmDialog);
    }

    @Override
    public void showCardNumber(String cardNum) {
        cardNumView.setText(cardNum);
    }

    @Override
    public void showBalance(String balance) {
        balanceView.setText(balance);
    }

    @Override
    public void showRecords(List<TrafficCardQuery.TrafficRecord> records) {
        RecordAdapter adapter = new RecordAdapter(this, records);
        recordList.setAdapter(adapter);
    }

    @Override
    public void enableRecharge() {
        // Enabling also turns on the back control and swaps in the recharge button background.
        // disableRecharge only disables the button and leaves both the background and the back
        // control as they are.
        backLayout.setEnabled(true);
        rechargeButton.setEnabled(true);
        rechargeButton.setBackgroundResource(R.drawable.selector_btn_recharge);
    }

    @Override
    public void disableRecharge() {
        rechargeButton.setEnabled(false);
    }

    @Override
    public void resetState() {

    }

    @Override
    public void clearPending() {

    }

    @Override
    public void showYuanUnit(String unit) {
        yuanView.setText(unit);
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showToastRes(int res) {
        // The application context is used so that the toast is not tied to this activity's window.
        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String info) {
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openRechargeHelp(String url) {
        Intent intent = new Intent(this, RechargeHelpActivity.class);
        // The URL travels under HELP_URL_KEY, which RechargeHelpActivity reads in onCreate and
        // loads directly.
        intent.putExtra(RechargeHelpActivity.HELP_URL_KEY, url);
        startActivity(intent);
    }

    @Override
    public void openJiLinTongTopUp(final String cardNo, final String balance, final String userId, final String devId) {

        LOGGER.info("openJiLinTongTopUpUi...");

        // The loaded library info supplies the activity class to start and its version, which is
        // logged below.
        final LibraryInfo libInfo = LibraryLoader.load(1000);

        // The starter packs the card number, balance, user id, device id, the fixed service URL
        // and the online mode flag into extras, and then starts the given class for a result.
        final ActivityStarter starter = new ActivityStarter() {
            @Override
            public void start(Class<? extends Activity> cls) {
                Intent intent = new Intent();
                intent.setClass(TrafficCardActivity.this, cls);
                intent.putExtra("CARD_NO", cardNo);
                intent.putExtra("CARD_BAL", balance);
                intent.putExtra("USER_ID", userId);
                intent.putExtra("USER_DEV_ID", devId);
                intent.putExtra("URL_SERV", JILIN_URL);
                intent.putExtra("EXEC_MODE", JILIN_SVC_MODE_ONLINE);
                // The activity is started for a result with REQUEST_CODE_JILIN so that its result
                // code comes back in onActivityResult.
                TrafficCardActivity.this.startActivityForResult(intent, REQUEST_CODE_JILIN);
            }
        };

        LOGGER.info("jilin LIB ver:{}", libInfo.getVersion());
        LOGGER.debug("jilin LIB activity NAME:{}", libInfo.getActivityClass().getName());

        starter.start(libInfo.getActivityClass());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked. The top-up result code is logged and shown as a toast,
        // and the returned data intent is not read.
        switch (requestCode) {
            case REQUEST_CODE_JILIN:
                LOGGER.info("get jilin res code:{}", resultCode);
                showToast("jilin res code:" + resultCode);
                break;
            default:
                LOGGER.warn("unkown req code:{}", requestCode);
                break;
        }
    }

    @Override
    public void openUserInfoSync() {
        Intent intent = new Intent(this, UserInfoSyncActivity.class);
        // The current user's mobile number from UserManager is passed as the "mobile" extra.
        intent.putExtra("mobile", UserManager.getMobile());
        startActivity(intent);
    }

    @Override
    public Activity getHostActivity() {
        // Gives the presenter this activity to use wherever it needs an Activity.
        return this;
    }
}
