/*
 * Lets a child fragment get the StepPresenter its parent fragment holds.
 */
package com.garbebex.sharkey.main.activity.sport;

import com.garbebex.sharkey.mvp.presenter.motion.StepPresenter;

interface PresenterProvider {
	public StepPresenter getPresenter();
}
