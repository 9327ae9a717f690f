package com.misara.mbbcbb.qryolap;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.PlatformStandIn;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared test set-up of 003: a fresh platform stand-in in this process with its data folder under a test folder,
 * its answer files and the requests it got.
 */
public final class PlatformFixture implements AutoCloseable {
    /** JSON mapper of the tests. */
    public static final ObjectMapper MAPPER = new ObjectMapper();

    private final PlatformStandIn platform;

    private final Path data;

    private PlatformFixture(PlatformStandIn platform, Path data) {
        this.platform = platform;
        this.data = data;
    }

    /** Starts the stand-in on a free port and points misara.gateway / misara.platform.data at it. */
    public static PlatformFixture start(Path dir) throws Exception {
        Path data = dir.resolve("platform");
        System.setProperty("misara.platform.data", data.toString());
        PlatformStandIn platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        return new PlatformFixture(platform, data);
    }

    /** Writes the answer file of METHOD path (suffix "" for every call, ".1", ".2", ... for successive calls). */
    public void answer(String method, String path, String suffix, String json) throws IOException {
        Path file = data.resolve(method + path + suffix + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** @return the requests the stand-in got for a path, in order, as logged: method, path, query, body, headers */
    public List<Map<String, Object>> requests(String path) throws IOException {
        List<Map<String, Object>> result = new ArrayList<>();
        Path log = data.resolve("requests.log");
        for (String line : Files.exists(log) ? Files.readAllLines(log) : List.<String>of()) {
            Map<String, Object> request = MAPPER.readValue(line, new TypeReference<Map<String, Object>>() { });
            if (path.equals(request.get("path"))) {
                result.add(request);
            }
        }
        return result;
    }

    /** @return the decoded query parameters of the requests the stand-in got for a path, in order */
    public List<Map<String, String>> queries(String path) throws IOException {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, Object> request : requests(path)) {
            Map<String, String> params = new LinkedHashMap<>();
            String query = (String) request.get("query");
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            result.add(params);
        }
        return result;
    }

    @Override
    public void close() throws Exception {
        platform.stop();
    }
}
