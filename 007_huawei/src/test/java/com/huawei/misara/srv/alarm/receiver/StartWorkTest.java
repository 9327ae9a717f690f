package com.huawei.misara.srv.alarm.receiver;

import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.ONU_COUNT;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.RUN;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.service;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.uploaded;
import static com.huawei.cloudsop.proactivemaintainservice.ProactiveTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.requested;

import com.huawei.misara.srv.alarm.receiver.alarm.register.RegisterAlarmStaticInfo;

import org.junit.jupiter.api.Test;

/**
 * H, I: the one-shots of AlarmReceiverModule.init and the work of AlarmThresholdSrvModule.init (with the overflow
 * fault recovery started beside it), each on the inputs ProactiveTestSupport put in place before the start.
 */
class StartWorkTest {
    /** H: alarm static info, ONU single fault backfill, change consistency, missed fault aggregation. */
    @Test
    void alarmReceiverStartOneShotsRun() throws Exception {
        // The checks below only wait on what the service writes, so it has to be started here
        // first, on the inputs prepared before the start.
        service();
        assertTrue(await(60, () -> requested("PUT", "/rest/fault/v1/fmmaster/alarm-definitions", "2002501058",
            "Single ONT weak receive optical power")));
        // No wait here: the reasons are expected to have been requested by the time the
        // definitions were.
        assertTrue(requested("PUT", "/rest/fault/v1/fmmaster/alarm-reasons", "2002501058"));
        assertEquals("Single ONT weak receive optical power.",
            RegisterAlarmStaticInfo.getInstance().getReasonIdbyAlarmId("2002501058").getCauses());
        // the stored single ONT fault gets the account of its user
        assertTrue(await(120, () -> ("acct-" + RUN).equals(value("select pppoe from tbl_fault_detail where "
            + "fault_object_id = '10.197.8.1/0/1/0/3' and fault_id = 5001"))));
        // The flag is read once the backfill result is seen, so it has to be set by then.
        assertEquals("1", value("select attrvalue from tbl_key_value where attrname = 'iniSingleOntFault'"));
        // the change fannbi has and the table lacks is added
        assertTrue(await(60, () -> "Valid".equals(value("select status from tbl_change where change_id = 'chg-start-"
            + RUN + "'"))));
        // yesterday's optical line statistics: the users of the inventory, the ONTs with uncorrected upstream FEC
        assertTrue(await(60, () -> "2".equals(value("select un_corrected_up_stream_fec_num from "
            + "tbl_optical_line_fault_agg where total_user_number = " + ONU_COUNT))));
    }

    /** I: thresholds pushed to ODAE, alarm verification export, overflow fault recovery (both five minutes on). */
    @Test
    void thresholdSyncVerificationExportAndOverflowRecoveryRun() throws Exception {
        // The expected CSV line is built from the table itself, so the check follows whatever
        // threshold row the database holds.
        String threshold = value("select concat_ws(',', fault_id, indicator_enum, is_on, produce_value, "
            + "recovered_value) from tbl_alarm_threshold_settings where fault_id = 1022 and indicator_enum = 1");
        assertTrue(await(120, () -> uploaded("csv_threshold_settings", threshold)));
        assertTrue(uploaded("csv_pon_config", "pon_config_switch_5004="));

        // the uncleared OLT fault 1013 of this run is exported for the verification of the 5-minute OLT faults
        assertTrue(await(420, () -> uploaded("csv_gauss_uncleared_alarm_olt", "VERIFY-" + RUN)));
        // Checked without a wait, after the VERIFY row of the same dataset has already appeared.
        assertTrue(uploaded("csv_gauss_uncleared_alarm_olt", "ont-" + RUN));
        assertTrue(await(30, () -> uploaded("csv_pro_key_value_olt", "isCompared")));
        // Only the existence of this key value row is checked, not its content.
        assertTrue(value("select attrvalue from tbl_key_value where attrname = 'csv_pro_key_value_olt'") != null);
        // the capacity fault 1061 inserted more than two weeks ago is recovered
        assertTrue(await(60, () -> "1".equals(value("select status from tbl_fault_detail where "
            + "fault_object_id = '10.197.9.2' and fault_id = 1061"))));
    }
}
