/*
 * Declares storage for PluginAppInfo records: clear, replace the whole set with a list, and find
 * one by string id.
 */
package com.garbebex.sharkey.db.store;

import com.garbebex.sharkey.db.entity.PluginAppInfo;

import java.util.List;

/**
 * 插件应用信息存取 (PluginAppInfoRepository)
 */
public interface PluginAppInfoStore {
    void clear();

    void replaceAll(List<PluginAppInfo> items);

    PluginAppInfo findById(String id);
}
