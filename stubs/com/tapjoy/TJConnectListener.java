// Stand-in for Tapjoy's connect listener (see Tapjoy.java).
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
