/*
 * Hosts a DateView as a dialog-style screen and configures it from string extras in yyyy-MM-dd
 * form: the bind date sets the earliest tappable day, the now date the latest, and the select date
 * the shown month and highlighted day. A click on the view after a tappable day was hit returns
 * the chosen date under "selectdate" with RESULT_OK and closes the screen.
 */
package com.garbebex.sharkey.main.activity.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件描述：日期选择对话框的Activity
 */

public class DateViewDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_view_dialog);
        final DateView dateView = (DateView) findViewById(R.id.dialog_date_view_id);
        if (dateView == null) {
            Log.e("DateViewDialogActivity", "get dateview error!");
        } else {
            // A colour of 0 is treated as absent and keeps the view's default.
            int color = getIntent().getExtras().getInt("circlecolor", 0);
            String bindDate = getIntent().getExtras().getString("binddate");
            String nowDate = getIntent().getExtras().getString("nowdate");
            String selectDate = getIntent().getExtras().getString("selectdate");

            if (color != 0) {
                dateView.setCircleColor(color);
            }
            // Shared by parsing the inputs and formatting the result, so the returned string uses
            // the same yyyy-MM-dd form.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            /**
             * 解析具体传入的参数
             * */
            if (bindDate != null) {
                try {

                    // Spaces are stripped before parsing; on a parse error the view keeps its
                    // default bound, set to the time it was created.
                    dateView.setBindDate(dateFormat.parse(bindDate.replace(" ", "")));
                } catch (ParseException e) {
                    Log.e("DateViewDialogActivity", "解析绑定日期时出错" + e.toString());
                    e.printStackTrace();
                }
            }
            if (nowDate != null) {
                try {
                    dateView.setNowDate(dateFormat.parse(nowDate.replace(" ", "")));
                } catch (ParseException e) {
                    Log.e("DateViewDialogActivity", "解析当前日期时出错" + e.toString());
                    e.printStackTrace();
                }
            }
            if (selectDate != null) {
                try {
                    dateView.setSelectDate(dateFormat.parse(selectDate.replace(" ", "")));
                } catch (ParseException e) {
                    Log.e("DateViewDialogActivity", "解析选中日期时出错" + e.toString());
                    e.printStackTrace();
                }
            }
            // DateView lets base click handling run only when a touch-down hit a day, and
            // hasDaySelected filters out other clicks.
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateView.hasDaySelected()) {
                        Date d = dateView.getSelectDate();
                        String str = dateFormat.format(d);
                        Intent intent = new Intent();
                        intent.putExtra("selectdate", str);
                        DateViewDialogActivity.this.setResult(RESULT_OK, intent);
                        DateViewDialogActivity.this.finish();
                    }
                }
            });
        }
    }
}
