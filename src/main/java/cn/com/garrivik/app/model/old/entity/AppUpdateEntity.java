/*
 * Parsed update result: description text, download link and version number.
 */
package cn.com.garrivik.app.model.old.entity;

public class AppUpdateEntity {
    public String content;         //更新内容
    public String downloadLink;    //下载链接
    public int version;            //版本号
}
