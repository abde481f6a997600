/*
 * A Runnable whose run method does nothing.
 */
package com.garbebex.sharkey.main.task;

public class EmptyTask implements Runnable {
	public EmptyTask() {

	}

	@Override
	public void run() {

	}
}
