/*
 * Declares a single callback, onSelected, that receives a chosen position index.
 */
package com.fenvonix.app.adapter;

public  interface OnPostitionSelectedListener{
    void onSelected(int position);
}
