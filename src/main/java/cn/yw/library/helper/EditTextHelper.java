/*
 * Applies the password filter and a length limit from the user_psw_max_length resource to each
 * given EditText, skipping nulls.
 */
package cn.yw.library.helper;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.yw.library.R;

public class EditTextHelper {
    /**
     * 密码输入框配置
     */
    public static void setEditTextPswFilter(Context context, EditText... editTexts) {
        int maxLength = context.getResources().getInteger(R.integer.user_psw_max_length);
        for (EditText editText : editTexts) {
            if (editText != null) {
                // setFilters replaces any filters the field already had.
                editText.setFilters(new InputFilter[]{new EditTextPswFilter(), new InputFilter.LengthFilter(maxLength)});
            }
        }
    }
}
