/*
 * Looks up MAC-prefix-to-vendor rows through a lazily built singleton whose DAO comes from
 * DbToolManager's shared session, adding one prefix query to the inherited CRUD wrappers.
 */
package cn.com.garrivik.tool.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.tool.model.db.dao.MacVendorEntityDao;
import cn.com.garrivik.tool.model.db.entity.MacVendorEntity;
import cn.com.garrivik.tool.model.db.manager.DbToolBaseHelper;
import cn.com.garrivik.tool.model.db.manager.DbToolManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbMacVendorHelper extends DbToolBaseHelper<MacVendorEntityDao, MacVendorEntity> {

    private static volatile DbMacVendorHelper instance;

    private DbMacVendorHelper(MacVendorEntityDao dao) {
        super(dao);
    }

    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * helper; DbToolManager.init must already have run, or getInstance there throws.
     */
    public static DbMacVendorHelper getInstance() {
        if (instance == null) {
            synchronized (DbMacVendorHelper.class) {
                if (instance == null) {
                    MacVendorEntityDao entityDao = DbToolManager.getInstance().getDaoSession().getMacVendorEntityDao();
                    instance = new DbMacVendorHelper(entityDao);
                }
            }
        }
        return instance;
    }

    public MacVendorEntity queryOneByMacPrefix(String macPrefix) {
        MacVendorEntity entity = null;
        if (TextUtils.isEmpty(macPrefix)) {
            return entity;
        }

        // Stored prefixes are upper-cased on insert, so the argument is upper-cased too: "a1b2c3"
        // matches a row saved as "A1B2C3".
        WhereCondition cond = MacVendorEntityDao.Properties.MacPrefix.eq(macPrefix.toUpperCase());
        List<MacVendorEntity> list = dao.queryBuilder().where(cond).list();
        // If several rows share the prefix, the first in the list is used; no ordering is set, so
        // the database decides which one that is.
        if (list != null && list.size() >= 1) {
            entity = list.get(0);
        }

        return entity;
    }
}
