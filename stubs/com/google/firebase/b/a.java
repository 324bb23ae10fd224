/*
 * Stand-in for Firebase Remote Config (obfuscated name com.google.firebase.b.a). There is no config
 * server here: the values published on its server side are held in this class, empty unless a test's
 * own call puts some there, so a normal start reads the defaults.
 */
package com.google.firebase.b;

import com.google.android.gms.c.e;

import java.util.HashMap;
import java.util.Map;

public class a {

    private static final a instance = new a();
    private static Map<String, String> serverValues = new HashMap<String, String>();

    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> fetched = new HashMap<String, String>();
    private final Map<String, String> active = new HashMap<String, String>();

    /** Publishes these values on the server side, in place of any published before. */
    public static void setServerValues(Map<String, String> values) {
        serverValues = new HashMap<String, String>(values);
    }

    /** The instance. */
    public static a a() {
        return instance;
    }

    /** Applies the settings; the stand-in has none that change its behaviour. */
    public void a(com.google.firebase.b.e settings) {
    }

    /** Sets the in-app defaults, read for every key that no activated value has. */
    public void a(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** Fetches the server's values; they apply once activated with b(). */
    public e<Void> a(long cacheExpirationSeconds) {
        fetched.clear();
        fetched.putAll(serverValues);
        // Always succeeds at once, unlike the library's fetch, which can fail.
        return new e<Void>(true);
    }

    /** Makes the fetched values the active ones. */
    public boolean b() {
        active.clear();
        active.putAll(fetched);
        // Always true; the library gives false when no newly fetched values await.
        return true;
    }

    /** The value for the key as text: the activated value, else the default, else "". */
    public String a(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
