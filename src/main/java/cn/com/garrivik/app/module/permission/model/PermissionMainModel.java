/*
 * Serializable row holder for the permission list. The three-argument constructor leaves descrip,
 * accessId and accessName at null or 0 until set.
 */
package cn.com.garrivik.app.module.permission.model;

import java.io.Serializable;

/**
 * Row model for the permission main list: one control right with its first access object.
 */
public class PermissionMainModel implements Serializable {
    public int id;
    public String title;
    public String name;
    public String descrip;
    public int accessId;
    public String accessName;

    public PermissionMainModel() {
    }

    public PermissionMainModel(int id, String title, String name) {
        this.id = id;
        this.title = title;
        this.name = name;
    }
}
