/*
 * Copies the bytes at a URL, in 4 KB chunks, into a file in a folder named after the app_name
 * string on external storage. Any exception returns false instead of being thrown.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.os.Environment;

import com.ixteza.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileManagerUtils {

    public static boolean DownloadFile(Activity activity, String fileUrl, String fileName) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
            // The mkdirs result is ignored: a folder that already exists is fine, and one that
            // could not be made shows up as an exception when the output file is opened.
            folder.mkdirs();
            InputStream input = new URL(fileUrl).openStream();
            OutputStream output = new FileOutputStream(new File(folder, fileName));
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 only at end of stream, and only count bytes are written, because the
            // last read usually fills only part of the buffer.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
