/*
 * Declares storage for ProductPic records keyed by a program id string: an existence check, a save
 * returning a long, and lookup and delete by that id.
 */
package com.garbebex.sharkey.db.repo;

import com.garbebex.sharkey.db.entity.ProductPic;

/**
 * 产品图片存取 (ProductPicRepository)
 */
public interface ProductPicRepo {
    boolean hasProductPic(String programId);

    long save(ProductPic productPic);

    ProductPic findByKey(String programId);

    void deleteProductPic(String programId);
}
