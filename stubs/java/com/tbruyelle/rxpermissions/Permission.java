// Stand-in for RxPermissions' per-permission result (com.tbruyelle.rxpermissions.Permission); not the
// library's code.
package com.tbruyelle.rxpermissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
