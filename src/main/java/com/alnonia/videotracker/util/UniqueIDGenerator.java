/*
 * Builds IDs from a prefix of scaled seconds since 1980 plus eight random characters. It can also
 * read the last six characters of such an ID back into an integer check code.
 */
package com.alnonia.videotracker.util;

import java.util.Date;

public class UniqueIDGenerator {
	
	/**
	 * The ascii range of 0-9.
	 */
	private static final int ZERO_CHAR = 48;
	private static final int NINE_CHAR = 57;
	/**
	 * The ascii range of a-z.
	 */
	private static final int a_CHAR = 97;
	private static final int z_CHAR = 122;
	/**
	 * The number of char which is used to do valid code.
	 */
	private static final int LAST_CHAR_NUM = 6;
	
	/**
	 * Generate an unique ID using the time stamp.
	 * @return A unique ID used in page and event.
	 */
	public static String Generate() {
		Date now = new Date();
		// The year argument counts from 1900, so 80 means 1980.
		Date zeroTime = new Date(80, 0, 1, 0, 0, 0);
		long prefixMiliseconds = now.getTime() - zeroTime.getTime();
		if (prefixMiliseconds < 0) prefixMiliseconds = 0;
		// Elapsed milliseconds are multiplied by 1.01 and rounded to seconds, so 1,000,000,000 ms
		// gives "1010000". A clock set before 1980 gives the prefix "0".
		String prefix = String.valueOf(Math.round(prefixMiliseconds * 1.01 / 1000));

		String[] subfixLetterPool = {
				"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p"
				,"q","r","s","t","u","v","w","x","y","z","0","1","2","3","4","5"
				,"6","7","8","9"};
		int subfixLength = 8;
		for (int i = 0; i < subfixLength; i++) {
			int rndIndex = (int)Math.floor(Math.random() * subfixLetterPool.length);
			// Keeps the index within 0..35 in case the floor ever equals the pool size.
			if (rndIndex >= subfixLetterPool.length) {
				rndIndex = subfixLetterPool.length - 1;
			}
			prefix += subfixLetterPool[rndIndex];
		}
		return prefix;
	}
	
	/**
	 * Get the valid code from the guid which is get from method "Generate".
	 * @param value The unique id get from method "Generate".
	 * @return The valid code used by identifying the guid string.
	 */
	public static  int GetCodeOfID(String value) {
		// The value needs at least six characters; otherwise charAt receives a negative index and
		// throws.
		int length = value.length();
        int code = 0;
        int lastLength = LAST_CHAR_NUM;
        char tempChar = 0;

        // Reads the last characters as a base-36 number.
        for (int i = 0; i < lastLength; i++) {
        	tempChar = value.charAt(length - lastLength + i);
        	// Digits count as 0-9 and lowercase letters as 10-35, so "00001a" gives 1*36+10 = 46.
        	// Any other character is skipped without shifting the code.
        	if (tempChar >= ZERO_CHAR && tempChar <= NINE_CHAR) {
	      		code = code * 36 + (tempChar - ZERO_CHAR);
	        }
        	else if (tempChar >= a_CHAR && tempChar <= z_CHAR) {
        		code = code * 36 + (tempChar - a_CHAR + 10);
        	}
        }
        return code;
	}
        
}
