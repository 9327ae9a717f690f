package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * <p>NE mib query utils proa.</p>
 */
public class NeMibUtilProa {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(NeMibUtilProa.class);

    /**
     * Volatile so the double-checked lazy creation below publishes a fully built instance.
     */
    private static volatile NeMibUtilProa instance;

    private static final String INDEX_0 = "0";

    /**
     * get Instance
     *
     * @return NeMibUtilProa
     */
    public static NeMibUtilProa getInstance() {
        if (null == instance) {
            synchronized (NeMibUtilProa.class) {
                if (null == instance) {
                    instance = new NeMibUtilProa();
                }
            }
        }
        return instance;
    }

    /**
     * query mib.
     *
     * @param mcNeId mc id
     * @param request mib request
     * @return data.
     */
    public Map<String, String> queryMib(String mcNeId, String request) {
        // Uses index "0" when the caller gives none.
        return queryMib(mcNeId, request, INDEX_0);
    }

    /**
     * query mib proa
     *
     * @param mcNeId mc id
     * @param request mib request
     * @param index mib index
     * @return results
     */
    public Map<String, String> queryMib(String mcNeId, String request, String index) {
        SnmpMsg snmpMsg = new SnmpMsg();
        snmpMsg.setMeid(mcNeId);
        snmpMsg.setParam(index);
        snmpMsg.setRequest(request);
        Map<String, String> resultMap = new HashMap<>();
        int errCode = MsgSender.send(snmpMsg, resultMap, false);
        // The send status always goes into the returned map under "errCode", so callers read both
        // data and status from one map. Any "errCode" entry written by send is overwritten.
        resultMap.put("errCode", String.valueOf(errCode));
        if (errCode != 0) {
            RUN_LOGGER.error("proa queryMib is fail errCode is {}", errCode);
        }
        return resultMap;
    }
}
