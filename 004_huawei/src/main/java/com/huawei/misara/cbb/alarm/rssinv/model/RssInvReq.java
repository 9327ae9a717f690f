/*
 * Inventory query sent by RssInventoryUtil as GET parameters or as the POST body; paging state
 * lives in marker, which the loops overwrite from each truncated response.
 */
package com.huawei.misara.cbb.alarm.rssinv.model;

import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.DEFAULT_LIMIT;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class RssInvReq {

    /**
     * 200 is only a default; getInvReq always sets the limit passed in.
     */
    private int limit = DEFAULT_LIMIT;

    private String marker;

    private List<String> contentSelector;

    private List<Map<String, Object>> orderBy;

    private RssCondition condition;

    public RssInvReq(String marker, List<String> contentSelector, List<Map<String, Object>> orderBy) {
        this.marker = marker;
        this.contentSelector = contentSelector;
        this.orderBy = orderBy;
    }
}
