/*
 * Edits and saves the sedentary-reminder settings shown in a SedentaryView. loadSitLongConfig
 * fills the working bean through the Mapper and keeps a clone as the saved snapshot.
 * saveSitLongConfig compares the two on a background thread; only when they differ does it send a
 * SedentaryRemindCommand to the device. On success it writes the bean back through mapper.unmap
 * and posts a SedentaryChangedEvent. formatTime and isIntervalLonger are helpers for "HH:mm"
 * strings.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.device.cmd.impl.CommandResult;
import com.garbebex.sharkey.ble.device.cmd.impl.SedentaryRemindCommand;
import com.garbebex.sharkey.event.model.SedentaryChangedEvent;
import com.garbebex.sharkey.mvp.common.SedentaryBean;
import com.garbebex.sharkey.mvp.biz.Mapper;
import com.garbebex.sharkey.mvp.view.SedentaryView;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SedentaryPresenter extends BasePresenter {
	private static final Logger LOG = LoggerFactory.getLogger(SedentaryPresenter.class.getSimpleName());

	private SedentaryView view;

	/**
	 * Default bean passed to mapper.map on the first load; it stays in use only until
	 * loadSitLongConfig replaces it.
	 */
	private SedentaryBean sitLongConfig = new SedentaryBean(false, 30, "0900", "1800", "31111111");

	private SedentaryBean savedConfig;

	private Mapper mapper;

	public SedentaryPresenter(SedentaryView view, Mapper mapper) {
		this.mapper = mapper;
		this.view = view;
	}

    /** 星期缩写，从周日倒序到周一 */
    private String[] weekdayAbbreviations = {AppContext.getContext().getString(R.string.all_abbreviation_sunday),
            AppContext.getContext().getString(R.string.all_abbreviation_saturday),
            AppContext.getContext().getString(R.string.all_abbreviation_friday),
            AppContext.getContext().getString(R.string.all_abbreviation_thursday),
            AppContext.getContext().getString(R.string.all_abbreviation_wednesday),
            AppContext.getContext().getString(R.string.all_abbreviation_tuesday),
            AppContext.getContext().getString(R.string.all_abbreviation_monday)};

	/**
	 * Must run before saveSitLongConfig so that savedConfig holds the snapshot the save compares
	 * against.
	 */
	public void loadSitLongConfig() {
		sitLongConfig = this.mapper.map(sitLongConfig);
		// The snapshot is a separate object from clone, so replacing sitLongConfig through the
		// setter leaves savedConfig as it was at load time.
		savedConfig = (SedentaryBean) sitLongConfig.clone();
		view.showSedentary(sitLongConfig);
	}

	public SedentaryBean getSitLongConfig() {
		return sitLongConfig;
	}

	public void setSitLongConfig(SedentaryBean sitLongConfig) {
		this.sitLongConfig = sitLongConfig;
	}

	/**
	 * Zero-pads hour and minute to two digits. For example, (7, 5) gives "07:05".
	 */
	public String formatTime(int h, int m) {
		// The pair (0, 0) is replaced by the current time, so midnight is never formatted as
		// given. At 14:30, formatTime(0, 0) returns "14:30".
		if (h == 0 && m == 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			h = calendar.get(Calendar.HOUR_OF_DAY);
			m = calendar.get(Calendar.MINUTE);
		}
		String hour = "";
		String min = "";
		if (h < 10) {
			hour = hour + "0";
		}
		hour = hour + h;

		if (m < 10) {
			min = min + "0";
		}
		min = min + m;
		return hour + ":" + min;
	}

	public boolean isIntervalLonger(String oldTime, String newTime, int minute) {
		// Expects "HH:mm"; characters 0-1 are the hour and everything from index 3 on is the
		// minute. For example, "09:45" gives 9 * 60 + 45 = 585.
		int oldStart = Integer.parseInt(oldTime.substring(0, 2)) * 60 + Integer.parseInt(oldTime.substring(3));
		int newStart = Integer.parseInt(newTime.substring(0, 2)) * 60 + Integer.parseInt(newTime.substring(3));
		int differ = newStart - oldStart;
		// The comparison is strict and does not wrap past midnight. For example, "09:00" to
		// "09:45" with 30 gives 45 > 30, true. A new time earlier than the old one gives a
		// negative difference and false.
		if (differ > minute) {
			return true;
		} else {
			return false;
		}
	}

	public void saveSitLongConfig() {
		this.backgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// An unchanged bean just closes the view without sending anything to the device.
				if (sitLongConfig.equals(savedConfig)) {
					LOG.info("sit long no change!");
					uiExecutor.execute(new Runnable() {

						@Override
						public void run() {
							view.hideSedentary();
						}
					});
					return;
				}
				
				SedentaryRemindCommand sedentaryRemindCmd = new SedentaryRemindCommand(false, sitLongConfig.getSwitchOn() ,
						sitLongConfig.getInterval(), sitLongConfig.getStartTime(), sitLongConfig.getEndTime(), sitLongConfig.getRepeat());
				CommandResult result = sedentaryRemindCmd.send();
				// On a null or failed result, only the failure message is shown; the view stays
				// open and nothing is unmapped or posted.
				if (result == null || !result.isSuccess()) { // 设置失败
					uiExecutor.execute(new Runnable() {

						@Override
						public void run() {
							view.setSedentaryIndex(R.string.sedentary_set_fail);
						}
					});
					return;
				}
				uiExecutor.execute(new Runnable() {

					@Override
					public void run() {
						view.setSedentaryIndex(R.string.sedentary_set_ok);
						view.hideSedentary();
					}
				});
				// The bean is written back through the mapper only after the device has confirmed
				// the command.
				mapper.unmap(sitLongConfig);
				
				// The event is posted last, after the device accepted the settings and after
				// unmap.
				EventBus.getDefault().post(new SedentaryChangedEvent());
			}
		});
	}
}
