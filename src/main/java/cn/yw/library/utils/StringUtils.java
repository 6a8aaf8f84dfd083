/*
 * Null-safe string checks, a chunking helper and ASCII character-class tests. The tests use
 * String.matches, so the whole string must fit the class.
 */
package cn.yw.library.utils;

/**
 * 描述：字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null-safe; two nulls are equal.
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /**
     * 每隔 interval 个字符插入 insert，末尾不插入，如 ("AABBCC", ":", 2) 得到 "AA:BB:CC"
     */
    public static String insertString(String src, String insert, int interval) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i += interval) {
            if (i > 0) {
                sb.append(insert);
            }
            sb.append(src, i, Math.min(i + interval, src.length()));
        }
        return sb.toString();
    }

    /**
     * 只含数字 0-9（不含符号和小数点），空串为 false
     */
    public static boolean isNumber(String str) {
        // The class is ASCII only, so digits from other scripts and signs such as "-1" give false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 只含英文字母和数字，空串为 false
     */
    public static boolean isLetterAndNumber(String str) {
        // Letters outside A to Z, such as accented ones, give false.
        return str != null && str.matches("[A-Za-z0-9]+");
    }
}
