/*
 * Holds an inventory quality summary for one region element: its name, role, IDs, good, middle and
 * bad counts, two ratios and a PON name, plus a list of further instances of the same type, so
 * callers can build nested structures. Only getters and setters exist, and nothing adds nested
 * counts into the outer object or checks the counts against the ratios. The nested list starts
 * empty and is handed out and replaced by reference.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing overrides equals or hashCode, so list operations such as contains or remove on the
 * nested list match by identity only.
 */
public class RegionInvQuality {
    private String name;
    private String role;
    private String id;
    private String loID;
    /**
     * The three counts are independent primitive ints starting at 0, so their sum is whatever the
     * callers set.
     */
    private int badNumber;
    private int goodNumber;
    private int middleNumber;
    /**
     * ringPer and proportion are floats stored exactly as given; this class fixes no scale for
     * them and never computes them.
     */
    private float ringPer;
    private float proportion;
    private int ontOfflineNum;
    private String ponName;
    //链路
    private List<RegionInvQuality> frmNodeRegionInvQuality = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getId() {
        return id;
    }

    public String getLoID() {
        return loID;
    }

    public int getBadNumber() {
        return badNumber;
    }

    public int getGoodNumber() {
        return goodNumber;
    }

    public int getMiddleNumber() {
        return middleNumber;
    }

    public float getRingPer() {
        return ringPer;
    }

    public float getProportion() {
        return proportion;
    }

    public int getOntOfflineNum() {
        return ontOfflineNum;
    }

    public String getPonName() {
        return ponName;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this object; on a new
     * instance it is an empty list, not null.
     */
    public List<RegionInvQuality> getFrmNodeRegionInvQuality() {
        return frmNodeRegionInvQuality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoID(String loID) {
        this.loID = loID;
    }

    public void setBadNumber(int badNumber) {
        this.badNumber = badNumber;
    }

    public void setGoodNumber(int goodNumber) {
        this.goodNumber = goodNumber;
    }

    public void setMiddleNumber(int middleNumber) {
        this.middleNumber = middleNumber;
    }

    public void setRingPer(float ringPer) {
        this.ringPer = ringPer;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setOntOfflineNum(int ontOfflineNum) {
        this.ontOfflineNum = ontOfflineNum;
    }

    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    /**
     * Replaces the list reference as given; after passing null, getFrmNodeRegionInvQuality returns
     * null, so callers that iterate it must then check for null.
     */
    public void setFrmNodeRegionInvQuality(List<RegionInvQuality> frmNodeRegionInvQuality) {
        this.frmNodeRegionInvQuality = frmNodeRegionInvQuality;
    }
}
