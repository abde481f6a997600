/*
 * Stores product pictures keyed by a program id string, and runs every count, write, read and
 * delete under one static lock so that calls from different instances of this repository never
 * overlap.
 */
package com.garbebex.sharkey.db.repository;

import com.garbebex.sharkey.db.dao.SharkeyProductPicDao;
import com.garbebex.sharkey.db.dao.SharkeyProductPicDao.Properties;
import com.garbebex.sharkey.db.entity.ProductPic;
import com.garbebex.sharkey.db.repo.ProductPicRepo;

import de.greenrobot.dao.query.QueryBuilder;

public class ProductPicRepository extends
		DbRepository<ProductPic, String, SharkeyProductPicDao> implements
		ProductPicRepo {
	/**
	 * Static, so it is shared by all instances of this class rather than held one per repository
	 * object.
	 */
	private static final Object LOCK = new Object();

	public ProductPicRepository() {
		super();
		this.dao = getDaoSession().getSharkeyProductPicDao();
	}

	@Override
	public boolean hasProductPic(String programId) {
		synchronized (LOCK) {
			QueryBuilder<ProductPic> queryBuilder = this.queryBuilder();
			queryBuilder.where(Properties.ProgramId.eq(programId));
			// True when at least one row has this program id.
			return queryBuilder.count() != 0 ? true : false;
		}
	}

	@Override
	public long save(ProductPic productPic) {
		synchronized (LOCK) {
			return super.insertOrReplace(productPic);
		}
	}

	@Override
	public ProductPic findByKey(String programId) {
		synchronized (LOCK) {
			return super.load(programId);
		}
	}
	
	@Override
	public void deleteProductPic(String programId) {
		synchronized (LOCK) {
			super.deleteByKey(programId);
		}
	}
}
