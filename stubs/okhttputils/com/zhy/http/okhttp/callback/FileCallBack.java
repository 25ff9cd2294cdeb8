/*
 * Stand-in for okhttputils' FileCallBack, written from the app's call sites: the reply body is
 * written to destFileDir/destFileName (the folder is created if needed), inProgress gets the share
 * written so far as a fraction 0..1 (only when the server sends a length), and onResponse gets the
 * written file. All three run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress);

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long written = 0;
        int lastPercent = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                if (total > 0) {
                    // Posted once per whole percent, so a large file does not flood the main thread.
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float progress = written / (float) total;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                inProgress(progress);
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // A broken download leaves no half-written file behind.
            file.delete();
            throw e;
        }
        return file;
    }
}
