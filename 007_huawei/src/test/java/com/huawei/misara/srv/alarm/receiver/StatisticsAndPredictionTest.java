/*
 * Tests three stream paths that start with the service: bandwidth statistics, fault reports and
 * capacity predictions. Each test stamps its messages with the current time, sends them to their
 * topics, then polls the tables with await until the expected row appears. The wait for the first
 * row is the longest (150 against 30), and the later checks run only after it. All devices sit
 * under 10.197.6.x, so the cleanup in start() removes rows left by earlier runs before the
 * exact-count and null checks.
 */
package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.rows;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.sql;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.send;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A3-A9: the stream readers of the bandwidth statistics, the fault reports and the capacity predictions, started with
 * the service. OLTs 10.197.6.x.
 */
class StatisticsAndPredictionTest {
    @BeforeAll
    static void start() throws Exception {
        sql("delete from tbl_fault_detail where fault_object_id like '10.197.6.%'",
            "delete from tbl_delay_fault where fault_object_id like '10.197.6.%'");
    }

    /** A3-A5: the three bandwidth statistics land in the problem analysis tables. */
    @Test
    void bandwidthStatisticsLandInProblemAnalysisTables() throws Exception {
        // The send time doubles as time_id, so each query finds only this run's rows.
        long time = System.currentTimeMillis();
        send("topic_data_8003_bandwith_agg", "{\"time_id\":" + time + ",\"avgBandwith\":41.5,"
            + "\"upperPortNumber\":3,\"belowPortNumber\":9}");
        send("topic_data_11013_bandwithandpacketloss", "{\"time_id\":" + time + ",\"portNum\":12,"
            + "\"packetRate\":0.25,\"bandwithUseage\":80}");
        send("topic_data_8003_bandwithandusernum", "{\"time_id\":" + time + ",\"bandwithUseage\":70,"
            + "\"portUserNum\":33}");
        // concat_ws joins the columns with commas, so one string checks all three values:
        // avgBandwith 41.5, upperPortNumber 3, belowPortNumber 9 give "41.5,3,9".
        assertTrue(await(150, () -> "41.5,3,9".equals(value("select concat_ws(',', avg_bandwith, upper_port_number, "
            + "below_port_number) from tbl_olt_upper_peak_bandwith where time_id = " + time))));
        // The column order differs from the message: bandwith_useage 80, port_num 12, packet_rate
        // 0.25.
        assertTrue(await(30, () -> "80,12,0.25".equals(value("select concat_ws(',', bandwith_useage, port_num, "
            + "packet_rate) from tbl_bandwith_packet_loss where time_id = " + time))));
        assertTrue(await(30, () -> "33".equals(value("select port_user_num from tbl_bandwith_user_num where time_id = "
            + time + " and bandwith_useage = 70"))));
    }

    /**
     * A6: a report of the multi-period fault 1034 (one produce period) becomes a fault at once; a report of the
     * intermediate fault 1050 waits in the delay table to be produced.
     */
    @Test
    void faultReportsBecomeMultiPeriodAndIntermediateFaults() throws Exception {
        long time = System.currentTimeMillis();
        // The indicator value 95 must come back in current_value as "detail_1034,95"; expandField
        // carries period=300000.
        send("topic_frv_fault_report_gauss", report(1034, "0/2/0", time, "r8003_i10020=95",
            "typeid=8004,period=300000"));
        send("topic_frv_fault_report_gauss", report(1050, "0/3/0", time, "x=1", "typeid=8004"));
        // The fragment ends inside an open string literal; callers append "2/0'" or "3/0'" to
        // close it, giving '0/2/0' or '0/3/0'.
        String where = " and fault_object_id = '10.197.6.1' and fault_point_id = '0/";
        assertTrue(await(150, () -> "detail_1034,95".equals(value("select current_value from tbl_fault_detail "
            + "where fault_id = 1034 and status = 2" + where + "2/0'"))));
        // 1050 is expected only in the delay table, with status 2 and report_status 5.
        assertTrue(await(30, () -> "2,5".equals(value("select concat_ws(',', status, report_status) from "
            + "tbl_delay_fault where fault_id = 1050" + where + "3/0'"))));
    }

