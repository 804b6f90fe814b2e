package com.dratavan.erban.utils;

import android.support.v4.content.FileProvider;

/**
 * 用于bugly获取本地文件
 */
public class BuglyFileProvider extends FileProvider {
}
