package com.huawei.misara.cbb.alarm.rssinv.model;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * RssInvRsp is the response of the RSS inventory query.
 */
@Getter
@Setter
@EqualsAndHashCode
public class RssInvRsp {

    private Boolean isTruncated;

    private String marker;

    private List<Map<String, Object>> objList;
}
