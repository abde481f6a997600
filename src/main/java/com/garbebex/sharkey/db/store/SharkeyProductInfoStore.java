/*
 * Declares a single lookup of SharkeyProductInfo by its model string.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.SharkeyProductInfo;

/**
 * 产品信息存取 (SharkeyProductInfoRepository)
 */
public interface SharkeyProductInfoStore {
    SharkeyProductInfo findByModel(String model);
}
