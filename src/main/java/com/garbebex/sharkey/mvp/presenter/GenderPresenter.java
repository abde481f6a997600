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
        // Sex "0" shows the male icon. Any other text, null included, shows the female icon.
        if ("0".equals(view.getSex())) {
            view.setSexIcon(R.drawable.male);
        } else {
            view.setSexIcon(R.drawable.female);
        }
    }

    public void updateConnectionState() {
        // While Bluetooth is off, the dialog asks to turn it on instead of opening the pairing.
        if (!model.isReady()) {
            view.showBluetoothOffDialog();
        } else {
            view.openSelectDevice();
        }
    }
}
