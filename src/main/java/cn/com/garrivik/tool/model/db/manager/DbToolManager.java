/*
 * Opens or creates the tool database once and keeps a single greenDAO session over it; init must
 * run with a Context before any getInstance call.
 */
package cn.com.garrivik.tool.model.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.garrivik.tool.model.db.dao.DaoMaster;
import cn.com.garrivik.tool.model.db.dao.DaoSession;

/**
 * Owns the one DaoSession for "garrivik_tool.db" that all Db*Helper singletons draw their DAOs
 * from.
 */
public class DbToolManager {

    private static DbToolManager instance;

    public static DbToolManager init(Context context){
        if (instance == null){
            synchronized (DbToolManager.class){
                if (instance == null){
                    instance = new DbToolManager(context);
                }
            }
        }
        return instance;
    }

    public static DbToolManager getInstance(){
        // Throws instead of creating the manager, since building it needs a Context that only init
        // receives.
        if (instance == null){
            throw new RuntimeException("please init this in Application");
        }
        return instance;
    }

    private DaoSession daoSession;

    private DbToolManager(Context context){
        // Getting the writable database creates the schema on first run, which calls
        // GreenDaoToolOpenHelper.onCreate inside this constructor.
        GreenDaoToolOpenHelper mHelper = new GreenDaoToolOpenHelper(context, "garrivik_tool.db", null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        this.daoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession(){
        return daoSession;
    }

    /**
     * Clears the cached entities of every DAO in the session, so later loads read from the
     * database.
     */
    public void clearCache() {
        if (daoSession != null){
            daoSession.clear();
        }
    }
}
