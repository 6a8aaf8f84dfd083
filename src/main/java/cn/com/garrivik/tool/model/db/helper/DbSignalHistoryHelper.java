/*
 * Supplies the signal history table's helper as a lazy singleton built around the DAO from
 * DbToolManager's session, with no history-specific methods beyond those inherited from
 * DbToolBaseHelper.
 */
package cn.com.garrivik.tool.model.db.helper;

import cn.com.garrivik.tool.model.db.dao.SignalHistoryEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolBaseHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

public class DbSignalHistoryHelper extends DbToolBaseHelper<SignalHistoryEntityDao, SignalHistoryEntity> {

    /**
     * Volatile so a thread that skips the lock on a non-null read sees the constructed helper, not
     * a partly initialised one.
     */
    private static volatile DbSignalHistoryHelper instance;

    private DbSignalHistoryHelper(SignalHistoryEntityDao dao) {
        super(dao);
    }

    public static DbSignalHistoryHelper getInstance() {
        if (instance == null) {
            synchronized (DbSignalHistoryHelper.class) {
                if (instance == null) {
                    SignalHistoryEntityDao entityDao = DbToolManager.getInstance().getDaoSession().getSignalHistoryEntityDao();
                    instance = new DbSignalHistoryHelper(entityDao);
                }
            }
        }
        return instance;
    }

}
