/*
 * Loads ONT inventory and turns it into self-learning data. When run, it queries inventory by the
 * configured ONT uuids, or by the OLT uuid when that set is null or empty. It converts each
 * returned inventory map into an RMDataBean, completes every bean with one shared timestamp, and
 * hands it to the singleton SelfLearningDataStoreHouse. setOntUuidList can swap the uuid set
 * before the task runs.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.process;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.ParseOnuInvUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model.SelfLearningDataStoreHouse;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Name    : InvAccessDeviceTask.java<br>
 * Function: ONT inv data process task<br>
 *
 */
public class InvAccessDeviceTask implements Runnable {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(InvAccessDeviceTask.class);

    private final SelfLearningDataStoreHouse selfLearningDataStoreHouse;

    /**
     * Not final because setOntUuidList replaces it. A null or empty set makes run query by oltUuid
     * instead.
     */
    private Set<String> ontUuidList;

    private final String oltUuid;

    public InvAccessDeviceTask(Set<String> ontUuidList, String oltUuid) {
        this.ontUuidList = ontUuidList;
        this.oltUuid = oltUuid;
        this.selfLearningDataStoreHouse = SelfLearningDataStoreHouse.getInstance();
    }

    @Override
    public void run() {
        List<Map<String, Object>> rsp;
        // A non-empty uuid set takes precedence, so oltUuid is used only as the fallback for a
        // whole-OLT query.
        if (CollectionUtils.isNotEmpty(ontUuidList)) {
            RUN_LOGGER.warn("[run]ontUuidList size is {} ", ontUuidList.size());
            rsp = OnuInvQueryUtil.getOntInfoByOntUuid(ontUuidList);
        } else {
            RUN_LOGGER.warn("[run]oltUuid is {} ", oltUuid);
            rsp = OnuInvQueryUtil.getOntInfoByOltId(oltUuid);
        }

        RUN_LOGGER.warn("[run]ont insert2Queue start, rsp data size={}", rsp.size());
        int rmDataSize = insert2Queue(rsp);
        RUN_LOGGER.warn("[run]ont insert2Queue end, rm data size={}", rmDataSize);
    }

    /**
     * Returns how many beans reached the store. Maps that ParseOnuInvUtil cannot turn into a bean
     * are skipped and not counted. For example, 5 maps with 2 unparsable give 3. An empty list
     * returns 0 without touching the store.
     */
    private int insert2Queue(List<Map<String, Object>> rsp) {
        RUN_LOGGER.warn("[insert2Queue] begin insert2Queue.");
        if (CollectionUtils.isEmpty(rsp)) {
            RUN_LOGGER.error("[insert2Queue] parameter is null! task end.");
            return 0;
        }
        int invSize = 0;
        // The time is taken once before the loop, so every bean from this batch carries the same
        // dbTime.
        long dbTime = (new Date()).getTime();
        RUN_LOGGER.warn("[insert2Queue]  begin insert2Queue,dbTime={}", dbTime);
        for (Map<String, Object> invValue : rsp) {
            Optional<RMDataBean> rmDataOpt = ParseOnuInvUtil.getRmDataBeanFromInv(invValue);
            if (!rmDataOpt.isPresent()) {
                continue;
            }
            RMDataBean rmData = rmDataOpt.get();
            // The bean is completed with the batch time before it is stored, so the store never
            // receives a partially built bean.
            ParseOnuInvUtil.buildRmdataByOntInv(rmData, dbTime);
            invSize++;
            this.selfLearningDataStoreHouse.addOntInvSelfLearningData(rmData);
        }
        RUN_LOGGER.warn("[insert2Queue]  insert2Queue end");
        return invSize;
    }

    public void setOntUuidList(Set<String> ontUuidList) {
        this.ontUuidList = ontUuidList;
    }

}
