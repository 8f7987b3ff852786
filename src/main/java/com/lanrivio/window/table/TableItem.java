/*
 * A table cell: a one-line text view that is given a horizontal padding of 4 when it is created.
 */
package com.lanrivio.window.table;

import android.content.Context;

import com.lanrivio.window.view.OneLineTextView;

public class TableItem extends OneLineTextView
{
    public TableItem(Context context)
    {
        super(context);
        setHorizontalPadding(4);
    }
}
