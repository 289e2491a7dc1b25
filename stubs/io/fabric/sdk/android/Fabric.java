/*
 * Stand-in for the crash-report and analytics SDK's entry point (a service not rebuilt here): just
 * what App.initFabric calls, doing nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Starts no kits, unlike the real SDK, which initializes them here.
     */
    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
