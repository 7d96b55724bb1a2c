/*
 * A ContentProvider registered under MediaStore.AUTHORITY that answers every query with one DATA
 * column listing the paths in the static list. withImages writes n copies of the PNG constant's
 * decoded bytes into the cache, fills that list and registers the provider, so code that queries
 * the media store sees those files. Insert, update and delete change nothing.
 */
package com.pelbelia.dynamic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's album for tests: a media provider listing image files made here. */
public class Album extends ContentProvider {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGM4YWT0HwAFHgIsJUf5cAAAAABJRU5ErkJggg==";
    /**
     * Shared by withImages and query; it is static because Robolectric creates the provider
     * instance itself.
     */
    static final List<String> paths = new ArrayList<>();

    /** Puts n images in the album and answers their paths, newest first. */
    public static List<String> withImages(int n) throws IOException {
        // Cleared first so images from an earlier test do not stay in the album.
        paths.clear();
        for (int i = 0; i < n; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.getDecoder().decode(PNG));
            }
            paths.add(file.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // A copy is returned so callers cannot change what query reports.
        return new ArrayList<>(paths);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection, arguments and order are ignored: every query returns all paths in
        // list order in the DATA column.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
