package com.huawei.misara.srv.neinvmgr.ring.model;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 *
 * 环路数据模型数据
 *
 **/
@EqualsAndHashCode
@Getter
@Setter
public class Ring {

    /**
     * 环ID
     */
    private String ringID;

    /**
     * 环Uuid列表
     */
    private List<String> neUuidList = new ArrayList<>();

    /**
     * 环类型
     */
    private String ringType;
}
