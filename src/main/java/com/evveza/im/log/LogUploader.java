/*
 * Uploads one file as a multipart form post carrying a key and an upload token. It can also fetch
 * such a token by posting the app id as JSON to a given URL. Each instance is bound to one file,
 * app id and user id, and owns an HttpClient created by either constructor. LogManager creates one
 * instance per upload and passes in the token from the server request.
 */
package com.evveza.im.log;

import com.evveza.im.http.HttpClient;
import com.evveza.im.http.HttpRequest;
import com.evveza.im.http.HttpResponse;
import com.evveza.im.http.MultipartBody;
import com.evveza.im.http.StringBody;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
    private static final String TAG = "QiniuUploader";
    private static final String EMPTY = "";
    private HttpClient uploader;
    private String appId = "";
    private long uid = 0;
    public File file;

    /**
     * Builds the File from a path string; the other constructor takes a File directly.
     */
    LogUploader(String appId, long uid, String path) {
        this.appId = appId;
        this.file = new File(path);
        this.uid = uid;
        createUploader();
    }

    public static class UploadResult {
        public boolean success = false;
        public String message = "";
    }

    private void createUploader() {
        uploader = new HttpClient();
    }

    /**
     * Returns failure without sending anything when the file cannot be read. Only HTTP 200 counts
     * as success, and transport errors surface as IOException. message is never filled in.
     */
    public UploadResult upload(String uploadToken) throws IOException {
        UploadResult uploadResult = new UploadResult();
        if (!file.canRead()) {
            uploadResult.success = false;
            return uploadResult;
        }
        MultipartBody body = MultipartBody.create();
        // The object key joins appId, uid and the file name with underscores; for example, app
        // "a1", uid 42 and "x.zip" give "a1_42_x.zip".
        body.addField("key", appId + "_" + uid + "_" + file.getName());
        body.addField("token", uploadToken);
        body.addFile(file);
        HttpRequest request = new HttpRequest(body);
        request.addHeader("Accept", "*/*");

        HttpResponse httpResponse = uploader.post(EMPTY, request);
        uploadResult.success = httpResponse.getCode() == 200;
        return uploadResult;
    }

    /**
     * Throws JSONException if the reply body is not JSON or has no "token" string.
     */
    public String fetchUploadToken(String tokenUrl) throws JSONException, IOException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appId", appId);
        jsonObject.put("type", 1);

        StringBody body = StringBody.of(jsonObject.toString());
        HttpRequest request = new HttpRequest(body);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        HttpResponse response = uploader.post(tokenUrl, request);
        return new JSONObject(response.getBody()).getString("token");
    }

    LogUploader(String appId, long uId, File file) {
        this.appId = appId;
        this.file = file;
        this.uid = uId;
        createUploader();
    }
}
