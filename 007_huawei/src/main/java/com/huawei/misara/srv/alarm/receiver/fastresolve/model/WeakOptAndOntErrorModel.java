/*
 * Wraps a WeakOptAndOntErrorInfo object with six counters: valid BIP counts, valid FEC counts and
 * valid fixed FEC counts, each for up and down. setInfo stores the reference it is given, so
 * changes made to that object through another reference show here too.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

import com.huawei.cloudsop.proactivemaintainservice.model.WeakOptAndOntErrorInfo;

public class WeakOptAndOntErrorModel {
    /**
     * This is null until setInfo is called, so a reader must check getInfo before dereferencing
     * it.
     */
    private WeakOptAndOntErrorInfo info;
    /**
     * The counters start at 0 and setters only replace them, never add to them, so a caller
     * building a total must read, add and set back.
     */
    private long bipUpValidCount;
    private long bipDownValidCount;
    private long fecUpValidCount;
    private long fecDownValidCount;
    private long fecFixedUpValidCount;
    private long fecFixedDownValidCount;

    /**
     * The empty constructor leaves every field at its default, so instances are built empty and
     * then filled through the setters.
     */
    public WeakOptAndOntErrorModel() {
    }

    public WeakOptAndOntErrorInfo getInfo() {
        return this.info;
    }

    public long getBipUpValidCount() {
        return this.bipUpValidCount;
    }

    public long getBipDownValidCount() {
        return this.bipDownValidCount;
    }

    public long getFecUpValidCount() {
        return this.fecUpValidCount;
    }

    public long getFecDownValidCount() {
        return this.fecDownValidCount;
    }

    public long getFecFixedUpValidCount() {
        return this.fecFixedUpValidCount;
    }

    public long getFecFixedDownValidCount() {
        return this.fecFixedDownValidCount;
    }

    public void setInfo(WeakOptAndOntErrorInfo info) {
        this.info = info;
    }

    public void setBipUpValidCount(long bipUpValidCount) {
        this.bipUpValidCount = bipUpValidCount;
    }

    public void setBipDownValidCount(long bipDownValidCount) {
        this.bipDownValidCount = bipDownValidCount;
    }

    public void setFecUpValidCount(long fecUpValidCount) {
        this.fecUpValidCount = fecUpValidCount;
    }

    public void setFecDownValidCount(long fecDownValidCount) {
        this.fecDownValidCount = fecDownValidCount;
    }

    public void setFecFixedUpValidCount(long fecFixedUpValidCount) {
        this.fecFixedUpValidCount = fecFixedUpValidCount;
    }

    public void setFecFixedDownValidCount(long fecFixedDownValidCount) {
        this.fecFixedDownValidCount = fecFixedDownValidCount;
    }
}
