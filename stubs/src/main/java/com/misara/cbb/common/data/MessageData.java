/*
 * Stand-in for the MISARA CBB message data: a table of rows (column heads plus row values) for one resource spec.
 */
package com.misara.cbb.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Column heads and rows of one data message.
 */
public class MessageData {
    private List<Object> heads = new ArrayList<>();

    private List<Object[]> contents = new ArrayList<>();

    private int resourceSpec;

    public List<Object> getHeads() {
        return heads;
    }

    public void setHeads(List<Object> heads) {
        this.heads = heads;
    }

    public List<Object[]> getContents() {
        return contents;
    }

    /**
     * Adds one row.
     *
     * @param row values, one per head
     */
    public void appendContent(Object[] row) {
        contents.add(row);
    }

    public void setResourceSpec(int resourceSpec) {
        this.resourceSpec = resourceSpec;
    }

    @Override
    public String toString() {
        return "MessageData[resourceSpec=" + resourceSpec + ", heads=" + heads + ", rows=" + contents.size() + "]";
    }
}
