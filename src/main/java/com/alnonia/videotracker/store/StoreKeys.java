package com.alnonia.videotracker.store;

/**
 * Stores the key names.
 *
 */
public class StoreKeys {
    /**
     * The geography key.
     */
    public static final String GeographyKey = "_GVD_TRACKER_GeographyKey";
    /**
     * The geography time key.
     */
    public static final String GeographyTimeKey = "_GVD_TRACKER_GeoGraphyTimeKey";
    /**
     * The cookie id.
     */
    public static final String CookieIDKey = "_GVD_TRACKER_CookieIDKey";

    /**
     * The played count.
     */
    public static final String PlayedCountKey = "_GVD_TRACKER_PlayedCountKey";

}