    /** A7-A9: capacity predictions that call for an expansion become the faults 1060, 1061 and 1062. */
    @Test
    void capacityPredictionsBecomeFaults() throws Exception {
        long time = System.currentTimeMillis();
        send("topic_frv_predict_8003_week", "{\"res_ins_id\":71,\"time_id\":" + time + ",\"dev_show_name\":"
            + "\"OLT-BG-6\",\"dev_ip\":\"10.197.6.7\",\"dev_id\":71,\"res_position\":\"OLT-BG-6/0/9/1\","
            + "\"predict_suggestion\":\"expand\",\"predict_threshold\":80,"
            + "\"busy_bandwidth_utilization_receive_1\":85.5,\"busy_bandwidth_utilization_sent_1\":60.1}");
        send("topic_frv_predict_8004_week", "{\"res_ins_id\":81,\"time_id\":" + time + ",\"dev_show_name\":"
            + "\"OLT-BG-6\",\"dev_ip\":\"10.197.6.8\",\"dev_id\":81,\"res_position\":\"OLT-BG-6/0/1/8\","
            + "\"predict_suggestion\":\"expand\",\"predict_threshold\":80,"
            + "\"busy_bandwidth_utilization_receive_1\":91}");
        send("topic_frv_predict_8001_month", "{\"res_ins_id\":91,\"time_id\":" + time + ",\"show_name\":"
            + "\"OLT-BG-6\",\"dev_ip\":\"10.197.6.9\",\"user_amout\":900,\"user_amout_1\":1000,"
            + "\"predict_suggestion\":\"expand\",\"predict_threshold\":950,\"max_access_user_amout\":1024}");
        // a normal prediction makes no fault
        send("topic_frv_predict_8001_month", "{\"res_ins_id\":92,\"time_id\":" + time + ",\"show_name\":"
            + "\"OLT-BG-6b\",\"dev_ip\":\"10.197.6.10\",\"user_amout\":100,\"predict_suggestion\":\"normal\"}");
        // The query also ends inside an open literal; appending "7'" selects device 10.197.6.7.
        String query = "select concat_ws(',', fault_id, fault_point_id, current_value) from tbl_fault_detail "
            + "where status = 2 and fault_object_id = '10.197.6.";
        // An exact count of one relies on start() having cleared earlier rows for these addresses.
        assertTrue(await(150, () -> rows(query + "9'").size() == 1));
        assertTrue(await(30, () -> rows(query + "7'").size() == 1 && rows(query + "8'").size() == 1));
        // The fault point is res_position without its device-name prefix, and 85.5 appears as
        // 85.50; the second argument shows the actual value when the check fails.
        assertTrue(value(query + "7'").matches("1060,0/9/1,.*85\\.50.*"), value(query + "7'"));
        assertTrue(value(query + "8'").startsWith("1061,"));
        // max_access_user_amout 1024 and user_amout 900 must follow the detail_1062_0 entry.
        assertTrue(value(query + "9'").startsWith("1062,") && value(query + "9'").contains(",detail_1062_0,1024,900"));
        assertNull(value(query + "10'"));
    }

    private static String report(int faultId, String location, long time, String indicator, String expand) {
        // The csn joins the fault id and the time, so every report this helper builds is distinct.
        return "{\"faultId\":" + faultId + ",\"neName\":\"OLT-BG-6\",\"location\":\"" + location + "\","
            + "\"neIp\":\"10.197.6.1\",\"collectTime\":" + time + ",\"status\":2,\"resUuid\":\"port-" + location + "\","
            + "\"devUuid\":\"ne-bg-6\",\"collectIndicator\":\"" + indicator + "\",\"expandField\":\"" + expand + "\","
            + "\"csn\":\"a6-" + faultId + "-" + time + "\"}";
    }
}
