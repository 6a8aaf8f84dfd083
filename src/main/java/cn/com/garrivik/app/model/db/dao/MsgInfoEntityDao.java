/*
 * Maps MsgInfoEntity objects to and from rows of the MSG_INFO_ENTITY SQLite table through the
 * hooks that greenDAO's AbstractDao calls for its insert, update, load and query operations.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * prepared statement in column order, and readKey and readEntity rebuild keys and entities from a
 * cursor in that same order. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the cursor offsets must all agree: the property with ordinal n is bound at index n +
 * 1 and read at offset + n. After an insert, updateKeyAfterInsert stores the new row id on the
 * entity.
 */
package cn.com.garrivik.app.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MSG_INFO_ENTITY".
*/
public class MsgInfoEntityDao extends AbstractDao<MsgInfoEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "MSG_INFO_ENTITY";

    /**
     * Properties of entity MsgInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which fixes the bind index (ordinal + 1) and
         * the cursor position (offset + ordinal). The boolean marks _id as the primary key, and
         * the last argument is the SQL column name.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Event = new Property(2, String.class, "event", false, "EVENT");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property From = new Property(4, String.class, "from", false, "FROM");
        public final static Property To = new Property(5, String.class, "to", false, "TO");
        public final static Property Level = new Property(6, String.class, "level", false, "LEVEL");
        public final static Property Msg_id = new Property(7, String.class, "msg_id", false, "MSG_ID");
        /**
         * RecTime and SaveTime are primitive longs, so their columns are NOT NULL and cannot hold
         * a missing value.
         */
        public final static Property RecTime = new Property(8, long.class, "recTime", false, "REC_TIME");
        public final static Property SaveTime = new Property(9, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property DataJson = new Property(10, String.class, "dataJson", false, "DATA_JSON");
        public final static Property Action = new Property(11, String.class, "action", false, "ACTION");
        /**
         * The boolean is stored as an INTEGER 0 or 1, as SQLite has no boolean type.
         */
        public final static Property HasRead = new Property(12, boolean.class, "hasRead", false, "HAS_READ");
    }


    public MsgInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass their arguments up; the session form lets the base class reach
     * the session that owns this DAO.
     */
    public MsgInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted because FROM and TO are SQL keywords and would not parse as
        // bare column names. With AUTOINCREMENT, SQLite picks the id when _id is bound as NULL and
        // never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"EVENT\" TEXT," + // 2: event
                "\"TYPE\" TEXT," + // 3: type
                "\"FROM\" TEXT," + // 4: from
                "\"TO\" TEXT," + // 5: to
                "\"LEVEL\" TEXT," + // 6: level
                "\"MSG_ID\" TEXT," + // 7: msg_id
                "\"REC_TIME\" INTEGER NOT NULL ," + // 8: recTime
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 9: saveTime
                "\"DATA_JSON\" TEXT," + // 10: dataJson
                "\"ACTION\" TEXT," + // 11: action
                "\"HAS_READ\" INTEGER NOT NULL );"); // 12: hasRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgInfoEntity entity) {
        // Clearing resets every parameter to NULL, so a null field that is skipped below is stored
        // as NULL rather than keeping a value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        // A null _id is left unbound, which makes SQLite assign a new id on insert. Ordinal 0 maps
        // to bind index 1 because SQLite parameters count from 1.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(3, event);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(5, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(6, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(8, msg_id);
        }
        // The primitives are always bound, with no null check. For example, recTime has ordinal 8
        // and goes to index 9, and saveTime has ordinal 9 and goes to index 10.
        stmt.bindLong(9, entity.getRecTime());
        stmt.bindLong(10, entity.getSaveTime());
 
        String dataJson = entity.getDataJson();
        if (dataJson != null) {
            stmt.bindString(11, dataJson);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(12, action);
        }
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(13, entity.getHasRead() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; a column
     * change has to be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgInfoEntity entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(3, event);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(5, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(6, to);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(8, msg_id);
        }
        stmt.bindLong(9, entity.getRecTime());
        stmt.bindLong(10, entity.getSaveTime());
 
        String dataJson = entity.getDataJson();
        if (dataJson != null) {
            stmt.bindString(11, dataJson);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(12, action);
        }
        stmt.bindLong(13, entity.getHasRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's span; a NULL id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MsgInfoEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and lets the three-argument overload fill it, so the column
        // mapping lives in one place.
        MsgInfoEntity entity = new MsgInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgInfoEntity entity, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 3, for
        // example, _id is read from column 3 and userId from column 4.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read without an isNull check because the schema declares these columns NOT NULL.
        entity.setRecTime(cursor.getLong(offset + 8));
        entity.setSaveTime(cursor.getLong(offset + 9));
        entity.setDataJson(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAction(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort != 0 reverses the 1/0 encoding written by bindValues.
        entity.setHasRead(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MsgInfoEntity entity, long rowId) {
        // The row id that SQLite assigned on insert is written back, so the same object can then
        // be updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgInfoEntity entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgInfoEntity entity) {
        // True once the entity carries an id, either from an insert or from a load.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated keys back through
        // updateKeyAfterInsert and update existing rows.
        return true;
    }
    
}
