// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here.
// Takes the app's keys and keeps nothing.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
    }
}
