/*
 * A confirmation dialog for hiding the floating speed control. Its layout and views are resolved
 * by name at runtime through MResource1. Cancel only dismisses the dialog, while confirm records
 * the hidden state and hides both the floating view and its menu.
 */
package com.obrevex.speedlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CloseFloatTipDialog extends AlertDialog {


    public CloseFloatTipDialog(Context context) {
        super(context);
    }

    public CloseFloatTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public CloseFloatTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView sureTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lookups are by name, so the layout must contain views with the ids "lin", "iv_cancel"
        // and "sure".
        setContentView(MResource1.getIdByName(getContext(), "layout", "hidden_float_tip_dialog"));
        getWindow().getAttributes();

        // Clips the container to its outline, which needs API 21 or later.
        findViewById(MResource1.getIdByName(getContext(), "id", "lin")).setClipToOutline(true);

        findViewById(MResource1.getIdByName(getContext(), "id", "iv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseFloatTipDialog.this.dismiss();
            }
        });
        findViewById(MResource1.getIdByName(getContext(), "id", "sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseFloatTipDialog.this.dismiss();
                // The flag is set before the views are hidden, so code that reads mIsHind sees the
                // hidden state.
                AiQuYouXi.mIsHind = true;
                // getOwnerActivity returns an activity only if the dialog was built from an
                // Activity context or had one set.
                FloatWindowManager2.getInstance(getOwnerActivity()).hideFloatView();
                FloatWindowManager2.getInstance(getOwnerActivity()).hindSpeedFloatMenu();
            }
        });
    }

}
