package com.garbebex.sharkey.confmanager.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.garbebex.sharkey.util.AppContext;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One setting kept under a key in a SharedPreferences file. load reads it (the init value when
 * nothing is stored), setValue changes it in memory, save writes it (store then commit). A
 * setting with a StringSerializable is kept as the string it makes; one with a Persistable
 * builds its key before each read and write.
 */
public abstract class SharePreferenceConfImpl<V> {

    private static final Map<String, SharedPreferences> FILES = new HashMap<String, SharedPreferences>();

    /** The context the open files belong to; another one opens them anew. */
    private static Context filesContext;

    private final String fileName;
    private final Context context;
    protected String key;
    private V value;
    private boolean loaded;
    private Persistable persistable;
    private StringSerializable serializable;
    private SharedPreferences.Editor editor;

    public SharePreferenceConfImpl(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
    }

    /** The value used while nothing is stored. */
    protected abstract Object getInitValue();

    /** Drops the open preference files; the next access opens them again. */
    public static void release() {
        synchronized (FILES) {
            FILES.clear();
            filesContext = null;
        }
    }

    private SharedPreferences prefs() {
        synchronized (FILES) {
            Context ctx = context != null ? context : AppContext.getContext();
            if (ctx != filesContext) {
                FILES.clear();
                filesContext = ctx;
            }
            SharedPreferences prefs = FILES.get(fileName);
            if (prefs == null) {
                prefs = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                FILES.put(fileName, prefs);
            }
            return prefs;
        }
    }

    public void setPersistable(Persistable persistable) {
        this.persistable = persistable;
    }

    public void setSerializable(StringSerializable serializable) {
        this.serializable = serializable;
    }

    /** Joins the parts into the key. */
    protected void setKey(String... parts) {
        this.key = StringUtils.join(parts);
    }

    public String getKey() {
        if (persistable != null) {
            persistable.buildKey();
        }
        return key;
    }

    /** Starts from the init value, as if nothing were stored. */
    @SuppressWarnings("unchecked")
    public void init() {
        getKey();
        value = (V) getInitValue();
        loaded = true;
    }

    @SuppressWarnings("unchecked")
    public void load() {
        Object stored = prefs().getAll().get(getKey());
        if (stored instanceof Set) {
            // a copy: callers add to the set, and SharedPreferences must not see its own set change
            stored = new HashSet<String>((Set<String>) stored);
        }
        if (serializable != null && stored instanceof String) {
            serializable.deserialize((String) stored);
        }
        value = (V) (stored != null ? stored : getInitValue());
        loaded = true;
    }

    public V getValue() {
        if (!loaded) {
            load();
        }
        return value;
    }

    public void setValue(V value) {
        this.value = value;
        this.loaded = true;
    }

    /** Puts the value into the file's pending changes; commit writes them. */
    @SuppressWarnings("unchecked")
    public void store() {
        if (editor == null) {
            editor = prefs().edit();
        }
        String k = getKey();
        Object v = serializable != null ? serializable.serialize() : value;
        if (v == null) {
            editor.remove(k);
        } else if (v instanceof String) {
            editor.putString(k, (String) v);
        } else if (v instanceof Long) {
            editor.putLong(k, (Long) v);
        } else if (v instanceof Integer) {
            editor.putInt(k, (Integer) v);
        } else if (v instanceof Boolean) {
            editor.putBoolean(k, (Boolean) v);
        } else if (v instanceof Float) {
            editor.putFloat(k, (Float) v);
        } else if (v instanceof Set) {
            editor.putStringSet(k, (Set<String>) v);
        } else {
            throw new IllegalArgumentException("cannot store " + v.getClass().getName() + " under " + k);
        }
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean ok = editor.commit();
        editor = null;
        return ok;
    }

    public boolean save() {
        store();
        return commit();
    }
}
