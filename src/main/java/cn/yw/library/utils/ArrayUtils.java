/*
 * Null-safe emptiness checks for collections and arrays. A null array or one of length 0 is not
 * "not empty".
 */
package cn.yw.library.utils;

import java.util.Collection;

/**
 * 描述：集合判空，null 与空集合都算空
 */
public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }
}
