/*
 * Builds a TextView for one window and styles it from the window's WindowProperty. getView creates
 * the view and then applies background, text style and alignment in that order, and each of these
 * steps writes to the textView field. Backgrounds become a StateListDrawable with an optional
 * pressed layer and an optional normal layer. Text size and padding are taken as pixels, and
 * gravity names are looked up in gravityMap. After play starts, text from onDataReceived replaces
 * the content, getVariableParams reads it back, and onWinStop removes the background.
 */
package com.lanrivio.window.text2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrovo.log.Logger;
import com.lanrivio.entity.sdkxml.program.Windows;
import com.lanrivio.entity.sdkxml.program.winproperty.Background;
import com.lanrivio.entity.sdkxml.program.winproperty.Padding;
import com.lanrivio.entity.sdkxml.program.winproperty.TextProperty;
import com.lanrivio.entity.sdkxml.program.winproperty.WindowProperty;
import com.lanrivio.window.DataSourceWindow;
import com.lanrivio.window.view.ProgramLayout;

import java.util.HashMap;

/**
 * Shows one text window in a TextView styled from the window property. Text set later through
 * onDataReceived replaces the shown content.
 */
public class TextWindow extends DataSourceWindow {

    private static final Logger logger = Logger.getLogger("TextWindow", "WINDOW");

    /**
     * Taken from the Windows data in the constructor. Every apply method checks it for null and
     * does nothing when it is missing.
     */
    private WindowProperty windowProperty;
    /**
     * Null until getView runs. updateText checks it, so text that arrives before the view exists
     * is dropped rather than applied.
     */
    private TextView textView =null ;

    /**
     * Maps alignment names to Gravity bits. Horizontal and vertical names share one map, and some
     * names map to the same bit, such as "middle" and "centerHorizontal". A name not found here
     * adds no bits in applyGravity.
     */
    private final HashMap<String, Integer> gravityMap = new HashMap<String, Integer>() {

        {
            put("left", Gravity.LEFT);
            put("right",Gravity.RIGHT);
            put("middle",Gravity.CENTER_HORIZONTAL);
            put("centerHorizontal",Gravity.CENTER_HORIZONTAL);

            put("top", Gravity.TOP);
            put("centerVertical",Gravity.CENTER_VERTICAL);
            put("verticalCenter",Gravity.CENTER_VERTICAL);
            put("bottom",Gravity.BOTTOM);
        }
    };  //重力对齐集合

    public TextWindow(ProgramLayout layout, Windows w) {
        super(layout, w);
        windowProperty=w.getWindowProperty();
    }

    @Override
    public View getView(Context context) {
        // The view must exist before the apply steps run, since each one writes straight into
        // textView.
        textView = new TextView(context);
        applyBackground();
        applyTextProperty();
        applyGravity();
        return textView;
    }

    @Override
    public void start() {
    }

    @Override
    public void onDataReceived(String text) {
        updateText(text);
    }

    public void updateText(String text) {
        if(textView!=null)
        textView.setText(text);
    }

    @Override
    public String getVariableParams() {
        // Returns what is currently shown: either the initial content or the last text from
        // onDataReceived.
        return textView.getText().toString();
    }

    @Override
    public void onWinStop() {
        super.onWinStop();
        // Detaches the drawable built by applyBackground from the view.
        textView.setBackground(null);
    }

