/*
 * Downloads the file at a URL on a background thread, then opens it with the system package
 * viewer. execute takes the URL as its first argument. doInBackground writes the file and returns
 * it, or null on any error. onPostExecute, on the UI thread, turns a non-null file into a content
 * URI and starts the viewer. setContext must be called before execute, since both steps read the
 * context.
 */
package com.valdezo.common.eth.pcb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the app package from the given url into the app's own storage and hands it to the
 * package installer through the app's FileProvider.
 */
public class UpdateApp extends AsyncTask<String, Void, File> {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            URL url = new URL(urls[0]);
            // The file is named after the last segment of the URL path and sits in the app's files
            // directory; a file of that name is overwritten.
            File apk = new File(context.getFilesDir(), new File(url.getPath()).getName());
            try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        if (apk != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
}
