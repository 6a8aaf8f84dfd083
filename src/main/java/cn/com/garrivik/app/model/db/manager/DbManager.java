package cn.com.garrivik.app.model.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.garrivik.app.model.db.dao.DaoMaster;
import cn.com.garrivik.app.model.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Owns the one DaoSession for "garrivik.db" that the app's Db*Helper singletons draw their DAOs
 * from.
 */
public class DbManager {

    private static DbManager instance;

    /**
     * Call this once at startup, before any getInstance. Later calls return the first instance.
     */
    public static DbManager init(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    public static DbManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("please init this in Application");
        }
        return instance;
    }

    private DaoSession daoSession;

    private DbManager(Context context) {
        // An upgrade keeps the stored users, messages and alarms: it only adds the tables that are new.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), "garrivik.db", null) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        this.daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Empties the session's identity cache only; rows stay in the database.
     */
    public void clearCache() {
        if (daoSession != null) {
            daoSession.clear();
        }
    }
}
