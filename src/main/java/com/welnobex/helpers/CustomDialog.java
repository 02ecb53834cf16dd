/*
 * A loading dialog with only a progress spinner on a transparent window.
 */
package com.welnobex.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading popup: a bare spinning ProgressBar on a transparent, title-less dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not dismiss it, but the dialog stays cancelable, so the Back key
        // still can.
        setCanceledOnTouchOutside(false);
    }
}
