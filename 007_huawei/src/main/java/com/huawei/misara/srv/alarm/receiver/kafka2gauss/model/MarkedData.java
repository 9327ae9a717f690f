/*
 * Holds one marked record as a mutable bean that is filled through setters and read through
 * getters, with times as longs and a text mark. The mark setter accepts either a String or a JDBC
 * Clob, and reads a Clob's character stream into one string.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

public class MarkedData {

    /**
     * Used only to log a failure while reading a Clob.
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(MarkedData.class);

    private int markId;
    private String csn;
    private String resInsId;
    private long insertTime;
    private long perfStartTime;
    private long perfEndTime;
    private String faultDetailId;
    private String mark;

    /**
     * 用于解析mark这个CLOB字段
     * @param mark - clob
     */
    public void setMark(final Object mark) {
        // Null or any other type matches neither check, so mark keeps its earlier value, which is
        // null on a new object.
        if (mark instanceof String) {
            this.mark = (String) mark;
        }
        if (mark instanceof Clob) {
            this.mark = clob2String(mark);
        }
    }

    /**
     * Reads the Clob's character stream line by line into one string.
     */
    private String clob2String(final Object clob) {
        StringBuilder sb = new StringBuilder();
        try {
            Clob clobStr = (Clob) clob;
            Reader clobReader = clobStr.getCharacterStream();
            BufferedReader br = new BufferedReader(clobReader);
            // readLine drops line terminators, so a Clob holding "a\nb" yields "ab".
            String tempString = br.readLine();
            while (tempString != null) {
                sb.append(tempString);
                tempString = br.readLine();
            }
            br.close();
        } catch (SQLException | IOException e) {
            LOGGER.error("markedData set field error: {}", clob.toString());
        }
        return sb.toString();
    }

    public int getMarkId() {
        return markId;
    }

    public String getCsn() {
        return csn;
    }

    public String getResInsId() {
        return resInsId;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public long getPerfStartTime() {
        return perfStartTime;
    }

    public long getPerfEndTime() {
        return perfEndTime;
    }

    public String getFaultDetailId() {
        return faultDetailId;
    }

    public String getMark() {
        return mark;
    }

    public void setMarkId(final int markId) {
        this.markId = markId;
    }

    public void setCsn(final String csn) {
        this.csn = csn;
    }

    public void setResInsId(final String resInsId) {
        this.resInsId = resInsId;
    }

    public void setInsertTime(final long insertTime) {
        this.insertTime = insertTime;
    }

    public void setPerfStartTime(final long perfStartTime) {
        this.perfStartTime = perfStartTime;
    }

    public void setPerfEndTime(final long perfEndTime) {
        this.perfEndTime = perfEndTime;
    }

    public void setFaultDetailId(final String faultDetailId) {
        this.faultDetailId = faultDetailId;
    }
}
