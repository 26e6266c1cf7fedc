package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * /ufile/...: files the app uploaded are served back as they came; any other path gets a
 * placeholder the server makes: a small solid PNG for pictures (its colour taken from the path),
 * a few silent MP3 frames for .mp3, and a short stand-in body for other media and files.
 * A "Range: bytes=from-to" request gets that part of the file (206), as a file server answers.
 */
class Media {

    static void install(StubServer server) {
        server.route("/ufile/", Media::file);
    }

    static void file(StubServer.Req req) throws IOException {
        byte[] uploaded = req.server.uploads.get(req.path);
        String name = req.path.toLowerCase();
        if (uploaded != null) {
            send(req, "application/octet-stream", uploaded);
        } else if (name.endsWith(".mp3")) {
            send(req, "audio/mpeg", mp3());
        } else if (name.endsWith(".mp4") || name.endsWith(".m3u8") || name.endsWith(".apk") || name.endsWith(".txt")) {
            send(req, name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                    ("placeholder " + req.path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(req, "image/png", png(new Color(req.path.hashCode() & 0xffffff)));
        }
    }

    /** The whole file, or the part a Range header asks for. */
    static void send(StubServer.Req req, String type, byte[] body) throws IOException {
        String range = req.exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            req.send(200, type, body);
            return;
        }
        // This stub reads only one "bytes=from-to" or "bytes=from-" range. A suffix range such as
        // "bytes=-500" or a list of ranges, which HTTP file servers honour, throws while parsing
        // here. A start past the end also throws, where such servers answer 416.
        String[] fromTo = range.substring(6).split("-", -1);
        int from = Integer.parseInt(fromTo[0]);
        int to = fromTo[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(fromTo[1]), body.length - 1);
        req.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        req.send(206, type, java.util.Arrays.copyOfRange(body, from, to + 1));
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** About a second of silence: MPEG-1 layer III frames (128 kbit/s, 44.1 kHz) with empty data. */
    static byte[] mp3() {
        byte[] frames = new byte[417 * 38];
        for (int i = 0; i < frames.length; i += 417) {
            frames[i] = (byte) 0xFF;
            frames[i + 1] = (byte) 0xFB;
            frames[i + 2] = (byte) 0x90;
            frames[i + 3] = (byte) 0x64;
        }
        return frames;
    }
}
