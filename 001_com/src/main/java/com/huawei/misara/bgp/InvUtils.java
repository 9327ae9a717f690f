/*
 * Collects the instance IDs of monitored NEs through one REST query and exposes a scene flag.
 * getMonitoredNeIds posts a fixed JSON request, parses the response into a map, and re-parses its
 * rowList into a list of maps. addNeIdList then pulls each row's res_ins_id into the result. Every
 * failure path ends with an empty list being returned. The Netstream flag is read once when the
 * class loads and shared by all callers.
 */
package com.huawei.misara.bgp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.odae.optimizer.collect.EnvScenesCollector;
import com.huawei.sqm.platform.SQMTypeReference;
import com.sqm.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * get the monitored NE IDs and the Netstream scene flag
 *
 */
public final class InvUtils {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(InvUtils.class);

    /**
     * Evaluated once at class initialization; it is true only when the collector returns exactly
     * "1".
     */
    private static final boolean IS_NETSTREAM =
            new EnvScenesCollector().collect("env", "Analyzer_Scene", "NETSTREAM").equals("1");

    private InvUtils() {
    }

    public static List<String> getMonitoredNeIds() {
        List<String> neIDList = new ArrayList<>();
        // Only page 1 with up to 1000 rows is requested, and no further pages are fetched.
        String para = "{\"resType\":\"50000\",\"fields\":[],\"keys\":[],\"page\":{\"curPage\":1,\"numPerPage\":1000}}";
        try {
            SQMTypeReference<Map<String, Object>> type = new SQMTypeReference<>();
            String respJson = RestSender.postParamWithBody( "/rest/performancemonitorservice/v1/unifiedinstance/instance", para, String.class);
            Map<String, Object> resp = JsonUtil.fromJson(respJson, type);
            if (null == resp) {
                return neIDList;
            }
            Object total = resp.get("total");
            LOGGER.warn("total:{}", total);
            Object rowList = resp.get("rowList");
            LOGGER.warn("rowList:{}", rowList);
            if (rowList == null) {
                return neIDList;
            }
            SQMTypeReference<List<HashMap<String, Object>>> type2 = new SQMTypeReference<>();
            // rowList comes back as a plain Object, so it is serialized and parsed again to get
            // typed row maps.
            List<HashMap<String, Object>> nes = JsonUtil.fromJson(JsonUtil.toJson(rowList), type2);
            if (null == nes) {
                return neIDList;
            }
            addNeIdList(neIDList, nes);
        } catch (ServiceException e) {
            // The error is only logged; the caller gets an empty list, just as when the response
            // or rowList is null.
            LOGGER.error("error when get monitored NE",e);
        }
        return neIDList;
    }

    /**
     * Rows without res_ins_id are skipped, duplicates are kept, and values become strings through
     * toString.
     */
    private static void addNeIdList(List<String> neIDList, List<HashMap<String, Object>> nes) {
        for (HashMap<String, Object> ne : nes) {
            Object resInsId = ne.get("res_ins_id");
            if (resInsId != null) {
                neIDList.add(resInsId.toString());
            }
        }
    }

    public static boolean isNetstream() {
        return IS_NETSTREAM;
    }
}
