/*
 * Declares an Android AsyncTask that takes URL strings and yields an InputStream from its
 * background step.
 */
package com.jaldemex.cntv5_new.http.util;

import android.os.AsyncTask;

import java.io.InputStream;

public class HttpUtils extends AsyncTask<String,Void,InputStream> {

    @Override
    protected InputStream doInBackground(String... url) {
        return null;
    }
}
