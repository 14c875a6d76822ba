// Stand-in for Firebase Remote Config, whose Maven graph does not resolve here. There is no server,
// so fetch-and-activate completes with no server values and the defaults stay in force.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Adds the values at once and returns nothing, unlike Firebase, whose setDefaultsAsync returns
     * a Task.
     */
    public void setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /** Completes at once: there are no server values to fetch. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>();
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
