/*
 * Checks account input and returns an error message string, or null when the input passes.
 * checkPhone needs 11 characters starting with 1, and checkEmail matches a pattern. checkAccount
 * picks between them by AuthCodeType: registration checks a phone number and forgotten password
 * checks an email.
 */
package cn.com.garrivik.user.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.com.garrivik.user.R;
import cn.com.garrivik.user.config.AuthCodeType;
import cn.yw.library.utils.ValidUtils;

public class PhoneCheckHelper {
    private static boolean isMobile(final String str) {
        String regExp = "[1]\\d{10}";
        return !TextUtils.isEmpty(str) && str.matches(regExp);
    }

    public static String checkPhone(Context context, String phone) {
        String errorMsg;
        if (TextUtils.isEmpty(phone)) {
            errorMsg = context.getString(R.string.phone_empty_hint);
        } else {
            // "13800000000" passes; "2345678901" fails on length and "23456789012" on the first
            // digit.
            if (!ValidUtils.isNumbers(phone) || phone.length() != 11 || !phone.startsWith("1")) {
                errorMsg = context.getString(R.string.phone_check_error);
            } else {
                errorMsg = null;
            }
        }
        return errorMsg;
    }

    public static String checkEmail(Context context, String strEmail) {
        boolean emailIsRight;
        if (TextUtils.isEmpty(strEmail)) {
            emailIsRight = false;
        } else {
            String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
            emailIsRight = strEmail.matches(strPattern);
        }

        // Empty or null input gets the same message as a bad format.
        return !emailIsRight ? context.getString(R.string.email_error_hint) : null;
    }

    //根据注册类型判断是验证手机号还是邮箱,输入错误时返回错误信息，正确返回null
    public static String checkAccount(Context context, String account, int registerType) {
        // Starts as null, so any type other than the two known ones returns null, just as valid
        // input does.
        String hint = null;
        if (registerType == AuthCodeType.TYPE_REGISTER) {
            hint = checkPhone(context, account);
        }else if (registerType == AuthCodeType.TYPE_FORGET_PSW){
            hint = checkEmail(context, account);
        }
        return hint;
    }
}
