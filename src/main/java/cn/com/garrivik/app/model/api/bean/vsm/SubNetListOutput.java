/*
 * Subnet list response in which each row and some nested parts implement Parcelable, so they can
 * be passed between Android components. Each Parcelable class pairs a protected constructor that
 * reads from a Parcel with a writeToParcel that writes to it, plus a CREATOR that Android calls to
 * rebuild instances. Parcel reads and writes are positional, so the order of calls in the two
 * methods must match exactly; the order in which fields are declared does not matter. Gson fills
 * the same classes from JSON by field name, separately from the parcel code.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubNetListOutput
{

    public ArrayList<ListsOutput> lists;

    public static class ListsOutput implements Parcelable
    {

        public int uplink_control;
        /**
         * default is a reserved word in Java, so the field is called defaultX and this annotation
         * maps it to the JSON key default.
         */
        @SerializedName("default")
        public int defaultX;
        public int delete_icon_enable;
        public String description;
        public int edit_icon_enable;
        public String id;
        public int management;
        public String name;
        public int org_id;
        public DhcpOutput dhcp;
        public IpOutput ip;
        public int wan_ip_audit;

        /**
         * Reads ten values in the order writeToParcel writes them, starting with defaultX rather
         * than uplink_control, which is declared first. dhcp and ip are not among the written
         * values, so they are null after unparcelling.
         */
        protected ListsOutput(Parcel in)
        {
            defaultX = in.readInt();
            delete_icon_enable = in.readInt();
            description = in.readString();
            edit_icon_enable = in.readInt();
            id = in.readString();
            management = in.readInt();
            name = in.readString();
            org_id = in.readInt();
            uplink_control = in.readInt();
            wan_ip_audit = in.readInt();
        }

        /**
         * Android looks this field up by name to rebuild rows from a Parcel. newArray allocates an
         * array of nulls that the framework then fills.
         */
        public static final Creator<ListsOutput> CREATOR = new Creator<ListsOutput>()
        {
            @Override
            public ListsOutput createFromParcel(Parcel in)
            {
                return new ListsOutput(in);
            }

            @Override
            public ListsOutput[] newArray(int size)
            {
                return new ListsOutput[size];
            }
        };

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes ten scalar values. Adding a field means adding its write here and its read in the
         * constructor at the same position; otherwise every later read shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(defaultX);
            dest.writeInt(delete_icon_enable);
            dest.writeString(description);
            dest.writeInt(edit_icon_enable);
            dest.writeString(id);
            dest.writeInt(management);
            dest.writeString(name);
            dest.writeInt(org_id);
            dest.writeInt(uplink_control);
            dest.writeInt(wan_ip_audit);
        }

        public static class DhcpOutput implements Parcelable
        {
            /**
             * server : {"domain_name":"abc.com","lease_time":3600,"max_lease_time":7200}
             * relay_server :
             * enable : 1
             */

            public ServerOutput server;
            public int enable;
            public String relay_server;

            /**
             * Reads enable and then relay_server, matching writeToParcel. server is not written,
             * so it is null on a rebuilt instance.
             */
            protected DhcpOutput(Parcel in)
            {
                enable = in.readInt();
                relay_server = in.readString();
            }

            public static final Creator<DhcpOutput> CREATOR = new Creator<DhcpOutput>()
            {
                @Override
                public DhcpOutput createFromParcel(Parcel in)
                {
                    return new DhcpOutput(in);
                }

                @Override
                public DhcpOutput[] newArray(int size)
                {
                    return new DhcpOutput[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                dest.writeInt(enable);
                dest.writeString(relay_server);
            }

            /**
             * Parcelable on its own. Its writeToParcel covers domain_name and the two lease times,
             * but not option43 or dns, which are plain classes.
             */
            public static class ServerOutput implements Parcelable
            {

                public String domain_name;
                public int lease_time;
                public int max_lease_time;
                public Option43Output option43;
                public DnsOutput dns;

                protected ServerOutput(Parcel in)
                {
                    domain_name = in.readString();
                    lease_time = in.readInt();
                    max_lease_time = in.readInt();
                }

                public static final Creator<ServerOutput> CREATOR = new Creator<ServerOutput>()
                {
                    @Override
                    public ServerOutput createFromParcel(Parcel in)
                    {
                        return new ServerOutput(in);
                    }

                    @Override
                    public ServerOutput[] newArray(int size)
                    {
                        return new ServerOutput[size];
                    }
                };

                @Override
                public int describeContents()
                {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags)
                {
                    dest.writeString(domain_name);
                    dest.writeInt(lease_time);
                    dest.writeInt(max_lease_time);
                }

                /**
                 * Not Parcelable, so it is not carried in ServerOutput's parcel.
                 */
                public static class Option43Output
                {

                    public int enable;
                    public String value;
                }

                public static class DnsOutput
                {

                    public int mode;
                    public String master;
                    public String slave;
                }
            }
        }

        public static class IpOutput implements Parcelable
        {
            /**
             * netmask : 24
             * addr : 192.168.12.1
             * assignment_mode : 0
             * protocol : 4
             */

            public int netmask;
            public String addr;
            public int assignment_mode;
            public int protocol;

            /**
             * Reads addr, assignment_mode, netmask, protocol, which is the write order and not the
             * declaration order, where netmask comes first. Swapping two int reads here would not
             * fail at runtime; it would silently put a netmask of 24 into assignment_mode.
             */
            protected IpOutput(Parcel in)
            {
                addr = in.readString();
                assignment_mode = in.readInt();
                netmask = in.readInt();
                protocol = in.readInt();
            }

            public static final Creator<IpOutput> CREATOR = new Creator<IpOutput>()
            {
                @Override
                public IpOutput createFromParcel(Parcel in)
                {
                    return new IpOutput(in);
                }

                @Override
                public IpOutput[] newArray(int size)
                {
                    return new IpOutput[size];
                }
            };

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                dest.writeString(addr);
                dest.writeInt(assignment_mode);
                dest.writeInt(netmask);
                dest.writeInt(protocol);
            }
        }
    }
}
