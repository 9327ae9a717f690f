/*
 * Pairs a prefix with its mask for use as the map key in RiboutDataModel. Lombok @Data generates
 * equals and hashCode from both fields.
 */
package com.huawei.misara.bgp.ribout.model;

import lombok.Data;

/**
 * Ribout路由前缀原始数据模型
 *
 */
@Data
public class RiboutPrefixModel {
    private String prefixIP;  // 网络号

    /**
     * A boxed Integer, so a null mask does not equal a mask of 0 in equals or hashCode.
     */
    private Integer mask; // 掩码

    public String getPrefixIP() {
        return prefixIP;
    }

    public Integer getMask() {
        return mask;
    }

    public void setPrefixIP(String prefixIP) {
        this.prefixIP = prefixIP;
    }

    public void setMask(Integer mask) {
        this.mask = mask;
    }

    @Override
    public String toString() {
        return "RiboutPrefixModel(prefixIP=" + this.getPrefixIP() + ", mask=" + this.getMask() + ")";
    }
}
