/*
 * Callback for a single-choice list dialog: it receives the fragment, the chosen row's view, its
 * index and its text.
 */
package cn.com.garrivik.app.widget.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

public interface DialogListSingleChoiceCallBack {
    public void onListSingleChoice(@NonNull DialogFragment dialog, View itemView, int which, CharSequence text);
}