    private void applyBackground(){
        if (windowProperty!=null &&windowProperty.getBackgrounds()!=null){
            Drawable normalDrawable = null;
            Drawable pressDrawable = null;
            logger.i("setBackground");
            // Each background entry is turned into a drawable and kept by its status. Entries with
            // any other status are built but not used, and when a status repeats, the last entry
            // wins.
            StateListDrawable drawable = new StateListDrawable();
            for (int i = 0; i < windowProperty.getBackgrounds().size(); i++) {
                Drawable back = null;
                Background background = windowProperty.getBackgrounds().get(i);
                if ("color".equals(background.getBackResourceType())) {

                    logger.i("setBackground background is color");

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(background.getRgb());
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);  //设置形状
                    if (background.getCornerRadius()!=null){
                        float topLeft = background.getCornerRadius().getTopLeft();
                        float topRight = background.getCornerRadius().getTopRight();
                        float bottomLeft = background.getCornerRadius().getBottomLeft();
                        float bottomRight = background.getCornerRadius().getBottomRight();
                        // GradientDrawable takes eight radii as x/y pairs in the order top-left,
                        // top-right, bottom-right, bottom-left, so each corner's radius is
                        // repeated for both axes.
                        gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft,
                                topRight, topRight, bottomRight, bottomRight,
                                bottomLeft, bottomLeft});
                    }
                    back = gradientDrawable;
                }  else if ("picture".equals(background.getBackResourceType())) {
                    logger.i("setBackground background is picture");
                    // If the picture material fails checkFile, the whole method returns and no
                    // background is set, even for entries already built.
                    if (!checkFile(background.getMaterial())) {
                        return;
                    }
                    back = getImageDrawable(background.getMaterial().getPath());
                }else {

                    // Resource types other than "color" and "picture" fall back to the same
                    // rounded colour rectangle.
                    logger.i("2.4.0 Default background is color");

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(background.getRgb());
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);  //设置形状
                    if (background.getCornerRadius()!=null){
                        float topLeft = background.getCornerRadius().getTopLeft();
                        float topRight = background.getCornerRadius().getTopRight();
                        float bottomLeft = background.getCornerRadius().getBottomLeft();
                        float bottomRight = background.getCornerRadius().getBottomRight();
                        gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft,
                                topRight, topRight, bottomRight, bottomRight,
                                bottomLeft, bottomLeft});
                    }
                    back = gradientDrawable;
                }
                if ("normal".equals(background.getStatus())) {
                    normalDrawable = back;
                }else if ("pressed".equals(background.getStatus())) {
                    pressDrawable = back;
                }
            }
            // StateListDrawable uses the first state set that matches, so the pressed layer is
            // added before the normal one and takes priority while the view is pressed.
            if (pressDrawable!=null){
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            }
            if (normalDrawable!=null){
                drawable.addState(new int[]{0}, normalDrawable);
            }
            textView.setBackground(drawable);
        }
    }

    private void applyGravity(){
        if (windowProperty!=null ){
            logger.i("setGravity");
            // Zero means no gravity bits for that axis, which is what remains when the property
            // name is null or not in the map.
            int hori = 0;
            int ver = 0;
            if (gravityMap.containsKey(windowProperty.getHorizontalGravity())){
                hori = gravityMap.get(windowProperty.getHorizontalGravity());
            }
            if (gravityMap.containsKey(windowProperty.getVerticalGravity())){
                ver = gravityMap.get(windowProperty.getVerticalGravity());
            }

            // The horizontal and vertical bits are combined; for example, "right" with "bottom"
            // gives Gravity.RIGHT | Gravity.BOTTOM.
            textView.setGravity(hori|ver);
            //设置padding 补偿
            Padding padding= windowProperty.getPadding();
            if (padding!=null){
                // These values go to View.setPadding, which takes pixels.
                textView.setPadding(padding.getLeftPadding(),
                        padding.getTopPadding(), padding.getRightPadding(),
                        padding.getBottomPadding());
            }
        }
    }

    private void applyTextProperty(){
        if (windowProperty!=null && windowProperty.getTextProperty()!=null){
            TextProperty textProperty= windowProperty.getTextProperty();
            // The initial content is written only while play hasn't started. After that, the text
            // comes from onDataReceived.
            if (!super.playStarted){
                textView.setText(textProperty.getContent());
            }
            textView.setTextColor(textProperty.getRgb());
            // The font size is applied as raw pixels rather than as scaled sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textProperty.getFontSize());
            TextPaint tp = textView.getPaint();
            // The flag is set in both branches, so any style other than "bold" leaves the paint
            // un-bolded whatever its previous state.
            if ("bold".equals(textProperty.getTextStyle())){
                tp.setFakeBoldText(true);
            }else {
                tp.setFakeBoldText(false);
            }
            textView.invalidate();
        }
    }

}
