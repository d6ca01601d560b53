/*
 * A checked exception, so every put caller must handle or declare it.
 */
package com.fenvonix.app.orderjson;

/**
 * Thrown by OrderJSONObject.put for a pair it cannot hold.
 */
public class OrderJSONException extends Exception {

	public OrderJSONException(String message) {
		super(message);
	}
}
