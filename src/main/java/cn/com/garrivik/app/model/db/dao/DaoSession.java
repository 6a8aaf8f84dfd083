/*
 * Builds one session over a database that owns a DAO for each of four entity tables: user info,
 * warn notifications, verb info and messages. The constructor copies each DAO's config from the
 * shared map and gives the copy an identity scope of the requested type. It then builds the DAO on
 * that config and registers it by entity class, so the base session's generic entity methods can
 * find it. clear() empties those four scopes, and the getters hand out the same DAO instances for
 * the whole life of the session.
 */
package cn.com.garrivik.app.model.db.dao;

import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;
import cn.com.garrivik.app.model.db.entity.WarnNotifyEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoEntityDaoConfig;
    private final DaoConfig warnNotifyEntityDaoConfig;
    private final DaoConfig verbInfoEntityDaoConfig;
    private final DaoConfig msgInfoEntityDaoConfig;

    private final UserInfoEntityDao userInfoEntityDao;
    private final WarnNotifyEntityDao warnNotifyEntityDao;
    private final VerbInfoEntityDao verbInfoEntityDao;
    private final MsgInfoEntityDao msgInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be a key in the map, or get returns null and the clone call throws.
        // Cloning keeps this session's identity scope off the shared config.
        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        warnNotifyEntityDaoConfig = daoConfigMap.get(WarnNotifyEntityDao.class).clone();
        warnNotifyEntityDaoConfig.initIdentityScope(type);

        verbInfoEntityDaoConfig = daoConfigMap.get(VerbInfoEntityDao.class).clone();
        verbInfoEntityDaoConfig.initIdentityScope(type);

        msgInfoEntityDaoConfig = daoConfigMap.get(MsgInfoEntityDao.class).clone();
        msgInfoEntityDaoConfig.initIdentityScope(type);

        // The configs are set up above first because each DAO is built on its config and keeps
        // this session as its owner.
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);
        warnNotifyEntityDao = new WarnNotifyEntityDao(warnNotifyEntityDaoConfig, this);
        verbInfoEntityDao = new VerbInfoEntityDao(verbInfoEntityDaoConfig, this);
        msgInfoEntityDao = new MsgInfoEntityDao(msgInfoEntityDaoConfig, this);

        registerDao(UserInfoEntity.class, userInfoEntityDao);
        registerDao(WarnNotifyEntity.class, warnNotifyEntityDao);
        registerDao(VerbInfoEntity.class, verbInfoEntityDao);
        registerDao(MsgInfoEntity.class, msgInfoEntityDao);
    }
    
    /**
     * Drops the objects cached in every identity scope, so later loads read rows from the database
     * again instead of returning cached instances.
     */
    public void clear() {
        userInfoEntityDaoConfig.clearIdentityScope();
        warnNotifyEntityDaoConfig.clearIdentityScope();
        verbInfoEntityDaoConfig.clearIdentityScope();
        msgInfoEntityDaoConfig.clearIdentityScope();
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

    public WarnNotifyEntityDao getWarnNotifyEntityDao() {
        return warnNotifyEntityDao;
    }

    public VerbInfoEntityDao getVerbInfoEntityDao() {
        return verbInfoEntityDao;
    }

    public MsgInfoEntityDao getMsgInfoEntityDao() {
        return msgInfoEntityDao;
    }

}
