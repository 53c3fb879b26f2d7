/*
 * Brings up one shared host for every test class in the JVM, and gives subclasses helpers to reach
 * it over HTTP and to read its databases directly. The first @BeforeAll creates the dw and basic
 * databases if needed and loads their schema and seed scripts. It then wraps stdout and stderr so
 * that everything printed is also captured in CONSOLE, and only then starts DWHost; later classes
 * find DWHost.get() non-null and skip all of that. Requests go through builder, which puts the
 * path under /restful/service/ on the host's port and adds the token header, and then through
 * send, which wraps the reply in an Answer whose json() and response() parse the body.
 */
package dwtest;

import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.host.DWHost;
import org.junit.jupiter.api.BeforeAll;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.*;

/** Starts the host once per JVM and calls it over HTTP the way users do. */
public abstract class HostTestBase {

    /** The test user's token (app/config/users.properties). */
    protected static final String TOKEN = "test-token";

    /**
     * One client is shared by every request the helpers send.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /** What the host and its services printed (stdout and stderr) since the tests started it. */
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();

    /** Why the host did not start; the test classes after the first fail with it at once. */
    private static Exception startFailure;

    /**
     * Runs before each subclass's tests, but only the first run in a JVM does the setup. The order
     * matters: the databases must exist before reloadSeed connects to them, and the streams are
     * swapped before start so the host's output is captured from its first line.
     */
    @BeforeAll
    static void startHost() throws Exception {
        // Checked first so that a class after a failed start throws the same exception without
        // redoing the database setup or wrapping the console streams a second time.
        if (startFailure != null) {
            throw startFailure;
        }
        if (DWHost.get() == null) {
            for (String db : List.of("dw", "basic")) {
                String url = url(db);
                try (Connection c = DriverManager.getConnection(url.substring(0, url.lastIndexOf('/') + 1), "dwsample", "dwsample")) {
                    c.createStatement().execute("CREATE DATABASE IF NOT EXISTS " + url.substring(url.lastIndexOf('/') + 1));
                }
            }
            reloadSeed();
            // Each stream still writes to the original console and also appends to CONSOLE;
            // autoflush is on and the text is encoded as UTF-8, the same charset console() decodes
            // with.
            System.setOut(new PrintStream(new TeeStream(System.out), true, StandardCharsets.UTF_8));
            System.setErr(new PrintStream(new TeeStream(System.err), true, StandardCharsets.UTF_8));
            try {
                DWHost.start();
            } catch (Exception e) {
                startFailure = e;
                throw e;
            }
        }
    }

    /** The console text printed since the host started. */
    protected static String console() {
        // Locks on CONSOLE, as TeeStream does, so a read never interleaves with a write from
        // another thread.
        synchronized (CONSOLE) {
            return CONSOLE.toString(StandardCharsets.UTF_8);
        }
    }

