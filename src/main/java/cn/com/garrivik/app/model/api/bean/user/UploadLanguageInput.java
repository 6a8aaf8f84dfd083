/*
 * Holds a single lang string and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class UploadLanguageInput {
    public String lang;
}
