/*
 * Shows queue records as a grid of text cells under a header line and pages through them on a
 * timer. applyCallParam reads the table shape and styles and builds the cells. setData, addQueue
 * and removeLine change the queue lists, then call refreshItems to copy texts into the cells. When
 * more queues are held than fit on one page, refreshItems drops the page it has just shown and
 * posts a message to pageHandler; the handler shows the following pages and afterwards refills
 * from allItems to start over. onLayout sizes the lines and columns once and adds a TableItemSplit
 * overlay that draws the grid.
 */
package com.lanrivio.window.table;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.data.entity.EhomeQueueData;
import com.melrovo.log.Logger;
import com.lanrivio.activity.DMBApplication;
import com.lanrivio.activity.R;
import com.lanrivio.entity.sdkxml.program.CallHeadData;
import com.lanrivio.entity.sdkxml.program.CallItemStyle;
import com.lanrivio.entity.sdkxml.program.CallParam;

import java.util.ArrayList;
import java.util.List;

public class TableView extends ViewGroup
{

    private static final Logger logger = Logger.getLogger(TableView.class
            .getSimpleName(), "WINDOW");
    /**
     * Held by reset and by the line loop in onLayout, so lines is never cleared while it is being
     * laid out.
     */
    private final Object lock = new Object();

    private final int minCount = 1;

    private final int maxCount = 2;

    /**
     * When true, each line is a vertical strip placed left to right, with its cells stacked top to
     * bottom. When false, lines are rows stacked top to bottom.
     */
    private boolean isVertical = true;

    private boolean isWhole = true;

    // 翻页时间
    private int pageTime = 0;

    /**
     * Set by applyCallParam to either 1 or -1. A positive value appends new queues and makes
     * removeLine drop the first one; a negative value prepends them and makes removeLine drop the
     * last one.
     */
    private int refreshDirection = -1;
    
    private CallParam callParam;

    /**
     * The number of data lines per page, not counting the header, so lines holds tableLines + 1
     * entries.
     */
    private int tableLines = 0;

    private int columnCount = 0;

    private int alignType = 0;

    /**
     * Cell sizes along colLength, computed on the first layout that has a nonzero width. While
     * this is null the geometry is still pending; reset sets it back to null.
     */
    private int[] columnWidths = null;

    private int cellSize = 0;

    /**
     * The pixels left over when lineLength is divided among tableLines + 1 lines. layoutLine gives
     * them to the header line.
     */
    private int remainder = 0;

    private List<TableLine> lines = new ArrayList<TableLine>();

    /**
     * The queues still to be shown. The head of this list fills the current page.
     */
    private List<EhomeQueueData.EhomeQueue> queueItems = new ArrayList<EhomeQueueData.EhomeQueue>();

    /**
     * Used to restart paging. After setData with isWhole it is a snapshot of queueItems; otherwise
     * it holds every queue added so far, in display order.
     */
    private List<EhomeQueueData.EhomeQueue> allItems = new ArrayList<EhomeQueueData.EhomeQueue>();

    private boolean pendingPage = false;

    private TableItemSplit splitLines = null;

