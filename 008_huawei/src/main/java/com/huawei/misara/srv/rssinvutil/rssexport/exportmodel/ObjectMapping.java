package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

import java.util.List;

/**
 * rss object mapping
 */
public class ObjectMapping {
    /**
    model
     */
    private String model;
    /**
     *  model version
     */
    private String version;
    /**
     * object mapping attribute list
     */
    private List<MappingAttribute> attributes;
    /**
     * additional info
     */
    private Object additionalInfo;

    /**
     * get model
     *
     * @return model
     */
    public String getModel() {
        return model;
    }

    /**
     * get version
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * get attributes
     *
     * @return attribute list
     */
    public List<MappingAttribute> getAttributes() {
        return attributes;
    }

    /**
     * get additionalInfo
     *
     * @return additionalInfo
     */
    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * set model
     *
     * @param model model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * set version
     *
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * set  attribute list
     *
     * @param attributes  attribute list
     */
    public void setAttributes(List<MappingAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * set additional info
     *
     * @param additionalInfo  additional info
     */
    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
