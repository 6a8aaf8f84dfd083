/*
 * Maps SignalConfigEntity objects to rows of the SIGNAL_CONFIG_ENTITY table through greenDAO's
 * AbstractDao. The static createTable and dropTable manage the schema, the bindValues pair writes
 * an entity's fields into an insert or update statement, and readKey and readEntity rebuild keys
 * and entities from cursor rows. Four things share one column order: the Properties ordinals, the
 * CREATE TABLE column list, the 1-based bind indexes and the cursor offsets. A column that is
 * added or moved must change in all four together. After an insert, the new row id is written back
 * into the entity.
 */
package cn.com.garrivik.tool.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SIGNAL_CONFIG_ENTITY".
*/
public class SignalConfigEntityDao extends AbstractDao<SignalConfigEntity, Long> {

    /**
     * Table name; it must stay equal to the name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SIGNAL_CONFIG_ENTITY";

    /**
     * Properties of entity SignalConfigEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position, so it matches bind index ordinal+1 and
         * cursor column offset+ordinal.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Bssid = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        /**
         * The primitive int and boolean properties map to the NOT NULL columns; the boolean ones
         * are stored as INTEGER 1 or 0.
         */
        public final static Property Color = new Property(4, int.class, "color", false, "COLOR");
        public final static Property Highlighted = new Property(5, boolean.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Hide = new Property(6, boolean.class, "hide", false, "HIDE");
    }


    public SignalConfigEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SignalConfigEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNAL_CONFIG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"BSSID\" TEXT," + // 1: bssid
                "\"SSID\" TEXT," + // 2: ssid
                "\"ALIAS\" TEXT," + // 3: alias
                "\"COLOR\" INTEGER NOT NULL ," + // 4: color
                "\"HIGHLIGHTED\" INTEGER NOT NULL ," + // 5: highlighted
                "\"HIDE\" INTEGER NOT NULL );"); // 6: hide
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop also runs without error on a database that has no such
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNAL_CONFIG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignalConfigEntity entity) {
        // The statement is reused, so it is cleared first. A null field below is simply not bound,
        // and only a cleared parameter then goes in as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null id leaves parameter 1 NULL, so on insert the AUTOINCREMENT key picks the next row
        // id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
        stmt.bindLong(5, entity.getColor());
        // Booleans are bound as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.getHighlighted() ? 1L: 0L);
        stmt.bindLong(7, entity.getHide() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignalConfigEntity entity) {
        // Binds exactly as the DatabaseStatement overload does, for Android's own SQLiteStatement;
        // the two must keep the same indexes.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
        stmt.bindLong(5, entity.getColor());
        stmt.bindLong(6, entity.getHighlighted() ? 1L: 0L);
        stmt.bindLong(7, entity.getHide() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at offset+0; a
        // NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignalConfigEntity readEntity(Cursor cursor, int offset) {
        SignalConfigEntity entity = new SignalConfigEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignalConfigEntity entity, int offset) {
        // Nullable columns are checked with isNull so they come back as null; NOT NULL columns are
        // read directly. Example: a row with HIGHLIGHTED 1 and HIDE 0 gives highlighted true and
        // hide false.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBssid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor(cursor.getInt(offset + 4));
        entity.setHighlighted(cursor.getShort(offset + 5) != 0);
        entity.setHide(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignalConfigEntity entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete of the same
        // object finds its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignalConfigEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignalConfigEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
