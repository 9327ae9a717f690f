package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

import java.util.List;
import java.util.Map;

/**
 * Query Result
 *
 */
public class ScrollQueryResult {
    private String iterator;

    private String resMsg;

    private int resCode;

    private List<Map<Object, String>> hits;

    /**
     * toString
     *
     * @return toString
     */
    @Override
    public String toString() {
        return "ScrollQueryResult(iterator=" + this.getIterator() + ", resMsg=" + this.getResMsg() + ", resCode="
            + this.getResCode() + ", hits=" + this.getHits() + ")";
    }

    /**
     * Getter
     *
     * @return iterator
     */
    public String getIterator() {
        return iterator;
    }

    /**
     * Getter
     *
     * @return msg
     */
    public String getResMsg() {
        return resMsg;
    }

    /**
     * Getter
     *
     * @return code
     */
    public int getResCode() {
        return resCode;
    }

    /**
     * Getter
     *
     * @return hits
     */
    public List<Map<Object, String>> getHits() {
        return hits;
    }

    /**
     * Setter
     *
     * @param iterator iterator
     */
    public void setIterator(String iterator) {
        this.iterator = iterator;
    }

    /**
     * Setter
     *
     * @param resMsg msg
     */
    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    /**
     * Setter
     *
     * @param resCode code
     */
    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    /**
     * Setter
     *
     * @param hits hits
     */
    public void setHits(List<Map<Object, String>> hits) {
        this.hits = hits;
    }
}
