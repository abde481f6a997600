/*
 * Holds one day's heart-rate record: a date, readings keyed by a Float, high, low and average
 * values, and the last two readings with their times as strings. Nothing here is computed from the
 * samples. Each value is set by a constructor or setter and read back through a getter.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class HeartrateBean {
	private Date date;
	/**
	 * The default TreeMap keeps readings sorted by their Float key. The map-taking constructors
	 * and setSamples store the caller's map as given, so ordering then depends on that map's own
	 * type.
	 */
	private Map<Float,Integer> samples = new TreeMap<Float,Integer>();
	private int high = 0;
	/**
	 * low has no initializer, so like high and average it starts at 0 until a constructor or
	 * setLow supplies a value.
	 */
	private int low;//低
	private int average = 0; //平均
	/**
	 * The last two readings are kept as strings next to their times, and they are filled only
	 * through their setters.
	 */
	private String lastButOneValue; //倒数第二个心率数据
	private String lastButOneTime;
	private String theLastOneTime; // 倒数第一个 心率数据
	private String theLastOneValue;

	public HeartrateBean() {
		super();
	}
	public HeartrateBean(Date date) {
		this.date = date;
	}
	public HeartrateBean(Date date,Map<Float,Integer> samples) {
		this.date = date;
		this.samples = samples;
	}
	
	public HeartrateBean(Date date,Map<Float,Integer> samples,int high,int low,int average) {
		this.date = date;
		this.samples = samples;
		this.high = high;
		this.low = low;
		this.average = average;
	}
	
	public void setHigh(int high) {
		this.high = high;
	}
	public void setLow(int low) {
		this.low = low;
	}
	public void setAverage(int average) {
		this.average = average;
	}
	public int getHigh() {
		return high;
	}
	public int getLow() {
		return low;
	}
	public int getAverage() {
		return average;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setSamples(Map<Float, Integer> samples) {
		this.samples = samples;
	}

	public Date getDate() {
		return date;
	}
	public Map<Float, Integer> getSamples() {
		return samples;
	}

	public String getTheLastOneValue() {
		return theLastOneValue;
	}

	public void setTheLastOneValue(String theLastOneValue) {
		this.theLastOneValue = theLastOneValue;
	}

	public String getLastButOneValue() {
		return lastButOneValue;
	}

	public void setLastButOneValue(String lastButOneValue) {
		this.lastButOneValue = lastButOneValue;
	}

	public String getLastButOneTime() {
		return lastButOneTime;
	}

	public void setLastButOneTime(String lastButOneTime) {
		this.lastButOneTime = lastButOneTime;
	}

	public String getTheLastOneTime() {
		return theLastOneTime;
	}

	public void setTheLastOneTime(String theLastOneTime) {
		this.theLastOneTime = theLastOneTime;
	}

	@Override
	public String toString() {
		return "HeartrateBean{" +
				"lastButOneValue='" + lastButOneValue + '\'' +
				", lastButOneTime='" + lastButOneTime + '\'' +
				", theLastOneValue='" + theLastOneValue + '\'' +
				", theLastOneTime='" + theLastOneTime + '\'' +
				'}';
	}
}
