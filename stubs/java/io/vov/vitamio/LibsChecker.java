/*
 * Stand-in for Vitamio's library check (Vitamio is a native player SDK, not rebuilt here). The stand-in player
 * plays through Android's own MediaPlayer, which is always there.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
