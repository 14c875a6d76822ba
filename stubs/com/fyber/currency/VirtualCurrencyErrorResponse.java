// Stand-in for Fyber's currency server error (see com/fyber/Fyber.java).
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {

    private final String error;

    public VirtualCurrencyErrorResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
