/*
 * Maps MacVendorEntity objects to rows of MAC_VENDOR_ENTITY, which has an autoincrement _id key
 * plus MAC_PREFIX and VENDOR_NAME. bindValues writes an entity into an insert or update statement,
 * readEntity fills one from a cursor row starting at a given column offset, and
 * updateKeyAfterInsert copies the new row id back into the entity. The column order 0, 1, 2 is
 * shared by Properties, the CREATE TABLE text, the 1-based bind indexes and the cursor offsets,
 * and all of them must change together.
 */
package cn.com.garrivik.tool.model.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MAC_VENDOR_ENTITY".
*/
public class MacVendorEntityDao extends AbstractDao<MacVendorEntity, Long> {

    public static final String TABLENAME = "MAC_VENDOR_ENTITY";

    /**
     * Properties of entity MacVendorEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals match the cursor offsets, and bind positions are ordinal + 1.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MacPrefix = new Property(1, String.class, "macPrefix", false, "MAC_PREFIX");
        public final static Property VendorName = new Property(2, String.class, "vendorName", false, "VENDOR_NAME");
    }


    public MacVendorEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MacVendorEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, AUTOINCREMENT keeps ids from being reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MAC_VENDOR_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"MAC_PREFIX\" TEXT," + // 1: macPrefix
                "\"VENDOR_NAME\" TEXT);"); // 2: vendorName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAC_VENDOR_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MacVendorEntity entity) {
        // Bindings are cleared first, so a null field leaves its parameter as SQL NULL instead of
        // a value left over from the previous entity bound to the same statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // When _id is null the key parameter stays NULL, and SQLite assigns the next id.
            stmt.bindLong(1, _id);
        }
 
        String macPrefix = entity.getMacPrefix();
        if (macPrefix != null) {
            stmt.bindString(2, macPrefix);
        }
 
        String vendorName = entity.getVendorName();
        if (vendorName != null) {
            stmt.bindString(3, vendorName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MacVendorEntity entity) {
        // The same binding for a raw SQLiteStatement, in the same column order.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String macPrefix = entity.getMacPrefix();
        if (macPrefix != null) {
            stmt.bindString(2, macPrefix);
        }
 
        String vendorName = entity.getVendorName();
        if (vendorName != null) {
            stmt.bindString(3, vendorName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor where this entity's columns do not start
        // at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MacVendorEntity readEntity(Cursor cursor, int offset) {
        MacVendorEntity entity = new MacVendorEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MacVendorEntity entity, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null rather than a
        // default value.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMacPrefix(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVendorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MacVendorEntity entity, long rowId) {
        // The row id from the insert becomes the entity's key, so later updates and deletes find
        // the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MacVendorEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MacVendorEntity entity) {
        // An entity without an _id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls for this entity type.
        return true;
    }
    
}
