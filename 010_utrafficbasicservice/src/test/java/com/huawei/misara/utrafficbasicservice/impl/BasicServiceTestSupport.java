package com.huawei.misara.utrafficbasicservice.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.PlatformStandIn;
import stubs.ServiceContainer;
import stubs.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Shared test helpers of the utrafficbasicservice: the platform stand-in and the service in this process, HTTP
 * calls through the gateway, SQL on utrafficbasicdb.
 */
final class BasicServiceTestSupport {
    static final ObjectMapper MAPPER = new ObjectMapper();

    /** tables the tests fill; tbl_sys_config keeps its default rows and is cleaned by the tests themselves */
    private static final String TABLES = "tbl_ems, tbl_ems_srv, tbl_checked_domains, tbl_solution_domain, tbl_res_spec,"
        + " tbl_function_resource, tbl_license_usage, tbl_snmp_config, tbl_config_period, tbl_res_group,"
        + " tbl_res_group_object, tbl_indi_config, tbl_pms_lj_map, tbl_xml_config_info";

    private static PlatformStandIn platform;

    private static ServiceContainer service;

    private BasicServiceTestSupport() {
    }

    /**
     * Starts the platform stand-in and the service; app root and platform data folder under dir.
     */
    static void start(Path dir) throws Exception {
        System.setProperty("misara.home", dir.resolve("home").toString());
        System.setProperty("misara.platform.data", dir.resolve("platform").toString());
        platform = PlatformStandIn.start(0);
        System.setProperty("misara.gateway", "http://127.0.0.1:" + platform.getPort());
        service = ServiceContainer.start("utrafficbasicservice", 0);
        // the datasource (database and schema) is opened on first use
        call("GET", "/rest/utrafficbasicservice/v1/healthcheck", null);
    }

    static void stop() throws Exception {
        service.stop();
        platform.stop();
    }

    /** Empties the tables the tests fill. */
    static void clean() throws SQLException {
        sql("truncate " + TABLES + " restart identity", "delete from tbl_sys_config where fun in ('TestFun', 'RegionMap')");
    }

    /** Runs statements on utrafficbasicdb. */
    static void sql(String... statements) throws SQLException {
        try (Connection conn = connect(); Statement statement = conn.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /** First column of the first row of a query on utrafficbasicdb, null if no row. */
    static String queryOne(String query) throws SQLException {
        try (Connection conn = connect(); Statement statement = conn.createStatement();
            ResultSet rs = statement.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(Settings.dbUrl("utrafficbasicdb"), Settings.dbUser(), Settings.dbPassword());
    }

    /** URL-encodes a query parameter value. */
    static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** Calls a path (starting with /rest) through the platform gateway. */
    static Reply call(String method, String path, String body, String... headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(Settings.gateway() + path).openConnection();
        conn.setRequestMethod(method);
        for (int i = 0; i + 1 < headers.length; i += 2) {
            conn.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(text);
            }
        }
        return new Reply(status, text.toString(StandardCharsets.UTF_8));
    }

    /** Writes an answer file of the platform stand-in. */
    static void platformAnswer(String method, String path, String json) throws IOException {
        Path file = Path.of(Settings.platformData(), method + path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /** @return the requests the platform stand-in got */
    static String platformRequests() throws IOException {
        Path log = Path.of(Settings.platformData(), "requests.log");
        return Files.exists(log) ? Files.readString(log) : "";
    }

    /** HTTP status and body of one call. */
    static final class Reply {
        final int status;

        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        JsonNode json() throws IOException {
            return MAPPER.readTree(body);
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }
}
