/*
 * Keeps two LinkedLists that must stay the same length, since a key and its value share an index.
 * put is the only method here that changes them, and toMyJSONString walks both by that index.
 * getKeys and getValues hand out the live lists, so a caller that edits one must edit the other in
 * the same way.
 */
package com.fenvonix.app.orderjson;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Request fields in the order they were put: keys and values are parallel lists read by index.
 * Putting a key again replaces its value in place. Values may be null.
 */
public class OrderJSONObject implements OrderJSONString {
	private final LinkedList<String> keys = new LinkedList<String>();
	private final LinkedList<Object> values = new LinkedList<Object>();

	public OrderJSONObject put(String key, Object value) throws OrderJSONException {
		if (key == null) {
			throw new OrderJSONException("Null key.");
		}
		// A key already present is found here, so duplicates never enter the list and the first
		// position is kept.
		int i = keys.indexOf(key);
		if (i >= 0) {
			values.set(i, value);
		} else {
			keys.add(key);
			values.add(value);
		}
		return this;
	}

	public LinkedList<String> getKeys() {
		return keys;
	}

	public LinkedList<Object> getValues() {
		return values;
	}

	/**
	 * The pairs as a JSON object text, in insertion order; a null value is written as null.
	 */
	@Override
	public String toMyJSONString() {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				b.append(',');
			}
			Object v = values.get(i);
			b.append(JSONObject.quote(keys.get(i))).append(':');
			// Numbers and booleans go out bare, anything else as a quoted, escaped string, e.g.
			// put("n", 3) and put("s", "ok") give {"n":3,"s":"ok"}.
			b.append(v == null ? "null" : v instanceof Number || v instanceof Boolean ? v.toString() : JSONObject.quote(v.toString()));
		}
		return b.append('}').toString();
	}
}
