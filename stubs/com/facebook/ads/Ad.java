/* Stand-in for the ad network's SDK, which can't be had here: an ad, known by its placement id. */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
