/*
 * Per-session holder of the four table DAOs. For each DAO class the constructor clones the
 * master's config and gives the clone its own identity scope of the requested type. It then builds
 * the DAO on that clone and registers it by entity class, so the session's generic entity calls
 * find the right DAO. Because the configs are cloned, each session caches its own entities and the
 * master's map is left unchanged.
 */
package cn.com.garrivik.tool.model.db.dao;

import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;
import cn.com.garrivik.tool.model.db.entity.SignalEntity;
import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;
import cn.com.garrivik.tool.model.db.entity.SignalHistoryEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table of the tool database.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per table, each holding this session's identity scope.
     */
    private final DaoConfig macVendorEntityDaoConfig;
    private final DaoConfig signalEntityDaoConfig;
    private final DaoConfig signalConfigEntityDaoConfig;
    private final DaoConfig signalHistoryEntityDaoConfig;

    private final MacVendorEntityDao macVendorEntityDao;
    private final SignalEntityDao signalEntityDao;
    private final SignalConfigEntityDao signalConfigEntityDao;
    private final SignalHistoryEntityDao signalHistoryEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the DAO class was not registered in DaoMaster, get returns null and the clone call
        // throws a NullPointerException.
        macVendorEntityDaoConfig = daoConfigMap.get(MacVendorEntityDao.class).clone();
        macVendorEntityDaoConfig.initIdentityScope(type);

        signalEntityDaoConfig = daoConfigMap.get(SignalEntityDao.class).clone();
        signalEntityDaoConfig.initIdentityScope(type);

        signalConfigEntityDaoConfig = daoConfigMap.get(SignalConfigEntityDao.class).clone();
        signalConfigEntityDaoConfig.initIdentityScope(type);

        signalHistoryEntityDaoConfig = daoConfigMap.get(SignalHistoryEntityDao.class).clone();
        signalHistoryEntityDaoConfig.initIdentityScope(type);

        // Each DAO is given this session, so it works against this session's cloned config and
        // scope.
        macVendorEntityDao = new MacVendorEntityDao(macVendorEntityDaoConfig, this);
        signalEntityDao = new SignalEntityDao(signalEntityDaoConfig, this);
        signalConfigEntityDao = new SignalConfigEntityDao(signalConfigEntityDaoConfig, this);
        signalHistoryEntityDao = new SignalHistoryEntityDao(signalHistoryEntityDaoConfig, this);

        // Maps each entity class to its DAO, which the session's generic insert, load, update and
        // delete methods look up.
        registerDao(MacVendorEntity.class, macVendorEntityDao);
        registerDao(SignalEntity.class, signalEntityDao);
        registerDao(SignalConfigEntity.class, signalConfigEntityDao);
        registerDao(SignalHistoryEntity.class, signalHistoryEntityDao);
    }
    
    public void clear() {
        // Empties every table's identity scope, so later loads read fresh rows instead of cached
        // objects; the DAOs stay usable.
        macVendorEntityDaoConfig.clearIdentityScope();
        signalEntityDaoConfig.clearIdentityScope();
        signalConfigEntityDaoConfig.clearIdentityScope();
        signalHistoryEntityDaoConfig.clearIdentityScope();
    }

    public MacVendorEntityDao getMacVendorEntityDao() {
        return macVendorEntityDao;
    }

    public SignalEntityDao getSignalEntityDao() {
        return signalEntityDao;
    }

    public SignalConfigEntityDao getSignalConfigEntityDao() {
        return signalConfigEntityDao;
    }

    public SignalHistoryEntityDao getSignalHistoryEntityDao() {
        return signalHistoryEntityDao;
    }

}
