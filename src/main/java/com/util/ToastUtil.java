/*
 * Shows toasts through one shared Toast object, so a new message replaces the text and duration of
 * the one already on screen instead of queueing another.
 */
package com.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created on the first call with that call's context and reused by every later call.
     */
    private static Toast toast = null;

    /**
     * 显示Toast
     * @param context
     * @param strResId
     */
    public static void showToastRes(Context context, int  strResId) {
        // strResId must name a string resource, or getString throws before any toast is touched.
        String message = context.getResources().getString(strResId);
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            // The duration is reset each time, because the shared toast may last have been shown
            // as short.
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public static void showLongToast(Context context, String strText){

        if (toast == null) {
            toast = Toast.makeText(context, strText, Toast.LENGTH_LONG);
        } else {
            toast.setText(strText);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }

    public static void showShortToast(Context context, String strText){
        if (toast == null) {
            toast = Toast.makeText(context, strText, Toast.LENGTH_SHORT);
        } else {
            toast.setText(strText);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
