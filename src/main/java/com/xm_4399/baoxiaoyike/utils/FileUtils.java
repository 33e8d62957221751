/*
 * Two file helpers: a recursive sum of file lengths under a directory, and a byte-for-byte copy
 * from one path to another through a 1024-byte buffer. Both catch their own exceptions and print
 * them. getFolderSize returns the bytes counted before an error, and copyFile returns false.
 */
package com.xm_4399.baoxiaoyike.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles gives null when the path is not a readable directory; the loop then throws
            // NullPointerException, which the catch turns into a result of 0.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    // Each recursive call catches its own errors, so a failure inside a subfolder
                    // loses only that subfolder's uncounted part.
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * copyState becomes true once the try body finishes without an IOException; the file at
     * newPath is created or overwritten.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean copyState = false;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteSum = 0;
            int byteRead = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // read returns -1 at end of file, and only byteRead bytes are written because the
                // last chunk can be short: a 2500-byte file reads 1024, 1024, then 452.
                while ((byteRead = inStream.read(buffer)) != -1) {
                    byteSum += byteRead; //字节数 文件大小
                    fs.write(buffer, 0, byteRead);
                }
                fs.flush();
                fs.close();
                inStream.close();
            }
            copyState = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes any stream left open when an exception skipped the closes above; closing
            // these file streams a second time has no effect.
            try {
                if (inStream != null) inStream.close();
                if (fs != null) fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyState;
    }
}
