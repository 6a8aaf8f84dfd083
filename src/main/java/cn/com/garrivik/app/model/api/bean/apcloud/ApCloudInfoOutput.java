/*
 * Holds the detailed state of one access point as public fields. Nested holders cover location,
 * organisation, audit state, wireless entries and radio entries. An instance is filled field by
 * field, duplicated through the copy constructor, or rebuilt from an Android Parcel through
 * CREATOR. writeToParcel and the Parcel constructor walk one fixed sequence of fields, ending with
 * the wlan_objs typed list, the ess_ids string list and the radio_objs typed list. WlansOutput,
 * WlanObjsOutput and RadioOutput implement Parcelable the same way, so their entries can travel
 * inside that sequence.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.garrivik.app.model.api.bean.netcloud.RadioInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.VslanListInfoOutput;
import cn.com.garrivik.app.model.api.bean.netcloud.WlanInfoOutput;

import java.util.ArrayList;
import java.util.List;

public class ApCloudInfoOutput implements Parcelable {
    public int status;
    public String name;
    public String mac;
    public String hw_ver;
    public String fw_ver;
    public String uid;
    public String countrycode;
    public String timezone;
    public String address;
    public String map_address;
    public GpsOutput gps;
    public int id;
    public long connect_timestamp;
    public long offline_timestamp;
    public long boot_timestamp;
    public long current_timestamp;
    public int memory_free;
    public int memory;
    public int cpu;
    public String vsm_ip;
    public String priv_ip;
    public String public_ip;
    public String priv_ip6;
    public String public_ip6;
    public int wan_rxpkts;
    public int wan_rxbytes;
    public String wan_rxbps;
    public int wan_txpkts;
    public int wan_txbytes;
    public String wan_txbps;
    public OrgOutput org;
    public AuditOutput audit;
    public ArrayList<WlansOutput> wlans;
    public String vsm_name;
    public String vsm_mac;
    public String vsm_ip1;
    public String vsm_ip2;
    public String vsm_ip3;
    public int client_nums;
    public int coverage_radius;

    /**
     * These three collections close the parcel sequence. A list that is null when written is read
     * back as null, not as an empty list, so readers must null-check them.
     */
    public ArrayList<WlanObjsOutput> wlan_objs;
    public List<String> ess_ids;
    public ArrayList<RadioOutput> radio_objs;

    public double longitude;
    public double latitude;

    public String audit_ver;

    /**
     * GpsOutput, OrgOutput and AuditOutput are plain holders with no Parcelable support. The copy
     * constructor shares their instances instead of duplicating them.
     */
    public static class GpsOutput {
        public double longitude;
        public double latitude;
        public double msl;

    }

    public static class OrgOutput {
        public int id;
        public String name;
    }

    public static class AuditOutput {
        public int status;
        public long expire;
    }

    /**
     * Parcelable entry whose four strings are written and read in the same order. If two lines
     * were swapped in only one of the methods, one field would silently receive another's value,
     * for example ssid would get the bssid string.
     */
    public static class WlansOutput implements Parcelable {
        public String channel;
        public String ssid;
        public String bssid;
        public String radio_type;

        /**
         * Public no-argument constructor for building entries directly. The protected Parcel
         * constructor is reached only through CREATOR.
         */
        public WlansOutput() {
        }

        protected WlansOutput(Parcel in) {
            channel = in.readString();
            ssid = in.readString();
            bssid = in.readString();
            radio_type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channel);
            dest.writeString(ssid);
            dest.writeString(bssid);
            dest.writeString(radio_type);
        }

        /**
         * Zero declares that the flattened contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by name when it unparcels entries. newArray lets typed
         * array and list helpers allocate arrays of this type.
         */
        public static final Creator<WlansOutput> CREATOR = new Creator<WlansOutput>() {
            @Override
            public WlansOutput createFromParcel(Parcel in) {
                return new WlansOutput(in);
            }

            @Override
            public WlansOutput[] newArray(int size) {
                return new WlansOutput[size];
            }
        };
    }

    /**
     * In parcel form it carries name, vslan_t_id, id and wlan_security_id in that order, followed
     * by the two nested parcelables.
     */
    public static class WlanObjsOutput implements Parcelable{
        public String name;
        public String vslan_t_id;
        public String id;
        public String wlan_security_id;
        public VslanListInfoOutput vsLanInfo;
        public WlanInfoOutput wlanInfo;

        /**
         * The transient modifier keeps ssid out of Java serialization and, under Gson's default
         * exclusion, out of JSON mapping.
         */
        public transient String ssid;
        public String encrypt_key;
        public String bssid;
        public int encrypt_mode;

        protected WlanObjsOutput(Parcel in) {
            name = in.readString();
            vslan_t_id = in.readString();
            id = in.readString();
            wlan_security_id = in.readString();
            // readParcelable needs the nested type's class loader to resolve the class name that
            // writeParcelable stored ahead of the data. A null written on the other side is read
            // back as null.
            vsLanInfo = in.readParcelable(VslanListInfoOutput.class.getClassLoader());
            wlanInfo = in.readParcelable(WlanInfoOutput.class.getClassLoader());

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(vslan_t_id);
            dest.writeString(id);
            dest.writeString(wlan_security_id);
            // flags is passed through so that nested objects are flattened in the same write
            // context as this one.
            dest.writeParcelable(vsLanInfo,flags);
            dest.writeParcelable(wlanInfo,flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public WlanObjsOutput() {

        }

        public static final Creator<WlanObjsOutput> CREATOR = new Creator<WlanObjsOutput>() {
            @Override
            public WlanObjsOutput createFromParcel(Parcel in) {
                return new WlanObjsOutput(in);
            }

            @Override
            public WlanObjsOutput[] newArray(int size) {
                return new WlanObjsOutput[size];
            }
        };
    }

    /**
     * Follows the same pattern as the other entries: three strings and then a nested
     * RadioInfoOutput. The position of CREATOR among the members does not matter. Only the order
     * of reads and writes inside the two methods has to match.
     */
    public static class RadioOutput implements Parcelable{
        public String name;
        public String admin_id;
        public String id;
        public RadioInfoOutput radioInfo;

        protected RadioOutput(Parcel in) {
            name = in.readString();
            admin_id = in.readString();
            id = in.readString();
            radioInfo = in.readParcelable(RadioInfoOutput.class.getClassLoader());
        }

        public static final Creator<RadioOutput> CREATOR = new Creator<RadioOutput>() {
            @Override
            public RadioOutput createFromParcel(Parcel in) {
                return new RadioOutput(in);
            }

            @Override
            public RadioOutput[] newArray(int size) {
                return new RadioOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(admin_id);
            dest.writeString(id);
            dest.writeParcelable(radioInfo,flags);
        }

        public RadioOutput() {

        }

    }

    /**
     * Shallow copy of every declared field, including major and minor, which are declared further
     * down. Strings and primitives end up equal by value. gps, org, audit, wlans, wlan_objs,
     * ess_ids and radio_objs are shared references, so adding to the copy's wlan_objs also changes
     * the source's list. copyObj must be non-null.
     */
    public ApCloudInfoOutput(ApCloudInfoOutput copyObj){
        this.wan_txbps = copyObj.wan_txbps;
        this.coverage_radius = copyObj.coverage_radius;
        this.client_nums = copyObj.client_nums;
        this.hw_ver = copyObj.hw_ver;
        this.memory = copyObj.memory;
        this.public_ip = copyObj.public_ip;
        this.minor = copyObj.minor;
        this.timezone = copyObj.timezone;
        this.countrycode = copyObj.countrycode;
        this.wan_rxbytes = copyObj.wan_rxbytes;
        this.mac = copyObj.mac;
        this.public_ip6 = copyObj.public_ip6;
        this.uid = copyObj.uid;
        this.major = copyObj.major;
        this.connect_timestamp = copyObj.connect_timestamp;
        this.vsm_ip = copyObj.vsm_ip;
        this.audit = copyObj.audit;
        this.current_timestamp = copyObj.current_timestamp;
        this.map_address = copyObj.map_address;
        this.id = copyObj.id;
        this.wan_txbytes = copyObj.wan_txbytes;
        this.offline_timestamp = copyObj.offline_timestamp;
        this.boot_timestamp = copyObj.boot_timestamp;
        this.memory_free = copyObj.memory_free;
        this.wan_rxpkts = copyObj.wan_rxpkts;
        this.address = copyObj.address;
        this.org = copyObj.org;
        this.cpu = copyObj.cpu;
        this.vsm_mac = copyObj.vsm_mac;
        this.gps = copyObj.gps;
        this.wan_rxbps = copyObj.wan_rxbps;
        this.vsm_ip1 = copyObj.vsm_ip1;
        this.vsm_ip3 = copyObj.vsm_ip3;
        this.vsm_ip2 = copyObj.vsm_ip2;
        this.priv_ip = copyObj.priv_ip;
        this.name = copyObj.name;
        this.audit_ver = copyObj.audit_ver;
        this.fw_ver = copyObj.fw_ver;
        this.priv_ip6 = copyObj.priv_ip6;
        this.wan_txpkts = copyObj.wan_txpkts;
        this.status = copyObj.status;
        this.vsm_name = copyObj.vsm_name;
        this.wlans = copyObj.wlans;

        this.wlan_objs = copyObj.wlan_objs;
        this.ess_ids = copyObj.ess_ids;
        this.radio_objs = copyObj.radio_objs;

        this.longitude = copyObj.longitude;
        this.latitude = copyObj.latitude;

    }

    /**
     * Declared after the constructor but handled like the other ints. minor is the 7th value in
     * the parcel sequence and major is the 14th.
     */
    public int major;
    public int minor;

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel stores no field names,
     * so a field added, removed or moved in only one of the two methods shifts every later read
     * onto the wrong value or type.
     */
    protected ApCloudInfoOutput(Parcel in) {
        wan_txbps = in.readString();
        coverage_radius = in.readInt();
        client_nums = in.readInt();
        hw_ver = in.readString();
        memory = in.readInt();
        public_ip = in.readString();
        minor = in.readInt();
        timezone = in.readString();
        countrycode = in.readString();
        wan_rxbytes = in.readInt();
        mac = in.readString();
        public_ip6 = in.readString();
        uid = in.readString();
        major = in.readInt();
        connect_timestamp = in.readLong();
        vsm_ip = in.readString();
        current_timestamp = in.readLong();
        map_address = in.readString();
        id = in.readInt();
        wan_txbytes = in.readInt();
        offline_timestamp = in.readLong();
        boot_timestamp = in.readLong();
        memory_free = in.readInt();
        wan_rxpkts = in.readInt();
        address = in.readString();
        cpu = in.readInt();
        vsm_mac = in.readString();
        wan_rxbps = in.readString();
        vsm_ip1 = in.readString();
        vsm_ip3 = in.readString();
        vsm_ip2 = in.readString();
        priv_ip = in.readString();
        name = in.readString();
        fw_ver = in.readString();
        priv_ip6 = in.readString();
        wan_txpkts = in.readInt();
        status = in.readInt();
        vsm_name = in.readString();
        // Each element creator rebuilds one nested entry through that entry's Parcel constructor.
        wlan_objs = in.createTypedArrayList(WlanObjsOutput.CREATOR);
        ess_ids = in.createStringArrayList();
        radio_objs = in.createTypedArrayList(RadioOutput.CREATOR);
    }

    /**
     * Must stay a mirror of the Parcel constructor above. Ints, longs and strings are written with
     * the matching typed calls, because reading an int where a long was written misaligns
     * everything after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wan_txbps);
        dest.writeInt(coverage_radius);
        dest.writeInt(client_nums);
        dest.writeString(hw_ver);
        dest.writeInt(memory);
        dest.writeString(public_ip);
        dest.writeInt(minor);
        dest.writeString(timezone);
        dest.writeString(countrycode);
        dest.writeInt(wan_rxbytes);
        dest.writeString(mac);
        dest.writeString(public_ip6);
        dest.writeString(uid);
        dest.writeInt(major);
        dest.writeLong(connect_timestamp);
        dest.writeString(vsm_ip);
        dest.writeLong(current_timestamp);
        dest.writeString(map_address);
        dest.writeInt(id);
        dest.writeInt(wan_txbytes);
        dest.writeLong(offline_timestamp);
        dest.writeLong(boot_timestamp);
        dest.writeInt(memory_free);
        dest.writeInt(wan_rxpkts);
        dest.writeString(address);
        dest.writeInt(cpu);
        dest.writeString(vsm_mac);
        dest.writeString(wan_rxbps);
        dest.writeString(vsm_ip1);
        dest.writeString(vsm_ip3);
        dest.writeString(vsm_ip2);
        dest.writeString(priv_ip);
        dest.writeString(name);
        dest.writeString(fw_ver);
        dest.writeString(priv_ip6);
        dest.writeInt(wan_txpkts);
        dest.writeInt(status);
        dest.writeString(vsm_name);
        dest.writeTypedList(wlan_objs);
        dest.writeStringList(ess_ids);
        dest.writeTypedList(radio_objs);
    }

    /**
     * Zero declares that no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. newArray supports
     * typed array creation for lists of these objects.
     */
    public static final Creator<ApCloudInfoOutput> CREATOR = new Creator<ApCloudInfoOutput>() {
        @Override
        public ApCloudInfoOutput createFromParcel(Parcel in) {
            return new ApCloudInfoOutput(in);
        }

        @Override
        public ApCloudInfoOutput[] newArray(int size) {
            return new ApCloudInfoOutput[size];
        }
    };

}
