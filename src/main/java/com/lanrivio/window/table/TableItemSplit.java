/*
 * Draws a table's grid lines as dashed segments over the other views. Callers register segments
 * with addSegment, and onDraw then draws each one using the dash pattern chosen by the table type
 * passed to the constructor. All segments share one gray, anti-aliased stroke paint, which is
 * created on the first draw. Type 1 draws nothing.
 */
package com.lanrivio.window.table;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melrovo.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TableItemSplit extends View
{
    private static final Logger logger = Logger.getLogger("TableItemSplit", "WINDOW");
    /**
     * Set once in the constructor. A value of 0 (type 1) makes onDraw return before drawing
     * anything, and the type must not exceed 6.
     */
    private int dashIndex;
    private List<SplitLine> lines = new ArrayList<SplitLine>();
    private Paint paint = null;

    /**
     * Dash patterns, indexed by table type minus one.
     */
    private static final DashPattern[] dashPatterns = new DashPattern[]{
            null,
            new DashPattern(new float[]{5, 0}),
            new DashPattern(new float[]{1.5f, 3}),
            new DashPattern(new float[]{5, 3}),
            new DashPattern(new float[]{5, 3, 1.5f, 3}),
            new DashPattern(new float[]{5, 3, 1.5f, 3, 1.5f, 3})
    };

    /**
     * Alternating lengths: entries at even indexes are dashes, and entries at odd indexes are the
     * gaps that follow them.
     */
    static class DashPattern
    {
        float[] intervals;
        DashPattern(float[] x)
        {
            intervals = x;
        }

        /**
         * The length of one full repeat of the pattern. For example, {5, 3, 1.5f, 3} gives 12.5.
         */
        float getPeriod()
        {
            float p = 0;
            for(float f:intervals)
                p += f;
            return p;
        }

        /**
         * The number of dash-gap pairs. draw writes one segment per pair for every period.
         */
        int getPairCount()
        {
            return intervals.length / 2;
        }

        float[] getIntervals()
        {
            return intervals;
        }
    }
    /**
     * Line Segment.
     */
    class SplitLine
    {
        /**
         * A vertical segment reads position as its x and size as its length, starting at y 0. A
         * horizontal segment reads position as its length, starting at x 0, and size as its y.
         */
        private boolean vertical;
        private int position;
        private int size;
        SplitLine(boolean h, int p,int s)
        {
            vertical = h;
            position = p;
            size = s;
        }

        /**
         * Scratch values that each branch of draw resets before use.
         */
        private float x,y,startPos,endPos; 
        void draw(Canvas c)
        {
            DashPattern dp = dashPatterns[dashIndex];
            if(vertical)
            {
                endPos = size;
                x = position;
                y = 0;
                // Room for one more period than fits in the length, so the dashes reach at least
                // its end. Example: pattern {5, 3} over length 100 has period 8, giving (12 + 1) *
                // 1 * 4 = 52 floats, that is 13 dashes starting at 0, 8, ..., 96.
                float[] points = new float[((int)(endPos / dp.getPeriod()) + 1) * dp.getPairCount() * 4];
                float[] intervals = dp.getIntervals();
                // The array length is a multiple of getPairCount() * 4, so each pass of the inner
                // loop fills whole pairs and the loop stops exactly at the end of the array.
                for(int start = 0;start < points.length;)
                {
                    // write dash.
                    for(int i = 0;i < dp.getPairCount();i++)
                    {
                        points[start]     = x;
                        points[start + 1] = y;
                        points[start + 2] = x;
                        points[start + 3] = y + intervals[i * 2];
                        y += intervals[i * 2];
                        // A zero gap, as in the type 2 pattern, makes the dashes touch and form a
                        // solid line.
                        y += intervals[i * 2 + 1];
                        start += 4;
                    }
                }
                c.drawLines(points, paint);
            }
            else
            {
                startPos = position;
                x = 0;
                y = size;
                // 1. 计算需要有多少条直线段
                // 2. 计算总共需要花多少内存
                // 3. 生成点以画线
                float[] points = new float[((int)(startPos / dp.getPeriod()) + 1) * dp.getPairCount() * 4];
                float[] intervals = dp.getIntervals();
                for(int start = 0;start < points.length;)
                {
                    // write dash.
                    for(int i = 0;i < dp.getPairCount();i++)
                    {
                        points[start]     = x;
                        points[start + 1] = y;
                        points[start + 2] = x + intervals[i * 2];
                        points[start + 3] = y;
                        x = x + intervals[i * 2];
                        x += intervals[i * 2 + 1];
                        start += 4;
                    }
                }
                c.drawLines(points, paint);
            }
        }
    }

    public TableItemSplit(int type,Context context)
    {
        super(context);
        dashIndex = type - 1;
    }

    public void addSegment(boolean vertical, int pos, int size)
    {
        lines.add(new SplitLine(vertical, pos, size));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(0);
        // no split.
        if(dashIndex == 0)
            return;
        // Built on the first draw that gets past the type 1 check, then reused on later draws.
        if(paint == null)
        {
            paint = new Paint();
            paint.setStrokeWidth(1.1f);
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        }

        // The point arrays are allocated on every draw, hence the DrawAllocation suppression, and
        // the time the draw takes is logged.
        long start = System.currentTimeMillis();
        for(SplitLine l:lines)
            l.draw(canvas);
        logger.i("time=" + (System.currentTimeMillis() - start));
    }

    /**
     * Drops all segments; the change shows on the next draw.
     */
    public void clear()
    {
        lines.clear();
    }
}
