package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.ReadyFlag;
import com.garbebex.sharkey.mvp.view.TitleView;
import com.garbebex.sharkeyII.R;

public class GenderPresenter extends BasePresenter {

    private TitleView view;

    private ReadyFlag model;

    public GenderPresenter(TitleView view, ReadyFlag model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void showGenderIcon() {
        // Title text "0" shows the male icon. Any other text, null included, shows the female
        // icon.
        if ("0".equals(view.getTitleText())) {
            view.setTitleIndex(R.drawable.male);
        } else {
            view.setTitleIndex(R.drawable.female);
        }
    }

    public void updateConnectionState() {
        // The title stays visible while the model is not ready.
        if (!model.isReady()) {
            view.showTitle();
        } else {
            view.hideTitle();
        }
    }
}
