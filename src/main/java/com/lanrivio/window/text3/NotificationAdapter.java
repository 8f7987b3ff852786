/*
 * Feeds a list of strings into a RecyclerView, one TextView per entry, each inflated from
 * item_horizion_tv. Every bind applies the adapter's current text size (pixels, default 30) and
 * colour (default white), so the setters affect items bound after they are called. The first and
 * last entries get a fixed width of itemWidth, and all others wrap their content.
 */
package com.lanrivio.window.text3;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivio.activity.R;

import java.util.List;

/**
 * RecyclerView 通用适配器
 *
 */

public class NotificationAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private LayoutInflater inflater;
    private float textSize = 30;
    private int textColor = Color.WHITE;
    private int itemWidth = 0;

    public NotificationAdapter(List<String> items, Context context,int width) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        itemWidth = width;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemHolder;
        View view = inflater.inflate(R.layout.item_horizion_tv, parent, false);
        itemHolder = new ItemViewHolder(view);
        itemHolder.textView= (TextView) view.findViewById(R.id.tv);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder,  position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null==items? 0:items.size();
    }

    public void bindItem(ItemViewHolder itemHolder, int position) {
        ViewGroup.LayoutParams layoutParams = itemHolder.textView.getLayoutParams();

        // With a single entry, position 0 is both first and last and gets itemWidth. The width is
        // set on every bind because a recycled holder keeps the width from its previous position.
        if (0 == position || (items.size() - 1) == position) {
            layoutParams.width = itemWidth;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemHolder.textView.setLayoutParams(layoutParams);
        itemHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        itemHolder.textView.setText(items.get(position));
        itemHolder.textView.setTextColor(textColor);
    }

    /**
     * Stored as a float and applied in pixels in bindItem.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public void setTextColor(int color){
        this.textColor=color;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        //构造函数
        public ItemViewHolder(View theView) {
            super(theView);
        }

    } //end of class

} //end of class
