package com.appnext.appnextsdk;

import android.content.Context;

/**
 * Stand-in for the Appnext ad SDK, which is not served: it shows no ads and
 * only remembers whether the bubble was asked for since it was last hidden.
 */
public class Appnext {
    private boolean bubbleVisible;

    public Appnext(Context context) {
    }

    public void setAppID(String appID) {
    }

    public void cacheAd() {
    }

    public void showBubble() {
        bubbleVisible = true;
    }

    public void hideBubble() {
        bubbleVisible = false;
    }

    public boolean isBubbleVisible() {
        return bubbleVisible;
    }
}
