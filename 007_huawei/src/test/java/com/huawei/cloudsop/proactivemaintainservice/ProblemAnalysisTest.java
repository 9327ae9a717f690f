/*
 * Seeds fault details, optical line aggregates and bandwidth tables through SQL and stubs the ONT
 * power threshold config, then calls each problem-analysis REST view and compares its JSON with
 * numbers derived from the seeded rows. Fault rows sit at time T and aggregate rows at the
 * far-future time F, so clean() deletes exactly these ranges before and after the test. The ODAE
 * part writes per-ONT power and BIP counters for one OLT and polls the cached weak-optical view
 * until its status is no longer 4.
 */
package com.huawei.cloudsop.proactivemaintainservice;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.REST;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.callJson;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.odae;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.addMatch;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.when;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.misara.srv.alarm.receiver.utils.ParserUtil;

import org.junit.jupiter.api.Test;

/**
 * I: problem analysis: fault type shares with the ONT power thresholds, strong/weak optical users, ONT error trend,
 * weak optical power vs ONT errors from the ODAE ONT indicators, bandwidth usage trend, bandwidth vs packet loss and
 * vs port users (latest aggregation).
 */
class ProblemAnalysisTest {
    /**
     * Twenty days after FaultQueryTest.T0; the seeded faults at T, T+1 and T+2 lie inside the
     * queried window [T, T+1000], which is also the range clean() deletes.
     */
    private static final long T = FaultQueryTest.T0 + 20 * 86_400_000L;

    /** aggregation times after any real one, so that they are the latest */
    private static final long F = 4_000_000_000_000L;

    private static final String ANALYSIS = REST + "/problemanalysis";

    /**
     * One day from F, so both optical aggregates (F and F + one hour) fall inside it.
     */
    private static final String WINDOW = "startTime=" + F + "&endTime=" + (F + 86_400_000);

    @Test
    void problemAnalysisViews() throws Exception {
        clean();
        String config = "/rest/videoexpanalyseservice/v1/config";
        // The two stubbed config answers supply the thresholds the fault-type view returns: -27 as
        // weakThreshold and -8 as strongThreshold.
        addMatch("GET", config, when("[{\"attrName\":\"OntMin\",\"attrValue\":\"-27\"}]", "OntMin"));
        addMatch("GET", config, when("[{\"attrName\":\"OntMax\",\"attrValue\":\"-8\"}]", "OntMax"));
        // All three fault rows count whatever their status (recordSum 3): fault 1058 has 2 of 3,
        // giving 66.6667, and 1005 takes the rest, 33.3333; the second aggregate row holds -1 as
        // its corrected FEC counter.
        sql("insert into tbl_fault_detail (type, sub_type, fault_id, status, event_time, fault_cause_key) values "
            + "(2, 8, 1058, 2, " + T + ", 'k'), (2, 8, 1058, 1, " + (T + 1) + ", 'k'), (2, 8, 1005, 2, " + (T + 2)
            + ", 'k')",
            "insert into tbl_optical_line_fault_agg (time_id, total_user_number, strong_opt_user_numbet, "
                + "weak_opt_user_number, ont_error_user_number, corrected_up_stream_fec_num) values "
                + "(" + F + ", 100, 3, 7, 4, 11), (" + (F + 3_600_000) + ", 5, 3, 7, 2, -1)",
            "insert into tbl_olt_upper_peak_bandwith values (" + F + ", 55.5, 2, 8)",
            "insert into tbl_bandwith_packet_loss values (" + F + ", 10, 4, 0.5), (" + F + ", 90, 1, 2.5), ("
                + (F - 1) + ", 50, 9, 9)",
            "insert into tbl_bandwith_user_num values (" + F + ", 10, 40), (" + F + ", 90, 12)");
        try {
            JsonNode types = callJson("POST", ANALYSIS + "/faulttype", "{\"type\":2,\"subtype\":8,\"startTime\":" + T
                + ",\"endTime\":" + (T + 1000) + "}");
            // shares rounded to 4 places, the last one the rest of 100
            assertEquals("3 -27.0 -8.0 [1058, 1005] [66.6667, 33.3333]", types.get("recordSum") + " "
                + types.get("weakThreshold") + " " + types.get("strongThreshold") + " " + types.findValues("faultId")
                + " " + types.findValues("rate").toString().replace("33.333299999999994", "33.3333"));

            // 100 total minus 3 strong minus 7 weak gives 90 normal users; the second hour's 5 - 3
            // - 7 = -5 shows as 0.
            assertEquals("[90, 0]", callJson("GET", ANALYSIS + "/strongweakoptuser?" + WINDOW, null)
                .findValues("normalUserNum").toString());
            // an invalid counter (-1) drops its point
            assertEquals("[4]", callJson("GET", ANALYSIS + "/onterroruser/trend?" + WINDOW, null)
                .findValues("ontErrorUserNumber").toString());

            // The threshold of 80 comes from the service, not from any seeded row; 55.5 is the
            // average of the single peak row at F.
            JsonNode usage = callJson("GET", ANALYSIS + "/bandwidthusage/trend?" + WINDOW, null);
            assertEquals(80.0, usage.get("bandwithThreshold").asDouble());
            assertEquals(55.5, usage.get("bandWithUsageList").get(0).get("avgBandwith").asDouble());
            // Without a window the view takes the latest aggregation time F, so the row at F - 1
            // (rate 9) is left out.
            JsonNode packet = callJson("GET", ANALYSIS + "/bandwidthandpacket", null);
            assertEquals(F + " [0.5, 2.5]", packet.get("timeId") + " " + packet.findValues("packetRate"));
            // The first entry is the bandwidth-10 row at F, which has 40 port users.
            JsonNode portUsers = callJson("GET", ANALYSIS + "/bandwidthandportuser", null);
            assertEquals(40, portUsers.get("bandwithAndUserNumList").get(0).get("portUserNum").asInt());

            // Runs inside the try so that the finally block still clears the SQL rows if this part
            // fails.
            weakOpticalPowerAndOntErrors();
        } finally {
            clean();
        }
    }

