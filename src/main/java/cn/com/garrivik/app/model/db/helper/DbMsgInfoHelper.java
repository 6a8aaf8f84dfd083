/*
 * Lazily created singleton that wraps the message DAO taken from DbManager's session and adds two
 * lookups by user id on top of DbBaseHelper's generic operations. One lookup applies no explicit
 * ordering and the other sorts by _id, highest first. Both return an empty list rather than
 * querying when the id is null or empty.
 */
package cn.com.garrivik.app.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.model.db.dao.MsgInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbMsgInfoHelper extends DbBaseHelper<MsgInfoEntityDao, MsgInfoEntity> {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed helper.
     */
    private static volatile DbMsgInfoHelper instance = null;

    private DbMsgInfoHelper(MsgInfoEntityDao dao) {
        super(dao);
    }

    public static DbMsgInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DbMsgInfoHelper.class) {
                if (instance == null) {
                    // The DAO is fetched only on first use, so the helper keeps whichever session
                    // DbManager returned at that moment.
                    MsgInfoEntityDao dao = DbManager.getInstance().getDaoSession().getMsgInfoEntityDao();
                    instance = new DbMsgInfoHelper(dao);
                }
            }
        }

        return instance;
    }


    public List<MsgInfoEntity> loadByUserId(String userid) {
        List<MsgInfoEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(userid)) {
            return list;
        }
        WhereCondition whereCondition = MsgInfoEntityDao.Properties.UserId.eq(userid);
        // A non-empty id with no matching rows also yields an empty list, so callers never receive
        // null.
        list = dao.queryBuilder().where(whereCondition).list();
        return list;
    }


    public List<MsgInfoEntity> loadByUserIdDesc(String userid) {
        List<MsgInfoEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(userid)) {
            return list;
        }
        WhereCondition whereCondition = MsgInfoEntityDao.Properties.UserId.eq(userid);
        // Descending _id returns rows with the highest keys first, for example ids 7, 5, 2.
        list = dao.queryBuilder().where(whereCondition).orderDesc(MsgInfoEntityDao.Properties._id).list();
        return list;
    }



}
