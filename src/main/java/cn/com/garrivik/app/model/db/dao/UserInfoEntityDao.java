/*
 * Maps UserInfoEntity objects to the USER_INFO_ENTITY table through the hooks greenDAO's
 * AbstractDao calls when it saves and loads rows. Apart from the autoincrement _id, every column
 * is nullable TEXT. Because of that, bindValues null-checks every field and readEntity null-checks
 * every column, with no primitive or boolean conversions. The Properties ordinals, the CREATE
 * TABLE order, the 1-based bind indexes and the 0-based cursor offsets move in step: ordinal n is
 * bound at n + 1 and read at offset + n. An insert fills in the entity's _id through
 * updateKeyAfterInsert.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO_ENTITY".
*/
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Long> {

    /**
     * Used by the base class and queries; must equal the name quoted in the SQL below.
     */
    public static final String TABLENAME = "USER_INFO_ENTITY";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in both the bind and the cursor mapping. Only _id
         * is marked as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Psw = new Property(3, String.class, "psw", false, "PSW");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property FullName = new Property(5, String.class, "fullName", false, "FULL_NAME");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property AvatarUrl = new Property(8, String.class, "avatarUrl", false, "AVATAR_URL");
        /**
         * The login time is a String stored as TEXT, so ordering by this column compares
         * characters, not numeric time values.
         */
        public final static Property LastLoginTime = new Property(9, String.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property LastLoginIp = new Property(10, String.class, "lastLoginIp", false, "LAST_LOGIN_IP");
    }


    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only forwards its arguments; the session variant gives the base class access to the owning
     * session.
     */
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, which makes repeated creation harmless; without
        // it a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay the same as the Properties ordinals, because bindValues and
        // readEntity address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"PSW\" TEXT," + // 3: psw
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"FULL_NAME\" TEXT," + // 5: fullName
                "\"PHONE\" TEXT," + // 6: phone
                "\"EMAIL\" TEXT," + // 7: email
                "\"AVATAR_URL\" TEXT," + // 8: avatarUrl
                "\"LAST_LOGIN_TIME\" TEXT," + // 9: lastLoginTime
                "\"LAST_LOGIN_IP\" TEXT);"); // 10: lastLoginIp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Unbound parameters become NULL after clearing, so a null field is stored as NULL and
        // never as the value from a previous bind.
        stmt.clearBindings();
 
        // A null _id stays unbound, so SQLite assigns a fresh id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(6, fullName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(10, lastLoginTime);
        }
 
        // lastLoginIp has ordinal 10, so it is bound at index 11, the last parameter of the 11
        // columns.
        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(11, lastLoginIp);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
 
        String psw = entity.getPsw();
        if (psw != null) {
            stmt.bindString(4, psw);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(6, fullName);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(9, avatarUrl);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(10, lastLoginTime);
        }
 
        String lastLoginIp = entity.getLastLoginIp();
        if (lastLoginIp != null) {
            stmt.bindString(11, lastLoginIp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the first column of the entity's span, or returns null when
        // it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // Allocates the entity and delegates the column reads to the filling overload.
        UserInfoEntity entity = new UserInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // offset skips columns that come before this entity in the row. With offset 0, lastLoginIp
        // is read from column 10.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPsw(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatarUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastLoginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastLoginIp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // Writes the SQLite row id back onto the object that was inserted, so later updates find
        // its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfoEntity entity) {
        // Null-safe: returns null for a null entity as well as for one without an id.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoEntity entity) {
        // True once the entity has been inserted or loaded and so carries an id.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to write back generated ids and to update existing rows.
        return true;
    }
    
}
