/*
 * Collects a birth year, height and weight on a profile screen and passes them on to
 * UserTargetStepNumActivity. Each value is edited in a bottom-sheet number picker, and the
 * confirmed value is written back into its TextView. The TextViews are the only record of the
 * chosen values: height and weight are shown with a two-character "cm" or "kg" suffix, and both
 * the picker setup and openTargetStepNum parse that text back into numbers. GenderPresenter
 * chooses the gender icon through getSex and setSexIcon. On skip, it calls back either
 * showBluetoothOffDialog or openSelectDevice.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.BottomDialog;
import com.garbebex.sharkey.main.custom.view.numberpicker.NumberPicker;
import com.garbebex.sharkey.main.utils.DialogCallback;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.ConnectionImpl;
import com.garbebex.sharkey.mvp.presenter.GenderPresenter;
import com.garbebex.sharkey.mvp.view.TitleView;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoActivity extends BaseActivity
        implements View.OnClickListener, TitleView {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserInfoActivity.class.getSimpleName());
    /**
     * Lower bound of the height picker, which offers 100 values, so the range is 120 to 219 cm.
     */
    public static final int MIN_HEIGHT_CM = 120;
    /**
     * Lower bound of the weight picker, which offers 125 values, so the range is 25 to 149 kg.
     */
    public static final int MIN_WEIGHT_KG = 25;
    private ImageView sexIcon;
    private RelativeLayout passLayout;
    private GenderPresenter presenter;

    private RelativeLayout ageLayout;
    private TextView ageText;
    private RelativeLayout heightLayout;
    private TextView heightText;
    private RelativeLayout weightLayout;
    private TextView weightText;
    private LinearLayout backLayout;
    private Button nextButton;

    /**
     * Initial values shown on screen. The age row holds a calendar year, not an age in years.
     */
    private String birthYear = "1990";
    private String heightCm = "170";
    private String weightKg = "60";
    private String sex = "0";
    /**
     * These are offsets within each picker's range. For example, height 170 gives 170 - 120 = 50
     * and weight 60 gives 60 - 25 = 35.
     */
    private int defaultAge = ageFromBirthYear(Integer.parseInt(birthYear));
    private int defaultHeight = clampHeight(Integer.parseInt(heightCm));
    private int defaultWeight = clampWeight(Integer.parseInt(weightKg));
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // The presenter must exist before initViews, which asks it for the gender icon right away.
        presenter = new GenderPresenter(this, new ConnectionImpl());
        initViews();
    }

    private void initViews() {

        // sexIcon must be found before showGenderIcon runs, because setSexIcon writes to this
        // view.
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        presenter.showGenderIcon();

        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        ageText = (TextView) findViewById(R.id.tv_age);
        ageText.setText(birthYear);
        ageLayout.setOnClickListener(this);

        heightLayout = (RelativeLayout) findViewById(R.id.rl_height);
        heightText = (TextView) findViewById(R.id.tv_height);
        heightText.setText(heightCm + "cm");
        heightLayout.setOnClickListener(this);

        weightLayout = (RelativeLayout) findViewById(R.id.rl_weight);
        weightText = (TextView) findViewById(R.id.tv_weight);
        weightText.setText(weightKg + "kg");
        weightLayout.setOnClickListener(this);

        backLayout = (LinearLayout) findViewById(R.id.ll_last);
        backLayout.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        passLayout = (RelativeLayout) findViewById(R.id.rl_pass);
        passLayout.setOnClickListener(this);
    }


    @Override
    public String getSex() {
        // Reads the sex value put into the launching intent by UserSexActivity under the same
        // extra key. It is null if the activity was started without it.
        String sex = getIntent().getStringExtra("");
        return sex;
    }

    @Override
    public void setSexIcon(final int resId) {
        sexIcon.setBackgroundResource(resId);
    }


    @Override
    public void onClick(View v) {

        // The picker type codes are 1 for the birth year, 2 for height and 3 for weight. bindView
        // and the OK handler both switch on the same code.
        switch (v.getId()) {
            case R.id.ll_last:
                this.finish();
                break;
            case R.id.btn_next:
                openTargetStepNum();
                break;
            case R.id.rl_pass:
                presenter.updateConnectionState();
                break;
            case R.id.rl_age:
                showValuePicker(1);
                break;
            case R.id.rl_height:
                showValuePicker(2);
                break;
            case R.id.rl_weight:
                showValuePicker(3);
                break;

            default:
                break;
        }
    }


    /**
     * Holds the value of the open picker. The change listener updates it, and the OK handler
     * copies it into the matching TextView.
     */
    private int pickedValue;
    private String[] ageOptions;
    private String selectedValue;

    /**
     * Builds a bottom dialog whose bindView sets up the picker range for the given type. Only the
     * OK button writes a value back, so leaving the dialog any other way keeps the old text.
     * setCancelOutside(false) stops a touch outside the sheet from closing it.
     */
    private void showValuePicker(final int pickerType) {
        BottomDialog bottomDialog = BottomDialog.create(getFragmentManager());
        bottomDialog.setDimAmount(0.7f);
        bottomDialog.setCancelOutside(false);
        bottomDialog.setViewListener(new BottomDialog.BottomDialogCallback() {
            @Override
            public void bindView(View view) {

                NumberPicker mNumberpicker = (NumberPicker) view.findViewById(R.id.number_picker);

                switch (pickerType) {
                    case 1:
                        // Lists 100 years counting down from the current year, so index 0 is this
                        // year and index 99 is 99 years earlier. If the current year is Y, the
                        // picker spans Y-99 to Y.
                        String[] Birth_options = new String[100];
                        int c_year = Calendar.getInstance().get(Calendar.YEAR);

                        for (int i = 0; i < Birth_options.length; i++) {
                            Birth_options[i] = String.valueOf(c_year - i);
                        }
                        // Starts the picker on the year already shown, so reopening the picker
                        // keeps the previous choice.
                        pickedValue = Integer.parseInt(ageText.getText().toString());
                        mNumberpicker.setMinValue(Integer.parseInt(Birth_options[0 + 99]));
                        mNumberpicker.setMaxValue(Integer.parseInt(Birth_options[0]));
                        mNumberpicker.setValue(pickedValue);
                        break;

                    case 2:

                        final int[] options_height = new int[100];
                        for (int i = 0; i < options_height.length; i++) {
                            options_height[i] = i + MIN_HEIGHT_CM;
                        }
                        // the shown value is expected to end with a two-character unit suffix
                        String oldheight = heightText.getText().toString();
                        // Strips the two-character unit, so "170cm" becomes 170.
                        pickedValue = Integer.parseInt(oldheight.substring(0, oldheight.length() - 2));
                        mNumberpicker.setMinValue(options_height[0]);
                        mNumberpicker.setMaxValue(options_height[0 + 99]);
                        mNumberpicker.setValue(pickedValue);
                        break;

                    case 3:
                        // Holds 125 values from 25 to 149 kg, with the last entry as the maximum.
                        final int[] options_weight = new int[125];
                        for (int i = 0; i < options_weight.length; i++) {
                            options_weight[i] = MIN_WEIGHT_KG + i;
                        }
                        String oldweight = weightText.getText().toString();
                        pickedValue = Integer.parseInt(oldweight.substring(0, oldweight.length() - 2));
                        mNumberpicker.setMinValue(options_weight[0]);
                        mNumberpicker.setMaxValue(options_weight[options_weight.length - 1]);
                        mNumberpicker.setValue(pickedValue);
                        weightKg = pickedValue + "";
                        break;
                }


                mNumberpicker.setDividerColorResource(R.color.divider);
                mNumberpicker.setSelectedTextColorResource(R.color.textblack);
                mNumberpicker.setTextColorResource(R.color.textgray);
                // Takes a dimension resource id rather than a pixel size.
                mNumberpicker.setTextSize(R.dimen.text_16);

                mNumberpicker.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {

                        // Only the latest scrolled value is kept; nothing is applied until OK is
                        // pressed.
                        pickedValue = newVal;
                    }
                });

                view.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Writes the value back with the same unit suffix that bindView and
                        // openTargetStepNum strip off.
                        bottomDialog.dismiss();
                        switch (pickerType) {
                            case 1:
                                ageText.setText(pickedValue + "");
                                break;

                            case 2:
                                heightText.setText(pickedValue + "cm");
                                break;

                            case 3:
                                weightText.setText(pickedValue + "kg");
                                break;
                        }
                    }
                });
            }
        });

        // The same dialog layout serves all three picker types; only the range set in bindView
        // differs.
        bottomDialog.setLayoutRes(R.layout.numpicker_dialog_age).show();
    }

    private void openTargetStepNum() {
        Intent intent = new Intent(this, UserTargetStepNumActivity.class);
        // When "fromWhere" is true, UserTargetStepNumActivity uses these extras instead of loading
        // the stored account, and it keeps its skip button visible.
        intent.putExtra("fromWhere", true);
        intent.putExtra("", getSex());
        intent.putExtra("userAge", ageText.getText());

        // Keeps the first three characters of the height text. Every height in the 120 to 219
        // range has three digits, so "170cm" becomes "170".
        intent.putExtra("userHeight", heightText.getText().toString().substring(0, 3));
        // Drops the two-character unit, so "60kg" becomes "60" and "125kg" becomes "125".
        intent.putExtra("userWeight", weightText.getText().toString().substring(0, weightText.getText().toString().length() - 2));
        startActivity(intent);
    }

    @Override
    public void showBluetoothOffDialog() {
        // The dialog is kept in a field so that onDestroy can dismiss it. Confirming the dialog
        // opens MainActivity.
        dialog = DialogUtils.showMessageDialog(this, R.string.account_register_bluetooth_close, false, DialogUtils.toClickListener(new DialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                UserInfoActivity.this.startActivity(new Intent(UserInfoActivity.this, MainActivity.class));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissDialog(dialog);
    }

    @Override
    public void openSelectDevice() {
        // Closes every activity tracked by ActivityStack before device selection starts. The
        // "whereFrom" value tells SelectDeviceActivity where the user came from.
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("whereFrom", "whereFromUserInfo");
        startActivity(intent);
    }

    private int ageFromBirthYear(int year) {
        int years = Calendar.getInstance().get(Calendar.YEAR) - year;
        // Caps the age at 99: a year 150 years back gives 150, which becomes 99.
        return years >= 100 ? 99 : years;
    }

    private int clampHeight(int value) {
        int clamped = value - MIN_HEIGHT_CM;
        // Converts a height to an offset from 120, capped at 99: 170 gives 50, and 230 gives 110,
        // which becomes 99.
        return clamped >= 100 ? 99 : clamped;
    }

    private int clampWeight(int value) {
        int clamped = value - MIN_WEIGHT_KG;
        // Converts a weight to an offset from 25, capped at 124: 60 gives 35, and 160 gives 135,
        // which becomes 124.
        return clamped >= 125 ? 124 : clamped;
    }
}
