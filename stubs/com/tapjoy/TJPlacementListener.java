// Stand-in for Tapjoy's placement listener (see Tapjoy.java).
package com.tapjoy;

/**
 * Lacks the SDK's onRequestSuccess.
 */
public interface TJPlacementListener {
    void onRequestFailure(TJPlacement placement, TJError error);

    void onContentReady(TJPlacement placement);

    void onContentShow(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);
}
