/*
 * Wraps an AlertDialog whose window shows a layout inflated once in the constructor. Callers can
 * look up views and attach listeners first; show() then sizes the window to 420 dp wide and puts
 * the inflated layout in it as its content.
 */
package com.lanrivio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog {

    private Context context;
    private AlertDialog dialog;
    private int layoutId;
    private View contentView;

    public CustomDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflated here rather than in show(), so findView works before the dialog is first shown.
        this.contentView = LayoutInflater.from(context)
                .inflate(layoutId, null);
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppBaseTheme)).create();
    }

    public void show(){
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        window.setLayout((int) dpToPx(420), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(contentView);
        // Clearing this flag lets an input method appear for editable views in the custom layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Uses the system display density, and the added 0.5 rounds once callers cast to int: 420 dp
     * at density 2.0 gives 840.5, cast to 840.
     */
    public static float dpToPx(float dp) { // dp转px
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }


    public void dismiss() {
        dialog.dismiss();
    }


    public AlertDialog getDialog() {
        return dialog;
    }
}
