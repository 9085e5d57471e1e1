package com.ixveto.donguo.model;

/**
 * EventBus message: who sends it (source) and what it asks for (command).
 */
public class MyEvent {

	private String source;

	private String command;

	public MyEvent() {
	}

	public MyEvent(String source, String command) {
		this.source = source;
		this.command = command;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
