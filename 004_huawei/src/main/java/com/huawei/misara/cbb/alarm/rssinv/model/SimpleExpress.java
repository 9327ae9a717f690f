package com.huawei.misara.cbb.alarm.rssinv.model;

import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.OPERATION_EQUAL;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * SimpleExpress is one attribute condition: name operator value.
 */
@Getter
@Setter
@EqualsAndHashCode
public class SimpleExpress {

    private String name;

    /**
     * equal、in等，默认equal
     */
    private String operator = OPERATION_EQUAL;

    private Object value;
}
