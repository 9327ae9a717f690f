/*
 * Checks two tasks of the timer endpoint, which return 200 at once and do their work afterwards,
 * so each result is polled with await for up to 30 s. The first test adds an OLT row and a
 * pending-delete record keyed by the NE's collector id. It stubs the history inventory that maps
 * that id to the NE uuid, then expects the OLT's rows and the pending record to be removed and a
 * fault recovery message to be published. The second test stubs a dataset schema and expects the
 * RM table uploaded as one CSV line per row.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.resetRmData;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.rows;
import static com.huawei.cloudsop.applicationcollectorservice.ApplicationCollectorTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.call;
import static stubs.PlatformTestSupport.datasetLines;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.json;
import static stubs.PlatformTestSupport.read;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * J9: the timer dispatcher that the platform cron calls: inventory deletions applied to the RM table
 * (rmatasyncfromkafka) and the RM table uploaded to its ODAE dataset (uploadrm).
 */
class TimerResourceTest {
    /**
     * The tasktype query parameter selects which task the dispatcher runs.
     */
    private static final String TIMER = "/rest/applicationcollectorservice/v1/timer?tasktype=";

    @Test
    void deletedOltTakesItsUsersOutOfTheRmTable() throws Exception {
        resetRmData();
        // Adds a fourth row on OLT olt-9 and a pending NE deletion under collector id mc-olt-9;
        // "on conflict do nothing" lets a rerun skip a duplicate record.
        sql("insert into tbl_rmdata_info (user_uuid, band_account, olt, olt_ne_ip, olt_uuid, pon_port, ont_id) "
                + "values ('u-9', 'user9', 'OLT-Z', '10.0.0.99', 'olt-9', 'GPON 0/1/0', '1')",
            "insert into tbl_rmdata_delete_inventory (uuid, resourcetype, eventtime) values ('mc-olt-9', 'NE', 1) "
                + "on conflict do nothing");
        // the history inventory knows the deleted NE by its collector id
        answer("POST", "/rest/perfinvolapanlyservice/v1/inventory", "{\"errorCode\":0,\"invAddedData\":{},"
            + "\"invDeletedData\":{\"9\":{\"1012\":[\"10.0.0.99\"],\"1004\":[\"olt-9\"],\"1902\":[\"mc-olt-9\"],"
            + "\"1011\":[\"OLT\"]}}}");
        // Takes the topic's end offset before the trigger, so the read below sees only messages
        // produced by this run.
        long from = end("faultrecover_notification");

        assertEquals(200, call("POST", TIMER + "rmatasyncfromkafka", null).status);
        assertTrue(await(30, () -> rows("select 1 from tbl_rmdata_info where olt_uuid = 'olt-9'").isEmpty()
            && rows("select 1 from tbl_rmdata_delete_inventory").isEmpty()));
        // Only the olt-9 row goes; the three seeded rows remain.
        assertEquals(3, rows("select 1 from tbl_rmdata_info").size());
        // the faults of the deleted OLT are recovered, at its deletion time
        JsonNode notice = json(read("faultrecover_notification", from, 1, 30000).get(0).value()).get("messages").get(0);
        assertEquals("olt-9", notice.get("body").get("uuid").asText());
        // eventTime is formatted as year-month-day hour:minute:second.
        assertTrue(notice.get("eventTime").asText().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    void rmTableIsUploadedToItsDataset() throws Exception {
        resetRmData();
        // The schema lists four RM table columns plus unknown_col, which the table lacks.
        answer("GET", "/rest/odae/v2/datacatalog/datasets/csv_inventory_fastresolve_videoUser",
            "{\"name\":\"csv_inventory_fastresolve_videoUser\",\"schema\":{\"fields\":[{\"name\":\"band_account\"},"
                + "{\"name\":\"olt_ne_ip\"},{\"name\":\"pon_port\"},{\"name\":\"ont_id\"},{\"name\":\"unknown_col\"}]}}");

        assertEquals(200, call("POST", TIMER + "uploadrm", null).status);
        String dataset = "csv_inventory_fastresolve_videoUser";
        // Three lines, one for each seeded row.
        assertTrue(await(30, () -> datasetLines(dataset).size() == 3));
        assertTrue(datasetLines(dataset).contains("user3,10.0.0.1,GPON 0/1/1,1,\"\""));
    }
}
