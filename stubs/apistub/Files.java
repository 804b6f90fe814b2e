/*
 * Stand-in for the app's HTTP API server: file upload (FileModel: avatars, photos, voice, logs).
 * An uploaded file is kept in memory and served back from the address the upload answers with.
 */
package apistub;

import apistub.ApiStubServer.Failure;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Files {

    static final class Stored {
        final String type;
        final byte[] bytes;

        Stored(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Accounts accounts;
    /** URL path (e.g. /file/3f2a….jpg) → the file */
    final Map<String, Stored> stored = new ConcurrentHashMap<>();

    Files(Accounts accounts) {
        this.accounts = accounts;
        stored.put(Accounts.DEFAULT_AVATAR, new Stored("image/png", defaultAvatar()));
    }

    /** The default avatar: a plain grey square. */
    private static byte[] defaultAvatar() {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCCCCCC));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    void register(ApiStubServer server) {
        // multipart form, the file in the part named "file"; answers the file's address
        server.on("file/upload", r -> {
            accounts.caller(r);
            String type = r.contentType == null ? "" : r.contentType;
            int at = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || at < 0) {
                throw new Failure(ApiStubServer.BAD_PARAMS, "缺少文件");
            }
            String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so the offsets found are byte offsets
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                    continue;
                }
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                String name = field(headers, "filename=\"");
                String partType = field(headers, "Content-Type: ");
                String path = "/file/" + UUID.randomUUID().toString().replace("-", "")
                        + (name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
                stored.put(path, new Stored(partType == null ? "application/octet-stream" : partType,
                        content.getBytes(StandardCharsets.ISO_8859_1)));
                return ApiStubServer.url() + path.substring(1);
            }
            throw new Failure(ApiStubServer.BAD_PARAMS, "缺少文件");
        });
    }

    private static String field(String headers, String prefix) {
        int at = headers.indexOf(prefix);
        if (at < 0) {
            return null;
        }
        int start = at + prefix.length();
        int end = prefix.endsWith("\"") ? headers.indexOf('"', start) : headers.indexOf("\r\n", start);
        return headers.substring(start, end < 0 ? headers.length() : end);
    }
}
