package com.huawei.misara.cbb.alarm;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.PlatformStandIn;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Shared test set-up of 004 (a @RegisterExtension field): a fresh platform stand-in on port 0 for each test, its data
 * and dataset folders in a temporary folder removed after the test; answer files and the log of its requests.
 */
public final class PlatformSupport implements BeforeEachCallback, AfterEachCallback {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private PlatformStandIn platform;
    private Path dir;

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        dir = Files.createTempDirectory("t004");
        System.setProperty("misara.platform.data", dir.resolve("platform").toString());
        System.setProperty("misara.datasets", dir.resolve("datasets").toString());
        platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
    }

    @Override
    public void afterEach(ExtensionContext context) throws Exception {
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } finally {
            platform.stop();
        }
    }

    /** Writes the answer (JSON text or an object) to METHOD path: page 0 for all calls, n for the n-th and later. */
    public void answer(String method, String path, int page, Object answer) throws IOException {
        Path file = dir.resolve("platform/" + method + path + (page > 0 ? "." + page : "") + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, answer instanceof String ? (String) answer : MAPPER.writeValueAsString(answer));
    }

    public void answer(String method, String path, Object answer) throws IOException {
        answer(method, path, 0, answer);
    }

    /** @return the logged requests for a path, in order (method, path, query, body) */
    public List<Map<String, Object>> requests(String path) throws IOException {
        List<Map<String, Object>> result = new ArrayList<>();
        Path log = dir.resolve("platform/requests.log");
        for (String line : Files.exists(log) ? Files.readAllLines(log) : List.<String>of()) {
            Map<String, Object> request = MAPPER.readValue(line, new TypeReference<>() { });
            if (path.equals(request.get("path"))) {
                result.add(request);
            }
        }
        return result;
    }

    /** @return the decoded query parameters of the n-th request for a path */
    public Map<String, String> query(String path, int n) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = (String) requests(path).get(n).get("query");
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return params;
    }

    /** @return the JSON body of the n-th request for a path */
    public Map<String, Object> body(String path, int n) throws IOException {
        return MAPPER.readValue((String) requests(path).get(n).get("body"), new TypeReference<>() { });
    }
}
