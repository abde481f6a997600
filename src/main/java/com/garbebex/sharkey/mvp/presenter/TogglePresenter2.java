package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.Switch;
import com.garbebex.sharkey.mvp.view.RefreshView;

public class TogglePresenter2 extends BasePresenter {

	private Switch model;
	private RefreshView view;

	public TogglePresenter2(Switch model, RefreshView view) {
		this.model = model;
		this.view = view;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	/**
	 * An enabled model opens the welcome screen and a disabled one shows the guide pages. toggle()
	 * only ever enables, so it always opens the welcome screen.
	 */
	public void refreshState() {
		if (model.isEnabled()) {
			view.openWelcome();
		} else {
			view.showGuidePages();
		}
	}

	public void toggle() {
		model.setEnabled(true);
		view.openWelcome();
	}

}
