/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), an ad service no package
 * registry serves. Written from what this app calls: AdRequest.Builder with addTestDevice and
 * build.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
    }

    Set<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {

        private final Set<String> testDevices = new LinkedHashSet<>();

        /** Marks a device (by its hashed id) as a test device for this request. */
        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
