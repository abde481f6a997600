/*
 * Downloads the band product list with one "productInfo" server call and writes the products into
 * the local product table. A failed answer or any exception gives false, and the table is left
 * unchanged.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.db.entity.SharkeyProductInfo;
import com.garbebex.sharkey.db.repository.SharkeyProductInfoRepository;
import com.garbebex.sharkey.net.bean.BaseResponse;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;

/**
 * Brings the server's list of band products (type, model, name) into the local product table.
 */
public class ProductInfoManager {
    private static final Logger logger = LoggerFactory.getLogger(ProductInfoManager.class.getSimpleName());

    /**
     * True when the list was downloaded and stored.
     */
    public boolean download() {
        try {
            ProductInfoResponse response = ServerRequest.call("productInfo", ProductInfoResponse.class);
            if (!response.isSuccess()) {
                return false;
            }
            // A missing body or list still counts as success, and nothing is written.
            List<SharkeyProductInfo> products = response.getBody() == null ? null : response.getBody().products;
            if (products != null && !products.isEmpty()) {
                // Only the downloaded products are inserted or replaced; this code deletes no
                // rows.
                new SharkeyProductInfoRepository().insertOrReplaceEntities(products);
            }
            return true;
        } catch (Throwable e) {
            // Any failure, network errors included, is logged and reported as false and never
            // thrown.
            logger.error("download product info exp", e);
            return false;
        }
    }

    /**
     * The answer body carries the products in a list field.
     */
    static class ProductInfoResponse extends BaseResponse<ProductInfoResponse.Body> {
        static class Body {
            List<SharkeyProductInfo> products;
        }
    }
}
