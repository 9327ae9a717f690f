/*
 * Holds the working sets of one fault-processing pass: lists of FaultDetail, a map of counts by
 * string key, id sets, string key sets, a single FaultDetail and two int flags, each with a plain
 * getter and setter. Nothing is computed here; the object only carries these values between
 * callers.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PonFaultModel {
    /**
     * The pon-prefixed lists and ponFaultIds sit beside processing, update, recovered and faultIds
     * below; the class keeps the two groups separate and does not relate them.
     */
    private List<FaultDetail> ponProcessing;
    private List<FaultDetail> updatePon;
    private List<FaultDetail> ponRecovered;
    private Map<String, Integer> logSizeMap;
    private Set<Integer> ponFaultIds;
    /**
     * All reference fields start null because there is no constructor, so a reader must check for
     * null or rely on the producer to set every field.
     */
    private FaultDetail fd;
    private List<FaultDetail> processing;
    private List<FaultDetail> update;
    private List<FaultDetail> recovered;
    private Set<String> keySet8003;
    private Set<String> keySet8004;
    private Set<Integer> faultIds;
    /**
     * The int flags stay 0 until set; their meaning is decided by the callers.
     */
    private int flag1020;
    private int flag1049;

    /**
     * Setters store the given collection itself rather than a copy, so later changes made by the
     * caller show through the getters.
     */
    public void setPonProcessing(List<FaultDetail> ponProcessing) {
        this.ponProcessing = ponProcessing;
    }

    public void setUpdatePon(List<FaultDetail> updatePon) {
        this.updatePon = updatePon;
    }

    public void setPonRecovered(List<FaultDetail> ponRecovered) {
        this.ponRecovered = ponRecovered;
    }

    public void setLogSizeMap(Map<String, Integer> logSizeMap) {
        this.logSizeMap = logSizeMap;
    }

    public void setPonFaultIds(Set<Integer> ponFaultIds) {
        this.ponFaultIds = ponFaultIds;
    }

    public void setFd(FaultDetail fd) {
        this.fd = fd;
    }

    public void setProcessing(List<FaultDetail> processing) {
        this.processing = processing;
    }

    public void setUpdate(List<FaultDetail> update) {
        this.update = update;
    }

    public void setRecovered(List<FaultDetail> recovered) {
        this.recovered = recovered;
    }

    public void setKeySet8003(Set<String> keySet8003) {
        this.keySet8003 = keySet8003;
    }

    public void setKeySet8004(Set<String> keySet8004) {
        this.keySet8004 = keySet8004;
    }

    public void setFaultIds(Set<Integer> faultIds) {
        this.faultIds = faultIds;
    }

    public void setFlag1020(int flag1020) {
        this.flag1020 = flag1020;
    }

    public void setFlag1049(int flag1049) {
        this.flag1049 = flag1049;
    }

    /**
     * Getters hand back the stored collection, so a caller that modifies it changes the state seen
     * by every other holder of this object.
     */
    public List<FaultDetail> getPonProcessing() {
        return ponProcessing;
    }

    public List<FaultDetail> getUpdatePon() {
        return updatePon;
    }

    public List<FaultDetail> getPonRecovered() {
        return ponRecovered;
    }

    public Map<String, Integer> getLogSizeMap() {
        return logSizeMap;
    }

    public Set<Integer> getPonFaultIds() {
        return ponFaultIds;
    }

    public FaultDetail getFd() {
        return fd;
    }

    public List<FaultDetail> getProcessing() {
        return processing;
    }

    public List<FaultDetail> getUpdate() {
        return update;
    }

    public List<FaultDetail> getRecovered() {
        return recovered;
    }

    public Set<String> getKeySet8003() {
        return keySet8003;
    }

    public Set<String> getKeySet8004() {
        return keySet8004;
    }

    public Set<Integer> getFaultIds() {
        return faultIds;
    }

    public int getFlag1020() {
        return flag1020;
    }

    public int getFlag1049() {
        return flag1049;
    }
}
