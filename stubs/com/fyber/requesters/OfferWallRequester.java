// Stand-in for Fyber's offer wall requester (see com/fyber/Fyber.java): once Fyber has started it
// answers with an Intent for the offer wall that carries the request's parameters.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import com.fyber.Fyber;

public class OfferWallRequester {

    private final RequestCallback callback;
    private final Intent intent = new Intent("com.fyber.OFFER_WALL");

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        intent.putExtra("closeOnRedirect", close);
        return this;
    }

    public OfferWallRequester addParameter(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public void request(Context context) {
        if (Fyber.isStarted()) {
            callback.onAdAvailable(intent);
        } else {
            callback.onRequestError(new RequestError("Fyber has not been started"));
        }
    }
}
