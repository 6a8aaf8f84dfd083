/*
 * Parcelable message carrying a type string and an auth payload, which nests three Parcelables: an
 * order with an id, a user with id and nick, and a host with id, protocol and name. Each class
 * writes and reads its fields in the same order. Nested objects go through writeParcelable and
 * readParcelable, so the whole tree crosses a Parcel in one call. MsgHostAuthEntity and
 * HostAuthOutput declare only protected Parcel constructors, so outside this package and
 * subclasses they come from CREATOR.
 */
package cn.com.garrivik.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息实体类
 */

public class MsgHostAuthEntity implements Parcelable {

    public String msgType;
    public HostAuthOutput auth;


    protected MsgHostAuthEntity(Parcel in) {
        msgType = in.readString();
        // Uses the nested class's class loader so readParcelable can resolve the class name that
        // writeParcelable wrote; a null auth on the writing side reads back as null.
        auth = in.readParcelable(HostAuthOutput.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgType);
        // flags are passed on so nested objects are written with the same flags.
        dest.writeParcelable(auth, flags);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR through which Android rebuilds the message from a Parcel or makes typed
     * arrays.
     */
    public static final Creator<MsgHostAuthEntity> CREATOR = new Creator<MsgHostAuthEntity>() {
        @Override
        public MsgHostAuthEntity createFromParcel(Parcel in) {
            return new MsgHostAuthEntity(in);
        }

        @Override
        public MsgHostAuthEntity[] newArray(int size) {
            return new MsgHostAuthEntity[size];
        }
    };

    public static class HostAuthOutput implements Parcelable{

        public HostAuthOrderOutput order;
        public HostAuthUserOutput user;
        public HostAuthHostOutput host;


        /**
         * Reads order, user and host in the order writeToParcel writes them; changing one sequence
         * without the other swaps or corrupts the nested objects.
         */
        protected HostAuthOutput(Parcel in) {
            order = in.readParcelable(HostAuthOrderOutput.class.getClassLoader());
            user = in.readParcelable(HostAuthUserOutput.class.getClassLoader());
            host = in.readParcelable(HostAuthHostOutput.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(order, flags);
            dest.writeParcelable(user, flags);
            dest.writeParcelable(host, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HostAuthOutput> CREATOR = new Creator<HostAuthOutput>() {
            @Override
            public HostAuthOutput createFromParcel(Parcel in) {
                return new HostAuthOutput(in);
            }

            @Override
            public HostAuthOutput[] newArray(int size) {
                return new HostAuthOutput[size];
            }
        };
    }


    public static class HostAuthOrderOutput implements Parcelable {
        public String id;

        /**
         * The leaf classes also have public no-argument constructors, so they can be built
         * directly as well as from a Parcel.
         */
        public HostAuthOrderOutput() {}

        protected HostAuthOrderOutput(Parcel in) {
            id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HostAuthOrderOutput> CREATOR = new Creator<HostAuthOrderOutput>() {
            @Override
            public HostAuthOrderOutput createFromParcel(Parcel in) {
                return new HostAuthOrderOutput(in);
            }

            @Override
            public HostAuthOrderOutput[] newArray(int size) {
                return new HostAuthOrderOutput[size];
            }
        };
    }

    public static class HostAuthUserOutput implements Parcelable{
        public String id;
        public String nick;

        public HostAuthUserOutput() {}

        /**
         * id then nick, matching writeToParcel.
         */
        protected HostAuthUserOutput(Parcel in) {
            id = in.readString();
            nick = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(nick);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HostAuthUserOutput> CREATOR = new Creator<HostAuthUserOutput>() {
            @Override
            public HostAuthUserOutput createFromParcel(Parcel in) {
                return new HostAuthUserOutput(in);
            }

            @Override
            public HostAuthUserOutput[] newArray(int size) {
                return new HostAuthUserOutput[size];
            }
        };
    }

    public static class HostAuthHostOutput implements Parcelable{
        public String id;
        public String protocol;
        public String name;

        public HostAuthHostOutput() {}

        /**
         * Reads id, protocol and name in the sequence writeToParcel uses; both must change
         * together.
         */
        protected HostAuthHostOutput(Parcel in) {
            id = in.readString();
            protocol = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(protocol);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each nested class has its own CREATOR, which readParcelable needs to rebuild it.
         */
        public static final Creator<HostAuthHostOutput> CREATOR = new Creator<HostAuthHostOutput>() {
            @Override
            public HostAuthHostOutput createFromParcel(Parcel in) {
                return new HostAuthHostOutput(in);
            }

            @Override
            public HostAuthHostOutput[] newArray(int size) {
                return new HostAuthHostOutput[size];
            }
        };
    }

}
