/*
 * Jackson target for a query response that carries a total count and a list of NewModelResult
 * entries; unknown JSON keys are ignored. resultSet starts as an empty list, so callers can
 * iterate a freshly built or partly filled object without a null check unless null is set
 * explicitly. equals and hashCode cover both fields.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class NewModelResponse {
    @JsonProperty("total")
    private Long total;
    @JsonProperty("resultSet")
    private List<NewModelResult> resultSet = new ArrayList<>();

    public Long getTotal() {
        return this.total;
    }

    public List<NewModelResult> getResultSet() {
        return this.resultSet;
    }

    @JsonProperty("total")
    public void setTotal(Long total) {
        this.total = total;
    }

    @JsonProperty("resultSet")
    public void setResultSet(List<NewModelResult> resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * total is compared with Long.equals and resultSet with List.equals, which is
     * element-by-element and order-sensitive.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof NewModelResponse)) {
            return false;
        } else {
            NewModelResponse other = (NewModelResponse)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$total = this.getTotal();
                Object other$total = other.getTotal();
                if (this$total == null) {
                    if (other$total != null) {
                        return false;
                    }
                } else if (!this$total.equals(other$total)) {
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
        return other instanceof NewModelResponse;
    }

    /**
     * An empty list hashes to 1, so a fresh object with a null total gives (1*59+43)*59+1 = 6019;
     * with both fields null it gives 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $total = this.getTotal();
        result = result * 59 + ($total == null ? 43 : $total.hashCode());
        Object $resultSet = this.getResultSet();
        result = result * 59 + ($resultSet == null ? 43 : $resultSet.hashCode());
        return result;
    }

    public String toString() {
        return "NewModelResponse(total=" + this.getTotal() + ", resultSet=" + this.getResultSet() + ")";
    }
}
