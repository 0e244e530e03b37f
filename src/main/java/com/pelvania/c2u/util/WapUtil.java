package com.pelvania.c2u.util;

import android.net.NetworkInfo;

/** Tells whether the active connection goes through the cmwap proxy. */
public class WapUtil {

    public boolean judgeWap() {
        NetworkInfo info = NetworkUtil.getNetworkInfo();
        return info != null && info.getExtraInfo() != null
                && info.getExtraInfo().toLowerCase().contains("cmwap");
    }
}
