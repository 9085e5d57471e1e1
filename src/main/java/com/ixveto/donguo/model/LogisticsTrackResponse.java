package com.ixveto.donguo.model;

/**
 * One step of a delivery.
 */
public class LogisticsTrackResponse {

	private String context;

	private String time;

	public String getContext() {
		return context;
	}

	public String getTime() {
		return time;
	}
}
