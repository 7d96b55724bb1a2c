/*
 * Makes an empty file under a named folder of the app's internal files directory, creating the
 * folder first when it is missing.
 */
package com.pelbelia.dynamic.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files for recorded audio, in a folder of the app's files.
 */
public class AudioFileHelper {

    /** The (created, empty) file name in the folder dir; null when it cannot be created. */
    public static File createFile(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        if (!folder.exists()) {
            // If the folder cannot be made, createNewFile throws and the method answers null.
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            // An existing file is kept as it is: createNewFile then returns false and that same
            // file is returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
