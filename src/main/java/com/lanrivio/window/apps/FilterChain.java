/*
 * Passes a package through an ordered list of filters, which the constructor fills with one
 * PackageFilter, and stops at the first filter whose matches returns true, keeping that filter's
 * message for getFilterMessage.
 */
package com.lanrivio.window.apps;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {
    private List<BaseFilter> filters = new ArrayList<BaseFilter>();
    private String filterMessage;
    public FilterChain(Context context){
        filters.add(new PackageFilter(context));
    }

    /**
     * 过滤包名
     */
    public boolean isFiltered(PackageInfo packageInfo) {
        for (BaseFilter filter : filters) {
            if (filter.matches(packageInfo)) {
                filterMessage = filter.getMessage();
                return true;
            }
        }
        return false;
    }

    public String getFilterMessage() {
        return filterMessage;
    }
}