    private void weakOpticalPowerAndOntErrors() throws Exception {
        // the day's record time as the service computes it (20:00 last passed); the next one too, should it pass now
        long day = ParserUtil.lastDayUTCTime("20:00", "20:00");
        // The cross join writes each of the three ONTs at both record times, six rows in all; the
        // delete first clears any olt-9 rows left behind by an earlier run.
        odae("delete from tbl_data_res_8017_15 where r8017_p1011 = 'olt-9'",
            "insert into tbl_data_res_8017_15 (__time, res_ins_id, r8017_p1011, r8017_i10006, r8017_i10045) select t, "
                + "ont, 'olt-9', power, bip from unnest(array[" + day + ", " + (day + 86_400_000) + "]) t, (values "
                + "(1, -27.5, 4), (2, -27.2, 2), (3, -30.1, 6)) ont(ont, power, bip)");
        try {
            // queryType=2 returns only the record time, which must match the last 20:00 the
            // service uses for its daily record.
            long record = callJson("GET", ANALYSIS + "/weakoptandonterror?queryType=2", null).get("recordTime")
                .asLong();
            assertEquals(ParserUtil.lastDayUTCTime("20:00", "20:00"), record);
            // Polls the queryType=1 view for up to 30 seconds until its status is no longer 4, and
            // then expects status 1.
            JsonNode result = await(30, () -> {
                JsonNode cached = callJson("GET", ANALYSIS + "/weakoptandonterror?queryType=1", null);
                return cached.get("status").asInt() != 4 ? cached : null;
            });
            // totalUserSize is ONU_COUNT from the inventory, not the three inserted ONTs.
            assertEquals("1 " + ProactiveTestSupport.ONU_COUNT + " -27.0", result.get("status") + " "
                + result.get("totalUserSize") + " " + result.get("threshold"));
            // The bins go by the floor of the power: -27.5 and -27.2 fall into -28 with bipDown (4
            // + 2) / 2 = 3, and -30.1 falls into -31 with bipDown 6.
            String bins = result.get("weakOptAndOntErrorList").toString();
            assertTrue(bins.contains("{\"weakOptical\":-28.0,\"weakOptUserNum\":2,\"bipUp\":0.0,\"bipDown\":3.0")
                && bins.contains("{\"weakOptical\":-31.0,\"weakOptUserNum\":1,\"bipUp\":0.0,\"bipDown\":6.0"), bins);
        } finally {
            // Deletes only the olt-9 rows, so other data in the ODAE table stays.
            odae("delete from tbl_data_res_8017_15 where r8017_p1011 = 'olt-9'");
        }
    }

    private static void clean() throws Exception {
        // The packet loss delete starts at F - 1 so it also removes the older row seeded at F - 1.
        sql("delete from tbl_fault_detail where event_time between " + T + " and " + (T + 1000),
            "delete from tbl_optical_line_fault_agg where time_id >= " + F,
            "delete from tbl_olt_upper_peak_bandwith where time_id >= " + F,
            "delete from tbl_bandwith_packet_loss where time_id >= " + (F - 1),
            "delete from tbl_bandwith_user_num where time_id >= " + F);
    }
}
