/*
 * Stand-in for the app's HTTP API server: the face package (InitInfo.faceJson), a zip of face.json
 * and the faces' frames (英文名_下标.png, plain colours), served from this server; client/init
 * names its address and version. Face 40 is the room's dragon ball game (DragonBalls): its result frames
 * are the balls, DRAGON_BALLS of them shown together (displayType 1).
 */
package apistub;

import com.google.gson.Gson;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Faces {

    /** The operator's faces (FaceInfo), one row each in the order of FIELDS. */
    private static final String[] FIELDS = {"id", "cnName", "enName", "iconImageIndex", "animationIndexStart",
            "animationIndexEnd", "animationDuration", "repeatCount", "resultIndexStart", "resultIndexEnd",
            "resultCount", "resultDuration", "displayType"};
    /** the dragon ball face's balls drawn at once, and the result frames each is drawn from */
    static final int DRAGON_BALLS = 3, DRAGON_RESULTS = 6;
    private static final Object[][] FACES = {
            {1, "微笑", "smile", 0, 0, 1, 200, 1, 0, 0, 0, 0, 0},
            {17, "一起玩", "dice", 0, 0, 2, 300, 2, 3, 8, 1, 2000, 0},
            {40, "龙珠", "dragon", 0, 0, 2, 300, 2, 3, 3 + DRAGON_RESULTS - 1, DRAGON_BALLS, 2000, 1},
    };
    /** The package's version: the app fetches it when the one it unpacked is older. */
    private static final int VERSION = 2;
    private static final String PATH = "/face/face.zip";

    Faces(Files files) {
        files.stored.put(PATH, new Files.Stored("application/zip", zip()));
    }

    /** client/init's faceJson (FaceComponent). */
    Map<String, Object> faceJson() {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("zipUrl", ApiStubServer.url() + PATH.substring(1));
        component.put("version", VERSION);
        return component;
    }

    private static byte[] zip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<Map<String, Object>> faces = new ArrayList<>();
            for (Object[] row : FACES) {
                Map<String, Object> face = new LinkedHashMap<>();
                for (int i = 0; i < FIELDS.length; i++) {
                    face.put(FIELDS[i], row[i]);
                }
                faces.add(face);
                // frames 0 to the last animation or result frame, each its own colour
                int last = Math.max((Integer) face.get("animationIndexEnd"), (Integer) face.get("resultIndexEnd"));
                for (int index = 0; index <= last; index++) {
                    zip.putNextEntry(new ZipEntry(face.get("enName") + "_" + index + ".png"));
                    zip.write(Files.plainPicture(Color.HSBtoRGB(index / (last + 1f), 0.6f, 0.9f) & 0xFFFFFF, 48, 48));
                }
            }
            zip.putNextEntry(new ZipEntry("face.json"));
            zip.write(new Gson().toJson(faces).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
