/*
 * A greenDAO entity for a scan session that is also Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: a presence byte plus the id, then
 * startTime, then endTime.
 */
package cn.com.garrivik.tool.model.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved Wi-Fi scan session: its signal rows are the SignalEntity rows whose time lies in
 * [startTime, endTime]. Parcelable so the history screen can hand it to the chart screen.
 */
@Entity
public class SignalHistoryEntity implements Parcelable {
    @Id(autoincrement = true)
    private Long _id; //默认Id
    public long startTime; //开始时间（毫秒）
    public long endTime; //结束时间（毫秒）

    public SignalHistoryEntity() {
    }

    protected SignalHistoryEntity(Parcel in) {
        // A 0 byte means no id, so a session not yet stored arrives with a null id rather than 0.
        _id = in.readByte() == 0 ? null : in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    /**
     * Android reads this static CREATOR field to rebuild the object, or an array of them, from a
     * Parcel.
     */
    public static final Creator<SignalHistoryEntity> CREATOR = new Creator<SignalHistoryEntity>() {
        @Override
        public SignalHistoryEntity createFromParcel(Parcel in) {
            return new SignalHistoryEntity(in);
        }

        @Override
        public SignalHistoryEntity[] newArray(int size) {
            return new SignalHistoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 5 writes byte 1 and then the long 5; a null id writes only byte 0, and the
        // reader then skips the long.
        if (_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(_id);
        }
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public long getStartTime() {
        return this.startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getEndTime() {
        return this.endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
