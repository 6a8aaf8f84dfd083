/*
 * Restricts a LoginFilter to characters from space through tilde: 'a' passes, a tab is dropped.
 */
package cn.yw.library.helper;

import android.text.LoginFilter;

public class EditTextPswFilter extends LoginFilter.UsernameFilterGMail {
    @Override
    public boolean isAllowed(char c) {
        // printable ASCII only
        if (' ' <= c && c <= '~') {
            return true;
        } else {
            return false;
        }
    }
}
