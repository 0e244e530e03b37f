package com.ut;

/** The tracker as an object, for a caller that holds one instead of the static facade. */
public class UTObject {
	public void uninit() {
		UT.uninit();
	}
}
