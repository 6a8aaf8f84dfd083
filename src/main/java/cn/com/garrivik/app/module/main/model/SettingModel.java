/*
 * Plain settings row holder; hasChecked starts true and checked starts false.
 */
package cn.com.garrivik.app.module.main.model;

public class SettingModel {
    public String title;
    public String status;
    public String content;
    public boolean checked;
    public boolean hasChecked = true;
}
