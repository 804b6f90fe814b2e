/*
 * Reads an asset as UTF-8, line by line, and joins the lines with no separator, which JSON
 * tolerates. On an IOException the stack trace is printed and whatever was read so far is
 * returned.
 */
package com.dratavan.xchat_android_core.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 里的 json 文件为文本；读不到时返回已读到的部分（可能为空串）
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and nothing is added between lines, so a file
                // holding "a", a newline and "b" comes back as "ab".
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
