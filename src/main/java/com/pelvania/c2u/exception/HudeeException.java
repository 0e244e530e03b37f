/*
 * A checked exception type that adds no state beyond a private tag string.
 */
package com.pelvania.c2u.exception;

public class HudeeException extends Exception {
    private static final String TAG = HudeeException.class.getSimpleName();
}
