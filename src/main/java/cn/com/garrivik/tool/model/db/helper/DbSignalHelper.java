/*
 * Exposes signal rows through a single lazily created helper that holds the SignalEntityDao from
 * the shared session; every operation is the inherited delegation to that DAO.
 */
package cn.com.garrivik.tool.model.db.helper;

import cn.com.garrivik.tool.model.db.dao.SignalEntityDao;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolBaseHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

public class DbSignalHelper extends DbToolBaseHelper<SignalEntityDao, SignalEntity> {

    private static volatile DbSignalHelper instance;

    private DbSignalHelper(SignalEntityDao dao) {
        super(dao);
    }

    public static DbSignalHelper getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two helpers.
            synchronized (DbSignalHelper.class) {
                if (instance == null) {
                    SignalEntityDao entityDao = DbToolManager.getInstance().getDaoSession().getSignalEntityDao();
                    instance = new DbSignalHelper(entityDao);
                }
            }
        }
        return instance;
    }

}
