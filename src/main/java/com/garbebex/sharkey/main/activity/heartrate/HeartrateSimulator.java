/*
 * Produces random readings for a time range: a one-element heart-rate list, or a blood-oxygen
 * series sampled every 60 units of time.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import com.garbebex.sharkey.db.entity.BloodOxygen;
import com.garbebex.sharkey.db.entity.HeartRate;

import java.util.LinkedList;
import java.util.List;

public class HeartrateSimulator {

	public static List<HeartRate> createSingleSample(long stratTime, long endTime){
		List<HeartRate> heartRates = new LinkedList<HeartRate>();
		//生成心率
		HeartRate sample = new HeartRate();
		// The single reading is placed 100 units after stratTime. Its value (int)(random*150+30)
		// falls in 30..179.
		sample.setTime(stratTime + 100);
		sample.setValue((int)(Math.random() * 150 + 30)+"");
		heartRates.add(sample);
		return heartRates;
	}

	/**
	 * 根据开始和结束时间，生成心率采样点数据
	 * @param stratTime	开始时间
	 * @param endTime	结束时间
	 * @return	心率采样点
	 */
	public static List<BloodOxygen> createSampleSeries(long stratTime, long endTime) {
		List<BloodOxygen> bloodOxygens = new LinkedList<BloodOxygen>();
		
		//生成心率
		long t = stratTime;
		// Adds one reading every 60 units while t < endTime, with values in 70..99. For example,
		// start 0 and end 150 gives times 0, 60 and 120.
		while (t < endTime) {
			BloodOxygen sample = new BloodOxygen();
			sample.setTime(t);
			sample.setValue((int)(Math.random() * 30 + 70)+"");
			bloodOxygens.add(sample);
			t += 60;
		}
		// One more reading at stratTime+100 goes on the end, so the list is not in time order (0,
		// 60, 120, 100 in the example). It also holds one element even when endTime <= stratTime.
		BloodOxygen sample = new BloodOxygen();
		sample.setTime(stratTime + 100);
		sample.setValue((int)(Math.random() * 30 + 70)+"");
		bloodOxygens.add(sample);
		return bloodOxygens;
	}
}
