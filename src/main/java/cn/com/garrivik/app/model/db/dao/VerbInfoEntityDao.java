/*
 * Maps VerbInfoEntity objects to rows of the verb_info table for greenDAO. Properties gives each
 * field its ordinal and column, and createTable and dropTable manage the table. The bindValues
 * overloads write an entity into a statement, and the readEntity methods fill an entity back from
 * a cursor row. All of these rely on one column order, _id first and msg_info last, so adding or
 * moving a column means changing the property ordinals, the table SQL, both binders and the reader
 * together.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "verb_info".
*/
public class VerbInfoEntityDao extends AbstractDao<VerbInfoEntity, Long> {

    /**
     * The table name is also written out, quoted, inside the create and drop SQL below.
     */
    public static final String TABLENAME = "verb_info";

    /**
     * Properties of entity VerbInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which matches its place in the table and the
         * cursor offset used by readEntity; _id is the only primary key property.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Obj = new Property(2, String.class, "obj", false, "obj");
        public final static Property Event = new Property(3, String.class, "event", false, "event");
        public final static Property To = new Property(4, String.class, "to", false, "to");
        public final static Property Time = new Property(5, long.class, "time", false, "time");
        public final static Property Ws_client_id = new Property(6, String.class, "ws_client_id", false, "ws_client_id");
        public final static Property IsRead = new Property(7, boolean.class, "isRead", false, "isRead");
        public final static Property SaveTime = new Property(8, long.class, "saveTime", false, "saveTime");
        /**
         * From here on the column names use underscores while the Java property names do not, so
         * queries should go through these Property objects rather than field names.
         */
        public final static Property MsgIp = new Property(9, String.class, "msgIp", false, "msg_ip");
        public final static Property MsgMac = new Property(10, String.class, "msgMac", false, "msg_mac");
        public final static Property MsgType = new Property(11, long.class, "msgType", false, "msg_type");
        public final static Property MsgStatus = new Property(12, long.class, "msgStatus", false, "msg_status");
        public final static Property MsgInfo = new Property(13, String.class, "msgInfo", false, "msg_info");
    }


    public VerbInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VerbInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept as is rather than causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL, while the String columns and the key may be
        // NULL; a NULL _id on insert lets SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"verb_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"type\" TEXT," + // 1: type
                "\"obj\" TEXT," + // 2: obj
                "\"event\" TEXT," + // 3: event
                "\"to\" TEXT," + // 4: to
                "\"time\" INTEGER NOT NULL ," + // 5: time
                "\"ws_client_id\" TEXT," + // 6: ws_client_id
                "\"isRead\" INTEGER NOT NULL ," + // 7: isRead
                "\"saveTime\" INTEGER NOT NULL ," + // 8: saveTime
                "\"msg_ip\" TEXT," + // 9: msgIp
                "\"msg_mac\" TEXT," + // 10: msgMac
                "\"msg_type\" INTEGER NOT NULL ," + // 11: msgType
                "\"msg_status\" INTEGER NOT NULL ," + // 12: msgStatus
                "\"msg_info\" TEXT);"); // 13: msgInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"verb_info\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field into the statement in column order; each bind index is the property
     * ordinal plus one because SQLite parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VerbInfoEntity entity) {
        // Clearing first is what turns a null field into NULL. Null Strings and a null _id are
        // simply skipped, so without it they would keep the previous entity's value on a reused
        // statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(3, obj);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
        stmt.bindLong(6, entity.getTime());
 
        String ws_client_id = entity.getWs_client_id();
        if (ws_client_id != null) {
            stmt.bindString(7, ws_client_id);
        }
        // The boolean is stored as 1 or 0, which readEntity turns back into a boolean with a
        // non-zero test.
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getSaveTime());
 
        String msgIp = entity.getMsgIp();
        if (msgIp != null) {
            stmt.bindString(10, msgIp);
        }
 
        String msgMac = entity.getMsgMac();
        if (msgMac != null) {
            stmt.bindString(11, msgMac);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getMsgStatus());
 
        String msgInfo = entity.getMsgInfo();
        if (msgInfo != null) {
            stmt.bindString(14, msgInfo);
        }
    }

    /**
     * Same binding for the Android SQLiteStatement path; the two overloads must stay identical in
     * index and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VerbInfoEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String obj = entity.getObj();
        if (obj != null) {
            stmt.bindString(3, obj);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
        stmt.bindLong(6, entity.getTime());
 
        String ws_client_id = entity.getWs_client_id();
        if (ws_client_id != null) {
            stmt.bindString(7, ws_client_id);
        }
        stmt.bindLong(8, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(9, entity.getSaveTime());
 
        String msgIp = entity.getMsgIp();
        if (msgIp != null) {
            stmt.bindString(10, msgIp);
        }
 
        String msgMac = entity.getMsgMac();
        if (msgMac != null) {
            stmt.bindString(11, msgMac);
        }
        stmt.bindLong(12, entity.getMsgType());
        stmt.bindLong(13, entity.getMsgStatus());
 
        String msgInfo = entity.getMsgInfo();
        if (msgInfo != null) {
            stmt.bindString(14, msgInfo);
        }
    }

    /**
     * The key is the first of this entity's columns, read as null when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an empty entity and fills it through the overload below, starting at column offset
     * of the cursor row.
     */
    @Override
    public VerbInfoEntity readEntity(Cursor cursor, int offset) {
        VerbInfoEntity entity = new VerbInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * offset is where this entity's columns begin in the row, so field k comes from column offset
     * plus k; with offset 3, isRead is read from column 10.
     */
    @Override
    public void readEntity(Cursor cursor, VerbInfoEntity entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObj(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The NOT NULL columns are read directly, without a null check.
        entity.setTime(cursor.getLong(offset + 5));
        entity.setWs_client_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero value gives true, so 1 reads as true and 0 as false.
        entity.setIsRead(cursor.getShort(offset + 7) != 0);
        entity.setSaveTime(cursor.getLong(offset + 8));
        entity.setMsgIp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgMac(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgType(cursor.getLong(offset + 11));
        entity.setMsgStatus(cursor.getLong(offset + 12));
        entity.setMsgInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * Stores the row id returned by the insert as the entity's _id, so hasKey is true for the
     * entity afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(VerbInfoEntity entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(VerbInfoEntity entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity, since it calls the getter directly.
     */
    @Override    
    public boolean hasKey(VerbInfoEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Reports that entities of this type can be changed in place, as updateKeyAfterInsert and the
     * filling readEntity both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
