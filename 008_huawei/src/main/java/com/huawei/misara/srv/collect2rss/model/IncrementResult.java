/*
 * A mutable holder for three lists of attribute maps, named add, mdf and delete. Each setter
 * stores the list reference it is given, and each getter returns that same reference. A list stays
 * null until it is set.
 */
package com.huawei.misara.srv.collect2rss.model;

import java.util.List;
import java.util.Map;

public class IncrementResult {
    private List<Map<String, Object>> addList;
    private List<Map<String, Object>> mdfList;
    private List<Map<String, Object>> deleteList;

    public List<Map<String, Object>> getAddList() {
        return addList;
    }

    public List<Map<String, Object>> getMdfList() {
        return mdfList;
    }

    public List<Map<String, Object>> getDeleteList() {
        return deleteList;
    }

    public void setAddList(List<Map<String, Object>> addList) {
        this.addList = addList;
    }

    public void setMdfList(List<Map<String, Object>> mdfList) {
        this.mdfList = mdfList;
    }

    public void setDeleteList(List<Map<String, Object>> deleteList) {
        this.deleteList = deleteList;
    }
}
