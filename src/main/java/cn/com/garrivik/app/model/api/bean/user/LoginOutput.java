/*
 * Holds login result data and implements Parcelable at every level that carries nested data. That
 * covers the outer class, AdminOutput, the two IM user types, OrgauthsOutput and its OrgOutput and
 * RoleOutput. Each type pairs a Parcel constructor and a CREATOR with writeToParcel. Every reading
 * constructor must consume values in exactly the order its writeToParcel emits them. Nested
 * objects travel through writeParcelable and readParcelable, and the org list through
 * writeTypedList and createTypedArrayList.
 */
package cn.com.garrivik.app.model.api.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LoginOutput implements Parcelable {

    public int last_login_org;
    public AdminOutput admin;
    public List<OrgauthsOutput> orgauths;
    public ImUserinfoOutput im_userinfo;
    public TimUserinfoOutput tim_userinfo;
    public String link;
    public int vendor;

    public String host;

    /**
     * Rebuilds from a Parcel in the order writeToParcel uses: admin, link, last_login_org, the two
     * IM user objects, vendor, host, then orgauths. A Parcel keeps no field names, so any other
     * order would misassign values. As the only declared constructor, it also leaves the class
     * without an implicit no-arg constructor.
     */
    protected LoginOutput(Parcel in) {
        // Passing the nested class's loader lets readParcelable find that type's CREATOR, and a
        // null written by writeParcelable comes back as null.
        admin = in.readParcelable(AdminOutput.class.getClassLoader());
        link = in.readString();
        last_login_org = in.readInt();
        im_userinfo = in.readParcelable(ImUserinfoOutput.class.getClassLoader());
        tim_userinfo = in.readParcelable(TimUserinfoOutput.class.getClassLoader());
        vendor = in.readInt();
        host = in.readString();
        // Returns null when a null list was written, otherwise a new ArrayList whose items are
        // built with OrgauthsOutput.CREATOR.
        orgauths = in.createTypedArrayList(OrgauthsOutput.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract for the Parcel constructor, so a new field must be
        // added at the same position in both.
        dest.writeParcelable(admin, flags);
        dest.writeString(link);
        dest.writeInt(last_login_org);
        dest.writeParcelable(im_userinfo, flags);
        dest.writeParcelable(tim_userinfo, flags);
        dest.writeInt(vendor);
        dest.writeString(host);
        dest.writeTypedList(orgauths);
    }

    /**
     * Zero means the contents include no file descriptors, and each nested class returns the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to recreate instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<LoginOutput> CREATOR = new Creator<LoginOutput>() {
        @Override
        public LoginOutput createFromParcel(Parcel in) {
            return new LoginOutput(in);
        }

        @Override
        public LoginOutput[] newArray(int size) {
            return new LoginOutput[size];
        }
    };

    /**
     * Unlike the other nested types, this one also has a public no-arg constructor, so callers can
     * create and fill it directly. It parcels userid and then password.
     */
    public static class ImUserinfoOutput implements Parcelable {
        public String userid;
        public String password;

        public ImUserinfoOutput() {
        }


        public ImUserinfoOutput(Parcel in) {
            userid = in.readString();
            password = in.readString();
        }

        public static final Creator<ImUserinfoOutput> CREATOR = new Creator<ImUserinfoOutput>() {
            @Override
            public ImUserinfoOutput createFromParcel(Parcel in) {
                return new ImUserinfoOutput(in);
            }

            @Override
            public ImUserinfoOutput[] newArray(int size) {
                return new ImUserinfoOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userid);
            dest.writeString(password);
        }
    }

    /**
     * Has the same two fields as ImUserinfoOutput, parcelled in the same order, but only the
     * protected Parcel constructor.
     */
    public static class TimUserinfoOutput implements Parcelable {
        public String userid;
        public String password;

        protected TimUserinfoOutput(Parcel in) {
            userid = in.readString();
            password = in.readString();
        }

        public static final Creator<TimUserinfoOutput> CREATOR = new Creator<TimUserinfoOutput>() {
            @Override
            public TimUserinfoOutput createFromParcel(Parcel in) {
                return new TimUserinfoOutput(in);
            }

            @Override
            public TimUserinfoOutput[] newArray(int size) {
                return new TimUserinfoOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userid);
            dest.writeString(password);
        }
    }

    /**
     * Parcels id and then name as strings, and reads them back in that order.
     */
    public static class AdminOutput implements Parcelable {
        public String id;
        public String name;

        protected AdminOutput(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<AdminOutput> CREATOR = new Creator<AdminOutput>() {
            @Override
            public AdminOutput createFromParcel(Parcel in) {
                return new AdminOutput(in);
            }

            @Override
            public AdminOutput[] newArray(int size) {
                return new AdminOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }

    /**
     * Pairs an organization with a role. Both go through writeParcelable, so either may be null
     * and is restored as null.
     */
    public static class OrgauthsOutput implements Parcelable {
        public OrgOutput org;
        public RoleOutput role;

        protected OrgauthsOutput(Parcel in) {
            org = in.readParcelable(OrgOutput.class.getClassLoader());
            role = in.readParcelable(RoleOutput.class.getClassLoader());
        }

        public static final Creator<OrgauthsOutput> CREATOR = new Creator<OrgauthsOutput>() {
            @Override
            public OrgauthsOutput createFromParcel(Parcel in) {
                return new OrgauthsOutput(in);
            }

            @Override
            public OrgauthsOutput[] newArray(int size) {
                return new OrgauthsOutput[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(org, flags);
            dest.writeParcelable(role, flags);
        }

        /**
         * The two ints go first, then the four strings in declaration order, and the constructor
         * reads them back in that same sequence.
         */
        public static class OrgOutput implements Parcelable {
            public int id;
            public int pid;
            public String name;
            public String hash;
            public String map_use;
            public String push_server;

            protected OrgOutput(Parcel in) {
                id = in.readInt();
                pid = in.readInt();
                name = in.readString();
                hash = in.readString();
                map_use = in.readString();
                push_server = in.readString();
            }

            public static final Creator<OrgOutput> CREATOR = new Creator<OrgOutput>() {
                @Override
                public OrgOutput createFromParcel(Parcel in) {
                    return new OrgOutput(in);
                }

                @Override
                public OrgOutput[] newArray(int size) {
                    return new OrgOutput[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(pid);
                dest.writeString(name);
                dest.writeString(hash);
                dest.writeString(map_use);
                dest.writeString(push_server);
            }
        }

        /**
         * Writes id as an int before name as a string, and reads them back in that order.
         */
        public static class RoleOutput implements Parcelable {
            public int id;
            public String name;

            protected RoleOutput(Parcel in) {
                id = in.readInt();
                name = in.readString();
            }

            public static final Creator<RoleOutput> CREATOR = new Creator<RoleOutput>() {
                @Override
                public RoleOutput createFromParcel(Parcel in) {
                    return new RoleOutput(in);
                }

                @Override
                public RoleOutput[] newArray(int size) {
                    return new RoleOutput[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
            }
        }
    }
}
