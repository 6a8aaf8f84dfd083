/*
 * Singleton helper over the user DAO that looks up a user by userId and upserts user records.
 * updateOrInsert fetches any stored row with the same userId, copies its _id onto the incoming
 * entity and updates it; otherwise it inserts. An entity that is null or has an empty account is
 * ignored.
 */
package cn.com.garrivik.app.model.db.helper;

import android.text.TextUtils;

import cn.com.garrivik.app.model.db.dao.UserInfoEntityDao;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.db.manager.DbBaseHelper;
import cn.com.garrivik.app.model.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DbUserInfoHelper extends DbBaseHelper<UserInfoEntityDao, UserInfoEntity> {

    private static volatile DbUserInfoHelper instance = null;

    private DbUserInfoHelper(UserInfoEntityDao dao) {
        super(dao);
    }

    public static DbUserInfoHelper getInstance() {
        if (instance == null) {
            synchronized (DbUserInfoHelper.class) {
                if (instance == null) {
                    UserInfoEntityDao dao = DbManager.getInstance().getDaoSession().getUserInfoEntityDao();
                    instance = new DbUserInfoHelper(dao);
                }
            }
        }

        return instance;
    }


    public UserInfoEntity loadByUserId(String userid) {
        if (TextUtils.isEmpty(userid)) {
            return null;
        }
        WhereCondition whereCondition = UserInfoEntityDao.Properties.UserId.eq(userid);
        List<UserInfoEntity> list = dao.queryBuilder().where(whereCondition).list();
        // Empty input and no match both give null, so callers cannot tell the two cases apart.
        if (list == null || list.size() == 0) {
            return null;
        }
        // If several rows share a userId, whichever one the query lists first is returned.
        return list.get(0);
    }


    public List<UserInfoEntity> loadByList() {
        // Returns every user row, with the same result as loadAll.
        return dao.queryBuilder().list();
    }

    public void updateOrInsert(UserInfoEntity userInfoEntity) {
        if(userInfoEntity == null) {
            return ;
        }
        // Only account is checked here. An empty userId makes loadByUserId return null, so such an
        // entity always goes down the insert branch.
        if(TextUtils.isEmpty(userInfoEntity.account)) {
            return ;
        }
        UserInfoEntity entity = loadByUserId(userInfoEntity.userId);
        if(entity != null) {
            // greenDAO's update matches the row by primary key, so copying the stored key makes it
            // overwrite that row rather than miss.
            userInfoEntity.set_id(entity.get_id());
            getInstance().update(userInfoEntity);
        } else {
            getInstance().insert(userInfoEntity);
        }
    }

}
