/*
 * Builds a bare progress dialog: a spinner on a transparent, untitled window.
 */
package com.wc.mylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialogUtils {

    /**
     * A spinner that the user cannot dismiss; not shown yet.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // This must be requested before setContentView, because window features are fixed once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        // Neither Back nor an outside tap closes the dialog, so the caller has to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
