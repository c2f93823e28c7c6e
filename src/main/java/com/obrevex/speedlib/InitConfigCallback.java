/*
 * Implemented by the host app and passed to AiQuYouXi.init, as SpeedLibTest does.
 */
package com.obrevex.speedlib;

/**
 * Handed in by the library's caller: where the accelerate config is asked for, and the manifest
 * meta-data key that holds the game id.
 */
public interface InitConfigCallback {

    /** The config URL, ending in "?" or "&", since the parameters are appended to it. */
    String getConfigUrl();

    /**
     * SpeedLibTest stores the game id as an int meta-data value under the key returned here.
     */
    String gameIdTag();
}
