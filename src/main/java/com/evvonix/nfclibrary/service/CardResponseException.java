/*
 * A checked exception that carries only the message given to its constructor.
 */
package com.evvonix.nfclibrary.service;

/**
 * 卡片应答状态字不是 90 00 时抛出.
 */
public class CardResponseException extends Exception {

	private static final long serialVersionUID = 1L;

	public CardResponseException(String message) {
		super(message);
	}
}
