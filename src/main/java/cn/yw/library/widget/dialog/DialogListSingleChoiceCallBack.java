/*
 * Callback for a list choice, receiving the DialogFragment, the tapped item view, its index and
 * its text.
 */
package cn.yw.library.widget.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

public interface DialogListSingleChoiceCallBack{
        void onListSingleChoice(@NonNull DialogFragment dialog, View itemView, int index, CharSequence textId);
    }
