/*
 * Converts objects to and from JSON with one shared default Gson. Parse failures return null
 * instead of throwing. toJsonUtf_8 re-packs the JSON's UTF-8 bytes as ISO-8859-1 characters.
 */
package cn.yw.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 描述：Gson 序列化，解析失败返回 null
 */
public class GsonUtil {
    /**
     * Created once and shared by every call.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * JSON whose UTF-8 bytes are carried one per char (ISO-8859-1), so that an encoder using the
     * default ISO-8859-1 charset (e.g. a QR code) writes the UTF-8 bytes unchanged.
     * Returns null if the encoding fails.
     */
    public static String toJsonUtf_8(Object obj) {
        try {
            // Each UTF-8 byte becomes one char; "é" is two bytes, so it becomes two chars, and
            // ASCII text stays the same.
            return new String(toJson(obj).getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Malformed JSON gives null, and so does null input, because Gson returns null for it.
            // A type mismatch on a field is also reported as a JsonParseException subtype.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * For generic types, e.g. {@code new TypeToken<ArrayList<X>>(){}.getType()}.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
