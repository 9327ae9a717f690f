/*
 * Plain stand-in for the CloudSOP platform gateway and the outside servers, in one HTTP process:
 * - forwards /rest/<prefix> of a registered project service to that service (services register on start);
 * - runs the ODAE SQL endpoint on the PostgreSQL database "odae", whose tables (db/odae.sql) it creates on start;
 * - stores ODAE file dataset uploads under Settings.datasets()/_DEFAULT/<dataset>/default/<N>/ with _SUCCESS (a new
 *   version N each, an appending upload joins the newest);
 * - always refuses the platform licence endpoints (/rest/plat/license/...);
 * - answers every other path from its data folder: <Settings.platformData()>/<METHOD>/<path>.json, filled by the
 *   caller of a try or test (or <path>.1.json, <path>.2.json, ... for the successive calls of a paged query;
 *   or <path>.match.json: [{"contains": [texts], "answer": json}, ..], the first entry whose texts all occur in the
 *   decoded query string or the body answers, for one path asked different things);
 * - logs every request it gets, one JSON line each, to <Settings.platformData()>/requests.log.
 */
package stubs;

import com.huawei.bsp.mybatis.session.MapperManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The platform stand-in process.
 */
public final class PlatformStandIn {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformStandIn.class);

    private static final String SQL_PATH = "/rest/odae/v1/queryengine/query/sql";

    private static final String DATASET_PATH = "/rest/odae/v1/datasets/";

    private final Map<String, String> services = new ConcurrentHashMap<>();

    private final Map<String, Integer> calls = new ConcurrentHashMap<>();

    private final Server server;

    private PlatformStandIn(int port) throws Exception {
        server = ServiceContainer.serve(port, new GatewayServlet(), "/*");
        createOdaeDatabase();
        LOGGER.warn("platform stand-in on port {}, data folder {}", getPort(), Settings.platformData());
    }

    /**
     * Starts the stand-in in this process.
     *
     * @param port HTTP port
     * @return the running stand-in
     * @throws Exception when it can not start
     */
    public static PlatformStandIn start(int port) throws Exception {
        return new PlatformStandIn(port);
    }

    /**
     * Starts the stand-in on the port of Settings.gateway() (or args[0]).
     *
     * @param args optional port
     * @throws Exception when it can not start
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : new URL(Settings.gateway()).getPort();
        start(port).server.join();
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /**
     * Stops the stand-in.
     *
     * @throws Exception when it can not stop
     */
    public void stop() throws Exception {
        server.stop();
    }

    private final class GatewayServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = normalise(req.getRequestURI());
            byte[] body = req.getInputStream().readAllBytes();
            logRequest(req, path, body);
            if ("/stubs/register".equals(path)) {
                Map<?, ?> registration = ServiceContainer.MAPPER.readValue(body, Map.class);
                for (Object prefix : (List<?>) registration.get("prefixes")) {
                    services.put("/rest" + prefix, (String) registration.get("url"));
                }
                reply(resp, 200, "{}");
            } else if ((path + "/").startsWith("/rest/plat/license/")) {
                reply(resp, 403, "{\"message\":\"licence refused by the platform stand-in\"}");
            } else if (SQL_PATH.equals(path)) {
                reply(resp, 200, ServiceContainer.MAPPER.writeValueAsString(sql(body)));
            } else if (path.startsWith(DATASET_PATH) && path.endsWith("/files") && "POST".equals(req.getMethod())) {
                String dataset = path.substring(DATASET_PATH.length(), path.length() - "/files".length());
                reply(resp, 200, "{\"version\":" + storeDatasetFile(dataset, req.getParameter("fileName"),
                    "true".equals(req.getParameter("append")), body) + "}");
            } else {
                String target = route(path);
                if (target != null) {
                    forward(target, path, req, body, resp);
                } else {
                    answerFromData(req, path, body, resp);
                }
            }
        }

        private String route(String path) {
            String best = null;
            for (String prefix : services.keySet()) {
                if ((path.equals(prefix) || path.startsWith(prefix + "/"))
                    && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            return best == null ? null : services.get(best);
        }

        private void forward(String target, String path, HttpServletRequest req, byte[] body,
            HttpServletResponse resp) throws IOException {
            String query = req.getQueryString() == null ? "" : "?" + req.getQueryString();
            String encoded;
            try {
                encoded = new URI(null, null, path, null).getRawPath();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target + encoded + query).openConnection();
            conn.setRequestMethod(req.getMethod());
            Enumeration<String> names = req.getHeaderNames();
            while (names.hasMoreElements()) {
                String name = names.nextElement();
                conn.setRequestProperty(name, req.getHeader(name));
            }
            if (body.length > 0) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            resp.setStatus(status);
            if (conn.getContentType() != null) {
                resp.setContentType(conn.getContentType());
            }
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(resp.getOutputStream());
                }
            }
        }

        private void answerFromData(HttpServletRequest req, String path, byte[] body, HttpServletResponse resp)
            throws IOException {
            String name = req.getMethod() + path;
            String chosen = chooseAnswer(name, req.getQueryString(), body);
            if (chosen != null) {
                reply(resp, 200, chosen);
                return;
            }
            File file = new File(Settings.platformData(), name + ".json");
            if (!file.isFile()) {
                // a sequence of answers: <path>.1.json for the first call, .2.json for the second, ...;
                // the last one answers every later call
                int call = calls.merge(name, 1, Integer::sum);
                for (int n = call; n > 0 && !file.isFile(); n--) {
                    file = new File(Settings.platformData(), name + "." + n + ".json");
                }
            }
            if (file.isFile()) {
                reply(resp, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } else {
                reply(resp, 404, "{\"message\":\"no data for " + req.getMethod() + " " + path + "\"}");
            }
        }

        private void reply(HttpServletResponse resp, int status, String text) throws IOException {
            resp.setStatus(status);
            resp.setContentType("application/json;charset=UTF-8");
            resp.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * One name for a request path, used by every branch: decoded, path parameters dropped, repeated slashes collapsed
     * and "." / ".." segments resolved.
     */
    private static String normalise(String rawPath) {
        Deque<String> segments = new ArrayDeque<>();
        for (String segment : URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8).split("/")) {
            String name = segment.contains(";") ? segment.substring(0, segment.indexOf(';')) : segment;
            if ("..".equals(name)) {
                segments.pollLast();
            } else if (!name.isEmpty() && !".".equals(name)) {
                segments.addLast(name);
            }
        }
        return "/" + String.join("/", segments);
    }

    private static String chooseAnswer(String name, String query, byte[] body) throws IOException {
        File file = new File(Settings.platformData(), name + ".match.json");
        if (!file.isFile()) {
            return null;
        }
        String request = (query == null ? "" : URLDecoder.decode(query, StandardCharsets.UTF_8)) + "\n"
            + new String(body, StandardCharsets.UTF_8);
        for (Object entry : ServiceContainer.MAPPER.readValue(file, List.class)) {
            Map<?, ?> one = (Map<?, ?>) entry;
            List<?> texts = (List<?>) one.get("contains");
            if (texts == null || texts.stream().allMatch(text -> request.contains(String.valueOf(text)))) {
                return ServiceContainer.MAPPER.writeValueAsString(one.get("answer"));
            }
        }
        return null;
    }

    private static synchronized void logRequest(HttpServletRequest req, String path, byte[] body) throws IOException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("method", req.getMethod());
        line.put("path", path);
        line.put("query", req.getQueryString());
        line.put("body", body.length > 0 && body.length < 1000000 ? new String(body, StandardCharsets.UTF_8) : null);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Enumeration<String> names = req.getHeaderNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            headers.put(name, req.getHeader(name));
        }
        line.put("headers", headers);
        String text = ServiceContainer.MAPPER.writeValueAsString(line);
        LOGGER.info("request {}", text);
        File log = new File(Settings.platformData(), "requests.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
            StandardOpenOption.APPEND);
    }

    /** Creates the database odae with its tables (db/odae.sql) as a service's datasource is opened. */
    private static void createOdaeDatabase() {
        MapperManager odae = new MapperManager();
        odae.setDatasource("odae");
        try {
            odae.getSqlSession();
        } catch (IllegalStateException e) {
            LOGGER.warn("database odae not ready: {}", e.getMessage());
        }
    }

    private static Map<String, Object> sql(byte[] body) throws IOException {
        Map<?, ?> request = ServiceContainer.MAPPER.readValue(body, Map.class);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, String>> rows = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(Settings.dbUrl("odae"), Settings.dbUser(),
            Settings.dbPassword()); PreparedStatement statement = conn.prepareStatement((String) request.get("query"))) {
            List<?> args = (List<?>) request.get("args");
            for (int i = 0; args != null && i < args.size(); i++) {
                statement.setObject(i + 1, args.get(i));
            }
            try (ResultSet rs = statement.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int c = 1; c <= meta.getColumnCount(); c++) {
                        row.put(alias((String) request.get("query"), meta.getColumnLabel(c)), rs.getString(c));
                    }
                    rows.add(row);
                }
            }
            answer.put("severity", "info");
        } catch (SQLException e) {
            answer.put("severity", "error");
            answer.put("message", e.getMessage());
        }
        answer.put("data", rows);
        return answer;
    }

    /** ODAE keeps the case of a column alias ("as oltId"); PostgreSQL folds an unquoted one to lower case. */
    private static String alias(String query, String label) {
        Matcher matcher = Pattern.compile("(?i)\\bas\\s+(" + Pattern.quote(label) + ")\\b").matcher(query);
        return matcher.find() ? matcher.group(1) : label;
    }

    private static synchronized int storeDatasetFile(String dataset, String fileName, boolean append, byte[] body)
        throws IOException {
        File root = new File(Settings.datasets(), "_DEFAULT/" + dataset + "/default");
        root.mkdirs();
        int version = 0;
        String[] names = root.list();
        for (String name : names == null ? new String[0] : names) {
            if (name.matches("\\d+")) {
                version = Math.max(version, Integer.parseInt(name));
            }
        }
        int target = append && version > 0 ? version : version + 1;
        File folder = new File(root, String.valueOf(target));
        folder.mkdirs();
        Files.write(new File(folder, new File(fileName == null ? dataset + ".csv" : fileName).getName()).toPath(),
            body);
        Files.write(new File(folder, "_SUCCESS").toPath(), new byte[0]);
        return target;
    }
}
