package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

public class MappingAttribute {
    private String srcAttrName;
    private String destAttrName;

    /**
     * get srcAttrName
     *
     * @return srcAttrName
     */
    public String getSrcAttrName() {
        return srcAttrName;
    }

    /**
     * get destAttrName
     *
     * @return destAttrName
     */
    public String getDestAttrName() {
        return destAttrName;
    }

    /**
     * set srcAttrName
     *
     * @param srcAttrName srcAttrName
     */
    public void setSrcAttrName(String srcAttrName) {
        this.srcAttrName = srcAttrName;
    }

    /**
     * set destAttrName
     *
     * @param destAttrName destAttrName
     */
    public void setDestAttrName(String destAttrName) {
        this.destAttrName = destAttrName;
    }

    public MappingAttribute(String srcAttrName, String destAttrName) {
        this.srcAttrName = srcAttrName;
        this.destAttrName = destAttrName;
    }
}
