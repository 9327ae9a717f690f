/*
 * Mutable holder with Lombok getters and setters that groups Uuid2Uuid pairs, string sets and
 * lists, and RingDB records.
 */
package com.huawei.misara.srv.neinvmgr.ring.model;

import com.huawei.misara.srv.neinvmgr.nerelationlearning.model.Uuid2Uuid;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 *
 * 环路数据模型数据
 *
 **/
@Setter
@Getter
public class DfsModel {

    private Set<Uuid2Uuid> minRingNeSet;

    private Set<String> visitSet;

    private List<String> ringPath;

    /**
     * A Set, so RingDB values with equal fields collapse into one entry.
     */
    private Set<RingDB> ringList;
}
