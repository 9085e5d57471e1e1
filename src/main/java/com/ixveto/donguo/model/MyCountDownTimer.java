package com.ixveto.donguo.model;

/**
 * Time left to pay an order, as two-digit days, hours, minutes and seconds.
 */
public class MyCountDownTimer {

	private String days;

	private String hours;

	private String mins;

	private String secs;

	public MyCountDownTimer(String days, String hours, String mins, String secs) {
		this.days = days;
		this.hours = hours;
		this.mins = mins;
		this.secs = secs;
	}

	public String getHours() {
		return hours;
	}

	public String getMins() {
		return mins;
	}
}
