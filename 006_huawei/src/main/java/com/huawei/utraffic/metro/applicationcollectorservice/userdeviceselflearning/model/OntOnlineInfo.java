/*
 * Holds what is known about one online ONT: its name, resource id, ONT id and port name, plus the
 * id and IP of its OLT. Beyond getters and setters, it only renders itself as text.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

/**
 * ont online
 *
 */
public class OntOnlineInfo {

    private String ontName;
    private String ontResId;
    private String oltId;
    private String ontPortName;
    private String ontId;
    private String oltIp;

    /**
     * Reads each field through its getter in a fixed order, and unset fields appear as the word
     * null; for example, ontName=a with the rest unset gives OntOnlineInfo(ontName=a,
     * ontResId=null, oltId=null, ontPortName=null, ontId=null, oltIp=null).
     */
    @Override
    public String toString() {
        return "OntOnlineInfo(ontName=" + this.getOntName() + ", ontResId=" + this.getOntResId() + ", oltId=" + this.getOltId() + ", ontPortName=" + this.getOntPortName() + ", ontId=" + this.getOntId() + ", oltIp=" + this.getOltIp() + ")";
    }

    public String getOntName() {
        return this.ontName;
    }

    public String getOntResId() {
        return this.ontResId;
    }

    public String getOltId() {
        return this.oltId;
    }

    public String getOntPortName() {
        return this.ontPortName;
    }

    public String getOntId() {
        return this.ontId;
    }

    public String getOltIp() {
        return this.oltIp;
    }

    public void setOntName(String ontName) {
        this.ontName = ontName;
    }

    public void setOntResId(String ontResId) {
        this.ontResId = ontResId;
    }

    public void setOltId(String oltId) {
        this.oltId = oltId;
    }

    public void setOntPortName(String ontPortName) {
        this.ontPortName = ontPortName;
    }

    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }
}
