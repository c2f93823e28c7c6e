/*
 * Performs a plain GET request on an AsyncTask and passes the body to a callback on the main
 * thread. It also builds the query string that carries the game id read from manifest metadata.
 */
package com.obrevex.speedlib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class AndroidSystemNet {

    public static void get(final String url, final OnNetCallback onNetCallback) {
        // Captured by the task, so whatever was read before a failure is still returned.
        final StringBuilder sb = new StringBuilder();
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                BufferedReader bufferedReader = null;
                InputStreamReader inputStreamReader = null;
                try {
                    URL u = new URL(url);
                    URLConnection connection = u.openConnection();
                    connection.connect();
                    inputStreamReader = new InputStreamReader(connection.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    // readLine drops line breaks, so the body is joined into a single line with no
                    // separators.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    return sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String netResult) {
                super.onPostExecute(netResult);
                // onPostExecute runs on the main thread, so callers may touch views here. The
                // callback must not be null.
                onNetCallback.onCallback(netResult);
            }
        };
        // AsyncTask requires execute to be called from the main thread.
        asyncTask.execute();
    }

    public interface OnNetCallback {
        void onCallback(String netResult);
    }

    /**
     * 生成接口请求参数
     */
    public static String getPrarams(Context context, String gameIdTag) {
        // Stays empty if the lookup fails, which gives "gameid=&type=an".
        String gameId = "";
        try {
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt returns 0 for a missing key, giving "gameid=0&type=an". A stored
                // value of 1234 gives "gameid=1234&type=an". If there is no metadata at all, the
                // exception is caught by the outer catch and gameId stays empty.
                gameId = appInfo.metaData.getInt(gameIdTag) + "";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.format("gameid=%s&type=an", gameId);
    }

}
