// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * File uploads, in place of Qiniu: the token service, and at {@link #PATH} Qiniu's form upload
 * (POST multipart "token", "key", "file"; answers {"key", "hash"}) with the files served back by
 * GET {@code PATH/key}. The files stay in memory.
 */
@Api.Area("Upload")
public class UploadArea {
    public static final String PATH = "/upload";
    private static final int BLOCK = 4 * 1024 * 1024;

    /** The uploaded files by key and the tokens handed out. */
    public static final class Store {
        public final Map<String, byte[]> files = new HashMap<>();
        final Set<String> tokens = new HashSet<>();
    }

    /** uid, token: info [{token, upload (the upload address), domain (prefix of the files' addresses)}], relative to this server. */
    public Reply getQiniuToken(Call c) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "pelbelia");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        // The real Qiniu upload token has an HMAC-SHA1 signature of the encoded policy in its
        // middle field. Here that field is random hex, and later the token is only looked up in
        // the token set.
        String token = "standin:" + State.hex(10) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        c.state.uploads.tokens.add(token);
        JSONObject info = new JSONObject(true);
        info.put("token", token);
        info.put("upload", PATH.substring(1));
        info.put("domain", PATH.substring(1) + "/");
        return Reply.ok(info);
    }

    /** Answers the requests under {@link #PATH}. */
    static void handle(HttpExchange ex, State state) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith(PATH + "/")) {
                byte[] file;
                synchronized (state) {
                    file = state.uploads.files.get(path.substring(PATH.length() + 1));
                }
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (ex.getRequestMethod().equals("POST")) {
                receive(ex, state);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static void receive(HttpExchange ex, State state) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = parts(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        JSONObject reply = new JSONObject(true);
        synchronized (state) {
            // Only the token's presence in the set is checked, so a token stays valid for good.
            // The policy's deadline and scope are never read, whereas Qiniu rejects an expired
            // token.
            if (!state.uploads.tokens.contains(token)) {
                reply.put("error", "bad token");
                send(ex, 401, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (file == null) {
                reply.put("error", "file is empty");
                send(ex, 400, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String hash = etag(file);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
            // With a scope that names only the bucket, Qiniu refuses to overwrite an existing key
            // that holds different content. This stub always replaces the stored file.
            state.uploads.files.put(key, file);
            reply.put("key", key);
            reply.put("hash", hash);
        }
        send(ex, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart body by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        // ISO-8859-1 maps bytes 1:1 to chars, so the split keeps every byte.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary), -1)) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Qiniu's hash of a file: SHA-1 of the data, or of the SHA-1s of its 4 MB blocks, with a prefix byte. */
    private static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte prefix;
            if (data.length <= BLOCK) {
                digest = sha1.digest(data);
                prefix = 0x16;
            } else {
                for (int from = 0; from < data.length; from += BLOCK) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, from, Math.min(data.length, from + BLOCK))));
                }
                digest = sha1.digest();
                prefix = (byte) 0x96;
            }
            byte[] tagged = new byte[digest.length + 1];
            tagged[0] = prefix;
            System.arraycopy(digest, 0, tagged, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", State.hex(8));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
