package com.huawei.misara.cbb.alarm.rssinv.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * RssCondition is the condition of the RSS inventory query.
 */
@Getter
@Setter
@EqualsAndHashCode
public class RssCondition {

    private AttributeLogicalExp filter;
}
