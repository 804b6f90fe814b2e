/*
 * Builds zip archives in two ways. zipToDirectory streams one file or a whole directory tree
 * through java.util.zip, recursing via addEntryToZip. zipFiles hands a list of files to zip4j,
 * with optional AES password protection. Both report failure by returning null rather than
 * throwing.
 */
package com.dratavan.xchat_android_library.utils;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public final class ZipUtils {

    /**
     * 将filePath压缩到directoryPath下
     *
     * @param filePath       这个路径必须是完整路径
     * @param directoryPath 这个路径必须是完整路径
     * @return 压缩文件的完整路径，失败时返回null
     */
    public static String zipToDirectory(String filePath, String directoryPath) {
        String fullDirectoryPath = directoryPath;
        ZipOutputStream zos = null;
        try {
            //构建路径
            String extension = FileUtils.getFileExtension(fullDirectoryPath);
            // A target already ending in .zip, in any case, is used as the archive path. Otherwise
            // the source's base name is appended, so "/data/logs/app.log" into "/data/out" gives
            // "/data/out/app.zip".
            if (TextUtils.isEmpty(extension) || !"zip".equals(extension.toLowerCase())) {
                String fileNameWithoutExtension = FileUtils.getFileNameWithoutExtension(filePath);
                if (!TextUtils.isEmpty(fileNameWithoutExtension)) {
                    fullDirectoryPath += File.separator + fileNameWithoutExtension + ".zip";
                    Logger.i("构建zip完整路径成功: %s", fullDirectoryPath);
                }
            }
            zos = new ZipOutputStream(new FileOutputStream(fullDirectoryPath));
            File file = new File(filePath);
            // Passing the parent as root makes entry names relative to it, so the archive's top
            // entry is the source file or folder name itself.
            addEntryToZip(file.getParent() + File.separator, file.getName(), zos);
            // finish writes the archive's central directory; closeQuietly then closes the stream.
            zos.finish();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(zos);
        }
        return fullDirectoryPath;
    }

    private static void addEntryToZip(String root, String filePath, ZipOutputStream zos) throws IOException {
        if (zos == null) {
            return;
        }
        File sel = new File(root + filePath);
        if (sel.isFile()) {
            // The entry name is the path below root, including any subfolders reached by
            // recursion.
            ZipEntry entry = new ZipEntry(filePath);
            FileInputStream fis = new FileInputStream(sel);
            try {
                zos.putNextEntry(entry);

                int bufsize = 8192;
                byte[] buf = new byte[bufsize];
                int read;
                // Copies in 8 KB chunks until read reports end of stream with -1.
                while ((read = fis.read(buf)) != -1) {
                    zos.write(buf, 0, read);
                }
                zos.closeEntry();
            } finally {
                IoUtils.closeQuietly(fis);
            }
        } else {
            String[] dirList = sel.list();
            // An empty directory gets its own entry ending in a separator so it survives in the
            // archive; non-empty directories appear only through their files' paths.
            if (dirList.length <= 0) {
                ZipEntry entry = new ZipEntry(filePath + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
            for (String s : dirList) {
                addEntryToZip(root, filePath + File.separator + s, zos);
            }
        }
    }

    /**
     * 将文件进行压缩
     *
     * @param srcFiles 待压缩的文件
     * @param zipFile  压缩文件名
     * @param pwd      压缩密码
     * @return 压缩文件
     */
    public static File zipFiles(File[] srcFiles, String zipFile, String pwd) {
        // Returns null without creating anything when there is nothing to compress.
        if (srcFiles == null || srcFiles.length == 0) {
            return null;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
        if (!TextUtils.isEmpty(pwd)) {
            zipParameters.setEncryptFiles(true);
            zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
            // This second setEncryptionMethod replaces ZIP_STANDARD, so a non-empty password
            // yields AES encryption with a 256-bit key.
            zipParameters.setEncryptionMethod(EncryptionMethod.AES);
        }

        //要压缩的文件
        ArrayList<File> files = new ArrayList<>();
        //循环向ArrayList添加压缩文件
        for (int i = 0; i < srcFiles.length; i++) {
            // Null slots in the array are skipped rather than passed to zip4j.
            if (srcFiles[i] != null) {
                files.add(srcFiles[i]);
            }
        }
        //根据ArrayList结构创建zip4j压缩文件集合
        try {
            // Problems while building the archive surface as ZipException, which is printed and
            // turned into a null result.
            ZipFile zip4j = new ZipFile(zipFile);
            if (!TextUtils.isEmpty(pwd)) {
                //为新创建的压缩文集设置密码
                zip4j.setPassword(pwd.toCharArray());
            }
            //将ArrayList<File>集合添加到zip文件
            zip4j.addFiles(files, zipParameters);
            //最后获取压缩文件，此时压缩完成
            return zip4j.getFile();
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


}
