/*
 * Screen for entering a card number and accepting an agreement before moving on. AddCardPresenter
 * owns the logic and reads the form back through getCardNum and isProtocolChecked. Every text edit
 * and every tap on the checkbox calls presenter.checkInput, which can switch the Next button
 * through setNextEnabled. A TextWatcher reformats the number into groups of four characters
 * separated by spaces while keeping the cursor in place. getCardNum strips those spaces again, so
 * the presenter sees the number without them.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.card.AddCardPresenter;
import com.garbebex.sharkey.mvp.view.card.AddCardView;
import com.garbebex.sharkeyII.R;

public class AddCardActivity extends BaseActivity implements AddCardView {

    private final String logTag = "AddCardActivity";

    private ImageView  clearButton;
    private EditText   cardNumInput;
    private CheckBox   protocolCheck;
    private Button     nextButton;

    private LoadingNoButtonDialog loadingDialog;

    private AddCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        initViews();
    }

    private void initViews() {

        // The presenter is created before the watcher is attached, because the watcher calls
        // presenter.checkInput on every change.
        presenter = new AddCardPresenter(this, this);

        cardNumInput = (EditText) findViewById(R.id.card_add_et_card_num);
        protocolCheck = (CheckBox) findViewById(R.id.card_add_cb_protocol);
        nextButton = (Button) findViewById(R.id.card_add_btn_next);
        clearButton = (ImageView) findViewById(R.id.card_add_iv_clear_cardnum);

        //格式化卡号输入，每四位插入空格
        cardNumInput.addTextChangedListener(new TextWatcher() {
            //改变的长度
            int lastLength = 0;
            // Length after the edit; it is compared with lastLength to tell whether characters
            // were added or removed.
            int currentLength = 0;
            // Set in onTextChanged and read in afterTextChanged. It toggles instead of being set
            // outright, so the nested callbacks fired by setText inside afterTextChanged turn it
            // back off and the reformatted text is not processed a second time.
            boolean changed = false;
            int cursorPos = 0;
            private char[] chars;
            // Copy of the new text that afterTextChanged rebuilds; it is emptied before each edit.
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces present before the edit, used to work out how far the cursor moves
            // when spaces are added.
            int spaceCount = 0;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the state before the edit: its length, an emptied buffer and the count
                // of existing spaces.
                lastLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i=0; i<s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount ++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                presenter.checkInput();

                currentLength = s.length();
                buffer.append(s.toString());
                // Reformatting is only requested when the length changed and there are more than
                // three characters, since three or fewer never need a space. Example: typing a
                // fifth digit into 1234 takes the length from 4 to 5, so changed flips to true.
                if (currentLength != lastLength && currentLength > 3) {//当输入或删除字符串时改变标志位
                    if(!changed) {
                        changed = true;
                    } else changed = false;
                } else {
                    changed = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(changed) {
                    // The cursor is read before setText replaces the content.
                    cursorPos = cardNumInput.getSelectionEnd();

                    for (int i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            //当改变时去除所有已有空格
                            buffer.deleteCharAt(i);
                            // Step back so the character that shifted into this index is checked
                            // too.
                            i--;
                        }
                    }

                    int ccount = 0;

                    // Inserting while the loop advances yields groups of four: 123456789 becomes
                    // 1234 56789 at i=4 and then 1234 5678 9 at i=9. Only four positions are
                    // tested, so at most four spaces are added and characters past the twentieth
                    // run on without spaces.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');//在卡号第四、九、十四、十九位插入空格
                            ccount ++;
                        }
                    }
                    // The cursor moves right by the number of newly added spaces. Example: typing
                    // 5 after 1234 leaves the cursor at 5; there was no space before and one is
                    // inserted, so it lands at 6, after 1234 5. Deletions add nothing here.
                    if (ccount > spaceCount) {
                        cursorPos += (ccount - spaceCount);
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);//将buffer内容复制到char数组
                    String str = buffer.toString();

                    //当光标位置进行改变后的进行处理
                    if (cursorPos > str.length()) {
                        cursorPos = str.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }

                    // This re-enters the watcher (see changed), and setSelection then restores the
                    // adjusted cursor.
                    cardNumInput.setText(str);
                    Editable etable = cardNumInput.getText();
                    Selection.setSelection(etable, cursorPos);
                    changed = false;
                }

            }
        });
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public String getCardNum() {
        return cardNumInput.getText().toString().replace(" ", "");
    }

    @Override
    public boolean isProtocolChecked() {
        return protocolCheck.isChecked();
    }

    @Override
    public void showLoading(String msg) {
        // Keeps the returned dialog so that updateLoadingText and dismissLoading act on it.
        loadingDialog = DialogUtils.showLoadingDialog(this, msg);
    }

    @Override
    public void updateLoadingText(String msg) {
        loadingDialog.setMessage(msg);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showError(String errStr) {
        DialogUtils.showMessageDialog(this,
                errStr,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Dispatches taps by id. Tapping the agreement box re-runs checkInput so Next follows it. The
     * detail link hands the agreement address to whatever app handles ACTION_VIEW. The clear icon
     * empties the field, which also fires the watcher.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_add_iv_back:
                finish();
                break;

            case R.id.card_add_btn_next:
                presenter.onNext();
                break;

            case R.id.card_add_cb_protocol:
                presenter.checkInput();
                break;

            case R.id.card_add_tv_pro_detail:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://agreement.example:18888/ns_agreement/userAgreement.html");
                intent.setData(uri);
                startActivity(intent);
                break;

            case R.id.card_add_iv_clear_cardnum:
                cardNumInput.setText("");
                break;
        }
    }
}
