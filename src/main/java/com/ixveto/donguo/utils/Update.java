/*
 * Streams a URL's body into update.apk in the cache directory of the progress dialog's context,
 * replacing any earlier copy, and moves the dialog's bar by the running byte count after each
 * 4096-byte read. Any network or file error is thrown to the caller.
 */
package com.ixveto.donguo.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Update {
    /**
     * Downloads the file at url into the app's cache directory, showing the bytes read in pd.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        // getContentLength returns -1 when the server sends no length.
        pd.setMax(conn.getContentLength());
        File file = new File(pd.getContext().getCacheDir(), "update.apk");
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            int total = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
        } finally {
            // In the finally block, so the file, stream and connection are released even when a
            // read or write throws.
            fos.close();
            is.close();
            conn.disconnect();
        }
        return file;
    }
}
