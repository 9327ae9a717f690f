/*
 * Carries a leased-line OLAP query on top of the shared Request: a leased-line flag, the stats to
 * compute, a having clause built up by addHaving, and an order list, while group-by reads and
 * writes the parent's properties list.
 */
package com.misara.mbbcbb.qryolap.model.leasedline;

import com.huawei.misara.mbbcbb.qryolap.model.Order;
import com.huawei.misara.mbbcbb.qryolap.model.Request;
import com.huawei.misara.mbbcbb.qryolap.model.Stat;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;

/**
 * 专线请求体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeasedLineRequest extends Request {

    private boolean leasedline; //是否查询专线

    private List<Stat> stat; //指标

    private String having; //专线特殊的having

    private List<Order> listOrder;

    /**
     * An empty or null clause is replaced; otherwise the new condition is appended, so "a>1" then
     * "b<2" gives "a>1 and b<2".
     */
    public void addHaving(String having) {
        if (StringUtils.isEmpty(this.having)) {
            this.having = having;
        } else {
            this.having += (" and " + having);
        }
    }

    /**
     * Group-by and properties are the same list, so setting either changes both.
     */
    public List<String> getGroupBy() {
        return super.getProperties();
    }

    public void setGroupBy(List<String> groupBy) {
        super.setProperties(groupBy);
    }

}
