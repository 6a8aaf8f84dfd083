/*
 * Keeps a button's enabled state in step with a group of text fields by attaching one shared
 * TextWatcher to each of them.
 */
package cn.com.garrivik.user.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * 输入框都有内容时按钮才可点击
 */
public class EditTextButtonEnableHelper {

    /**
     * Enables the button only while every EditText holds non-blank text, rechecked on each edit.
     */
    public static void handlerButtonEnable(final List<? extends EditText> editTexts, final View button) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(allFilled(editTexts));
            }
        };
        // Each call adds another watcher; calling again on the same fields stacks watchers that
        // all run the same check.
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        // Set once right away, so text already in the fields counts before any edit.
        button.setEnabled(allFilled(editTexts));
    }

    private static boolean allFilled(List<? extends EditText> editTexts) {
        for (EditText editText : editTexts) {
            // trim makes a field holding only spaces count as empty. An empty list passes, leaving
            // the button enabled.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }
}
