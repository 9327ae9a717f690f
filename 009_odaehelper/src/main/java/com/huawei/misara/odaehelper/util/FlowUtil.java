/*
 * Holds shared limits and separators for flow processing, turns a JSON string into a list of
 * longs, and keeps a bounded queue of the heaviest flows for one interface. buildTopnQueue only
 * works as a top-N filter when the caller's queue holds its smallest-packet flow at the head.
 */
package com.huawei.misara.odaehelper.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.sqm.odae.plugin.comm.Utils;
import com.huawei.misara.odaehelper.model.intput.perf.RawPerf;

import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

import org.apache.commons.lang3.StringUtils;

public final class FlowUtil {
    private FlowUtil() {
    }

    public static final String PREFIXIP_SPLITER = "/";
    public static final String SPLITER = ",";

    public static final int HIGH_PRECISION_IF_TOPN = 2560; // 高精度接口流量TOPN
    public static final int MAX_IF_SIZE = 1000;
    public static final int MAX_IF_SIZE_PERF_PARTITION = 50;
    public static final int INDEX_16_LENGTH = 16;

    public static final int CUSTOM_FLOW_MAX_SIZE = 5000;
    public static final int CUSTOM_FLOW_RST_MAX_SIZE = 250000; // 零散网段输出条数
    public static final int PEER_MAX_SIZE = 1000; // peer输出最大条数

    private static final TypeReference<List<Long>> LIST_LONG = new TypeReference<List<Long>>() {
    };

    /**
     * Null or empty input gives Collections.emptyList(), which is immutable, so callers must not
     * add to it.
     */
    public static List<Long> getCommList(String commsJson) {
        List<Long> commList = Collections.emptyList();
        if (!StringUtils.isEmpty(commsJson)) {
            commList = Utils.fromJson(commsJson, LIST_LONG);
        }
        return commList;
    }

    /**
     * The record's traffic becomes the flow's packet count, and the queue keeps at most IF_TOPN
     * (256) flows.
     */
    public static void buildTopnQueue(RawPerf perf, PriorityQueue<TopnUtil.Flow> topn) {
        TopnUtil.Flow f = new TopnUtil.Flow(perf.getSrcIp(), perf.getDstIp(), perf.getTraffic());
        if (topn.size() < TopnUtil.IF_TOPN) {
            topn.add(f);
        } else {
            // 队列已满：新流量不小于队首最小值时替换队首
            TopnUtil.Flow head = topn.peek();
            // Ties replace the head: with a head of 10 packets, a new flow of 10 is swapped in,
            // while a new flow of 9 is dropped.
            if (null != head && head.getPkt() > f.getPkt()) {
                return;
            }
            topn.poll();
            topn.add(f);
        }
    }
}
