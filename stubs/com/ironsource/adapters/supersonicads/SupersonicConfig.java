// Stand-in for IronSource's offer wall settings (see mediationsdk/IronSource.java).
package com.ironsource.adapters.supersonicads;

import android.util.Log;

public class SupersonicConfig {

    private static final SupersonicConfig INSTANCE = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    /**
     * Only logs; the SDK's config keeps the flag.
     */
    public void setClientSideCallbacks(boolean enabled) {
        Log.i("IronSource", "setClientSideCallbacks " + enabled);
    }
}
