/*
 * Flattens a map of per-interface flow queues into IFTopn output records. Each record gets the
 * context's time id and a composite resource id. The device and interface names and UUIDs come
 * from the context's IPIF cache.
 */
package com.huawei.misara.odaehelper.util;

import com.huawei.misara.odaehelper.ProcessorContext;
import com.huawei.misara.odaehelper.model.input.inv.IPIF;
import com.huawei.misara.odaehelper.model.output.IFTopn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public class TopnUtil {

    /**
     * Joins the device, index, source and destination parts of the resource id.
     */
    public static final String SPLITER = "_";

    // 接口吐包上限
    public static final int IF_TOPN = 256;

    /**
     * 将带流量的IF进行去IP/INDEX 填充，转化成模型传输格式
     *
     * @param ifTopnMap 流量集合
     * @param processorContext 处理上下文
     * @return 接口TOPN列表
     */
    public static List<IFTopn> convertAndFillNEAndIf(Map<IFKey, PriorityQueue<Flow>> ifTopnMap,
                                                     ProcessorContext processorContext) {
        // Capacity assumes each queue holds up to IF_TOPN flows. For example, 3 interfaces reserve
        // 768 slots.
        List<IFTopn> rstList = new ArrayList<>(ifTopnMap.size() * IF_TOPN);
        for (Map.Entry<IFKey, PriorityQueue<Flow>> ifEntry : ifTopnMap.entrySet()) {
            String devIp = ifEntry.getKey().getDevIp();
            long minIndex = ifEntry.getKey().getMibIndex();
            // Iterating a PriorityQueue gives no defined order, so the output is not sorted by
            // packets.
            for (Flow f : ifEntry.getValue()) {
                IFTopn ifTopn = getIfTopn(devIp, minIndex, f.getPkt(), f.getSrcIp(), f.getDstIp(), processorContext);
                rstList.add(ifTopn);
            }
        }
        return rstList;
    }

    public static IFTopn getIfTopn(String devIp, long minIndex, long traffic, String srcIp, String dstIp, ProcessorContext processorContext) {
        IFTopn ifTopn = new IFTopn()
                .setDevIp(devIp)
                .setMibIndex(minIndex)
                .setSrcIp(srcIp)
                .setDstIp(dstIp)
                .setPkts(traffic)
                .setTimeId(processorContext.getTimeId())
                .setResInsId(devIp.replace(".", "_") + SPLITER + minIndex + SPLITER
                        + srcIp.replace(".", "_") + SPLITER + dstIp.replace(".", "_"));
        // When the cache has no entry for this device and index, the names and UUIDs stay unset.
        IPIF ipif = processorContext.getIpifCache().getIPIF(devIp, minIndex);
        if (ipif != null) {
            ifTopn.setDevCommonUUID(ipif.getDevCommonUUID())
                    .setDevName(ipif.getDevName())
                    .setIfCommonUUID(ipif.getIfCommonUUID())
                    .setIfName(ipif.getIfName());
        }
        return ifTopn;
    }

    /**
     * Generated equals and hashCode cover both fields, so one map key stands for one
     * device-and-interface pair.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    public static class IFKey {
        /**
         * 设备IP
         */
        private String devIp;

        /**
         * 接口索引
         */
        private long mibIndex;
    }

    /**
     * Flow is not Comparable, so a PriorityQueue of flows needs a comparator from whoever creates
     * it. Otherwise, adding a second element throws ClassCastException.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    public static class Flow {
        /**
         * 源网段
         */
        private String srcIp;

        /**
         * 宿网段
         */
        private String dstIp;

        /**
         * 吐包
         */
        private long pkt;
    }
}
