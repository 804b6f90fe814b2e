/*
 * Small file helpers: extracting a name's extension or base name, and appending, overwriting or
 * reading whole files as UTF-8 text through Okio. I/O failures are logged instead of thrown.
 */
package com.dratavan.xchat_android_library.utils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class FileUtils {

    public static String getFileExtension(String above) {
        if (above != null && above.length() > 0) {
            int lastIndex = above.lastIndexOf('.');
            // Only the part after the last dot counts, and a trailing dot yields nothing:
            // "a.tar.gz" gives "gz", while "name." and "name" give null.
            if (lastIndex > -1 && lastIndex < above.length() - 1) {
                return above.substring(lastIndex + 1);
            }
        }

        return null;
    }

    public static String getFileNameWithoutExtension(String above) {
        String below = above;

        if (above != null && above.length() > 0) {
            int separatorIndex = above.lastIndexOf(File.separator);
            // Only a path containing a separator is changed: "/sdcard/log.txt" gives "log", but a
            // bare "log.txt" is returned unchanged.
            if (separatorIndex > -1 && separatorIndex < above.length()) {
                below = above.substring(separatorIndex + 1);
                int endIndex = below.lastIndexOf(".");
                if (endIndex > -1 && endIndex < below.length()) {
                    below = below.substring(0, endIndex);
                }
            }
        }
        return below;
    }


    public static void appendToFile(File file, String text) {
        BufferedSink sink = null;
        try {
            sink = Okio
                    .buffer(Okio.appendingSink(file));
            // Each call adds the text followed by a blank line, so successive entries are
            // separated by an empty line.
            sink
                    .writeUtf8(text + "\n\n")
                    .flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(sink);
        }
    }


    /**
     * 将文本写入文件
     */
    public static void writeToFile(File file, String text) {
        BufferedSink sink = null;
        try {
            // Okio.sink replaces any existing content rather than appending.
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(text);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "write2 fail -> " + file.getAbsolutePath());
        } finally {
            IoUtils.closeQuietly(sink);
        }

    }


    /**
     * 读取文件内容，失败时返回null
     */
    public static String readFile(File file) {
        BufferedSource bufferedSource = null;
        String text = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(file));
            text = bufferedSource.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(e, "read fail -> " + file.getAbsolutePath());
        } finally {
            IoUtils.closeQuietly(bufferedSource);
        }
        // Null when the file cannot be opened or read; otherwise the whole file is loaded into
        // memory as one string.
        return text;
    }
}
