/*
 * Typed base for the single-key confs; each override only forwards to ApplicationFileConf, with
 * the value type fixed to V.
 */
package com.garbebex.sharkey.confmanager.login;

public abstract class BaseConf<V> extends ApplicationFileConf<V> {
    @Override
    public String getKey() {
        return super.getKey();
    }

    @Override
    public V getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(V val) {
        super.setValue(val);
    }

}
