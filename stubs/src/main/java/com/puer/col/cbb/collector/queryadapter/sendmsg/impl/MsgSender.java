/* Stand-in for the collector CBB message sender: runs SNMP gets and CLI commands against the device answers in the
   collector data folder (see com.puer.col.cbb.collector.CollectorStandIn). */
package com.puer.col.cbb.collector.queryadapter.sendmsg.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.puer.col.cbb.collector.CollectorStandIn;

import java.util.Map;

/**
 * Sends messages to devices and collects their answers.
 */
public final class MsgSender {
    private MsgSender() {
    }

    /**
     * SNMP get of one object instance.
     *
     * @param msg the get: device, object id, index
     * @param result filled with object id to value
     * @param async ignored: the stand-in answers at once
     * @return 0, or an error code of CollectorStandIn
     */
    public static int send(SnmpMsg msg, Map<String, String> result, boolean async) {
        if (!CollectorStandIn.knows(msg.getMeid())) {
            return CollectorStandIn.ERR_DEVICE_UNKNOWN;
        }
        Map<String, String> mib = CollectorStandIn.read(msg.getMeid(), "snmp",
            new TypeReference<Map<String, String>>() { });
        String index = msg.getParam();
        String value = mib == null ? null
            : mib.get(index == null || index.isEmpty() ? msg.getRequest() : msg.getRequest() + "." + index);
        if (value == null) {
            return CollectorStandIn.ERR_NO_ANSWER;
        }
        result.put(msg.getRequest(), value);
        return 0;
    }

    /**
     * Runs command lines on a device's console, in order.
     *
     * @param msg device and command lines
     * @param keepSession ignored: the stand-in has no sessions
     * @param result filled with command line to its output
     * @param async ignored: the stand-in answers at once
     * @return 0, or an error code of CollectorStandIn
     */
    public static int send(CliMsg msg, boolean keepSession, Map<String, String> result, boolean async) {
        if (!CollectorStandIn.knows(msg.getMeid())) {
            return CollectorStandIn.ERR_DEVICE_UNKNOWN;
        }
        Map<String, String> console = CollectorStandIn.read(msg.getMeid(), "cli",
            new TypeReference<Map<String, String>>() { });
        for (String cmd : msg.getCmds()) {
            String output = console == null ? null : console.get(cmd.trim());
            if (output == null) {
                return CollectorStandIn.ERR_NO_ANSWER;
            }
            result.put(cmd, output);
        }
        return 0;
    }
}
