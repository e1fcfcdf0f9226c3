// Stand-in for the app's backend, which can't be had here: a small working server on loopback that
// answers from catalogue.tsv and its own play counts, and serves files/ for /media/ and /Enjoy/version/.
// Run: java stubs/Backend.java [port]  (port 0 picks a free one; the first line printed names it).
// The app's addresses are fixed, so requests arrive as proxy requests and are routed by their path.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Backend {

    static final String MEDIA = "http://203.0.113.10:9000/media/";
    static final Path DIR = Paths.get("stubs");
    /** video number -> number, name, briefing, episodes ("id,file,picture;...") */
    static final Map<String, String[]> videos = new LinkedHashMap<>();
    /** episode id -> plays counted since the start */
    static final Map<String, Integer> plays = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(DIR.resolve("catalogue.tsv"))) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] video = line.split("\t");
            videos.put(video[0], video);
            for (String episode : video[3].split(";")) {
                plays.put(episode.split(",")[0], 0);
            }
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend stub on 127.0.0.1:" + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] video = path.matches("/LEXUE/video/\\d+/") ? videos.get(path.split("/")[3]) : null;
        String id = URLDecoder.decode(body.replaceFirst("^(.*&)?id=([^&]*).*$", "$2"), "UTF-8");
        Path file = DIR.resolve("files" + path);
        if (video != null) {
            send(exchange, 200, videoJson(video).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/LEXUE/showMain")) {
            String host = exchange.getRequestURI().getAuthority();
            send(exchange, 200, guessJson(host != null ? host : exchange.getRequestHeaders().getFirst("Host"))
                    .getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/LEXUE/addPlayTimes") && plays.containsKey(id)) {
            plays.put(id, plays.get(id) + 1);
            send(exchange, 200, ("" + plays.get(id)).getBytes(StandardCharsets.UTF_8));
        } else if ((path.startsWith("/media/") || path.startsWith("/Enjoy/version/")) && Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, ("no " + path + " " + body).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String videoJson(String[] video) {
        StringBuilder list = new StringBuilder();
        int total = 0;
        for (String episode : video[3].split(";")) {
            String[] e = episode.split(",");
            total += plays.get(e[0]);
            list.append(list.length() > 0 ? "," : "").append("{\"id\":").append(e[0])
                    .append(",\"url\":").append(quote(MEDIA + e[1])).append(",\"picUrl\":").append(quote(e[2]))
                    .append(",\"playtimes\":").append(plays.get(e[0])).append('}');
        }
        return "{\"videoBriefing\":" + quote(video[2]) + ",\"playtimes\":" + total + ",\"videoList\":[" + list + "]}";
    }

    static String guessJson(String host) {
        StringBuilder list = new StringBuilder();
        for (String[] video : videos.values()) {
            list.append(list.length() > 0 ? "," : "").append("{\"typeName\":").append(quote(video[1]))
                    .append(",\"loadURL\":").append(quote("http://" + host + "/LEXUE/video/" + video[0] + "/")).append('}');
        }
        return "{\"hotPlay\":[" + list + "]}";
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, int code, byte[] answer) throws IOException {
        exchange.sendResponseHeaders(code, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }
}
