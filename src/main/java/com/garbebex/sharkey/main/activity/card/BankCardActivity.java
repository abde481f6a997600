/*
 * Shows a card's number, balance and transaction records in read-only form, with no recharge.
 * onCreate reads the card parameters from the launching intent, builds a TrafficPresenter over a
 * BankCardModel, binds the views and the title, and then asks the presenter to query the card. The
 * presenter reports back through the BankCardView callbacks to show progress, messages, the card
 * number, the balance and the record list. The active flag is set in onCreate and cleared in
 * onDestroy, and every dialog method checks it, so no dialog opens on a destroyed screen;
 * onDestroy also closes any dialog still open.
 */
package com.garbebex.sharkey.main.activity.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.RecordAdapter;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.card.BankCardModel;
import com.garbebex.sharkey.mvp.biz.model.bean.traffic.TrafficCardQuery;
import com.garbebex.sharkey.mvp.recharge.TrafficPresenter;
import com.garbebex.sharkey.mvp.view.card.BankCardView;
import com.garbebex.sharkeyII.R;

import java.util.List;

public class BankCardActivity extends BaseActivity implements View.OnClickListener, BankCardView {

    private LinearLayout backLayout;
    private TextView cardNumView;
    private TextView balanceView;
    private TextView yuanView;
    private ListView recordList;
    private TrafficPresenter presenter;
    private Dialog progressDialog;
    private Dialog messageDialog;
    /**
     * True only between onCreate and onDestroy; each show* dialog method does nothing while it is
     * false, since presenter callbacks can arrive after the screen is gone.
     */
    private boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trafficcard);
        active = true;
        Intent intent = getIntent();
        // A missing int extra comes back as -1, and these values go to the presenter unchanged:
        // "cityCode" becomes appType and "position" becomes appNameRes.
        int appType = intent.getIntExtra("cityCode", -1);
        String aid = intent.getStringExtra("aid");
        int appNameRes = intent.getIntExtra("position", -1);
        // The presenter must exist before initTitleBar, which reads presenter.getName(). The query
        // runs last so that its callbacks find the views already bound.
        presenter = new TrafficPresenter(this, new BankCardModel(), appType, aid, appNameRes);
        initViews();
        initTitleBar();
        presenter.queryCardInfo();
    }

    private void initViews() {
        cardNumView = (TextView) findViewById(R.id.tv_card_num);
        cardNumView.setText("");
        balanceView = (TextView) findViewById(R.id.tv_balance);
        yuanView = (TextView) findViewById(R.id.tv_yuan);
        // Until showBalance arrives, the balance field shows the "querying" text at size 16 with
        // the unit label hidden; showBalance switches it to size 36 and reveals the unit.
        balanceView.setTextSize(16);
        balanceView.setText(getString(R.string.querying));
        yuanView.setVisibility(View.INVISIBLE);
        recordList = (ListView) findViewById(R.id.lv_record);
        Button rechargeButton = (Button) findViewById(R.id.btn_recharge);
        // This screen shares its layout with the recharge screen, so the recharge button is
        // removed here.
        rechargeButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化titleBar
     */
    public void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(presenter.getName());
    }

    @Override
    protected void onDestroy() {
        active = false;
        // Dialogs are closed before super.onDestroy so none stays attached to the window being
        // torn down.
        dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void showProgress(int strResId) {
        if (active) {
            // Only the latest handle is kept, so a second call replaces the reference and
            // dismissDialogs then closes only the most recent loading dialog.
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
            // Tapping the dialog button closes the dialog and then finishes the activity, so the
            // user leaves this screen after reading the error.
            messageDialog = DialogUtils.showMessageDialog(this, messageRes, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            BankCardActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissDialogs() {
        // Either field is still null if no dialog of that kind was ever shown on this screen.
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.dismissDialog(messageDialog);
    }

    @Override
    public void showCardNumber(String cardNum) {
        cardNumView.setText(cardNum);
    }

    @Override
    public void showBalance(String balance) {
        balanceView.setTextSize(36);
        balanceView.setText(balance);
        yuanView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecords(List<TrafficCardQuery.TrafficRecord> records) {
        // A new adapter is built on each call, so the list always shows exactly the latest records
        // passed in.
        RecordAdapter adapter = new RecordAdapter(this, records);
        recordList.setAdapter(adapter);
    }
}
