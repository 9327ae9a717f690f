/* Stand-in for the collector CBB lookup of a device's communication parameters (from the collector data folder). */
package com.puer.col.cbb.collector.queryadapter.sendmsg.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.puer.col.cbb.collector.CollectorStandIn;
import com.puer.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.puer.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import java.util.Map;

/**
 * Communication parameters of the devices the collector manages.
 */
public final class CommParamUtil {
    private CommParamUtil() {
    }

    /**
     * Gets a device's communication parameters.
     *
     * @param deviceId collector device id
     * @return the parameters, null for a device the collector does not manage
     */
    public static CommParam getNeCommPara(String deviceId) {
        if (!CollectorStandIn.knows(deviceId)) {
            return null;
        }
        Map<String, String> settings = CollectorStandIn.read(deviceId, "commParam",
            new TypeReference<Map<String, String>>() { });
        CommParam param = new CommParam();
        param.setUUid(deviceId);
        if (settings != null && ProtocolType.SNMPV3.name().equalsIgnoreCase(settings.get("protocol"))) {
            param.getProtocolMap().put(ProtocolType.SNMPV3, new V3SnmpParam(deviceId));
        } else {
            param.getProtocolMap().put(ProtocolType.SNMPV2C, new V1And2cSnmpParam(deviceId));
        }
        return param;
    }
}
