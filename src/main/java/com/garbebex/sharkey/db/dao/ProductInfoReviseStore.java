/*
 * Declares four storage operations over SharkeyProductInfoRevise entities, including a lookup that
 * takes a type string.
 */
package com.garbebex.sharkey.db.dao;

import com.garbebex.sharkey.db.entity.SharkeyProductInfoRevise;

import java.util.List;

/**
 * 产品信息修正表存取 (ProductInfoReviseRepository)
 */
public interface ProductInfoReviseStore {
    void clear();

    List<SharkeyProductInfoRevise> findAll();

    void add(SharkeyProductInfoRevise entity);

    SharkeyProductInfoRevise findByType(String type);
}
