/*
 * Records a weak optical level, a fault object id and a current value kept as text. Equality and
 * hashing consider only the fault object id, so a HashSet keeps one entry per id.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

import com.google.common.base.Objects;

public class WeakOptAndOntErrors {
    private double weakOpLevel;
    private String faultObjectId;
    private String currentValue;

    public WeakOptAndOntErrors() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && o.getClass() == this.getClass()) {
            WeakOptAndOntErrors that = (WeakOptAndOntErrors)o;
            // Guava's Objects.equal treats two null ids as equal, so all instances without an id
            // compare equal.
            return Objects.equal(this.faultObjectId, that.faultObjectId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals. Changing the id of an object already in a hash set
        // leaves it in the wrong bucket.
        return Objects.hashCode(new Object[]{this.faultObjectId});
    }

    public double getWeakOpLevel() {
        return this.weakOpLevel;
    }

    public String getFaultObjectId() {
        return this.faultObjectId;
    }

    public String getCurrentValue() {
        return this.currentValue;
    }

    public void setWeakOpLevel(double weakOpLevel) {
        this.weakOpLevel = weakOpLevel;
    }

    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }
}
