/*
 * One role entry, built either from a cloud role record or by hand with a given type and title.
 * When built from a record, the type is always System and the title comes from RoleHelper's
 * reverse name lookup.
 */
package cn.com.garrivik.app.module.role.model;

import android.content.Context;

import cn.com.garrivik.app.model.api.bean.rolecloud.RoleCloudInfoOutput;
import cn.com.garrivik.app.module.role.helper.RoleHelper;

import java.io.Serializable;

public class RoleMainModel implements Serializable {
    public int id;
    public RoleDefauleType type;
    public String title;
    public String name;
    public String descrip;
    public RoleCloudInfoOutput role;
    /**
     * Static, non-final negative id values. None of this class's constructors assigns them.
     */
    public static int PretendBlackListId = -1;
    public static int PretendWhiteListId = -2;

    public enum RoleDefauleType implements Serializable {
        BlackList, WhiteList, System, DefaultConfig;
    }

    /**
     * role must be non-null. title ends up null when role.name matches none of RoleHelper's five
     * names.
     */
    public RoleMainModel(RoleCloudInfoOutput role, Context context) {
        this.id = role.id;
        this.type = RoleDefauleType.System;
        this.title = RoleHelper.getTitleByName(role.name, context);
        this.name = role.name;
        this.descrip = role.description;
        this.role = role;
    }

    /**
     * id stays 0 and role stays null.
     */
    public RoleMainModel(String name, String title, RoleDefauleType type) {
        this.name = name;
        this.title = title;
        this.type = type;
    }

    public RoleMainModel(int id, String name, String title, RoleDefauleType type) {
        this.name = name;
        this.title = title;
        this.type = type;
        this.id = id;
    }

    public RoleMainModel() {
    }
}
