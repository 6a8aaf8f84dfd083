/*
 * Gives one process-wide helper for signal configuration rows; it adds no queries of its own, so
 * callers use the CRUD and query methods inherited from DbToolBaseHelper on the DAO taken from
 * DbToolManager's session.
 */
package cn.com.garrivik.tool.model.db.helper;

import cn.com.garrivik.tool.model.db.dao.SignalConfigEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolBaseHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

public class DbSignalConfigHelper extends DbToolBaseHelper<SignalConfigEntityDao, SignalConfigEntity> {

    private static volatile DbSignalConfigHelper instance;

    private DbSignalConfigHelper(SignalConfigEntityDao dao) {
        super(dao);
    }

    /**
     * Fails with DbToolManager's RuntimeException if the manager was not initialised first.
     */
    public static DbSignalConfigHelper getInstance() {
        if (instance == null) {
            synchronized (DbSignalConfigHelper.class) {
                if (instance == null) {
                    SignalConfigEntityDao entityDao = DbToolManager.getInstance().getDaoSession().getSignalConfigEntityDao();
                    instance = new DbSignalConfigHelper(entityDao);
                }
            }
        }
        return instance;
    }

}
