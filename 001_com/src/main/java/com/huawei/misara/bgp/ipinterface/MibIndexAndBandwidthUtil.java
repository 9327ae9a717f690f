/*
 * Fetches per-interface attribute maps for one network element from a collection REST service.
 * getMibIndex builds a single-device request from the element's UUID, system IP and SNMP
 * parameters. It posts that request and turns the first element entry of the reply into a map
 * keyed by port name. On each failure path it logs and returns the still-empty map: when no SNMP
 * settings are configured, when the post throws, or when the element or resource list is empty.
 * Callers share one eagerly created instance, which holds no mutable state.
 */
package com.huawei.misara.bgp.ipinterface;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.sqm.network.inventory.NetworkElement;
import com.huawei.sqm.network.inventory.SnmpProtocolPara;
import com.huawei.misara.bgp.ipinterface.msg.MibIndexRequestInfo;
import com.huawei.misara.bgp.ipinterface.msg.NEResourceInfo;
import com.huawei.misara.bgp.ipinterface.msg.ResourceAttributeInfo;
import com.huawei.misara.bgp.ipinterface.msg.SDNDeviceInfo;
import com.huawei.misara.bgp.ipinterface.msg.SDNSBIRequest;
import com.huawei.misara.bgp.ipinterface.msg.SDNSBIResponse;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MibIndexAndBandwidthUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger();
    
    private static final String LOG_PREFIX = "<BW_MIBINDEX>";

    /**
     * Timeout value passed to every post made by getMibIndex.
     */
    private static final int TIME_OUT = 300000;

    
    private static final MibIndexAndBandwidthUtil INSTANCE = new MibIndexAndBandwidthUtil();

    private MibIndexAndBandwidthUtil(){}

    public static MibIndexAndBandwidthUtil getInstance() {
        return INSTANCE;
    }
    
    /**
     * Joins the NE IDs of the request's devices, each followed by a space, so devices "a" and "b"
     * give "a b ". It is used only in the failure log.
     */
    private static String getLogMsg(SDNSBIRequest sdnReq) {
        StringBuilder sb = new StringBuilder();
        for (SDNDeviceInfo dev : sdnReq.getDevList()) {
            sb.append(dev.getNeID());
            sb.append(' ');
        }
        
        return sb.toString();
    }

    /**
     * Expects a non-null element whose system IP is set whenever SNMP parameters are present. The
     * result maps port name to that port's attribute map.
     */
    public Map<String, Map<String, String>> getMibIndex(NetworkElement ne) {
        
        Map<String, Map<String, String>> mibIndex = new HashMap<>();
        
        SDNDeviceInfo sdnDeviceInfo = new SDNDeviceInfo();
        sdnDeviceInfo.setNeID(ne.getUuid());

        SnmpProtocolPara para = ne.getSnmpProtocolPara();
        SnmpProtocolPara initPara = new SnmpProtocolPara();
        // a parameter object equal to a fresh default one means no SNMP settings are configured
        if (para != null && !para.equals(initPara)) {
            sdnDeviceInfo.setDevInfo(new MibIndexRequestInfo(ne.getSystemIp().getIp(), para));

            SDNSBIRequest sdnReq = new SDNSBIRequest();
            // Only one device is sent, which is why only the first entry of the reply is read
            // below.
            sdnReq.setDevList(Collections.singletonList(sdnDeviceInfo));

            SDNSBIResponse rsp;
            try {
                rsp = RestSender.postParamWithBody(
                      "/rest/provisionservice/nescan/restype/Interface/status/resInfo", sdnReq,
                      SDNSBIResponse.class, TIME_OUT);
            } catch (ServiceException e) {
                LOGGER.error("error when get mibindex from collector", e);
                // A service exception ends the call with an empty map rather than propagating.
                return mibIndex;
            }

            List<NEResourceInfo> lstne = rsp.getLstne();
            if (null != lstne && !lstne.isEmpty()) {
                NEResourceInfo neInfo = lstne.get(0);
                List<ResourceAttributeInfo> resourceList = neInfo.getResourceList();
                if (resourceList != null && !resourceList.isEmpty()) {
                    MisaRaLoggerFactory.getQuantityLogger().info(LOG_PREFIX + "NE query msg succeed. NE ID={}",
                            neInfo.getNeID());

                    for (ResourceAttributeInfo resouceInfo : resourceList) {
                        // If two resources share a port name, the later one overwrites the earlier
                        // one's attributes.
                        mibIndex.put(resouceInfo.getResPortName(), resouceInfo.getMapResAttribute());
                    }
                }else {
                    MisaRaLoggerFactory.getQuantityLogger().error(LOG_PREFIX + LOG_PREFIX + "NE query msg failed. Resource list is null. NE ID={}",
                            neInfo.getNeID());
                }
            }else {
                MisaRaLoggerFactory.getQuantityLogger().error(LOG_PREFIX + "NES={} query msg failed. Lstne is null", getLogMsg(sdnReq));
            }
        }else {
            // This branch is reached both for null parameters and for parameters equal to a
            // default object.
            LOGGER.error("snmp parameter is null for NE ID:{}",ne.getUuid());
        }
        return mibIndex;
    }
}
