/*
 * Singleton helper that keeps one notification setting per device MAC address. updateOrInsert
 * checks for a saved row with loadByMac, reuses its _id so that update overwrites that row, and
 * inserts when none exists. Null entities and entities without a mac are dropped silently.
 * macHasSave is a presence check built on the same lookup.
 */
package cn.com.garrivik.app.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.model.db.dao.WarnNotifyEntityDao;
import cn.com.garrivik.app.model.db.entity.WarnNotifyEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbWarnNotifyHelper extends DbBaseHelper<WarnNotifyEntityDao, WarnNotifyEntity>  {

    private static volatile DbWarnNotifyHelper instance = null;

    private DbWarnNotifyHelper(WarnNotifyEntityDao dao) {
        super(dao);
    }

    public static DbWarnNotifyHelper getInstance() {
        if (instance == null) {
            synchronized (DbWarnNotifyHelper.class) {
                if (instance == null) {
                    WarnNotifyEntityDao dao = DbManager.getInstance().getDaoSession().getWarnNotifyEntityDao();
                    instance = new DbWarnNotifyHelper(dao);
                }
            }
        }

        return instance;
    }

    public void updateOrInsert(WarnNotifyEntity warnNotifyEntity) {
        if(warnNotifyEntity == null) {
            return ;
        }
        // Skipping an empty mac avoids a lookup that would return null and an insert of a row that
        // could never be found again by mac.
        if(TextUtils.isEmpty(warnNotifyEntity.mac)) {
            return ;
        }
        WarnNotifyEntity savedEntity = loadByMac(warnNotifyEntity.mac);
        if(savedEntity != null) {
            // update finds the stored row by this _id. Without the copy, the incoming entity would
            // carry its own _id, often null, instead of the stored one.
            warnNotifyEntity.set_id(savedEntity.get_id());
            update(warnNotifyEntity);
        } else {
            insert(warnNotifyEntity);
        }
    }

    public WarnNotifyEntity loadByMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        WhereCondition whereCondition = WarnNotifyEntityDao.Properties.Mac.eq(mac);
        // mac is a unique column, so at most one row comes back and the size check only deals with
        // the no-match case.
        List<WarnNotifyEntity> list = dao.queryBuilder().where(whereCondition).list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public boolean macHasSave(String mac) {
        // Also false for a null or empty mac, because loadByMac returns null before querying.
        WarnNotifyEntity warnNotifyEntity = loadByMac(mac);
        return warnNotifyEntity != null ? true : false;
    }

}
