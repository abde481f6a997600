/*
 * Screen that shows up to three card slots, each with an image, an optional number label and an
 * overlay, all driven by CardListPresenter through the CardListView callbacks. onResume hides the
 * number labels and asks the presenter to refresh, which can show them again through
 * setFirstCardNum and its siblings. Taps on a slot's image are passed on as index 0, 1 or 2. Both
 * the back arrow and the back key call presenter.closeUnionPay instead of finishing directly, so
 * the page only closes when the presenter calls closePage. Dialogs let the presenter offer card
 * removal or an app download, and the loading dialogs share one field.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.view.glide.RoundedCornersTransform;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.card.CardListPresenter;
import com.garbebex.sharkey.mvp.view.card.CardListView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChooseCardActivity extends BaseActivity implements CardListView {

    private static final Logger logger = LoggerFactory.getLogger(ChooseCardActivity.class.getSimpleName());

    private final int requestCodeOne = 1001;
    private final int requestCodeTwo = 1002;

    private LoadingNoButtonDialog loadingDialog;

    private ImageView firstCardImage;
    private ImageView secondCardImage;
    private ImageView thirdCardImage;

    private TextView  defaultTag;

    private CardListPresenter presenter;

    private CardView secondCardView;
    private CardView thirdCardView;

    private TextView firstCardNum;
    private TextView secondCardNum;
    private TextView thirdCardNum;

    private View firstCardOverlay;
    private View secondCardOverlay;
    private View thirdCardOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_card);
        initViews();

        // Created after initViews and before onResume, which is the first place it is used.
        presenter = new CardListPresenter(this, this);

    }

    @Override
    protected void onResume() {
       // Labels start hidden on each resume and only a setter call makes one visible again, so a
       // slot whose setter is not called stays blank.
       firstCardNum.setVisibility(View.INVISIBLE);
        secondCardNum.setVisibility(View.INVISIBLE);
        thirdCardNum.setVisibility(View.INVISIBLE);
        presenter.refresh();
        super.onResume();
    }

    private void initViews() {
        // setSecondCardEnabled shows or hides secondCardView. No card view is toggled for the
        // first slot.
        secondCardView = (CardView) findViewById(R.id.cardview_2);
        thirdCardView = (CardView) findViewById(R.id.cardview_3);
        firstCardImage = (ImageView) findViewById(R.id.card_choose_iv_iamge_first);
        secondCardImage = (ImageView) findViewById(R.id.card_choose_iv_iamge_second);
        thirdCardImage = (ImageView) findViewById(R.id.card_choose_iv_iamge_third);
        defaultTag = (TextView) findViewById(R.id.card_choose_tv_default);

        firstCardNum = (TextView) findViewById(R.id.tv_card_num_first);
        secondCardNum = (TextView) findViewById(R.id.tv_card_num_second);
        thirdCardNum = (TextView) findViewById(R.id.tv_card_num_third);


        firstCardOverlay = findViewById(R.id.fg_black1);
        secondCardOverlay = findViewById(R.id.fg_black2);
        thirdCardOverlay = findViewById(R.id.fg_black3);
    }

    /**
     * Image views map to presenter indices 0, 1 and 2. The back arrow shares exitPage with the
     * back key.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.card_choose_iv_back:
                exitPage();
                break;

            case R.id.card_choose_iv_iamge_first:
                presenter.onCardClick(0);
                break;

            case R.id.card_choose_iv_iamge_second:
                presenter.onCardClick(1);
                break;

            case R.id.card_choose_iv_iamge_third:
                presenter.onCardClick(2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        // Leaves closing to the presenter, which can end the page through closePage.
        presenter.closeUnionPay();
    }

    @Override
    public void setFirstCardImage(int resId) {
        firstCardImage.setImageResource(resId);
    }

    @Override
    public void loadFirstCard(String cardImage, boolean isTagged) {
        // All three slots follow the same pattern: Glide loads the image with a
        // RoundedCornersTransform. A tagged card gets its overlay shown at 30 percent opacity over
        // the image. An untagged card has its overlay hidden with INVISIBLE, which keeps its
        // space.
        Glide.with(this).load(cardImage).transform(new RoundedCornersTransform(this, 50, 0)).into(firstCardImage);

        if (isTagged) {
            firstCardOverlay.setVisibility(View.VISIBLE);
            firstCardOverlay.setAlpha((float) 0.3);
        } else {
            firstCardOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSecondCardImage(int resId) {
        secondCardImage.setImageResource(resId);
    }

    @Override
    public void loadSecondCard(String cardImage, boolean isTagged) {
        Glide.with(this).load(cardImage).transform(new RoundedCornersTransform(this, 50, 0)).into(secondCardImage);

        if (isTagged) {
            secondCardOverlay.setVisibility(View.VISIBLE);
            secondCardOverlay.setAlpha((float) 0.3);
        } else {
            secondCardOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setThirdCardImage(int resId) {
        thirdCardImage.setImageResource(resId);
    }

    @Override
    public void loadThirdCard(String cardImage, boolean isTagged) {
        Glide.with(this).load(cardImage).transform(new RoundedCornersTransform(this, 50, 0)).into(thirdCardImage);

        if (isTagged) {
            thirdCardOverlay.setVisibility(View.VISIBLE);
            thirdCardOverlay.setAlpha((float) 0.3);
        } else {
            thirdCardOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFirstCardEnabled(boolean enabled) {
        firstCardImage.setEnabled(enabled);
    }

    @Override
    public void setSecondCardEnabled(boolean enabled) {
        // The second and third slots also hide their CardView. INVISIBLE keeps the layout space,
        // so the other slots stay in place.
        secondCardImage.setEnabled(enabled);
        if (enabled) {
            secondCardView.setVisibility(View.VISIBLE);
        } else {
            secondCardView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setThirdCardEnabled(boolean enabled) {
        thirdCardImage.setEnabled(enabled);
        if (enabled) {
            thirdCardView.setVisibility(View.VISIBLE);
        } else {
            thirdCardView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDefaultTagVisible(boolean visible) {
        if (visible) {
            defaultTag.setVisibility(View.VISIBLE);
        } else {
            defaultTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void startPickActivity(Intent intent, int type) {
        startActivityForResult(intent, type);
    }

    @Override
    public void showLoadingById(int id) {
        // Loading can be shown from a string resource here or from a message below. Both store the
        // dialog in the same field, so hideLoading and updateLoadingText act on whichever was
        // shown last. The cast requires createLoadingDialog to return a LoadingNoButtonDialog.
        loadingDialog = (LoadingNoButtonDialog) DialogUtils.createLoadingDialog(this, getString(id));
        loadingDialog.show();
    }

    @Override
    public void showLoadingMessage(String msg) {
        loadingDialog = DialogUtils.showLoadingDialog(this, msg);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void updateLoadingText(String msg) {
        loadingDialog.setMessage(msg);
    }

    @Override
    public void showNoCancelDialog(int msgId) {
        // Message dialog whose button only dismisses it.
        DialogUtils.showMessageDialog(this,
                getString(msgId),
                true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showChoiceDialog(int msgId, int leftId, int rightId) {
        DialogUtils.showConfirmDialog(this,
                getString(msgId),
                getString(leftId),
                getString(rightId),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.removeCard();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.downloadApp();
                    }
                }, false);
    }

    @Override
    public void setFirstCardNum(String name){
        firstCardNum.setVisibility(View.VISIBLE);
        firstCardNum.setText(name);
    }
    @Override
    public void setSecondCardNum(String name){
        secondCardNum.setVisibility(View.VISIBLE);
        secondCardNum.setText(name);
    }
    @Override
    public void setThirdCardNum(String name){
        thirdCardNum.setVisibility(View.VISIBLE);
        thirdCardNum.setText(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }
}
