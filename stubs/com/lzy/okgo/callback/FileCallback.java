// Stand-in replacement for OkGo 3 (com.lzy.okgo), not served by any registry: only the members this app calls, on okhttp3.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes the response body to destFileDir/destFileName and returns that File. The request reports
 * downloadProgress on the main thread while the body is read here.
 */
public class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    /**
     * Both arguments are used as given. OkGo's FileCallback falls back to a default download
     * folder for an empty directory and to a name taken from the response or url for an empty file
     * name.
     */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Response has no body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        // A partial file from a failed download is deleted rather than left looking complete.
        boolean done = false;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            done = true;
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (!done) {
                file.delete();
            }
        }
        return file;
    }
}
