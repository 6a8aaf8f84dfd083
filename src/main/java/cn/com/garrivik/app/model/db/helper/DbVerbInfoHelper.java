/*
 * Singleton helper over the verb-info DAO, obtained lazily from DbManager's session. On top of
 * DbBaseHelper's generic operations it adds a single query for rows whose isRead flag is false.
 */
package cn.com.garrivik.app.model.db.helper;

import cn.com.garrivik.app.model.db.dao.VerbInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.VerbInfoEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbVerbInfoHelper extends DbBaseHelper<VerbInfoEntityDao, VerbInfoEntity> {

    private static volatile DbVerbInfoHelper instance = null;

    private DbVerbInfoHelper(VerbInfoEntityDao dao) {
        super(dao);
    }

    public static DbVerbInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DbVerbInfoHelper.class) {
                if (instance == null) {
                    VerbInfoEntityDao dao = DbManager.getInstance().getDaoSession().getVerbInfoEntityDao();
                    instance = new DbVerbInfoHelper(dao);
                }
            }
        }

        return instance;
    }


    /**
     * Builds a fresh list on each call with no ordering. When every row is already read, the
     * result is an empty list, not null.
     */
    public List<VerbInfoEntity> queryUnReadList() {
        WhereCondition whereCondition = VerbInfoEntityDao.Properties.IsRead.eq(false);
        return dao.queryBuilder().where(whereCondition).list();
    }




}
