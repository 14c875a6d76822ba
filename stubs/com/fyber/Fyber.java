// Stand-in for the Fyber offer wall SDK, which no registry serves here (ad services are not
// rebuilt): it starts with the ids it is given, and its requesters answer once it has started.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public final class Fyber {

    private static boolean started;

    private final String appId;
    private String securityToken;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    /**
     * The activity is ignored here, while the real Fyber starts its SDK with it.
     */
    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void start() {
        started = true;
        Log.i("Fyber", "started appId=" + appId + " securityToken=" + securityToken + " userId=" + userId);
    }

    public static boolean isStarted() {
        return started;
    }
}
