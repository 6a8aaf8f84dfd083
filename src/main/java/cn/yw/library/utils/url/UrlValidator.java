/*
 * Wraps the Apache Commons Validator UrlValidator, limited to http and https. ALLOW_LOCAL_URLS
 * also lets local host names through.
 */
package cn.yw.library.utils.url;

/**
 * 描述：服务器地址校验，只接受 http/https 地址（含端口、IP 和局域网主机名）
 */
public class UrlValidator {
    private final org.apache.commons.validator.routines.UrlValidator validator =
            new org.apache.commons.validator.routines.UrlValidator(new String[]{"http", "https"},
                    org.apache.commons.validator.routines.UrlValidator.ALLOW_LOCAL_URLS);

    public boolean isValid(String url) {
        return validator.isValid(url);
    }
}
