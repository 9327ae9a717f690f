package com.huawei.misara.srv.collect2rss.model;

import java.util.Map;

/**
 * A resource type read from the classpath header / mapping files: its name and its properties
 * (column or RSS attribute name to type or source attribute).
 */
public class Resource {
    private String name;

    private Map<String, String> properties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
