// Local stand-in for the "custom.vg.list" widget library (com.custom.vg.list.OnItemClickListener),
// which no package registry serves. CustomListView is no AdapterView, so parent is null.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
