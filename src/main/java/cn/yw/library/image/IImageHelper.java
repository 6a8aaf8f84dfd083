/*
 * Supplies the string map named as image-load request properties; ImageHelper hands its
 * implementation to the image downloader.
 */
package cn.yw.library.image;

import java.util.Map;

/**
 * 描述：图片加载配置帮助类
 */
public interface IImageHelper {
    Map<String, String> getImageLoadRequestProperty();
}
