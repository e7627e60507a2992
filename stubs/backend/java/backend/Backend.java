// Stand-in for the app's backend (api.php): a small in-memory replacement run by the tests on 127.0.0.1.
// POST /api.php/<Controller>/<action> answers {code, des, data}; GET /<path> serves uploaded and built-in files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class Backend {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static Backend instance;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final JsonObject content;
    final Endpoints api = new Endpoints(this);
    State s = new State();
    private final Map<String, byte[]> files = new HashMap<>();
    private int fileSeq; // never reset: a path is never reused for other bytes
    private String baseUrl;
    private volatile String failNext;

    /** Everything the backend remembers; reset() replaces it. */
    static class State {
        int seq;
        final Map<String, Model.User> tokens = new HashMap<>();
        final Map<String, String[]> smsCodes = new HashMap<>(); // telno -> {code, expiry millis}
        private final Map<Class<?>, List<Object>> lists = new HashMap<>();

        /** The live list of every record of this Model type. */
        @SuppressWarnings("unchecked")
        <T> List<T> list(Class<T> type) {
            List<Object> l = lists.get(type);
            if (l == null) lists.put(type, l = new ArrayList<>());
            return (List<T>) l;
        }
    }

    private final NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            return Backend.this.serve(session);
        }
    };

    private Backend() {
        InputStream in = Backend.class.getResourceAsStream("/backend/content.json");
        if (in == null) throw new IllegalStateException("backend/content.json not on the classpath");
        content = gson.fromJson(new InputStreamReader(in, UTF8), JsonObject.class);
    }

    /** Starts the backend once per JVM; returns the base URL and sets the system property counterfeit.baseurl. */
    public static synchronized String start() {
        if (instance == null) {
            Backend b = new Backend();
            try {
                b.server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            b.baseUrl = "http://127.0.0.1:" + b.server.getListeningPort() + "/api.php/";
            System.setProperty("counterfeit.baseurl", b.baseUrl);
            instance = b;
        }
        return instance.baseUrl;
    }

    public static synchronized Backend get() {
        start();
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Forgets every user, token, code, record, task, order, message, upload... */
    public synchronized void reset() {
        s = new State();
        files.clear();
        failNext = null;
    }

    // ---------------- test-only calls ----------------

    public synchronized List<Model.Order> orders() {
        return all(Model.Order.class);
    }

    /** Billing stand-in: marks an order paid and credits what it pays for. */
    public synchronized void markPaid(int orderId) {
        api.markPaid(orderId);
    }

    /** Operator: approves the real-name request of the user with this phone (status 1). */
    public synchronized void approveAuth(String telno) {
        api.decideAuth(telno, 1, "审核通过");
    }

    /** Operator: rejects the real-name request of the user with this phone (status 9). */
    public synchronized void rejectAuth(String telno, String replay) {
        api.decideAuth(telno, 9, replay);
    }

    /** Operator: answers a paid dissent; status 2 (result only) or 9 (result with HTML details). */
    public synchronized void answerDissent(int dissentId, int status, String replay, String details) {
        api.answerDissent(dissentId, status, replay, details);
    }

    /** Operator: answers a report (举报) on an accepter; status non-zero. */
    public synchronized void answerReport(int reportId, int status, String replay) {
        api.answerReport(reportId, status, replay);
    }

    /** The next request to this endpoint ("Task/getTaskList") is answered HTTP 503, as when the server can't be reached. */
    public void failNext(String endpoint) {
        failNext = endpoint;
    }

    public synchronized Model.User user(String telno) {
        return api.userByTel(telno);
    }

    /** Last SMS code issued for this phone and not used yet, or null. */
    public synchronized String smsCode(String telno) {
        String[] c = s.smsCodes.get(telno);
        return c == null ? null : c[0];
    }

    /** A copy of every record of a Model type, oldest first, e.g. all(Model.Task.class). */
    public synchronized <T> List<T> all(Class<T> type) {
        return new ArrayList<>(s.list(type));
    }

    public synchronized List<Model.Message> messages(String telno) {
        List<Model.Message> out = new ArrayList<>();
        Model.User u = user(telno);
        for (Model.Message m : s.list(Model.Message.class)) if (u != null && m.userId == u.id) out.add(m);
        return out;
    }

    /** Bytes served under this relative path (an upload or a built-in file), or null. */
    public synchronized byte[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        JsonElement f = content.getAsJsonObject("files").get(path);
        return f == null ? null : Base64.getDecoder().decode(f.getAsString());
    }

    /** Calls an endpoint in-process ("User/getLogin", form fields) and returns the JSON answer. */
    public String call(String endpoint, Map<String, String> form) {
        return answer(endpoint, new Endpoints.Req(form == null ? new HashMap<String, String>() : form,
                Collections.<Endpoints.Upload>emptyList()));
    }

    // ---------------- HTTP ----------------

    private Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (session.getMethod() == Method.GET) {
            String path = uri.startsWith("/") ? uri.substring(1) : uri;
            byte[] bytes = file(path);
            if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
            return newFixedLengthResponse(Response.Status.OK, mime(path), new ByteArrayInputStream(bytes), bytes.length);
        }
        if (uri.equals("/api.php/" + failNext)) {
            failNext = null;
            Response down = newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, NanoHTTPD.MIME_PLAINTEXT, "unavailable");
            down.closeConnection(true); // its body is left unread
            return down;
        }
        String json;
        if (session.getMethod() != Method.POST || !uri.startsWith("/api.php/")) {
            json = envelope(0, "接口不存在", null);
        } else {
            try {
                json = answer(uri.substring("/api.php/".length()), parse(session));
            } catch (Exception e) {
                json = envelope(0, "请求无法解析", null);
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", json);
    }

    private String answer(String route, Endpoints.Req r) {
        try {
            Object data;
            synchronized (this) {
                data = api.handle(route, r);
            }
            return envelope(1, "ok", data);
        } catch (Endpoints.Fail f) {
            return envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(0, "服务器错误：" + e, null);
        }
    }

    private String envelope(int code, String des, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("des", des);
        m.put("data", data);
        return gson.toJson(m);
    }

    /**
     * Form or multipart fields; parts with a file name become uploads, other parts text. NanoHTTPD 2.3.1 appends a
     * running count to the name of every file part after the first ("image[]", "image[]1", ...): it gives the order.
     */
    private Endpoints.Req parse(IHTTPSession session) throws IOException, NanoHTTPD.ResponseException {
        String ct = session.getHeaders().get("content-type");
        if (ct != null && !ct.toLowerCase().contains("charset")) session.getHeaders().put("content-type", ct + "; charset=UTF-8");
        Map<String, String> tmp = new HashMap<>();
        session.parseBody(tmp);
        Map<String, String> params = new HashMap<>();
        Map<Integer, Endpoints.Upload> uploads = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            String key = e.getKey(), v = e.getValue().isEmpty() ? null : e.getValue().get(0), path = tmp.get(key);
            if (path == null) {
                params.put(key, v);
            } else if (v == null || v.isEmpty()) {
                params.put(key, new String(read(path), UTF8));
            } else {
                int cut = key.length();
                while (cut > 0 && Character.isDigit(key.charAt(cut - 1))) cut--;
                uploads.put(cut == key.length() ? 0 : Integer.parseInt(key.substring(cut)),
                        new Endpoints.Upload(key.substring(0, cut), v, read(path)));
            }
        }
        return new Endpoints.Req(params, new ArrayList<>(uploads.values()));
    }

    /** NanoHTTPD gives a zero-length part the path "": it reads as empty. */
    private static byte[] read(String path) throws IOException {
        if (path.isEmpty()) return new byte[0];
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Keeps an upload and returns its relative path, e.g. "uploads/7.jpg" (original extension kept). */
    String store(Endpoints.Upload u) {
        String name = u.fileName.toLowerCase();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && name.length() - dot <= 6 ? name.substring(dot) : ".jpg";
        String path = "uploads/" + (++fileSeq) + ext;
        files.put(path, u.bytes);
        return path;
    }

    private static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".3gp")) return "video/3gpp";
        return "application/octet-stream";
    }
}
