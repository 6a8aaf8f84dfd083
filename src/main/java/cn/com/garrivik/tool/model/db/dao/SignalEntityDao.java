/*
 * Stores SignalEntity scan results in the SIGNAL_ENTITY table via greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity's six fields into
 * statement parameters 1 to 6 in column order, and readEntity reads them back from cursor columns
 * offset to offset+5. updateKeyAfterInsert stores the new row id in the entity. The Properties
 * ordinals, the column list, the bind indexes and the cursor offsets all follow the same order and
 * must change together.
 */
package cn.com.garrivik.tool.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.tool.model.db.entity.SignalEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SIGNAL_ENTITY".
*/
public class SignalEntityDao extends AbstractDao<SignalEntity, Long> {

    public static final String TABLENAME = "SIGNAL_ENTITY";

    /**
     * Properties of entity SignalEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * TIME, FREQUENCY and LEVEL hold primitive fields, so they are NOT NULL columns that are
         * bound and read without null checks.
         */
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
        public final static Property Bssid = new Property(3, String.class, "bssid", false, "BSSID");
        public final static Property Frequency = new Property(4, int.class, "frequency", false, "FREQUENCY");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
    }


    public SignalEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SignalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated create is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNAL_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"SSID\" TEXT," + // 2: ssid
                "\"BSSID\" TEXT," + // 3: bssid
                "\"FREQUENCY\" INTEGER NOT NULL ," + // 4: frequency
                "\"LEVEL\" INTEGER NOT NULL );"); // 5: level
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNAL_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignalEntity entity) {
        // Cleared first so that a null ssid or bssid, left unbound, goes in as NULL rather than as
        // the value from the previous row bound to this reused statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // With no id, parameter 1 stays NULL and SQLite assigns the next key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Time, frequency and level are always bound, since primitives cannot be null.
        stmt.bindLong(2, entity.getTime());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(4, bssid);
        }
        stmt.bindLong(5, entity.getFrequency());
        stmt.bindLong(6, entity.getLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignalEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getTime());
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(4, bssid);
        }
        stmt.bindLong(5, entity.getFrequency());
        stmt.bindLong(6, entity.getLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset+0; NULL reads as a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignalEntity readEntity(Cursor cursor, int offset) {
        SignalEntity entity = new SignalEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignalEntity entity, int offset) {
        // Example: at offset 0, a row (7, 1000, "home", NULL, 2437, -55) gives id 7, time 1000,
        // ssid "home", a null bssid, frequency 2437 and level -55. A larger offset reads the same
        // columns further right in a wider cursor.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBssid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrequency(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignalEntity entity, long rowId) {
        // Puts the row id from the insert into the entity, so the same object can later be updated
        // or deleted.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignalEntity entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignalEntity entity) {
        // No id means the entity has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
