/* Stand-in for QuickSDK's Extend (not rebuilt): the channel type of this package's channel. */
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();
    private static final int CHANNEL_TYPE = 1;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        // This stub always returns 1, whereas QuickSDK reports the channel type of the channel the
        // package was built for.
        return CHANNEL_TYPE;
    }
}
