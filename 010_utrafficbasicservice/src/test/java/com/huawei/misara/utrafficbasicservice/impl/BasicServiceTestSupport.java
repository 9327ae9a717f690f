package com.huawei.misara.utrafficbasicservice.impl;

import static stubs.PlatformTestSupport.freshDatabase;
import static stubs.PlatformTestSupport.rows;
import static stubs.PlatformTestSupport.startPlatform;

import stubs.PlatformStandIn;
import stubs.PlatformTestSupport;
import stubs.ServiceContainer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the utrafficbasicservice tests: the platform stand-in and the service in this process for each test class
 * (app root and platform data in a temporary folder) on a fresh utrafficbasicdb, the tables the tests fill emptied
 * before each test, SQL on utrafficbasicdb.
 */
abstract class BasicServiceTestSupport {
    private static final String DB = "utrafficbasicdb";

    /** tables the tests fill; tbl_sys_config keeps its default rows and is cleaned by the tests themselves */
    private static final String TABLES = "tbl_ems, tbl_ems_srv, tbl_checked_domains, tbl_solution_domain, tbl_res_spec,"
        + " tbl_function_resource, tbl_license_usage, tbl_snmp_config, tbl_config_period, tbl_res_group,"
        + " tbl_res_group_object, tbl_indi_config, tbl_pms_lj_map, tbl_xml_config_info";

    @TempDir
    static Path dir;

    private static PlatformStandIn platform;

    private static ServiceContainer service;

    @BeforeAll
    static void start() throws Exception {
        // Set before the service starts, so its files land in the temporary folder.
        System.setProperty("misara.home", dir.resolve("home").toString());
        // The database is fresh before the platform and service start.
        freshDatabase(DB);
        platform = startPlatform(dir);
        service = ServiceContainer.start("utrafficbasicservice", 0);
    }

    @AfterAll
    static void stop() throws Exception {
        service.stop();
        platform.stop();
    }

    @BeforeEach
    void clean() {
        // restart identity resets the id sequences, so generated ids start over in each test.
        sql("truncate " + TABLES + " restart identity", "delete from tbl_sys_config where fun in ('TestFun', 'RegionMap')");
    }

    /** Runs statements on utrafficbasicdb. */
    static void sql(String... statements) {
        PlatformTestSupport.sql(DB, statements);
    }

    /** First column of the first row of a query on utrafficbasicdb, null if no row. */
    static String queryOne(String query) {
        List<Map<String, String>> rows = rows(DB, query);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    /** URL-encodes a query parameter value. */
    static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
