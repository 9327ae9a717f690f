/*
 * Fluent builder over NewModelRequest. The add*Properties, add*Indicators and addStat methods
 * append to lists obtained from the parent's getters, so those getters must return mutable,
 * non-null lists. The filter methods create a Filter lazily and then fill one slot each, so they
 * can be called in any order. addOrder and addRange replace the previous value on each call, while
 * addHaving accumulates clauses. groupBy is the only field declared here, and equals and hashCode
 * combine it with the parent's result.
 */
package com.misara.mbbcbb.qryolap.model;

import com.huawei.misara.mbbcbb.qryolap.model.Column;
import com.huawei.misara.mbbcbb.qryolap.model.Condition;
import com.huawei.misara.mbbcbb.qryolap.model.Filter;
import com.huawei.misara.mbbcbb.qryolap.model.NewModelRequest;
import com.huawei.misara.mbbcbb.qryolap.model.Order;
import com.huawei.misara.mbbcbb.qryolap.model.Range;
import com.huawei.misara.mbbcbb.qryolap.model.Stat;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewModelRequestEx extends NewModelRequest {
    /**
     * Null until setGroupBy is called; no add method exists for it.
     */
    private List<String> groupBy;

    public NewModelRequestEx() {
    }

    public NewModelRequestEx addProperties(String property) {
        this.getProperties().add(property);
        return this;
    }

    /**
     * Arrays.asList wraps the varargs array, and the contents are copied into the parent's list by
     * addAll.
     */
    public NewModelRequestEx addProperties(String... properties) {
        return this.addProperties(Arrays.asList(properties));
    }

    public NewModelRequestEx addProperties(List<String> properties) {
        this.getProperties().addAll(properties);
        return this;
    }

    public NewModelRequestEx addIndicators(String indicator) {
        this.getIndicators().add(indicator);
        return this;
    }

    public NewModelRequestEx addIndicators(String... indicators) {
        return this.addIndicators(Arrays.asList(indicators));
    }

    public NewModelRequestEx addIndicators(List<String> indicators) {
        this.getIndicators().addAll(indicators);
        return this;
    }

    /**
     * Creates a Filter only when none is set, so successive setter calls fill the same instance
     * instead of discarding earlier slots.
     */
    private void initFilter() {
        if (this.getFilter() == null) {
            Filter filter = new Filter();
            this.setFilter(filter);
        }

    }

    public NewModelRequestEx setFilterOperator(String operator) {
        // initFilter must run first so getFilter() below is non-null.
        this.initFilter();
        this.getFilter().setOperator(operator);
        return this;
    }

    public NewModelRequestEx setInvFilter(Condition condition) {
        this.initFilter();
        this.getFilter().setInvFilter(condition);
        return this;
    }

    public NewModelRequestEx setDataFilter(Condition condition) {
        this.initFilter();
        this.getFilter().setDataFilter(condition);
        return this;
    }

    public NewModelRequestEx setExtFilter(Condition condition) {
        this.initFilter();
        this.getFilter().setExtFilter(condition);
        return this;
    }

    /**
     * A second call replaces the earlier order, so only one sort column is kept.
     */
    public NewModelRequestEx addOrder(String sortOrder, String columnType, String columnName) {
        Order order = new Order();
        order.setType(sortOrder);
        Column column = new Column();
        column.setType(columnType);
        column.setName(columnName);
        order.setColumn(column);
        this.setOrder(order);
        return this;
    }

    /**
     * Replaces any previous range; start and end are stored as given with no ordering check.
     */
    public NewModelRequestEx addRange(int start, int end) {
        Range range = new Range();
        range.setStart(start);
        range.setEnd(end);
        this.setRange(range);
        return this;
    }

    public NewModelRequestEx addStat(String name, String formula) {
        Stat stat = new Stat();
        stat.setName(name);
        stat.setFormula(formula);
        // Appends, so repeated calls accumulate stats, including duplicates with the same name.
        this.getStat().add(stat);
        return this;
    }

    /**
     * A null or empty having is replaced; otherwise the new clause is appended with " and " and no
     * parentheses. For example, "a>1" followed by "b<2 or c>3" gives "a>1 and b<2 or c>3".
     */
    public void addHaving(String havings) {
        if (StringUtils.isEmpty(this.getHaving())) {
            this.setHaving(havings);
        } else {
            this.setHaving(this.getHaving() + " and " + havings);
        }

    }

    public List<String> getGroupBy() {
        return this.groupBy;
    }

    public void setGroupBy(List<String> groupBy) {
        this.groupBy = groupBy;
    }

    /**
     * Prints only groupBy, so inherited request fields do not appear in the output.
     */
    public String toString() {
        return "NewModelRequestEx(groupBy=" + this.getGroupBy() + ")";
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof NewModelRequestEx)) {
            return false;
        } else {
            NewModelRequestEx other = (NewModelRequestEx)o;
            if (!other.canEqual(this)) {
                // Parent-level equality is delegated to NewModelRequest.equals before groupBy is
                // compared.
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                Object this$groupBy = this.getGroupBy();
                Object other$groupBy = other.getGroupBy();
                if (this$groupBy == null) {
                    if (other$groupBy != null) {
                        return false;
                    }
                } else if (!this$groupBy.equals(other$groupBy)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof NewModelRequestEx;
    }

    /**
     * Seeds the result with the parent's hash and then folds in groupBy as result * 59 + hash,
     * using 43 for null.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $groupBy = this.getGroupBy();
        result = result * 59 + ($groupBy == null ? 43 : $groupBy.hashCode());
        return result;
    }
}
