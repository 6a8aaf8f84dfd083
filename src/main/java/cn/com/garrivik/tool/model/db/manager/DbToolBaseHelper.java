/*
 * Forwards the usual greenDAO operations (load, insert, save, update, delete, raw queries, counts,
 * Rx views) to one DAO keyed by Long, so each table helper inherits them by only naming its DAO
 * and entity types. Subclasses reach the DAO directly through the protected field for queries this
 * class lacks.
 */
package cn.com.garrivik.tool.model.db.manager;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.annotation.apihint.Experimental;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

public abstract class DbToolBaseHelper<D extends AbstractDao<T, Long>, T> {

    /**
     * Set once by the constructor and shared by every method; subclasses use it for their own
     * query builders.
     */
    protected D dao;

    public DbToolBaseHelper(D dao) {
        this.dao = dao;
    }

    /**
     * Returns null when no row has this key; greenDAO may hand back the cached instance from its
     * identity scope.
     */
    public T load(Long key) {
        return dao.load(key);
    }

    public T loadByRowId(long rowId) {
        return dao.loadByRowId(rowId);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    /**
     * Dropping an entity from the identity scope makes a later load read a fresh object from the
     * database.
     */
    public boolean detach(T entity) {
        return dao.detach(entity);
    }

    public void detachAll() {
        dao.detachAll();
    }

    /**
     * The InTx variants run the whole batch in one transaction, so a failure part-way rolls back
     * every row of the call.
     */
    public void insertInTx(Iterable<T> entities) {
        dao.insertInTx(entities);
    }

    public void insertInTx(T... entities) {
        dao.insertInTx(entities);
    }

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
     * Leaves the entity's key field unchanged and returns the new row id.
     */
    public long insertWithoutSettingPk(T entity) {
        return dao.insertWithoutSettingPk(entity);
    }

    public long insertOrReplace(T entity) {
        return dao.insertOrReplace(entity);
    }

    /**
     * Updates when the entity already has a key, otherwise inserts it.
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

    public List<T> queryRaw(String where, String... selectionArg) {
        return dao.queryRaw(where, selectionArg);
    }

    /**
     * Builds a reusable Query whose where clause is appended after the DAO's own SELECT, with the
     * args bound to its placeholders.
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

    public void deleteByKeyInTx(Iterable<Long> keys) {
        dao.deleteByKeyInTx(keys);
    }

    public void deleteByKeyInTx(Long... keys) {
        dao.deleteByKeyInTx(keys);
    }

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
