/*
 * Screen that shows one card's details and lets the user set it as default or remove it.
 * CardDetailPresenter reads the card from the launching intent and fills the page through setters
 * such as setCardNum, setToken, setBankName and loadBankImage. Loading happens in onResume, so the
 * page is rebuilt each time it returns to the foreground. The second button of showConfirmDialog
 * calls presenter.removeCard. The presenter can open other pages through openPage or close this
 * one through closePage.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.card.CardDetailPresenter;
import com.garbebex.sharkey.mvp.view.card.CardDetailView;
import com.garbebex.sharkeyII.R;

public class CardDetailActivity extends BaseActivity implements CardDetailView {

    private LoadingNoButtonDialog loadingDialog;

    private ImageView bankImage;
    private TextView  bankNameText;
    private TextView  defaultCardText;
    private TextView  cardNumText;
    private TextView  tokenText;
    private Button    setDefaultButton;

    private CardDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);

        initViews();

        // Created in onCreate, before onResume first calls loadCard.
        presenter = new CardDetailPresenter(this, this);
    }

    @Override
    protected void onResume() {
        // 渲染界面
        presenter.loadCard(getIntent());
        super.onResume();
    }

    private void initViews() {
        bankImage = (ImageView) findViewById(R.id.card_detail_iv_bank_image);
        defaultCardText = (TextView) findViewById(R.id.card_detail_tv_default_card);
        cardNumText = (TextView) findViewById(R.id.card_detail_tv_cardnum);
        bankNameText = (TextView) findViewById(R.id.card_detail_tv_bankname);
        tokenText = (TextView) findViewById(R.id.card_detail_tv_token);
        setDefaultButton = (Button) findViewById(R.id.card_detail_btn_set_default);
    }

    /**
     * Dispatches by id: back closes the page, while set-default and remove are handed to the
     * presenter.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_detail_iv_back:
                finish();
                break;

            case R.id.card_detail_btn_set_default:
                presenter.setDefaultCard();
                break;

            case R.id.card_detail_btn_remove_card:
                presenter.onRemoveClick();
                break;
        }
    }

    @Override
    public void loadBankImage(String url) {
        // Glide loads the image from the URL asynchronously and binds the request to this
        // activity's lifecycle.
        Glide.with(this).load(url).into(bankImage);
    }

    @Override
    public void setDefaultTagVisible(boolean visible) {
        // GONE takes the tag out of the layout instead of leaving a gap.
        if (visible) {
            defaultCardText.setVisibility(View.VISIBLE);
        } else {
            defaultCardText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCardNum(String cardNum) {
        cardNumText.setText(cardNum);
    }

    @Override
    public void setToken(String token) {
        tokenText.setText(token);
    }

    @Override
    public void setSetDefaultText(String text) {
        setDefaultButton.setText(text);
    }

    @Override
    public void setSetDefaultEnabled(boolean enabled) {
        setDefaultButton.setEnabled(enabled);
    }

    @Override
    public void setBankName(String bankName) {
        bankNameText.setText(bankName);
    }

    @Override
    public void showLoading(String msg) {
        // Keeps the returned dialog so that updateLoadingText and hideLoading target it; a second
        // call replaces the reference.
        loadingDialog = DialogUtils.showLoadingDialog(this, msg);
    }

    @Override
    public void updateLoadingText(String msg) {
        loadingDialog.setMessage(msg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openPage(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showConfirmDialog(int msgResId, int cancelResId, int confirmResId) {
        DialogUtils.showConfirmDialog(this,
                getString(msgResId),
                getString(cancelResId),
                getString(confirmResId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // do nothing
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.removeCard();
                    }
                }, false);
    }
}
