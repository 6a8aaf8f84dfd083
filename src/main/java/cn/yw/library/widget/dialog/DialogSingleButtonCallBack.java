/*
 * Callback for a dialog button tap, receiving the DialogFragment that shows the button.
 */
package cn.yw.library.widget.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public interface DialogSingleButtonCallBack{
        void onSingleButtonCallBack(@NonNull DialogFragment fragment);
    }
