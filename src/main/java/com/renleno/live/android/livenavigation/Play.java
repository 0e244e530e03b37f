/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.renleno.live.android.livenavigation;

public class Play {
}
