/*
 * Holds a version string under a key made from "B3VER" plus the version given to the constructor,
 * and supplies that key through buildKey after registering itself with setPersistable.
 */
package com.garbebex.sharkey.confmanager.login;

import com.garbebex.sharkey.confmanager.base.Persistable;

public class B3VersionConf extends ApplicationFileConf implements Persistable {
    private static final String VERSION_KEY = "B3VER";

    private String version;

    public B3VersionConf(String version) {
        this.version = version;
        this.setPersistable(this);
    }

    @Override
    public void buildKey() {
        this.setKey(B3VersionConf.VERSION_KEY, this.version);
    }

    @Override
    public void setValue(Object value) {
        this.setStoredVersion((String) value);
    }

    protected String getDefaultValue() {
        return "";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object getInitValue() {
        return this.getDefaultValue();
    }

    @Override
    public Object getValue() {
        return this.getStoredVersion();
    }

    /**
     * Calls super.getValue rather than this.getValue, which would call back into the override
     * above and recurse without end; setStoredVersion does the same for writes.
     */
    public String getStoredVersion() {
        return (String) super.getValue();
    }

    public void setStoredVersion(String version) {
        super.setValue(version);
    }
}
