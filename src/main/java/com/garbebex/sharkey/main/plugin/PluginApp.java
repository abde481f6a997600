/*
 * Immutable description of a bundled installer: where it sits in the assets, where its copy on
 * storage goes, and how it is installed.
 */
package com.garbebex.sharkey.main.plugin;

/**
 * 随应用预置的充值应用安装包
 */
public class PluginApp {
    private final String assetName;
    private final String filePath;
    /**
     * True when PluginAppLocator found it in the plugin asset folder.
     */
    private final boolean plugin;

    public PluginApp(String assetName, String filePath, boolean plugin) {
        this.assetName = assetName;
        this.filePath = filePath;
        this.plugin = plugin;
    }

    /** @return 资产中的安装包路径 */
    public String getAssetName() {
        return assetName;
    }

    /** @return 复制到存储后的安装包路径 */
    public String getFilePath() {
        return filePath;
    }

    /** @return 由PluginAppManager安装（否则交给系统安装器） */
    public boolean isPlugin() {
        return plugin;
    }
}
