/*
 * Mutable holder for a device's three-level area, one string per level, with no consistency check
 * between levels.
 */
package com.huawei.misara.srv.alarm.receiver.model;

/**
 * 设备所属区域(三级)
 */
public class AreaInfo {
    /**
     * All three levels are null until their setters are called.
     */
    private String area1;

    private String area2;

    private String area3;

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getArea2() {
        return area2;
    }

    public void setArea2(String area2) {
        this.area2 = area2;
    }

    public String getArea3() {
        return area3;
    }

    public void setArea3(String area3) {
        this.area3 = area3;
    }
}
