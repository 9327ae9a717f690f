/*
 * Jackson target for a paged query response: a total count, an endItr string carried as an opaque
 * value, and a list of Result rows. Unknown JSON keys are dropped. resultSet defaults to an empty
 * list, so a response without that key still yields an iterable list. equals, hashCode and
 * toString cover all three fields in declaration order.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class Response {
    @JsonProperty("total")
    private Long total;
    @JsonProperty("endItr")
    private String endItr;
    @JsonProperty("resultSet")
    private List<Result> resultSet = new ArrayList<>();

    public Long getTotal() {
        return this.total;
    }

    public String getEndItr() {
        return this.endItr;
    }

    public List<Result> getResultSet() {
        return this.resultSet;
    }

    @JsonProperty("total")
    public void setTotal(Long total) {
        this.total = total;
    }

    @JsonProperty("endItr")
    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    @JsonProperty("resultSet")
    public void setResultSet(List<Result> resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Fields are checked in the order total, endItr, resultSet; the list comparison is
     * order-sensitive.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Response)) {
            return false;
        } else {
            Response other = (Response)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // Breaking out of the labelled block means total matched; only a mismatch falls
                // through to return false.
                label47: {
                    Object this$total = this.getTotal();
                    Object other$total = other.getTotal();
                    if (this$total == null) {
                        if (other$total == null) {
                            break label47;
                        }
                    } else if (this$total.equals(other$total)) {
                        break label47;
                    }

                    return false;
                }

                // endItr is compared as a plain string, so case and whitespace differences make
                // two responses unequal.
                Object this$endItr = this.getEndItr();
                Object other$endItr = other.getEndItr();
                if (this$endItr == null) {
                    if (other$endItr != null) {
                        return false;
                    }
                } else if (!this$endItr.equals(other$endItr)) {
                    return false;
                }

                Object this$resultSet = this.getResultSet();
                Object other$resultSet = other.getResultSet();
                if (this$resultSet == null) {
                    if (other$resultSet != null) {
                        return false;
                    }
                } else if (!this$resultSet.equals(other$resultSet)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof Response;
    }

    /**
     * Each field adds result * 59 + hash, with 43 for null. A fresh object with null total and
     * endItr and an empty list (hash 1) gives ((1*59+43)*59+43)*59+1 = 357600.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $total = this.getTotal();
        result = result * 59 + ($total == null ? 43 : $total.hashCode());
        Object $endItr = this.getEndItr();
        result = result * 59 + ($endItr == null ? 43 : $endItr.hashCode());
        Object $resultSet = this.getResultSet();
        result = result * 59 + ($resultSet == null ? 43 : $resultSet.hashCode());
        return result;
    }

    /**
     * Prints every Result in the list, so the output grows with the page size.
     */
    public String toString() {
        return "Response(total=" + this.getTotal() + ", endItr=" + this.getEndItr() + ", resultSet=" + this.getResultSet() + ")";
    }
}
