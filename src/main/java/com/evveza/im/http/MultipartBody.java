/*
 * Streams a multipart/form-data body: each text field, then each file, as a part opened by "--"
 * plus a random UUID boundary, ending with the closing delimiter. getContentType embeds the same
 * boundary, so header and bytes match only when both come from one instance. Every file part uses
 * the form name "file", and writeTo closes the stream it is given.
 */
package com.evveza.im.http;

import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartBody implements RequestBody {
    private String boundary = "";
    private String boundaryPrefix = "--";
    private String newline = "\r\n";
    private String contentType = "multipart/form-data";
    List<Pair<String, String>> fields = new ArrayList<>();
    List<File> files = new ArrayList<>();

    public MultipartBody() {
        boundary = UUID.randomUUID().toString();
    }

    public static MultipartBody create() {
        return new MultipartBody();
    }

    public MultipartBody addField(String name, String value) {
        fields.add(Pair.create(name, value));
        return this;
    }

    public MultipartBody addFile(File file) {
        files.add(file);
        return this;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        for (Pair<String, String> field : fields) {
            // getBytes uses the platform default charset while the part header declares utf-8; the
            // two agree where the default is UTF-8, as on Android.
            os.write(formatField(field).getBytes());
        }
        for (File file : files) {
            String start = boundaryPrefix + boundary + newline
                    + "Content-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"" + newline
                    + "Content-Type: application/octet-stream;" + newline
                    + newline;
            os.write(start.getBytes());
            // Copied in 1024-byte chunks and closed in finally; a missing file throws
            // FileNotFoundException after its part header is already written.
            InputStream is = new FileInputStream(file);
            try {
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            } finally {
                is.close();
            }
            os.write(newline.getBytes());
        }
        // Closing delimiter with "--" on both sides of the boundary; with no fields and no files
        // this is the whole body.
        os.write((boundaryPrefix + boundary + boundaryPrefix + newline).getBytes());
        os.flush();
        os.close();
    }

    @Override
    public String getContentType() {
        // multipart/form-data;boundary=${boundary}
        return contentType + ";boundary=" + boundary;
    }

    /**
     * Example: field ("a", "1") with boundary B yields "--B", the disposition, type and encoding
     * lines, a blank line, then "1", each ending in CRLF.
     */
    private String formatField(Pair<String, String> field) {
        return boundaryPrefix + boundary + newline
                + "Content-Disposition: form-data; name=\"" + field.first + "\"" + newline
                + "Content-Type: text/plain; charset=utf-8" + newline
                + "Content-Transfer-Encoding: 8bit" + newline
                + newline
                + field.second + newline;
    }
}
