/*
 * Plain Jackson data holder for a query filter: three Condition slots (invFilter, dataFilter,
 * extFilter) plus a free-form operator string. Any slot may be null, and nothing here checks that
 * the slots or the operator are consistent with each other. NewModelRequestEx creates one lazily
 * and fills it through its setFilterOperator and set*Filter methods. equals, hashCode and toString
 * all read the four fields through their getters, so they depend on Condition implementing value
 * equality and a readable toString.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys other than the four mapped here are skipped on read instead of making deserialization
 * fail.
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class Filter {
    @JsonProperty("invFilter")
    private Condition invFilter;
    /**
     * Stored and serialized exactly as given; no method here validates or normalizes the operator
     * text.
     */
    @JsonProperty("operator")
    private String operator;
    @JsonProperty("dataFilter")
    private Condition dataFilter;
    @JsonProperty("extFilter")
    private Condition extFilter;

    public Condition getInvFilter() {
        return this.invFilter;
    }

    public String getOperator() {
        return this.operator;
    }

    public Condition getDataFilter() {
        return this.dataFilter;
    }

    public Condition getExtFilter() {
        return this.extFilter;
    }

    @JsonProperty("invFilter")
    public void setInvFilter(Condition invFilter) {
        this.invFilter = invFilter;
    }

    @JsonProperty("operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @JsonProperty("dataFilter")
    public void setDataFilter(Condition dataFilter) {
        this.dataFilter = dataFilter;
    }

    @JsonProperty("extFilter")
    public void setExtFilter(Condition extFilter) {
        this.extFilter = extFilter;
    }

    /**
     * Compares the four fields in declaration order and returns false at the first mismatch; a
     * null field equals only a null field.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Filter)) {
            return false;
        } else {
            Filter other = (Filter)o;
            // Asking the other object whether it accepts this one keeps equals symmetric if a
            // subclass overrides canEqual to refuse plain Filter instances.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A match breaks out of the labelled block and skips the return false below it;
                // only a mismatch falls through.
                label47: {
                    Object this$invFilter = this.getInvFilter();
                    Object other$invFilter = other.getInvFilter();
                    if (this$invFilter == null) {
                        if (other$invFilter == null) {
                            break label47;
                        }
                    } else if (this$invFilter.equals(other$invFilter)) {
                        break label47;
                    }

                    return false;
                }

                label40: {
                    Object this$operator = this.getOperator();
                    Object other$operator = other.getOperator();
                    if (this$operator == null) {
                        if (other$operator == null) {
                            break label40;
                        }
                    } else if (this$operator.equals(other$operator)) {
                        break label40;
                    }

                    return false;
                }

                Object this$dataFilter = this.getDataFilter();
                Object other$dataFilter = other.getDataFilter();
                if (this$dataFilter == null) {
                    if (other$dataFilter != null) {
                        return false;
                    }
                } else if (!this$dataFilter.equals(other$dataFilter)) {
                    return false;
                }

                Object this$extFilter = this.getExtFilter();
                Object other$extFilter = other.getExtFilter();
                if (this$extFilter == null) {
                    if (other$extFilter != null) {
                        return false;
                    }
                } else if (!this$extFilter.equals(other$extFilter)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add fields should override this so they don't compare equal to a plain
     * Filter.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Filter;
    }

    /**
     * Folds each field as result * 59 + hash, with 43 for a null field; with all four fields null
     * the result is ((((1*59+43)*59+43)*59+43)*59+43) = 21100921. Large hashes wrap around
     * silently in int arithmetic.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $invFilter = this.getInvFilter();
        result = result * 59 + ($invFilter == null ? 43 : $invFilter.hashCode());
        Object $operator = this.getOperator();
        result = result * 59 + ($operator == null ? 43 : $operator.hashCode());
        Object $dataFilter = this.getDataFilter();
        result = result * 59 + ($dataFilter == null ? 43 : $dataFilter.hashCode());
        Object $extFilter = this.getExtFilter();
        result = result * 59 + ($extFilter == null ? 43 : $extFilter.hashCode());
        return result;
    }

    /**
     * The Condition values are printed with their own toString, so the output is only as readable
     * as Condition makes it.
     */
    public String toString() {
        return "Filter(invFilter=" + this.getInvFilter() + ", operator=" + this.getOperator() + ", dataFilter=" + this.getDataFilter() + ", extFilter=" + this.getExtFilter() + ")";
    }
}
