/* Stand-in for the collector CBB SNMP proxy: get and walk over the device's MIB instances in the collector data folder. */
package com.puer.col.cbb.protocol.restproxy.snmp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.puer.col.cbb.collector.CollectorStandIn;
import com.puer.col.cbb.protocol.exception.CommException;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.puer.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An SNMP session with one device.
 */
public class RestSnmpProxy {
    private Map<String, String> mib;

    public RestSnmpProxy(V1And2cSnmpParam param) throws CommException {
        this.mib = open(param.getDeviceId());
    }

    public RestSnmpProxy(V3SnmpParam param) throws CommException {
        this.mib = open(param.getDeviceId());
    }

    private static Map<String, String> open(String deviceId) throws CommException {
        Map<String, String> instances = CollectorStandIn.read(deviceId, "snmp",
            new TypeReference<Map<String, String>>() { });
        if (instances == null) {
            throw new CommException("snmp agent of device " + deviceId + " does not answer");
        }
        return instances;
    }

    /**
     * SNMP get of several objects at one index.
     *
     * @param oids object ids
     * @param index instance index
     * @return value per object id (objects without that instance left out)
     * @throws CommException when the session is closed
     */
    public Map<String, String> getMibValue(String[] oids, String index) throws CommException {
        Map<String, String> instances = session();
        Map<String, String> result = new HashMap<>();
        for (String oid : oids) {
            String value = instances.get(index == null || index.isEmpty() ? oid : oid + "." + index);
            if (value != null) {
                result.put(oid, value);
            }
        }
        return result;
    }

    /**
     * SNMP walk of several subtrees.
     *
     * @param oids subtree roots
     * @return per root, value per index below it, in OID order
     * @throws CommException when the session is closed
     */
    public Map<String, LinkedHashMap<String, String>> getBatchMibValue(String[] oids) throws CommException {
        Map<String, String> instances = session();
        Map<String, LinkedHashMap<String, String>> result = new LinkedHashMap<>();
        for (String oid : oids) {
            List<String> indexes = new ArrayList<>();
            for (String key : instances.keySet()) {
                if (key.startsWith(oid + ".")) {
                    indexes.add(key.substring(oid.length() + 1));
                }
            }
            indexes.sort(RestSnmpProxy::compareOid);
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            for (String index : indexes) {
                values.put(index, instances.get(oid + "." + index));
            }
            result.put(oid, values);
        }
        return result;
    }

    /**
     * Closes the session.
     */
    public void release() {
        mib = null;
    }

    private Map<String, String> session() throws CommException {
        if (mib == null) {
            throw new CommException("snmp session released");
        }
        return mib;
    }

    private static int compareOid(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int diff = a[i].matches("\\d+") && b[i].matches("\\d+")
                ? Long.compare(Long.parseLong(a[i]), Long.parseLong(b[i])) : a[i].compareTo(b[i]);
            if (diff != 0) {
                return diff;
            }
        }
        return Integer.compare(a.length, b.length);
    }
}
