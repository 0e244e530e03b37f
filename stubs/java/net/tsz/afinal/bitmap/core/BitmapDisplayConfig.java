/* Stand-in for afinal's display settings (see FinalBitmap); the player library sets none. */
package net.tsz.afinal.bitmap.core;

public class BitmapDisplayConfig {
}
