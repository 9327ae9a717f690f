/*
 * Reads user-defined flow definitions from CSV files under a fixed HDFS folder into a list.
 * getCustomFlows gives the reader a presized list and the two-argument parse, which converts each
 * row with the one-argument parse and appends only rows with exactly seven columns. Direction and
 * endpoint type text are mapped to enums by case-insensitive name match, with fixed fallbacks.
 * getIPAddr separately splits an "ip/mask" string for callers that need an endpoint in address
 * form.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import com.huawei.sqm.odae.plugin.hdfs.HdfsParam;
import com.huawei.sqm.odae.plugin.hdfs.HdfsReader;
import com.huawei.sqm.odae.plugin.hdfs.ReadCSVFun;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class CustomFlow implements Serializable{
    private static final long serialVersionUID = -8852663595665588850L;
    private static final int IP_ARRAY_LEN = 2;
    private static final int COL_LEN = 7;
    private static final int ID_INDEX = 0;
    private static final int SHOWNAME_INDEX = 1;
    private static final int DIRECTION_INDEX = 2;
    private static final int SRC_TYPE_INDEX = 3;
    private static final int DST_TYPE_INDEX = 5;
    private static final int SRC_INDEX = 4;
    private static final int DST_INDEX = 6;

    public static final String INV_FOLDER = "/srv/bigdata/datasets/_DEFAULT/csv_inventory_res_customflow/default";

    public enum EnumFlowType {IP, COMM, AS, EMPTY}
    public enum EnumDirection {IN, OUT}

    /**
     * 自定义业务
     * @return 自定义业务
     * @exception IOException
     */
    public static List<CustomFlow> getCustomFlows(Map<String, String> hadoopConf, int partitionNumber) throws IOException {
        // An absent result becomes Collections.emptyList, which is immutable, so callers must not
        // add to the returned list in that case.
        return (List<CustomFlow>) HdfsReader.INSTANCE.read(HdfsParam.<List<CustomFlow>>builder()
                .folder(INV_FOLDER).fileName(".*.csv")
                .hadoopConf(hadoopConf).partitionNumber(partitionNumber)
                .readStreamFun(inputstream -> ReadCSVFun.read(inputstream, () -> new ArrayList<>(5000), CustomFlow::parse))
                .build())
                .orElse(Collections.emptyList());
    }

    private static void parse(List<CustomFlow> customFlows, String[] cols) {
        parse(cols).ifPresent(customFlow -> customFlows.add(customFlow));
    }

    private static Optional<CustomFlow> parse(String[] cols){
        if(cols.length != COL_LEN){
            return Optional.empty();
        }
        // Columns are id, display name, direction, source type, source value, destination type,
        // destination value. The source value sits between the two type columns, which is why
        // SRC_INDEX is 4 and DST_TYPE_INDEX is 5. dstDevIP and peerIp are not filled from the row.
        CustomFlow flow = new CustomFlow();
        flow.setId(cols[ID_INDEX]);
        flow.setShowName(cols[SHOWNAME_INDEX]);
        flow.setDirection(getDirection(cols[DIRECTION_INDEX]));
        flow.setSrcType(getFlowType(cols[SRC_TYPE_INDEX]));
        flow.setOriginalSrc(cols[SRC_INDEX]);
        flow.setDstType(getFlowType(cols[DST_TYPE_INDEX]));
        flow.setOriginalDst(cols[DST_INDEX]);
        return Optional.of(flow);
    }

    /**
     * Any text other than "in" or "out" in some letter case, e.g. "both", falls back to IN, so a
     * bad direction never drops the row.
     */
    private static EnumDirection getDirection(String directionStr) {
        for (EnumDirection d : EnumDirection.values()) {
            if (directionStr.equalsIgnoreCase(d.name())) {
                return d;
            }
        }
        return EnumDirection.IN;
    }

    /**
     * Null or empty text gives EMPTY, and so does an unknown word; "comm" and "COMM" both give
     * COMM.
     */
    private static EnumFlowType getFlowType(String typeStr) {
        if (StringUtils.isEmpty(typeStr)) {
            return EnumFlowType.EMPTY;
        }
        for (EnumFlowType t : EnumFlowType.values()) {
            if (typeStr.equalsIgnoreCase(t.name())) {
                return t;
            }
        }
        return EnumFlowType.EMPTY;
    }

    public static IPAddr getIPAddr(String ipAndMask) {
        String[] ss = ipAndMask.split("/");
        IPAddr ipAddr = new IPAddr();
        if (ss.length != IP_ARRAY_LEN) {
            ipAddr.setIp("0.0.0.0");
            ipAddr.setMask(0);
            return ipAddr;
        }
        ipAddr.setIp(ss[0]);
        ipAddr.setMask(Integer.parseInt(ss[1]));
        return ipAddr;
    }

    private String id;//唯一标识
    private EnumFlowType srcType;//src 类型
    private EnumFlowType dstType;
    private EnumDirection direction;
    private String showName;
    private String originalSrc;
    private String originalDst;
    private String dstDevIP;
    private String peerIp; //对端ip


    @Data
    public static class IPAddr{
        private String ip;
        private int mask;
    }
}
