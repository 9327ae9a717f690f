/*
 * Network element record with identifiers, IP, name and its IP interfaces; Lombok generates
 * accessors, equality and toString.
 */
package com.huawei.misara.bgp.ipinterface;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class NE {
    public static final int MAX_IF_PER_NE = 1000;
    private String commonUUID;
    private String trafficID;
    private String ip;
    private String name;
    /**
     * MAX_IF_PER_NE only sets the initial capacity; the list can still grow past it.
     */
    private List<IPInterface> ifs = new ArrayList<>(MAX_IF_PER_NE);
}
