/*
 * Settings of one radio as the server reports them, also passable between Android components as a
 * Parcel. writeToParcel and the Parcel constructor move the sixteen int fields and the two strings
 * in one shared sequence; the two EDCA lists are not part of it.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RadioInfoOutput implements Parcelable {
    public int vlan_id; // 业务vlan
    public int htmode;  // 带宽
    public int min_dbm_enable;  // 弱信号剔除 选择框
    public int channel; // 信道
    public int flags;
    public int ht40_enable; // 自适应带宽
    public int delete_icon_enable;  // 删除按钮（通过enable控制图标）
    public int hwmode;  //  协议方式    %11ac %/ax %/n %/g %/a 等
    public int ack_timeout; // ACK超时
    public int min_dbm; // 弱信号剔除
    public int enabled; // 是否启用
    public int ack_enable;  // 自适应失败确认
    public int ap_edca_enable;  // Edca高级参数配置
    public int txpower; // 发射功率
    public String name; // 射频名字    Radio1/Radio2
    public String id;   // 射频 id
    public int sta_edca_enable; // STA编辑
    public int edit_icon_enable;    // 编辑按钮（通过enable控制图标)

    /**
     * Typed as Object, so Gson fills each element with its generic form, such as a map for a JSON
     * object and a Double for a number.
     */
    public ArrayList<Object> sta_edca_data;
    public ArrayList<Object> ap_edca_data;

    public RadioInfoOutput() {
    }

    /**
     * Reads in writeToParcel's order; name and id are the only strings, sitting between txpower
     * and sta_edca_enable, so a field added to one method but not the other shifts every later
     * value.
     */
    protected RadioInfoOutput(Parcel in) {
        vlan_id = in.readInt();
        htmode = in.readInt();
        min_dbm_enable = in.readInt();
        channel = in.readInt();
        flags = in.readInt();
        ht40_enable = in.readInt();
        delete_icon_enable = in.readInt();
        hwmode = in.readInt();
        ack_timeout = in.readInt();
        min_dbm = in.readInt();
        enabled = in.readInt();
        ack_enable = in.readInt();
        ap_edca_enable = in.readInt();
        txpower = in.readInt();
        name = in.readString();
        id = in.readString();
        sta_edca_enable = in.readInt();
        edit_icon_enable = in.readInt();
    }

    public static final Creator<RadioInfoOutput> CREATOR = new Creator<RadioInfoOutput>() {
        @Override
        public RadioInfoOutput createFromParcel(Parcel in) {
            return new RadioInfoOutput(in);
        }

        @Override
        public RadioInfoOutput[] newArray(int size) {
            return new RadioInfoOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vlan_id);
        dest.writeInt(htmode);
        dest.writeInt(min_dbm_enable);
        dest.writeInt(channel);
        // this.flags is the field; the bare name flags here is the method parameter holding the
        // Parcelable write flags.
        dest.writeInt(this.flags);
        dest.writeInt(ht40_enable);
        dest.writeInt(delete_icon_enable);
        dest.writeInt(hwmode);
        dest.writeInt(ack_timeout);
        dest.writeInt(min_dbm);
        dest.writeInt(enabled);
        dest.writeInt(ack_enable);
        dest.writeInt(ap_edca_enable);
        dest.writeInt(txpower);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(sta_edca_enable);
        dest.writeInt(edit_icon_enable);
    }
}
