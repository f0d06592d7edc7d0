package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdView (the ad SDK can't be had here). The app keeps
 * one in a field that nothing assigns and only destroys it; no ad ever loads.
 */
public class AdView {

    public void destroy() {
    }
}
