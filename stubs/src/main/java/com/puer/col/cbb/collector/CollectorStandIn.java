/*
 * Plain stand-in for the devices behind the collector CBB (SNMP agents, CLI consoles, collector queries):
 * each device is a folder <Settings.collectorData()>/<device id>/ that a try or test fills, one JSON file per
 * kind of request:
 *   snmp.json               {"<oid>.<index>": "<value>", ...}   the device's MIB instances (get / walk)
 *   cli.json                {"<command>": "<output>", ...}      console answers, one per command line
 *   commParam.json          {"protocol": "SNMPV2C" | "SNMPV3"}  optional, the SNMP version to talk (default v2c)
 *   oltIfMacInfo.json       [{"interfaceName", "ontId", "macAddress", "type"}]   OLT: MACs learned behind ONTs
 *   lswIntMacInfo.json      [{"interfaceName", "macAddress"}]                   LSW: MAC table
 *   accessUsers.json        [{"userName", "userMac", "interfaceName", "accessType"}] BRAS: online access users
 *   brasInterfaceTable.json ["<interface name>", ...]                            BRAS: user-side interfaces
 */
package com.puer.col.cbb.collector;

import com.fasterxml.jackson.core.type.TypeReference;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;

import stubs.Settings;

/**
 * Reads the devices' answers from the collector data folder.
 */
public final class CollectorStandIn {
    /** error code: the collector does not manage this device */
    public static final int ERR_DEVICE_UNKNOWN = 1;

    /** error code: the device gave no answer to the request */
    public static final int ERR_NO_ANSWER = 2;

    private CollectorStandIn() {
    }

    /**
     * Tells whether the collector manages a device.
     *
     * @param deviceId device id
     * @return true when the device has a folder
     */
    public static boolean knows(String deviceId) {
        return deviceId != null && !deviceId.isEmpty() && !deviceId.contains("..")
            && new File(Settings.collectorData(), deviceId).isDirectory();
    }

    /**
     * Reads one kind of answer of a device.
     *
     * @param deviceId device id
     * @param kind file name without .json
     * @param type type of the content
     * @param <T> content type
     * @return the content, null when the device or the file is missing or unreadable
     */
    public static <T> T read(String deviceId, String kind, TypeReference<T> type) {
        if (!knows(deviceId)) {
            return null;
        }
        File file = new File(new File(Settings.collectorData(), deviceId), kind + ".json");
        if (!file.isFile()) {
            return null;
        }
        try {
            return JsonUtil.getMapper().readValue(file, type);
        } catch (IOException e) {
            return null;
        }
    }
}
