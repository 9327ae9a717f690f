/*
 * A filter tree node: simple expressions and nested complex nodes joined by logOp, which defaults
 * to "or"; both builders in RssInvReqConstruct set it to "and" and fill only simple.
 */
package com.huawei.misara.cbb.alarm.rssinv.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class AttributeLogicalExp {
    /**
     * and操作是指所有表达式都为true，所有表达式设置的属性值是且的关系，比如simple中的属性值设置“status=true，isEnable=false”，
     * 那么取出来的属性的值一定是status=true且isEnable=false的时候。or操作是指所有表达式只要有一个满足即可，所有表达式设置的属性值是或的关系，
     * 比如simple中的属性值设置“status=true，isEnable=false”，那么取出来的属性的值status等于true或者isEnable等于false。
     */
    private String logOp = "or";

    private List<SimpleExpress> simple;

    private List<AttributeLogicalExp> complex;
}
