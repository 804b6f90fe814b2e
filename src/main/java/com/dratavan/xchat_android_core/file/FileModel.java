/*
 * Uploads a local file as multipart form data and yields the URL the server answers with. Both
 * upload paths run through uploadFile: it checks the path on an io thread, wraps the file as a
 * part named file, posts it with the login ticket and unwraps the string result.
 * uploadFileReturnImageInfo then reads the image's size and extension and packs them with the URL
 * into a DynamicMedia.
 */
package com.dratavan.xchat_android_core.file;

import android.graphics.BitmapFactory;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 文件上传（头像、相册、动态图片、录音、日志包），成功后返回文件的访问地址
 */
public class FileModel extends BaseModel {

    /**
     * Private, so the one instance comes only from get().
     */
    private FileModel() {
    }

    /**
     * Returns the holder's instance, created once on first use.
     */
    public static FileModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Shortcut that uploads as an image.
     */
    public Single<String> uploadFile(String path) {
        return uploadFile(path, true);
    }

    /**
     * @param isImage 图片按 image/* 上传，其它文件（如日志压缩包）按二进制流上传
     */
    public Single<String> uploadFile(String path, boolean isImage) {
        // A null path becomes an empty one, which fails the isFile check below, so null ends in
        // FileNotFoundException instead of a crash.
        return Single.just(path == null ? "" : path)
                .subscribeOn(Schedulers.io())
                .flatMap(p -> {
                    File file = new File(p);
                    // Directories and missing paths fail here, before any network work.
                    if (!file.isFile()) {
                        return Single.error(new FileNotFoundException(p));
                    }
                    MediaType type = MediaType.parse(isImage ? "image/*" : "application/octet-stream");
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(type, file));
                    return RxNet.create(Api.class).upload(AuthModel.get().getTicket(), part);
                })
                .compose(RxHelper.handleStringData());
    }

    /**
     * 上传图片，并带回图片的宽高和格式（发布动态用）
     *
     * @param maxCount 本次可选的最大图片数，交给服务端记录
     */
    public Single<DynamicMedia> uploadFileReturnImageInfo(String path, int maxCount) {
        // The map runs only after a successful upload, so path is known to name a real file here.
        return uploadFile(path, true).map(url -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and builds
            // no bitmap, so even large photos cost little memory.
            BitmapFactory.decodeFile(path, options);
            DynamicMedia media = new DynamicMedia();
            media.setResUrl(url);
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
            // Format is the lowercase text after the last dot, e.g. /sdcard/IMG_1.JPG gives jpg; a
            // name without a dot gives an empty format.
            int dot = path.lastIndexOf('.');
            media.setFormat(dot >= 0 ? path.substring(dot + 1).toLowerCase() : "");
            return media;
        });
    }

    private interface Api {
        @Multipart
        @POST("/file/upload")
        Single<ServiceResult<String>> upload(@Query("ticket") String ticket, @Part MultipartBody.Part file);
    }

    /**
     * Holder class: INSTANCE is built when Helper first loads, which the JVM does once and
     * thread-safely.
     */
    private static final class Helper {
        private static final FileModel INSTANCE = new FileModel();
    }
}
