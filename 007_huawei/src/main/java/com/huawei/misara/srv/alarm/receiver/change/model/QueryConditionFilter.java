/*
 * Holds a paged, sorted query request made of a list of filter conditions, a page number, a page
 * size and sort orders, with value-based equality over all four.
 */
package com.huawei.misara.srv.alarm.receiver.change.model;

import java.util.List;

/**sdn snapshot combined filter condition
 */
public class QueryConditionFilter {

    private List<OperationFilter> andConditionFilter;

    private int page;

    private int pageSize;

    private List<SortOrder> sorts;

    public void setAndConditionFilter(List<OperationFilter> andConditionFilter) {
        this.andConditionFilter = andConditionFilter;
    }
    public void setPage(int page) {
        this.page = page;
    }
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    public void setSorts(List<SortOrder> sorts) {
        this.sorts = sorts;
    }
    public List<OperationFilter> getAndConditionFilter() {
        return andConditionFilter;
    }
    public int getPage() {
        return page;
    }
    public int getPageSize() {
        return pageSize;
    }
    public List<SortOrder> getSorts() {
        return sorts;
    }

    /**
     * Two filters are equal when both pass canEqual and their condition lists, page, page size and
     * sort lists all match; two null lists count as equal, and list comparison is left to the
     * list's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof QueryConditionFilter)) {
            return false;
        }
        QueryConditionFilter other = (QueryConditionFilter) o;
        // Asking the other object's canEqual, not this one's, keeps equality symmetric if a
        // subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisAndConditionFilter = getAndConditionFilter();
        Object otherAndConditionFilter = other.getAndConditionFilter();
        if (thisAndConditionFilter == null ? otherAndConditionFilter != null
                : !thisAndConditionFilter.equals(otherAndConditionFilter)) {
            return false;
        }
        if (getPage() != other.getPage()) {
            return false;
        }
        if (getPageSize() != other.getPageSize()) {
            return false;
        }
        Object thisSorts = getSorts();
        Object otherSorts = other.getSorts();
        if (thisSorts == null ? otherSorts != null : !thisSorts.equals(otherSorts)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof QueryConditionFilter;
    }

    /**
     * Combines fields in the same order as equals, so equal objects hash alike, and a null list
     * contributes 43. With both lists null and page and pageSize 0 the running value goes 1, 102,
     * 6018, 355062 and ends at 20948701; larger values wrap silently on int overflow.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object andConditionFilterValue = getAndConditionFilter();
        result = result * PRIME + (andConditionFilterValue == null ? 43 : andConditionFilterValue.hashCode());
        result = result * PRIME + getPage();
        result = result * PRIME + getPageSize();
        Object sortsValue = getSorts();
        result = result * PRIME + (sortsValue == null ? 43 : sortsValue.hashCode());
        return result;
    }
}
