/*
 * Shared helpers for the shop tests. await pumps the Robolectric main looper until a condition
 * holds. adapter and row reach a list's own adapter and build detached rows from it. products and
 * codes read shop 1001's product list from the stub server's state, in the order the app saves it.
 * Tests use them together: click a view, await the visible change, then check what the server now
 * holds.
 */
package com.fenvonix.app.shop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** What the shop tests do to screens and read from the local backend. */
final class Shop {
	private Shop() {
	}

	/** Runs the main looper (letting short delays and animations pass) until the condition holds. */
	static void await(BooleanSupplier condition) {
		// The deadline is wall-clock time, 10 s after the call. Each pass idles 10 ms of looper
		// time, then sleeps 10 ms of real time so background threads can answer. The condition is
		// checked only after idling, so even a condition that is already true lets one 10 ms slice
		// run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The adapter behind a list, without the header wrapper (a ListView's or a HeaderGridView's). */
	static ListAdapter adapter(android.widget.AdapterView<? extends Adapter> list) {
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) return ((HeaderViewListAdapter) a).getWrappedAdapter();
		// Any other wrapper whose class is named HeaderAdapter has its private adapter field read
		// by reflection. A list with no adapter fails here on a null.
		return (ListAdapter) (a.getClass().getSimpleName().equals("HeaderAdapter") ? ReflectionHelpers.getField(a, "adapter") : a);
	}

	/** A row of the list's own adapter, made afresh (its listeners are the real ones). */
	static View row(android.widget.AdapterView<? extends Adapter> list, int position) {
		// Passing null as the recycled view forces a new row, so the result is never the on-screen
		// child.
		return adapter(list).getView(position, null, (ViewGroup) list);
	}

	/** The shop's products as the server keeps them, in their saved order. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> products(StubServer server) {
		// The list is copied first so the sort below never reorders the server's own list.
		List<Map<String, Object>> list = new ArrayList<>((List<Map<String, Object>>) server.state.shop("1001").get("products"));
		// Sorted by ascending sortnum. List.sort is stable, so products with equal numbers keep
		// their stored order.
		list.sort((a, b) -> Integer.compare(((Number) a.get("sortnum")).intValue(), ((Number) b.get("sortnum")).intValue()));
		return list;
	}

	static List<String> codes(StubServer server) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> p : products(server)) out.add((String) p.get("imageitemcode"));
		return out;
	}
}
