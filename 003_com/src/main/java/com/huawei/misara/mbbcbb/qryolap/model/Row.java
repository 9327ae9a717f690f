/*
 * Jackson target for one result row. Text attributes go in inventory, numeric values in data, and
 * resId is a separate string. Both maps start empty so lookups on a row without those keys return
 * null instead of throwing. Unknown JSON keys are ignored, and equals and hashCode cover all three
 * fields.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class Row {
    @JsonProperty("inventory")
    private Map<String, String> inventory = new HashMap<>();
    @JsonProperty("data")
    private Map<String, Double> data = new HashMap<>();
    @JsonProperty("resId")
    private String resId;

    public Map<String, String> getInventory() {
        return this.inventory;
    }

    public Map<String, Double> getData() {
        return this.data;
    }

    public String getResId() {
        return this.resId;
    }

    @JsonProperty("inventory")
    public void setInventory(Map<String, String> inventory) {
        this.inventory = inventory;
    }

    @JsonProperty("data")
    public void setData(Map<String, Double> data) {
        this.data = data;
    }

    @JsonProperty("resId")
    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Map.equals ignores entry order, and the Double values are compared with Double.equals, under
     * which NaN equals NaN but 0.0 and -0.0 differ.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Row)) {
            return false;
        } else {
            Row other = (Row)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A match breaks out of this labelled block; a mismatch falls through to return
                // false.
                label47: {
                    Object this$inventory = this.getInventory();
                    Object other$inventory = other.getInventory();
                    if (this$inventory == null) {
                        if (other$inventory == null) {
                            break label47;
                        }
                    } else if (this$inventory.equals(other$inventory)) {
                        break label47;
                    }

                    return false;
                }

                Object this$data = this.getData();
                Object other$data = other.getData();
                if (this$data == null) {
                    if (other$data != null) {
                        return false;
                    }
                } else if (!this$data.equals(other$data)) {
                    return false;
                }

                Object this$resId = this.getResId();
                Object other$resId = other.getResId();
                if (this$resId == null) {
                    if (other$resId != null) {
                        return false;
                    }
                } else if (!this$resId.equals(other$resId)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof Row;
    }

    /**
     * An empty HashMap hashes to 0, so a fresh row with a null resId gives ((1*59+0)*59+0)*59+43 =
     * 205422.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $inventory = this.getInventory();
        result = result * 59 + ($inventory == null ? 43 : $inventory.hashCode());
        Object $data = this.getData();
        result = result * 59 + ($data == null ? 43 : $data.hashCode());
        Object $resId = this.getResId();
        result = result * 59 + ($resId == null ? 43 : $resId.hashCode());
        return result;
    }

    /**
     * Map contents are printed in the HashMap's iteration order, which is not insertion order.
     */
    public String toString() {
        return "Row(inventory=" + this.getInventory() + ", data=" + this.getData() + ", resId=" + this.getResId() + ")";
    }
}
