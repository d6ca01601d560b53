/*
 * Static checks for form input. Both treat null as invalid, and validatePassword checks only
 * length, so with min 6 and max 16 a 5-character text fails.
 */
package com.fenvonix.app.utils;

/**
 * Input checks of the login, registration and code forms.
 */
public class EditTextValidtor {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean CheckPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Whether the text's length lies within [min, max]. */
	public static boolean validatePassword(int min, int max, String s) {
		return s != null && s.length() >= min && s.length() <= max;
	}
}
