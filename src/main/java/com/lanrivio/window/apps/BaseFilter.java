/*
 * Base for package filters: holds a context, a list of keys that addItem keeps free of nulls and
 * exact duplicates, and a message that a subclass sets for callers to read through getMessage.
 */
package com.lanrivio.window.apps;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

abstract class BaseFilter<K> {
    Context context;
    List<K> items = new ArrayList<K>();
    String message = "";

    public BaseFilter(Context context) {
        this.context = context;
    }

    public void addItem(K k) {
        if (k == null) {
            return;
        }
        if (!items.contains(k)) {
            items.add(k);
        }
    }

    abstract public boolean matches(PackageInfo packageInfo);

    public String getMessage(){
        return message;
    }
}
