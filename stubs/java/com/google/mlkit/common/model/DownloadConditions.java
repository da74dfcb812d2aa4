/*
 * Stand-in for ML Kit's DownloadConditions (ML Kit is not served here).
 */
package com.google.mlkit.common.model;

public class DownloadConditions {
    public static class Builder {
        // The stand-in downloads at once, so the condition changes nothing.
        public Builder requireWifi() {
            return this;
        }

        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
