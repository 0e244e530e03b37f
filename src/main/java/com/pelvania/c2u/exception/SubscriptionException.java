/*
 * A checked exception that carries a numeric error code in a public field.
 */
package com.pelvania.c2u.exception;

public class SubscriptionException extends Exception {

    private static final long serialVersionUID = -944427836995608674L;

    /**
     * The initial 500 is always overwritten, because the only constructor assigns the code it is
     * given.
     */
    public int errorCode = 500;

    public SubscriptionException(int code) {
        errorCode = code;
    }
}
