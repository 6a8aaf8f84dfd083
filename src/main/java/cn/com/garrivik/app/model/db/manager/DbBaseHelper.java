/*
 * Generic base for the table helpers. It holds one greenDAO DAO with Long keys and forwards each
 * call straight to it, with no extra checks or caching. Subclasses pass their DAO in through the
 * constructor and use the protected dao field for their own queries. The InTx variants run a whole
 * batch inside one transaction, and insertOrReplace, save, detach and refresh keep greenDAO's own
 * semantics.
 */
package cn.com.garrivik.app.model.db.manager;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

/**
 * T is the entity type and D must use Long primary keys, which is why load and the deleteByKey
 * methods take Long.
 */
public abstract class DbBaseHelper<D extends AbstractDao<T, Long>, T> {
    /**
     * Set once by the constructor. A null DAO makes every forwarded call throw
     * NullPointerException.
     */
    protected D dao;

    public DbBaseHelper(D dao) {
        this.dao = dao;
    }

    public T load(Long key) {
        return dao.load(key);
    }

    public T loadByRowId(long rowId) {
        return dao.loadByRowId(rowId);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public boolean detach(T entity) {
        return dao.detach(entity);
    }

    public void detachAll() {
        dao.detachAll();
    }

    public void insertInTx(Iterable<T> entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(T... entities) {
        dao.insertInTx(entities);
    }

    /**
     * Passing false for setPrimaryKey skips writing the generated keys back into the entities,
     * which saves work when callers do not need them.
     */
    public void insertInTx(Iterable<T> entities, boolean setPrimaryKey) {
        dao.insertInTx(entities, setPrimaryKey);
    }

    public void insertOrReplaceInTx(Iterable<T> entities, boolean setPrimaryKey) {
        dao.insertOrReplaceInTx(entities, setPrimaryKey);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public void insertOrReplaceInTx(T... entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public long insert(T entity) {
        return dao.insert(entity);
    }

    /**
     * The new row id is not written back into entity, so its key field keeps its previous value.
     */
    public long insertWithoutSettingPk(T entity) {
        return dao.insertWithoutSettingPk(entity);
    }

    public long insertOrReplace(T entity) {
        return dao.insertOrReplace(entity);
    }

    /**
     * save updates when the entity already has a key and inserts otherwise. For example, a
     * WarnNotifyEntity with a null _id is inserted.
     */
    public void save(T entity) {
        dao.save(entity);
    }

    public void saveInTx(T... entities) {
        dao.saveInTx(entities);
    }

    public void saveInTx(Iterable<T> entities) {
        dao.saveInTx(entities);
    }


    /**
     * where is raw SQL appended after the generated SELECT, so it must include its own WHERE
     * keyword. selectionArg fills the ? placeholders in order.
     */
    public List<T> queryRaw(String where, String... selectionArg) {
        return dao.queryRaw(where, selectionArg);
    }


    /**
     * Unlike queryRaw, this returns a Query object that can be executed again or given new
     * parameters instead of a one-off list.
     */
    public Query<T> queryRawCreate(String where, Object... selectionArg) {
        return dao.queryRawCreate(where, selectionArg);
    }


    public Query<T> queryRawCreateListArgs(String where, Collection<Object> selectionArg) {
        return dao.queryRawCreateListArgs(where, selectionArg);
    }


    public void deleteAll() {
        dao.deleteAll();
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void deleteByKey(Long key) {
        dao.deleteByKey(key);
    }


    public void deleteInTx(Iterable<T> entities) {
        dao.deleteInTx(entities);
    }


    public void deleteInTx(T... entities) {
        dao.deleteInTx(entities);
    }


    /**
     * All keys are deleted inside one transaction. A key with no matching row deletes nothing and
     * raises no error.
     */
    public void deleteByKeyInTx(Iterable<Long> keys) {
        dao.deleteByKeyInTx(keys);
    }


    public void deleteByKeyInTx(Long... keys) {
        dao.deleteByKeyInTx(keys);
    }

    /**
     * Reloads the entity's fields from its stored row, discarding any unsaved changes in memory.
     */
    public void refresh(T entity) {
        dao.refresh(entity);
    }

    public void update(T entity) {
        dao.update(entity);
    }


    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }


    public void updateInTx(Iterable<T> entities) {
        dao.updateInTx(entities);
    }


    public void updateInTx(T... entities) {
        dao.updateInTx(entities);
    }


    public long count() {
        return dao.count();
    }

    /**
     * rxPlain returns observables with no default scheduler, whereas rx runs its work on RxJava's
     * io scheduler.
     */
    @Experimental
    public RxDao<T, Long> rxPlain() {
        return dao.rxPlain();
    }

    @Experimental
    public RxDao<T, Long> rx() {
        return dao.rx();
    }

    public Database getDatabase() {
        return dao.getDatabase();
    }
}
