/*
 * Part of the stand-in for the app's own server (see StandInServer): the file storage behind
 * POST /app/upload, which hzy.app.osslibrary.OSSUploadUtil uploads to, served back with GET.
 */
package cyvevel.hzy.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Upload storage: files kept in memory under /app/files/&lt;dir&gt;/&lt;name&gt;; the pictures that the
 * data files name (room backgrounds) are the resources under files/.
 */
class Files2 {
    static final String PREFIX = "/app/files/";

    static class Stored {
        final byte[] bytes;
        final String mime;

        Stored(byte[] bytes, String mime) {
            this.bytes = bytes;
            this.mime = mime;
        }
    }

    private final Map<String, Stored> files = new ConcurrentHashMap<>();

    /** Stores the bytes and returns the path that serves them. */
    String put(String dir, String originalName, byte[] bytes) {
        String d = dir == null ? "" : dir.replaceAll("[^A-Za-z0-9_\\-/]", "").replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0 && dot < originalName.length() - 1) {
                ext = originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
            }
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        String path = PREFIX + (d.isEmpty() ? "" : d + "/") + name;
        String mime = URLConnection.guessContentTypeFromName(name);
        if (mime == null) {
            mime = ext.equalsIgnoreCase(".mp4") ? "video/mp4" : "application/octet-stream";
        }
        files.put(path, new Stored(bytes, mime));
        return path;
    }

    Stored get(String path) throws IOException {
        Stored f = files.get(path);
        try (InputStream in = f != null ? null : Files2.class.getResourceAsStream(path.substring("/app".length()))) {
            return in == null ? f : new Stored(in.readAllBytes(), URLConnection.guessContentTypeFromName(path));
        }
    }
}
