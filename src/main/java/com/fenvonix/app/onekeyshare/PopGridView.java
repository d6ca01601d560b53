/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvonix.app.onekeyshare;

public class PopGridView {
}
