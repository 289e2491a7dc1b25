// Stands in for the ad network's SDK (an ad service, not rebuilt here): only the members
// the app calls.
package com.facebook.ads;

public interface Ad {
}