    /**
     * Runs on the main looper. Message 1 shows the next page. Message 2 refills queueItems from
     * allItems and shows the first page again. Each message first removes any other pending
     * message of the same kind, so repeated posts collapse into one.
     */
    private Handler pageHandler = new Handler(DMBApplication.getContext().getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            logger.d("handle message:" + msg.what);
            if (msg.what == 1)
            {
                removeMessages(1);
                refreshItems();
                // By this point refreshItems has already dropped the page it showed, so this size
                // counts only what is left. A restart is then posted after pageTime * 2000 ms, or
                // after 20 s when pageTime is not positive.
                if (queueItems.size() <= tableLines)
                {
                    pendingPage = false;
                    if (pageTime > 0)
                    {
                        logger.d("pageTime:" + pageTime);
                        pageHandler.sendEmptyMessageDelayed(2, pageTime * 2000);
                    }
                    else
                    {
                        logger.d("pageTime<=0");
                        pageHandler.sendEmptyMessageDelayed(2, 20000);
                    }
                }
                logger.i(
                        "mItems.after-size()=" + queueItems.size());
            }
            else if (msg.what == 2)
            {
                removeMessages(2);
                queueItems.clear();
                for (EhomeQueueData.EhomeQueue tt : allItems)
                {
                    queueItems.add(tt);
                }
                refreshItems();
            }
        }
    };




    public TableView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public TableView(Context context)
    {
        super(context);
    }


    /**
     * Removes every cell and the grid overlay and forgets the geometry. applyCallParam must run
     * again before the next layout. allItems and any queued page messages are left untouched.
     */
    public void reset()
    {
        synchronized (lock)
        {
            if (splitLines != null)
            {
                splitLines.clear();
                splitLines = null;
            }

            lines.clear();
            queueItems.clear();
            removeAllViews();
            columnWidths = null;
        }
    }

    /**
     * Reads the table shape and styles, then rebuilds the cells. With hasBackground, every item style's back
     * colour becomes table_alpha. This must run before setData or addQueue, because refreshItems
     * reads callParam.
     */
    public void applyCallParam(CallParam call, boolean hasBackground)
    {
        callParam = call;

        // In vertical mode the column count from the CallParam sets the number of lines and its
        // row count sets the number of cells per line, because lines then run across the screen.
        isVertical = callParam.isVertical();
        if (isVertical == true)
        {
            tableLines = callParam.getTableColumn();
            columnCount = callParam.getTableRow();
        }
        else
        {
            tableLines = callParam.getTableRow();
            columnCount = callParam.getTableColumn();
        }

        refreshDirection = callParam.getRefreshDirection();
        logger.i(refreshDirection + ", call.dir=" + callParam.getRefreshDirection());
        // Raw values above 2 are first reduced by 2, and only a resulting 2 means append. For
        // example, raw 4 becomes 2 and then 1, while raw 3 becomes 1 and then -1.
        if (refreshDirection > 2)
        {
            refreshDirection = refreshDirection - 2;
        }

        if (refreshDirection == 2)
            refreshDirection = 1;
        else
            refreshDirection = -1;
        logger.i("ver=" + isVertical + ", line=" + tableLines + ", column=" + columnCount + ", refreshDir=" + refreshDirection + ", call.dir=" + callParam.getRefreshDirection());

        alignType = callParam.getAlignType();
        if (hasBackground)
        {
            for (CallItemStyle style : callParam.getItemStyle())
            {
                if (style == null)
                    continue;
                style.setBackColor(getResources().getColor(R.color.table_alpha));
            }
        }

        // 创建子元素
        createLines();
        // createLines above appends to lines without clearing them, so calling applyCallParam a
        // second time needs reset first.
        refreshItems();
    }

    /**
     * Type 1 means no grid, so no overlay is added. tableWidth is the length across the columns,
     * and tableHeight is the length along the lines.
     */
    private void addSplitLines(int tableWidth, int tableHeight)
    {

        if (1 == callParam.getTableType())
            return;

        splitLines = new TableItemSplit(callParam.getTableType(), getContext());
        addView(splitLines);
        final int lineWidth = 1;
        // 绘制表格
        splitLines.addSegment(true, lineWidth, getHeight());
        splitLines.addSegment(true, getWidth() - lineWidth, getHeight());
        splitLines.addSegment(false, getWidth(), lineWidth);
        splitLines.addSegment(false, getWidth(), getHeight() - lineWidth);

        // One separator between each pair of neighbouring lines. For example, with cellSize 142
        // and remainder 6 the separators fall at 149, 291, and so on.
        for (int i = 0; i < tableLines; i++)
        {
            if (true == isVertical)
                splitLines.addSegment(true, (i + 1) * cellSize + lineWidth
                        + remainder, tableWidth);
            else
                splitLines.addSegment(false, tableWidth,
                        (i + 1) * cellSize + lineWidth + remainder);
        }

        // Separators sit at each running total of columnWidths plus lineWidth, with none after the
        // last column. For example, widths 301, 300, 400 give separators at 302 and 602.
        for (int i = 0, nLastPix = 0; i < columnCount - 1; i++)
        {
            if (isVertical)
                splitLines.addSegment(false, tableHeight, nLastPix
                        + columnWidths[i] + lineWidth);
            else
                splitLines.addSegment(true, columnWidths[i] + nLastPix
                        + lineWidth, tableHeight);

            nLastPix += columnWidths[i];
        }
    }

    /**
     * Builds tableLines + 1 lines, with index 0 as the header. Each cell is added as a child in
     * line order. A cell whose creation throws stays null and is skipped by addLineViews.
     */
    private void createLines()
    {
        for (int index = 0; index <= tableLines; index++)
        {
            TableLine line = new TableLine(index == 0, index, columnCount);
            TableItem[] units = line.getItems();
            for (int unitI = 0; unitI < units.length; unitI++)
            {
                try
                {
                    units[unitI] = createItem(unitI);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    logger.i("getItem error:" + e.toString());
                }
            }
            lines.add(line);
            addLineViews(line);
        }
    }

    /**
     * Fills the header from the head data. It then fills each data line from the next queue,
     * blanking cells past that queue's values and whole lines past the end of the list. If more
     * queues remain than fit, it removes the shown page from queueItems and posts message 1. The
     * early returns skip that paging step.
     */
    private void refreshItems()
    {
        List<CallHeadData> headData = callParam.getHeadData();
        logger.i("headDatas=" + headData.toString());

        int queueIndex = 0;
        for (TableLine tLine : lines)
        {
            if (tLine == null)
            {
                logger.i("tabline null");
                return;
            }
            TableItem[] tItems = tLine.getItems();
            if (tItems == null)
                return;

            if (tLine.isHeader())
            {
                for (int unitI = 0; unitI < tItems.length; unitI++)
                {
                    // Head data is read by cell index, so when it is not empty it needs an entry
                    // for every column.
                    if (headData.size() != 0)
                    {
                        {
                            logger.i("headDatas.(" + unitI + ")=" + headData.get(unitI).getData());
                            tItems[unitI].setText(headData.get(unitI).getData());
                        }
                    }
                    else
                    {
                        logger.i("headData null");
                    }
                }
            }
            else 
            {
                if (queueItems == null)
                {
                    logger.i("mItems params is illegal");
                    return;
                }
                
                logger.i("mItems=" + queueItems.toString());

                // queueIndex counts only data lines, so the header does not use up a queue.
                if (queueIndex < queueItems.size())
                {
                    List<EhomeQueueData.QValue> values = queueItems.get(queueIndex).getQueueData();
                    int size = values.size();
                    logger.i("valueSize=" + size + ", lineCount=" + tItems.length + ",mItems.size="
                            + queueItems.size() + "tableContent=" + lines.size() + "index="
                            + queueIndex);
                    logger.i("values=" + values.toString());
                    for (int unitI = 0; unitI < tItems.length; unitI++)
                    {
                        if (unitI < size)
                        {
                            {
                                logger.i("values.(" + unitI + ")=" + values.get(unitI)
                                        .getQueueDataValue());
                                tItems[unitI].setText(values.get(unitI).getQueueDataValue());
                            }
                        }
                        else
                        {
                            tItems[unitI].setText("");
                        }
                    }
                }
                else
                {
                    for (TableItem unit : tItems)
                    {
                        unit.setText("");
                    }
                }
                queueIndex++;
            }

        }

        // 判断当页是否显示完，翻页显示
        logger.i("tableLines=" + tableLines);

        // Example: with tableLines 5 and 12 queues, the page shows queues 0 to 4 and leaves 7, and
        // the next page is posted after pageTime * 1000 ms, or after 10 s.
        if (queueItems.size() > tableLines)
        {
            logger.i(
                    "mItems.start-size()=" + queueItems.size());
            for (int i = 0; i < tableLines; i++)
            {
                queueItems.remove(0);
            }
            if (pageTime > 0)
            {
                pageHandler.sendEmptyMessageDelayed(1, pageTime * 1000);
            }
            else
            {
                pageHandler.sendEmptyMessageDelayed(1, 10000);
            }
        }
    }

    /**
     * Uses the style at the same column index, so a non-empty style list needs an entry per
     * column. With no styles, the cell keeps its defaults.
     */
    private TableItem createItem(int index)
    {
        TableItem item = new TableItem(getContext());
        if (callParam.getItemStyle().size() != 0)
        {
            CallItemStyle style = callParam.getItemStyle().get(index);
            item.initPaint(style.getFontColor(), style.getFontSize());
            item.initPaint(style.getFontColor(), style.getFontSize());
            item.setBackColor(style.getBackColor());
            item.setGravity(alignType); 
        } else
        {
            logger.i("style null");
        }
        return item;
    }

    /**
     * isWhole is set first because addQueueData branches on it. Example: with refreshDirection -1,
     * queues A, B and C are each prepended, giving C, B, A.
     */
    public void setData(EhomeQueueData data)
    {
        isWhole = data.getIsWhole();
        pageTime = data.getPageTime();
        queueItems.clear();
        allItems.clear();
        logger.i("setData.isWhole=" + isWhole);
        List<EhomeQueueData.EhomeQueue> allTTs = data.getQueues();

        for (EhomeQueueData.EhomeQueue tt : allTTs)
        {
            addQueueData(tt);
        }

        if (isWhole)
        for (EhomeQueueData.EhomeQueue tt : queueItems)
        {
            allItems.add(tt);
        }


        pendingPage = false;
        refreshItems();
    }

    /**
     * When not whole, the queue goes into allItems and queueItems is rebuilt from it, so paging
     * starts again from the first page.
     */
    private void addQueueData(EhomeQueueData.EhomeQueue queue)
    {
        if (refreshDirection > 0)
        {
            if (!isWhole)
            {
                allItems.add(queue);
                queueItems.clear();
                for (EhomeQueueData.EhomeQueue tt : allItems)
                {
                    queueItems.add(tt);
                }
            }
            else
            {
                queueItems.add(queue);
            }
        }
        else
        {
            if (!isWhole)
            {
                allItems.add(0, queue);
                queueItems.clear();
                for (EhomeQueueData.EhomeQueue tt : allItems)
                {
                    queueItems.add(tt);
                }
            }
            else
            {
                queueItems.add(0, queue);
            }
        }
        logger.i("addDataToTable.mItems=" + queueItems.toString());
    }

    /**
     * Stays in incremental mode until the next setData.
     */
    public void addQueue(EhomeQueueData.EhomeQueue queue)
    {
        isWhole = false;
        logger.i("isWhole is false");
        addQueueData(queue);
        refreshItems();
    }

    /**
     * refreshItems shortens queueItems as it pages, so this is the count still left to show.
     */
    public int getLines()
    {
        return queueItems.size();
    }

    /**
     * Removes from the end opposite to where addQueueData inserts. An empty list is left
     * unchanged.
     */
    public void removeLine()
    {
        if (refreshDirection > 0)
        {
            if (queueItems.size() > 0)
                queueItems.remove(0);
        }
        else
        {
            if (queueItems.size() > 0)
                queueItems.remove(queueItems.size() - 1);
        }

        refreshItems();
    }

    private void addLineViews(TableLine line)
    {
        for (TableItem item : line.getItems())
        {
            if (item == null)
                continue;
            addView(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // 没有接收父控件传递过来的参数
        if (getWidth() == 0)
            return;

        final int mesuareWidth = getWidth();
        final int measureHeight = getHeight();

        // Vertical mode swaps which of width and height runs along the lines and which runs along
        // the columns.
        final int lineLength = isVertical ? mesuareWidth : measureHeight;
        final int colLength = isVertical ? measureHeight : mesuareWidth;
        // 固定高度(使用总高度 / (文字行数 + 标题))
        if (null == columnWidths)
        {
            // Example: with lineLength 1000 and tableLines 6, cellSize is 142 and remainder is 6,
            // so the header spans 0 to 148.
            cellSize = lineLength / (tableLines + 1);
            columnWidths = new int[columnCount];

            int actW = 0;
            int recal = 0;
            List<CallItemStyle> styles = callParam.getItemStyle();
            for (int i = 0; i < columnWidths.length; i++)
            {
                if (styles.size() != 0)
                {
                    // Each style width is a percentage of colLength. With no styles every width
                    // starts at 0, and the spread below shares colLength evenly among the columns.
                    columnWidths[i] = colLength * styles.get(i).getWidth() / 100;
                    recal += styles.get(i).getWidth();
                }
                else
                {
                    logger.i("style null");
                }

                actW += columnWidths[i];
            }
            logger.i("tableWidth=" + colLength + ", actW=" + actW + ", serverW=" + recal);
            // Pixels lost to rounding are spread out, and the first surplusW % n columns get one
            // extra. Example: colLength 1001 with styles 30, 30, 40 gives 300, 300, 400, a surplus
            // of 1, and final widths of 301, 300, 400.
            int surplusW = colLength - actW;
            int every = surplusW / columnWidths.length;
            int end = surplusW - every * columnWidths.length;
            logger.i("items=" + columnWidths.length + ", every=" + every + ", end=" + end);
            for (int i = 0; i < columnWidths.length; i++)
            {
                columnWidths[i] += every;
                if (end > 0)
                {
                    columnWidths[i]++;
                    end--;
                }
            }

            // This block runs only while columnWidths is null, so a later size change keeps the
            // old geometry. The overlay is added after the cells, so it draws over them.
            remainder = lineLength - cellSize * (tableLines + 1);

            // 绘制表格
            addSplitLines(colLength, lineLength);
        }

        // 布局
        synchronized (lock)
        {
            int index = 0;
            for (TableLine line : lines)
            {
                layoutLine(index, line);
                index++;
            }
        }
        if (null != splitLines)
        {
            // The overlay is re-measured only when the view's size has changed, then placed over
            // the whole view.
            if (splitLines.getMeasuredWidth() != mesuareWidth
                    || splitLines.getMeasuredHeight() != measureHeight)
            {
                splitLines.measure(
                        MeasureSpec.makeMeasureSpec(mesuareWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measureHeight,
                                MeasureSpec.EXACTLY));
            }

            splitLines.layout(0, 0, mesuareWidth, measureHeight);
        }

    }

    /**
     * Each line's offset comes from its index times cellSize. Each cell's offset is the running
     * total of columnWidths. The header is cellSize + remainder long, and every later line is
     * shifted by remainder.
     */
    private void layoutLine(int nLineIndex, TableLine line)
    {
        if (null == line)
            return;

        TableItem[] items = line.getItems();
        int nLastPix = 0;
        for (int col = 0, itemLeft = 0, itemTop = 0, itemRight = 0, itemBottom = 0; col < items.length; col++)
        {
            if (true == isVertical)
            {
                itemLeft = nLineIndex * cellSize;
                if (0 == nLineIndex)
                    itemRight = itemLeft + cellSize + remainder;
                else
                {
                    itemLeft += remainder;
                    itemRight = itemLeft + cellSize;
                }
                itemTop = nLastPix;
                itemBottom = itemTop + columnWidths[col];
            }
            else
            {
                itemTop = nLineIndex * cellSize;
                if (0 == nLineIndex)
                    itemBottom = itemTop + cellSize + remainder;
                else
                {
                    itemTop += remainder;
                    itemBottom = itemTop + cellSize;
                }
                itemLeft = nLastPix;
                itemRight = itemLeft + columnWidths[col];
            }

            nLastPix += columnWidths[col];
            if (items[col].getMeasuredWidth() != itemRight - itemLeft
                    || items[col].getMeasuredHeight() != itemBottom - itemTop)
            {
                items[col].measure(
                        MeasureSpec.makeMeasureSpec(
                                itemRight - itemLeft, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                                itemBottom - itemTop, MeasureSpec.EXACTLY));
            }
            items[col].layout(itemLeft, itemTop, itemRight, itemBottom);
        }
    }
}
