/*
 * Wraps an Android Dialog that shows only a spinning ProgressBar, centered on an untitled window
 * with a transparent background, as a blocking wait indicator. The constructor builds the whole
 * view tree once. Callers then toggle the dialog with show and dismiss, change how it may be
 * cancelled, and tint the spinner. It starts non-cancelable, so back presses do nothing until
 * setCancelable(true) is called.
 */
package com.renvolix.drawingsketch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MyProgressDialog {

    private ProgressBar progressBar;

    Dialog dialog;

    public MyProgressDialog(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        /*Layout contained ProgressBar*/
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        // The spinner wraps its own size and is centered in a RelativeLayout that fills the whole
        // window.
        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.gravity = Gravity.CENTER;

        progressBar.setLayoutParams(progressBarParams);
        layout.addView(progressBar);

        dialog.getWindow().setContentView(layout, params);
        // With a transparent window background, only the spinner shows over the screen beneath.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        // The dialog is shown only when it is not already showing, so repeated calls don't show it
        // again.
        if (!dialog.isShowing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        // The dialog is dismissed only while it is showing, so extra calls do nothing.
        if (dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void setColor(int color) {
        // MULTIPLY combines the given color with the spinner drawable's own pixels instead of
        // painting over them.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
