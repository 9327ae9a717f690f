/*
 * Describes one port resource by its name and a string-to-string attribute map; @Data supplies
 * equals, hashCode and toString.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class ResourceAttributeInfo {

    private String resPortName;

    /**
     * Starts as an empty HashMap, so reads and puts work without a setter call. The getter returns
     * the live map.
     */
    private Map<String, String> mapResAttribute = new HashMap<>();

    public String getResPortName() {
        return resPortName;
    }

    public Map<String, String> getMapResAttribute() {
        return mapResAttribute;
    }

    public void setResPortName(String resPortName) {
        this.resPortName = resPortName;
    }

    public void setMapResAttribute(Map<String, String> mapResAttribute) {
        this.mapResAttribute = mapResAttribute;
    }
}
