/*
 * Lets the user tick the days marked in a repeat string and returns the edited string to the
 * caller. The string arrives in the "repeatStr" extra, and each list row reads and writes one
 * character of it. Leaving by the back arrow or the back key hands it back under the same key.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

public class SedentaryRepeatActivity extends BaseActivity {
    private ListView dayList;
    private String repeatStr;
    /**
     * Monday first, so list position p maps to character 7 - p of the string, giving Monday 7 and
     * Sunday 1; character 0 is never read or written here.
     */
    private String[] weekdayNames = new String[]{AppContext.getContext().getString(R.string.all_spelling_monday), AppContext.getContext().getString(R.string.all_spelling_tuesday), AppContext.getContext().getString(R.string.all_spelling_wednesday), AppContext.getContext().getString(R.string.all_spelling_thursday), AppContext.getContext().getString(R.string.all_spelling_friday), AppContext.getContext().getString(R.string.all_spelling_saturday), AppContext.getContext().getString(R.string.all_spelling_sunday)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sedentary_repeat);
        this.repeatStr = this.getIntent().getStringExtra("repeatStr");
        this.initViews();
    }

    private void initViews() {
        this.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        this.dayList = ((ListView)this.findViewById(R.id.lv_repeat));
        SedentaryRepeatActivity.DayAdapter adapter = new SedentaryRepeatActivity.DayAdapter();
        this.dayList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        this.back();
        super.onBackPressed();
    }

    private void back() {
        Intent data = new Intent();
        data.putExtra("repeatStr", this.repeatStr);
        // Always reports RESULT_OK with the current string, even when nothing changed.
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    private boolean isDayChecked(int position) {
        // '0' means the day is chosen; position 2 (Wednesday), for example, reads character 5.
        String state = this.repeatStr.substring(7 - position, 8 - position);
        return "0".equals(state);
    }

    private void setDayChecked(int position, boolean checked) {
        // Stores '0' for a ticked day and '1' for an unticked one, the same encoding
        // isDayChecked() reads.
        String value = "1";
        if(checked) {
            value = "0";
        }

        int index = 7 - position;
        // Position 0 (Monday) rewrites the last character, keeping only the seven characters
        // before it; any other position splices the new character in at index 7 - position.
        if(7 == index) {
            this.repeatStr = this.repeatStr.substring(0, 7) + value;
        } else {
            this.repeatStr = this.repeatStr.substring(0, index) + value + this.repeatStr.substring(index + 1);
        }

    }

    public class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return SedentaryRepeatActivity.this.weekdayNames.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0L;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing the recycled view, so no
            // earlier listener is carried over. setChecked() runs before the listener is attached,
            // so restoring the state does not write back to the string.
            view = LayoutInflater.from(SedentaryRepeatActivity.this).inflate(R.layout.item_sedentary_repeat, null);
            TextView dayText = (TextView)view.findViewById(R.id.tv_item_day);
            CheckBox box = (CheckBox)view.findViewById(R.id.cb_select);
            dayText.setText(SedentaryRepeatActivity.this.weekdayNames[position]);
            box.setChecked(SedentaryRepeatActivity.this.isDayChecked(position));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SedentaryRepeatActivity.this.setDayChecked(position, isChecked);
                }
            });
            return view;
        }
    }
}
