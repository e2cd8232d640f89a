// The backend stand-in: a small loopback server answering the app's calls (see shared/API.md).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final List<String> TOKEN_CALLS = Arrays.asList("center", "noisyData", "searchFlatFile",
            "findFileUrl", "isDownSuccess", "uploadCustomerSystem");
    private final HttpServer server;
    private final File data, pics, zips;
    private final Map<String, Map<String, String>> users = new HashMap<>(); // phone -> fields and password
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Map<String, Map<String, String>> settings = new HashMap<>(); // phone -> systemEnum -> value
    private final List<String[]> downloads = new ArrayList<>(); // phone, filesId, status
    private final List<String[]> uploads = new ArrayList<>(); // phone, originFileName, filesName, zip path

    private BackendServer(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) throw new IOException("no data folder: " + dataDir);
        data = dataDir;
        pics = Files.createTempDirectory("stubserver").toFile();
        zips = new File(pics, "zips");
        zips.mkdir();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, r(500, String.valueOf(e)));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        for (File dir : new File[]{zips, pics}) {
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/server/data"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("backend stand-in listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else {
            form(new String(body, UTF_8), p);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        String phone = tokens.get(token != null ? token : ex.getRequestHeaders().getFirst("X-Token"));
        String call = path.startsWith("/front/luyin/") ? path.substring(13) : path;
        if (path.startsWith("/static/") || path.startsWith("/files/")) {
            String name = path.substring(path.indexOf('/', 1) + 1);
            File f = path.startsWith("/static/") ? new File(data, name) : new File(pics, name);
            if (!name.matches("[\\w-]+\\.(png|jpe?g|gif|webp)") || !f.isFile()) {
                send(ex, 404, r(404, "not found"));
            } else {
                send(ex, 200, name.endsWith("png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
            }
        } else if ((TOKEN_CALLS.contains(call) || files.containsKey("file")) && phone == null) {
            send(ex, call.equals("findFileUrl") ? 401 : 200, r(401, "please log in"));
        } else if (call.equals("findFileUrl")) {
            File f = text(p.get("filesId"));
            if (f == null) send(ex, 404, r(404, "no such file"));
            else send(ex, 200, "text/plain; charset=UTF-8", Files.readAllBytes(f.toPath()));
        } else {
            JsonObject res = api(call, phone, p, files);
            send(ex, res == null ? 404 : 200, res == null ? r(404, "no such call") : res);
        }
    }

    private JsonObject api(String call, String phone, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        Map<String, String> u = users.get(phone);
        switch (call) {
            case "register":
                if (empty(p.get("name")) || empty(p.get("phone")) || empty(p.get("password")))
                    return r(500, "name, phone and password are required");
                if (users.containsKey(p.get("phone"))) return r(500, "this phone is already registered");
                users.put(p.get("phone"), new HashMap<>(p));
                return r(200, "registered");
            case "login":
                u = users.get(p.get("name"));
                if (u == null || !u.get("password").equals(p.get("password"))) return r(500, "wrong phone or password");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.get("phone"));
                return ok(obj("token", token, "sex", u.getOrDefault("sex", ""), "age", u.getOrDefault("age", "")));
            case "forgetPwd":
                u = users.get(p.get("phone"));
                if (u == null) return r(500, "no account with this phone");
                if (empty(p.get("password"))) return r(500, "password is required");
                u.put("password", p.get("password"));
                return r(200, "password changed");
            case "center":
                JsonObject d = new JsonObject();
                for (String k : new String[]{"pic", "name", "phone", "sex", "age", "qq", "wx"})
                    d.addProperty(k, u.getOrDefault(k, ""));
                return ok(d);
            case "noisyData":
                for (String k : new String[]{"name", "age", "sex", "pic"})
                    if (p.containsKey(k)) u.put(k, p.get(k));
                return r(200, "saved");
            case "upload":
                if (files.containsKey("file")) {
                    byte[] zip = files.get("file");
                    if (zip.length < 4 || zip[0] != 'P' || zip[1] != 'K') return r(500, "not a zip file");
                    File f = new File(zips, UUID.randomUUID() + ".zip");
                    Files.write(f.toPath(), zip);
                    uploads.add(new String[]{phone, p.get("originFileName"), p.get("filesName"), f.getPath()});
                    return r(200, "uploaded " + p.get("filesName"));
                }
                if (files.containsKey("image")) {
                    String fn = p.getOrDefault("image@file", ""), ext = fn.substring(Math.max(0, fn.lastIndexOf('.'))).toLowerCase();
                    String name = UUID.randomUUID() + (ext.matches("\\.(png|jpe?g|gif|webp)") ? ext : ".jpg");
                    Files.write(new File(pics, name).toPath(), files.get("image"));
                    JsonObject res = r(200, "uploaded");
                    res.addProperty("res", url() + "/files/" + name);
                    return res;
                }
                String html = read("about.html").replaceFirst("(?s)^<!--.*?-->\\s*", "").replace("{host}", url());
                return ok(obj("message", html));
            case "searchFlatFile":
                String kw = p.getOrDefault("keyWord", "").toLowerCase();
                int num = num(p.get("pageNum"), 1), size = num(p.get("pageSize"), 10), total = 0;
                JsonArray rows = new JsonArray();
                File[] texts = texts();
                for (int i = 0; i < texts.length; i++) {
                    String name = texts[i].getName();
                    if (!name.substring(0, name.length() - 4).toLowerCase().contains(kw)) continue;
                    if (total++ / size == num - 1)
                        rows.add(obj("filesId", "" + (i + 1), "filesName", name, "filesCode", String.format("T%03d", i + 1)));
                }
                JsonObject res = r(200, "ok");
                res.addProperty("total", total);
                res.add("rows", rows);
                return res;
            case "isDownSuccess":
                if (text(p.get("filesId")) == null) return r(404, "no such file");
                downloads.add(new String[]{phone, p.get("filesId"), p.get("status")});
                return r(200, "recorded");
            case "languageNationList":
                int col = num(p.get("type"), -1);
                if (col != 0 && col != 1) return r(500, "type must be 0 or 1");
                JsonArray names = new JsonArray();
                for (String line : read("nations").split("\n"))
                    if (!line.trim().isEmpty()) names.add(obj("name", line.split("\t")[col].trim()));
                return ok(names);
            case "uploadCustomerSystem":
                if (empty(p.get("systemEnum"))) return r(500, "systemEnum is required");
                settings.computeIfAbsent(phone, k -> new HashMap<>()).put(p.get("systemEnum"), p.getOrDefault("value", ""));
                return r(200, "saved");
            case "otherSet":
                return ok(JsonParser.parseString(read("otherset.json")));
            case "/api/guide/guide":
                JsonArray list = new JsonArray();
                File[] guides = data.listFiles((dir, n) -> n.matches("guide\\w*\\.png"));
                Arrays.sort(guides);
                for (File g : guides) list.add(obj("pic", url() + "/static/" + g.getName()));
                return ok(list);
        }
        return null;
    }

    private File[] texts() {
        File[] texts = data.listFiles((dir, n) -> n.endsWith(".txt"));
        Arrays.sort(texts);
        return texts;
    }

    private File text(String id) {
        int i = num(id, 0);
        File[] texts = texts();
        return i >= 1 && i <= texts.length ? texts[i - 1] : null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), UTF_8);
    }

    private static JsonObject r(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject res = r(200, "ok");
        res.add("data", data);
        return res;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String q, Map<String, String> p) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** Fields go to p, files to files (their names to p as "field@file"). */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String s = new String(body, ISO_8859_1), sep = "\r\n--" + boundary;
        int i = s.startsWith(sep.substring(2)) ? -2 : s.indexOf(sep);
        while (i != -1) {
            int start = i + sep.length(), next = s.indexOf(sep, start), h = s.indexOf("\r\n\r\n", start);
            if (next < 0 || h < 0 || h > next || s.startsWith("--", start)) break;
            String head = new String(body, start, h - start, UTF_8), name = attr(head, "name"), file = attr(head, "filename");
            byte[] content = Arrays.copyOfRange(body, h + 4, next);
            if (file != null) {
                files.put(name, content);
                p.put(name + "@file", file);
            } else if (name != null) {
                p.put(name, new String(content, UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
