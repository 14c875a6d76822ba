// Stand-in for Fyber's currency requester (see com/fyber/Fyber.java): it answers with the coins
// given since the last request; awardCoins plays the offer wall's side crediting the user.
package com.fyber.requesters;

import android.content.Context;
import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {

    private static double pendingCoins;

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /**
     * awardCoins exists only here; the real Fyber gets the delta of coins from its currency
     * server.
     */
    public static void awardCoins(double coins) {
        pendingCoins += coins;
    }

    public void request(Context context) {
        if (!Fyber.isStarted()) {
            callback.onRequestError(new RequestError("Fyber has not been started"));
            return;
        }
        double delta = pendingCoins;
        pendingCoins = 0;
        callback.onSuccess(new VirtualCurrencyResponse(delta));
    }
}
