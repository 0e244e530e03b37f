/*
 * Holds string constants shared across the push code: intent action names, extra keys, a receive
 * permission, a local socket name, a sync parameter key and an attachment directory.
 */
package com.pelvania.c2u.util;

public class IntentConstant {

    /**
     * The action strings share the com.pelvania.c2u.intent prefix; sender and receiver must use
     * the identical string or the intent will not match.
     */
    public static final String ACTION_RESTART_PUSH_SERVICE = "com.pelvania.c2u.intent.RESTART_PUSH_SERVICE";

    public static final String ACTION_WAKEUP_EVENT = "com.pelvania.c2u.intent.WAKEUP_EVENT";

    public static final String ACTION_START_PUSH_SERVICE = "com.pelvania.c2u.intent.START_PUSH_SERVICE";

    public static final String ACTION_PAUSE_PUSH_SERVICE = "com.pelvania.c2u.intent.PAUSE_PUSH_SERVICE";

    public static final String ACTION_RESUME_PUSH_SERVICE = "com.pelvania.c2u.intent.RESUME_PUSH_SERVICE";

    public static final String ACTION_PUSH_SEND_MESSAGE = "com.pelvania.c2u.intent.SEND_MSG";

    public static final String ACTION_STOP_PUSH_SERVICE = "com.pelvania.c2u.intent.STOP_PUSH_SERVICE";

    public static final String ACTION_PUSH_REGISTER = "com.pelvania.c2u.intent.REGISTER";

    public static final String ACTION_PUSH_UNREGISTER = "com.pelvania.c2u.intent.UNREGISTER";

    public static final String ACTION_SUBSCRIBE = "com.pelvania.c2u.intent.SUBSCRIBE";

    public static final String ACTION_UNSUBSCRIBE = "com.pelvania.c2u.intent.UNSUBSCRIBE";

    public static final String ACTION_PUSH_STATE = "com.pelvania.c2u.intent.PUSH_STATE";

    public static final String SEND_MSG = "sendmsg";

    /**
     * The extra keys are short literal names, except EXTRA_PUSH_SERVICE_CAUSE, which uses a full
     * package-style name.
     */
    public static final String EXTRA_APP_ID = "appId";

    public static final String EXTRA_PUSH_DEVICE_ID = "clientId";

    public static final String EXTRA_PUSH_ERROR = "error";

    public static final String EXTRA_APP_MESSAGE = "msg";

    public static final String EXTRA_MESSAGE_ID = "msgId";

    public static final String EXTRA_PUSH_UNREGISTERED = "unregistered";

    public static final String EXTRA_PUSH_SERVICE_CAUSE = "com.pelvania.c2u.data.PUSH_SERVICE_CAUSE";

    public static final String WHOAM_I = "whoamI";

    public static final String EXTRA_TARGET_APP = "app";

    /**
     * These two begin with a dot, so they are suffixes to append to another string rather than
     * complete actions on their own.
     */
    public static final String ACTION_PUSH_REGISTRATION = ".REGISTRATION";

    public static final String ACTION_PUSH_MESSAGE = ".MESSAGE";

    /**
     * Not final, so it can be reassigned at run time, and every reader sees the current value.
     */
    public static String ATTACHMENT_PATH = "/sdcard/afmobi/download/";

    /**
     * Permission name, which must match exactly wherever it is declared or required.
     */
    public static final String PERMISSION_RECEIVE = "com.pelvania.c2u.permission.C2D_MESSAGE";

    /**
     * Name of a local socket that both ends must agree on.
     */
    public static final String LOCAL_SOCKET_NAME = "com.pelvania.c2u.single.local.server";

    public static final String PARAMETER_SYNC = "com.pelvania.c2u.sync.SYNC_PARAMS";


}
