/*
 * Persists SignalHistoryEntity sessions in SIGNAL_HISTORY_ENTITY through greenDAO's AbstractDao,
 * using three columns: the id and the start and end times. createTable and dropTable handle the
 * schema. bindValues writes an entity into statement parameters 1 to 3, and readEntity fills one
 * from cursor columns offset to offset+2, in the same order as the Properties ordinals. The row id
 * of an insert is written back into the entity.
 */
package cn.com.garrivik.tool.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SIGNAL_HISTORY_ENTITY".
*/
public class SignalHistoryEntityDao extends AbstractDao<SignalHistoryEntity, Long> {

    public static final String TABLENAME = "SIGNAL_HISTORY_ENTITY";

    /**
     * Properties of entity SignalHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Both times are primitive longs, so their columns are NOT NULL and are bound and read
         * without null checks.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
    }


    public SignalHistoryEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SignalHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNAL_HISTORY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL );"); // 2: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNAL_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignalHistoryEntity entity) {
        // Cleared so that a null id leaves parameter 1 NULL instead of a previous binding; SQLite
        // then assigns the key.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignalHistoryEntity entity) {
        // Same as the overload above, for Android's SQLiteStatement; both must bind the same
        // indexes.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0, with NULL giving a null id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignalHistoryEntity readEntity(Cursor cursor, int offset) {
        SignalHistoryEntity entity = new SignalHistoryEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignalHistoryEntity entity, int offset) {
        // Example: columns (3, 1000, 5000) at the given offset give id 3, startTime 1000 and
        // endTime 5000.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignalHistoryEntity entity, long rowId) {
        // Stores the assigned row id in the entity so later updates target that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignalHistoryEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignalHistoryEntity entity) {
        // A session with no id has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
