/*
 * Copies an input stream into storeDir/fileName, creating the directory if needed, and returns the
 * file; after any exception it returns null.
 */
package com.oa.eastfirst.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    public static File writeStreamToFile(InputStream inputStream, String storeDir, String fileName) {
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            // Copies in 2 KB chunks. The input stream is not closed here and stays the caller's to
            // close.
            byte[] buffer = new byte[2 * 1024];
            int byteReaded = 0;
            File pathFile = new File(storeDir);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }

            file = new File(storeDir, fileName);
            // An existing file with this name is truncated and overwritten.
            fileOutputStream = new FileOutputStream(file);
            while ((byteReaded = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteReaded);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
