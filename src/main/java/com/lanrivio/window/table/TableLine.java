/*
 * One line of the table: a header flag, its index, and a fixed array of itemCount cells that
 * starts empty and is filled by the caller through getItems.
 */
package com.lanrivio.window.table;

public class TableLine
{
    private boolean header = false;
    private int index = -1;

    private TableItem[] items;

    public TableLine(boolean isHead, int index, int itemCount)
    {
        this.header = isHead;
        this.index = index;
        items = new TableItem[itemCount];
    }

    public boolean isHeader()
    {
        return header;
    }

    public TableItem[] getItems()
    {
        return items;
    }


}
