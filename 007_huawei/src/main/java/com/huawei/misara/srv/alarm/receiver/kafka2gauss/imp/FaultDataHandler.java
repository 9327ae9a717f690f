/*
 * Abstract contract for fault processors that take one batch split into unrecovered, update and
 * recovered faults. FaultProcessInner carries those three lists. Implementations return processed
 * faults or append them to lists supplied by the caller.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;

/**
 * 故障数据处理器基类
 */
public abstract class FaultDataHandler {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataHandler.class);


    /**
     * Entry point. Implementations fill the three record lists from the matching lists in
     * faultProcessInner.
     */
    public abstract void handleData(FaultProcessInner faultProcessInner,
        List<FaultDetail> recordUnRecovered,
        List<FaultDetail> recordUpdate,
        List<FaultDetail> recordRecovered);

    public abstract List<FaultDetail> handleUnrecoveredData(List<FaultDetail> unrecovered);

    public abstract List<FaultDetail> handleUpdateData(List<FaultDetail> update, List<FaultDetail> coupleUpdata);

    /**
     * coupleRecovered is an output list. CommonFaultHandler adds its matched recovered faults
     * there and returns an empty list.
     */
    public abstract List<FaultDetail> handleRecoveredData(List<FaultDetail> recovered, List<FaultDetail> coupleRecovered);

    /**
     * Holds the given lists without copying them. The getters return the same instances, so
     * changes made through them are visible to every holder.
     */
    public static class FaultProcessInner{
        List<FaultDetail> unrecovered;
        List<FaultDetail> update;
        List<FaultDetail> recovered;

        public FaultProcessInner(List<FaultDetail> unrecovered, List<FaultDetail> update, List<FaultDetail> recovered) {
            this.unrecovered = unrecovered;
            this.update = update;
            this.recovered = recovered;
        }

        public List<FaultDetail> getUnrecovered() {
            return unrecovered;
        }

        public List<FaultDetail> getUpdate() {
            return update;
        }

        public List<FaultDetail> getRecovered() {
            return recovered;
        }
    }

}
