/*
 * Collects a pairing code for the device chosen in SelectDeviceActivity and submits it through
 * that activity's shared PairPresenter. The presenter supplies the required code length, the retry
 * limit and the device record. The confirm button checks the code's length and the network, shows
 * a loading dialog and calls submitCode. On success the code is merged into the device's JSON
 * extra data when needed and the record is saved. On failure an error dialog is shown until the
 * retry limit is reached; then the presenter is told and a limit dialog appears.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.NetworkUtils;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtil;
import com.garbebex.sharkey.mvp.presenter.device.PairPresenter;
import com.garbebex.sharkey.mvp.biz.gson.UpExtraData;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CodePairFragment extends BaseFragment {
    private static final Logger logger = LoggerFactory
            .getLogger(CodePairFragment.class.getSimpleName());
    private EditText codeInput;
    private Button confirmButton;
    /**
     * Failed submissions in this view; reset only in createContentView, and compared against
     * presenter.getMaxRetryCount() in the result callback.
     */
    private int retryCount;
    /**
     * Shown on each submit and dismissed in the callback's finally block, whatever the result.
     */
    private Dialog loadingDialog;
    /**
     * Kept in fields so onDestroy can dismiss them if they are still open.
     */
    private Dialog maxRetryDialog;
    private Dialog errorDialog;
    private PairPresenter presenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host must be a SelectDeviceActivity or this cast throws. The presenter is fetched
        // before setupViews because setupViews immediately reads getCodeLength from it.
        SelectDeviceActivity act = (SelectDeviceActivity) this.hostActivity;
        presenter = act.getPresenter();
        View view = inflater.inflate(R.layout.selectdevice_w1_pairing_fragment, container, false);
        setupViews(view);
        resetRetryCount();
        act.controlKeyboardLayout(codeInput);
        return view;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    private void setupViews(View view) {
        codeInput = (EditText) view.findViewById(R.id.select_dev_w1_pair_et);
        // Used twice: as the LengthFilter cap on typing and as the minimum in the click check, so
        // only codes of exactly this length get submitted.
        final int maxLength = presenter.getCodeLength();
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        // The layout's own hint is kept only when the code length is 4; any other length gets the
        // replacement hint.
        if (maxLength != 4) {
            codeInput.setHint(AppContext.getContext().getString(R.string.bl_pair_code_up_hint));
        }
        confirmButton = (Button) view.findViewById(R.id.select_dev_w1_pair_confirm_bt);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String inputString = codeInput.getText().toString();
                logger.debug("inputString:", inputString);
                // Rejects blank or short input with a toast that has maxLength formatted into the
                // message; with a length of 6, typing "123" shows the error and nothing is sent.
                if (StringUtils.isBlank(inputString) || inputString.length() < maxLength) {
                    ToastUtil.showToast(String.format(hostActivity.getString(R.string.bl_pair_code_len_error),
                            String.valueOf(maxLength)));
                    return;
                }
                // Checked before the loading dialog is created, so an offline attempt never leaves
                // a loading dialog on screen.
                if (!NetworkUtils.isNetworkAvailable()) {
                    presenter.showNetworkError();
                    return;
                }
                loadingDialog = DialogUtils.showLoadingDialog(hostActivity, R.string.bl_pair_code_confirm_tip);
                presenter.submitCode(inputString, new PairPresenter.PairCallback() {
                    @Override
                    public void onPairResult(boolean succ) {
                        try {
                            if (succ) {
                                // v is the confirm button, so after a successful pairing further
                                // taps do nothing and the same code cannot be submitted again.
                                v.setClickable(false);
                                logger.info("code pair succ... UP TO SER AND SAVE TO DB...");
                                DeviceInfo devInfo = presenter.getDeviceInfo();
                                // Only devices that need extra data get the code stored. Their
                                // existing extra JSON is parsed, the pincode is set to the entered
                                // code, the uuid is overwritten with an empty string, and the
                                // result is serialized back onto devInfo before saving.
                                if (devInfo.needsExtraData()) {
                                    Gson gson = new Gson();
                                    String devExtra = devInfo.getExtraData();
                                    UpExtraData extraData = null;
                                    if (StringUtils.isNotBlank(devExtra)) {
                                        extraData = gson.fromJson(devExtra, UpExtraData.class);
                                    }
                                    // Covers extra data that was blank, and JSON that Gson parsed
                                    // to null.
                                    if (extraData == null) {
                                        extraData = new UpExtraData();
                                    }
                                    extraData.setPincode(inputString);
                                    extraData.setUuid("");
                                    devExtra = gson.toJson(extraData);
                                    devInfo.setExtraData(devExtra);
                                }
                                presenter.saveDeviceInfo(devInfo);
                            } else {
                                // With a maximum of 3, failures at retryCount 0 and 1 show the
                                // error dialog and increment it. The third failure, at retryCount
                                // 2, takes the limit branch, so the limit is reached on the
                                // maximum-th failure.
                                if (retryCount < presenter.getMaxRetryCount() - 1) {
                                    errorDialog = DialogUtils.showMessageDialog(getActivity(), R.string.bl_pair_code_error);
                                    retryCount++;
                                } else {
                                    logger.error("input pairing code error than 3 times!");
                                    presenter.onRetryLimitReached();
                                    maxRetryDialog =
                                            DialogUtils.showMessageDialog(hostActivity, R.string.bl_pair_code_error_maxtime,
                                                    false, DialogUtils.toClickListener(
                                                            new DialogCallback() {
                                                                @Override
                                                                public void onConfirm(DialogInterface dialog) {
                                                                    dialog.dismiss();
                                                                    presenter.onRetryDialogDismissed();
                                                                }
                                                            }));
                                }
                            }
                        } finally {
                            // In a finally block so the loading dialog is dismissed even if saving
                            // or building a dialog throws.
                            DialogUtils.dismissDialog(loadingDialog);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.debug("onDestroyView...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy...");
        // The loading dialog is not handled here, because the result callback already dismisses
        // it.
        DialogUtils.dismissDialog(maxRetryDialog);
        DialogUtils.dismissDialog(errorDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so this fragment consumes no key events.
        return false;
    }
}
