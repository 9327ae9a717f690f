/*
 * Fetches MIB values for a batch of OIDs through the inherited SNMP proxy, and returns an
 * immutable empty map instead of null.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.pppoeevent.util;

import com.puer.col.cbb.collector.queryadapter.proxy.snmp.SnmpNextChannle;
import com.puer.col.cbb.protocol.exception.CommException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class SnmpUtils extends SnmpNextChannle {
    /***
     * 获取mib值
     *
     * @param oids 节点描述
     * @return Map
     * @throws CommException 异常
     */
    public Map<String, LinkedHashMap<String, String>> getMibValue(String[] oids) throws CommException {
        if (snmpProxy == null) {
            return Collections.emptyMap();
        }
        Map<String, LinkedHashMap<String, String>> mibValues = snmpProxy.getBatchMibValue(oids);
        // MapUtils.isNotEmpty is also false for a null result, so callers never receive null.
        if (MapUtils.isNotEmpty(mibValues)) {
            return mibValues;
        }
        return Collections.emptyMap();
    }
}
