// Local stand-in for the "custom.vg.list" widget library (com.custom.vg.list.CustomAdapter), which
// no package registry serves: the item source of a CustomListView, used like a BaseAdapter.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
