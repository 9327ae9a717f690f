/*
 * Ring record with three string fields, an all-arguments constructor, and Lombok equality and
 * hashing over all three fields.
 */
package com.huawei.misara.srv.neinvmgr.ring.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 *
 * 环路数据库模型
 *
 **/
@AllArgsConstructor
@EqualsAndHashCode
public class RingDB {

    @Getter
    @Setter
    private String ringID;

    @Getter
    @Setter
    private String neUuidList;

    @Getter
    @Setter
    private String ringType;


}
