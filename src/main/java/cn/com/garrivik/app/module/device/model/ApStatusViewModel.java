/*
 * Row data for an AP status list, where type marks the row as a section title or a content entry.
 */
package cn.com.garrivik.app.module.device.model;

public class ApStatusViewModel {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_TITLE = 1;

    public int type = TYPE_CONTENT;

    public String name;
    public String title;
    public String value;
}
