// Stand-in for Fyber's currency callback (see com/fyber/Fyber.java).
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {
    void onSuccess(VirtualCurrencyResponse response);

    void onError(VirtualCurrencyErrorResponse response);

    void onRequestError(RequestError error);
}
