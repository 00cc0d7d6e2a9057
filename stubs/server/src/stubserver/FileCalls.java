package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * GET /files/&lt;name&gt; on any host: files uploaded into the store first, then the files folder
 * of the stand-in (stubs/server/files).
 */
final class FileCalls {
    private FileCalls() {
    }

    static void register(Registry r, Path dir) {
        r.path("/files/", (req, store) -> serve(req, store, dir));
    }

    static Reply serve(Request req, Store store, Path dir) throws Exception {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
            return Reply.text(405, "method not allowed");
        }
        String name = req.path.substring("/files/".length());
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) {
            return Reply.text(404, "no such file");
        }
        Request.Upload up = store.file(name);
        if (up != null) {
            return Reply.raw(200, up.contentType != null ? up.contentType : typeOf(name), up.bytes);
        }
        Path f = dir.resolve(name);
        if (!Files.isRegularFile(f)) {
            return Reply.text(404, "no such file");
        }
        return Reply.raw(200, typeOf(name), Files.readAllBytes(f));
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt") || n.endsWith(".lrc") || n.endsWith(".srt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }
}
