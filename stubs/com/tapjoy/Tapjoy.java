// Stand-in for the Tapjoy offer wall SDK, which no registry serves here (ad services are not
// rebuilt): it connects with a non-blank SDK key, keeps the user's currency balance, and
// awardCurrency plays the offer wall's side crediting the user.
package com.tapjoy;

import android.content.Context;
import android.util.Log;
import java.util.Hashtable;

public final class Tapjoy {

    private static final String CURRENCY = "coins";
    private static boolean connected;
    private static int balance;

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        // Any non-blank key connects, and the listener is called before connect returns, with no
        // server contact.
        connected = sdkKey != null && !sdkKey.trim().isEmpty();
        Log.i("Tapjoy", "connect sdkKey=" + sdkKey + " connected=" + connected);
        if (connected) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        Log.i("Tapjoy", "placement " + placementName);
        return new TJPlacement(listener);
    }

    /**
     * Takes no listener and needs no connection, unlike the SDK's awardCurrency.
     */
    public static void awardCurrency(int amount) {
        balance += amount;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (connected) {
            listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
        } else {
            listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
        }
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        if (!connected || amount > balance) {
            listener.onSpendCurrencyResponseFailure("Balance too low to spend " + amount);
            return;
        }
        balance -= amount;
        listener.onSpendCurrencyResponse(CURRENCY, balance);
    }
}