    /** Reloads app/db/{db}-schema.sql and {db}-seed.sql into the dw and basic databases. */
    protected static void reloadSeed() throws Exception {
        for (String db : List.of("dw", "basic")) {
            try (Connection c = connect(db); Statement s = c.createStatement()) {
                // In each database the schema runs before the seed; a missing file is skipped.
                for (String part : List.of("schema", "seed")) {
                    Path file = Path.of("app/db/" + db + "-" + part + ".sql");
                    if (Files.exists(file)) {
                        // Statements are split only at a semicolon that ends a line (optional
                        // whitespace, then a newline), so a semicolon in the middle of a line
                        // stays inside its statement.
                        for (String sql : Files.readString(file).split(";\\s*\n")) {
                            // Pieces that are empty or hold only whole-line -- comments are
                            // skipped; a piece with SQL after its comments runs with the comments
                            // still in it.
                            if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
                                s.execute(sql);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Rows of a query on database "dw" or "basic". */
    protected static List<Map<String, Object>> rows(String db, String sql, Object... args) throws Exception {
        // args[i] binds to placeholder i+1, in order. Each row becomes a map keyed by column label
        // (the alias if the query gives one) in select order, because LinkedHashMap keeps
        // insertion order; a repeated label keeps only the last column's value.
        try (Connection c = connect(db); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    /**
     * Posts without a token header.
     */
    protected static Answer post(String path, Object body) throws Exception {
        return post(path, body, null);
    }

    protected static Answer post(String path, Object body, String token) throws Exception {
        // No query string and no extra headers.
        return request("POST", path, null, body, token, Map.of());
    }

    /** Any verb on /restful/service/{path}; body is a Map (sent as JSON), a JSON string, or null. */
    protected static Answer request(String verb, String path, String query, Object body, String token, Map<String, String> headers) throws Exception {
        // A String body is sent unchanged and any other object is serialised with the host's Gson;
        // null gives an empty body, sent as noBody() while Content-Type still says JSON.
        String json = body == null ? "" : body instanceof String ? (String) body : DWGsonProvider.getGson().toJson(body);
        HttpRequest.Builder b = builder(path + (query == null ? "" : "?" + query), token)
                .method(verb, json.isEmpty() ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
                .header("Content-Type", "application/json");
        // Extra headers are added after Content-Type; HttpRequest.Builder.header adds a value
        // rather than replacing one, so a Content-Type entry here sends a second value.
        headers.forEach(b::header);
        return send(b);
    }

    /** A multipart POST; each part is {name, file name or null, content (String or byte[])}. */
    protected static Answer multipart(String path, String token, Object[]... parts) throws Exception {
        String boundary = "dwtestboundary";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each part is written as the boundary line, then a Content-Disposition header (with a
        // filename and an octet-stream type only when p[1] is non-null), a blank line, the content
        // and CRLF; the closing boundary with a trailing -- follows the last part.
        for (Object[] p : parts) {
            out.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\""
                    + (p[1] == null ? "" : "; filename=\"" + p[1] + "\"\r\nContent-Type: application/octet-stream")
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // A byte[] is written as it is; anything else goes through String.valueOf, so null
            // content is sent as the text null.
            out.writeBytes(p[2] instanceof byte[] bytes ? bytes : String.valueOf(p[2]).getBytes(StandardCharsets.UTF_8));
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send(builder(path, token).header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())));
    }

    private static HttpRequest.Builder builder(String path, String token) {
        // DWHost.get() must be non-null, so these helpers work only after startHost; URI.create
        // throws on characters a URI does not allow, such as spaces in the path or query.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://localhost:" + DWHost.get().port() + "/restful/service/" + path));
        if (token != null) {
            b.header("token", token);
        }
        return b;
    }

    private static Answer send(HttpRequest.Builder b) throws Exception {
        HttpResponse<byte[]> r = HTTP.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
        Map<String, String> h = new HashMap<>();
        // Header names are lower-cased and only the first value of each is kept, so tests look
        // headers up by their lower-case name.
        r.headers().map().forEach((k, v) -> h.put(k.toLowerCase(), v.get(0)));
        return new Answer(r.statusCode(), h, r.body());
    }

    private static Connection connect(String db) throws Exception {
        return DriverManager.getConnection(url(db), "dwsample", "dwsample");
    }

    private static String url(String db) {
        // Each URL can be overridden by a system property; the basic one is read from
        // Basic.jdbc.url, with a capital B.
        return db.equals("dw") ? System.getProperty("dw.jdbc.url", "jdbc:mariadb://127.0.0.1:3306/dw")
                : System.getProperty("Basic.jdbc.url", "jdbc:mariadb://127.0.0.1:3306/basic");
    }

    /** Copies what is printed to CONSOLE. */
    private static final class TeeStream extends OutputStream {
        private final OutputStream out;

        TeeStream(OutputStream out) {
            this.out = out;
        }

        /**
         * Writes go to the wrapped stream first and then to CONSOLE under its lock; if the wrapped
         * stream throws, CONSOLE misses that output.
         */
        @Override
        public void write(int c) throws java.io.IOException {
            out.write(c);
            synchronized (CONSOLE) {
                CONSOLE.write(c);
            }
        }

        /**
         * Overridden so a whole buffer is copied in one call instead of byte by byte through
         * write(int).
         */
        @Override
        public void write(byte[] b, int off, int len) throws java.io.IOException {
            out.write(b, off, len);
            synchronized (CONSOLE) {
                CONSOLE.write(b, off, len);
            }
        }
    }

    /** An HTTP answer. */
    protected record Answer(int status, Map<String, String> headers, byte[] bytes) {

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> json() {
            // Parses the whole body as one JSON object into a Map; a body that is not a JSON
            // object fails here.
            return DWGsonProvider.getGson().fromJson(text(), Map.class);
        }

        /**
         * The service's result sits under the top-level response key; it is null when the key is
         * missing or holds JSON null.
         */
        Object response() {
            return json().get("response");
        }
    }
}
