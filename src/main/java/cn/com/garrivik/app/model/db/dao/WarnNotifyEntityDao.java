/*
 * Maps WarnNotifyEntity objects, which hold a MAC string, a notify flag and an extra text, to the
 * WARN_NOTIFY_ENTITY table through greenDAO's AbstractDao hooks. The schema makes MAC unique, so
 * each MAC value can appear in at most one row. Fields are bound in column order at ordinal + 1
 * and read back at offset + ordinal, and a new row's id is written onto the entity after insert.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.WarnNotifyEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WARN_NOTIFY_ENTITY".
*/
public class WarnNotifyEntityDao extends AbstractDao<WarnNotifyEntity, Long> {

    public static final String TABLENAME = "WARN_NOTIFY_ENTITY";

    /**
     * Properties of entity WarnNotifyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix both the bind indexes (1 to 4) and the cursor positions.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        /**
         * A primitive boolean, stored as a NOT NULL INTEGER holding 1 or 0.
         */
        public final static Property NeedNotify = new Property(2, boolean.class, "needNotify", false, "NEED_NOTIFY");
        public final static Property Extra = new Property(3, String.class, "extra", false, "EXTRA");
    }


    public WarnNotifyEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only forwards the configuration, and the session when one is given, to the base class.
     */
    public WarnNotifyEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MAC is UNIQUE, so inserting a second row with a MAC already present fails with a
        // constraint error. Rows whose MAC is NULL do not clash with each other under SQLite's
        // UNIQUE rules. Both IF NOT EXISTS here and IF EXISTS in dropTable are optional and only
        // added on request.
        db.execSQL("CREATE TABLE " + constraint + "\"WARN_NOTIFY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MAC\" TEXT UNIQUE ," + // 1: mac
                "\"NEED_NOTIFY\" INTEGER NOT NULL ," + // 2: needNotify
                "\"EXTRA\" TEXT);"); // 3: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WARN_NOTIFY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WarnNotifyEntity entity) {
        // Clearing first makes a skipped null mac or extra land as NULL instead of a value left
        // from an earlier bind.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // needNotify is always bound, as 1 for true and 0 for false.
        stmt.bindLong(3, entity.getNeedNotify() ? 1L: 0L);
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(4, extra);
        }
    }

    /**
     * The SQLiteStatement twin of the overload above; both need the same column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WarnNotifyEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getNeedNotify() ? 1L: 0L);
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(4, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WarnNotifyEntity readEntity(Cursor cursor, int offset) {
        WarnNotifyEntity entity = new WarnNotifyEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WarnNotifyEntity entity, int offset) {
        // offset is the cursor column where this entity's _id sits; the other fields follow at
        // offset + 1 to offset + 3.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero stored value is read as true.
        entity.setNeedNotify(cursor.getShort(offset + 2) != 0);
        entity.setExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WarnNotifyEntity entity, long rowId) {
        // Copies SQLite's new row id onto the inserted object.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WarnNotifyEntity entity) {
        // Gives null for a null entity or one without an id.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WarnNotifyEntity entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class write back ids after inserts and update rows.
        return true;
    }
    
}
