/*
 * Model of one portal instance that can be sorted and carried in an Android Parcel. Sorting uses
 * the locally set portalConfigName when both sides have one, and the portal name otherwise. The
 * Parcel constructor and writeToParcel must read and write the same fourteen values in the same
 * order. audit_status and preview are not parceled, so they are null on an instance rebuilt from a
 * Parcel.
 */
package cn.com.garrivik.app.model.api.bean.portal;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class PortalInfoOutput implements Parcelable, Comparable<PortalInfoOutput> {

    /**
     * delete_icon_enable : 1
     * dirname : 181005090432_1
     * edit_icon_enable : 1
     * id : 1538744604662214582
     * name : 默认portal
     * org_id : 0
     * revokeIconEnable : 0
     * status : 400
     * template_id : 0000000000000005_7
     * urgeIconEnable : 0
     */

    public int delete_icon_enable;
    public String dirname;
    public int edit_icon_enable;
    public String id;
    public String name;
    public int org_id;
    public int revokeIconEnable;
    public int status;
    public String template_id;
    public int urgeIconEnable;
    public String portal_url;
    public String valid_url;
    public String audit_url;

    public List<AuditOutput> audit_status;
    public List<PreviewOutput> preview;
    /**
     * NOTE: 非网络请求字段，本地排序字段
     */
    public String portalConfigName;

    /**
     * The config names are used only when both are non-empty, so a null or empty value on either
     * side falls back to name. String.compareTo orders by character code, not by locale. For
     * example, config names "b" and "a" give a positive result whatever the names are.
     */
    @Override
    public int compareTo(@NonNull PortalInfoOutput o) {
        if (!TextUtils.isEmpty(portalConfigName) && !TextUtils.isEmpty(o.portalConfigName)) {
            return portalConfigName.compareTo(o.portalConfigName);
        } else {
            return name.compareTo(o.name);
        }
    }

    public static class PreviewOutput {
        /**
         * img_url : ../resource/themes/admin/portal/detailspreview/181005090432_1\pics\A_main.jpg
         * page_name : 首页
         */

        public String img_url;
        public String page_name;
    }

    public static class AuditOutput {
        /**
         * name : 无线未审核
         * status : 0
         */

        public String name;
        public int status;
    }

    /**
     * Reads in exactly the order writeToParcel writes. portalConfigName sits right after
     * portal_url, before valid_url and audit_url, and any added field must take the same slot in
     * both methods.
     */
    protected PortalInfoOutput(Parcel in) {
        delete_icon_enable = in.readInt();
        dirname = in.readString();
        edit_icon_enable = in.readInt();
        id = in.readString();
        name = in.readString();
        org_id = in.readInt();
        revokeIconEnable = in.readInt();
        status = in.readInt();
        template_id = in.readString();
        urgeIconEnable = in.readInt();
        portal_url = in.readString();
        portalConfigName = in.readString();
        valid_url = in.readString();
        audit_url = in.readString();
    }

    /**
     * The Parcelable factory that Android uses to rebuild instances and arrays of them.
     */
    public static final Creator<PortalInfoOutput> CREATOR = new Creator<PortalInfoOutput>() {
        @Override
        public PortalInfoOutput createFromParcel(Parcel in) {
            return new PortalInfoOutput(in);
        }

        @Override
        public PortalInfoOutput[] newArray(int size) {
            return new PortalInfoOutput[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(delete_icon_enable);
        dest.writeString(dirname);
        dest.writeInt(edit_icon_enable);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(org_id);
        dest.writeInt(revokeIconEnable);
        dest.writeInt(status);
        dest.writeString(template_id);
        dest.writeInt(urgeIconEnable);
        dest.writeString(portal_url);
        dest.writeString(portalConfigName);
        dest.writeString(valid_url);
        dest.writeString(audit_url);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
