/*
 * Base for the table repositories: V is the entity type, E its key type and K the greenDAO
 * AbstractDao for that table. The constructor gets the shared DatabaseManager, which opens the
 * database on first use, and caches its DaoMaster and DaoSession. Each subclass constructor then
 * assigns dao from that session. Every data method forwards to dao, so none of them may be called
 * before a subclass has set it.
 */
package com.garbebex.sharkey.db.repository;

import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

/**
 * <br>类描述: 各表存取处理的基类, 封装AbstractDao的操作
 */
public abstract class DbRepository<V, E, K extends AbstractDao<V, E>> {
	/**
	 * Package-visible so that subclasses in this package can assign it; null until they do.
	 */
	K dao;

	private DaoMaster daoMaster;
	private DaoSession daoSession;

	public DbRepository() {
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		this.daoMaster = databaseManager.getDaoMaster();
		this.daoSession = databaseManager.getDaoSession();
	}

	DaoMaster getDaoMaster() {
		return daoMaster;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	public long count() {
		return dao.count();
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	public void deleteByKey(E key) {
		dao.deleteByKey(key);
	}

	/**
	 * The Iterable and varargs forms both map to greenDAO's InTx methods, which run all the
	 * deletes in one transaction.
	 */
	public void deleteByKeys(Iterable<E> keys) {
		dao.deleteByKeyInTx(keys);
	}

	public void deleteByKeysInTx(E... keys) {
		dao.deleteByKeyInTx(keys);
	}

	public void delete(V entity) {
		dao.delete(entity);
	}

	public void deleteEntities(Iterable<V> entities) {
		dao.deleteInTx(entities);	
	}
	
	public void deleteEntitiesInTx(V... entities) {
		dao.deleteInTx(entities);	
	}

	SQLiteDatabase getDatabase() {
		return dao.getDatabase();
	}
	
	public long insert(V entity) {
		return dao.insert(entity);
	}
	
	public void insertEntitiesInTx(V... entities) {
		dao.insertInTx(entities);
	}
	
	public void insertEntities(Iterable<V> entities) {
		dao.insertInTx(entities);
	}
	
	/**
	 * flag is passed as insertInTx's second argument, which in greenDAO controls whether generated
	 * keys are written back into the entities.
	 */
	public void insertEntitiesWithFlag(Iterable<V> entities, boolean flag) {
		dao.insertInTx(entities, flag);
	}

	/**
	 * Returns the row id; an existing row with the same key is replaced instead of causing a
	 * constraint failure.
	 */
	public long insertOrReplace(V entity) {
		return dao.insertOrReplace(entity);
	}

	public void insertOrReplaceEntities(Iterable<V> entities) {
		dao.insertOrReplaceInTx(entities);
	}

	public void insertOrReplaceEntitiesInTx(V... entities) {
		dao.insertOrReplaceInTx(entities);
	}

	public void insertOrReplaceEntitiesWithFlag(Iterable<V> entities, boolean setPrimaryKey) {
		dao.insertOrReplaceInTx(entities, setPrimaryKey);
	}

	public V load(E key) {
		return dao.load(key);
	}

	public List<V> loadAll() {
		return dao.loadAll();
	}

	public V loadByRowId(long rowId) {
		return dao.loadByRowId(rowId);
	}

	/**
	 * Same as queryBuilder(); each call returns a fresh builder, so conditions added to one do not
	 * carry over to the next query.
	 */
	QueryBuilder<V> queryBuilder2() {
		return dao.queryBuilder();
	}

	QueryBuilder<V> queryBuilder() {
		return dao.queryBuilder();
	}

	/**
	 * where is appended to the DAO's select of all columns, with its ? placeholders bound from
	 * selectionArg.
	 */
	public List<V> queryRaw(String where, String... selectionArg) {
		return dao.queryRaw(where, selectionArg);
	}

	Query<V> createRawQuery(String where, Object... selectionArg) {
		return dao.queryRawCreate(where, selectionArg);
	}

	Query<V> createRawQueryWithList(String sql, Collection<Object> collection) {
		return dao.queryRawCreateListArgs(sql, collection);
	}

	/**
	 * Reloads the entity's fields from its row by key, overwriting unsaved changes.
	 */
	public void refresh(V entity) {
		dao.refresh(entity);
	}

	public void update(V entity) {
		dao.update(entity);
	}

	public void updateEntitiesInTx(V... entities) {
		dao.updateInTx(entities);
	}

	public void updateEntities(Iterable<V> entities) {
		dao.updateInTx(entities);
	}

}
