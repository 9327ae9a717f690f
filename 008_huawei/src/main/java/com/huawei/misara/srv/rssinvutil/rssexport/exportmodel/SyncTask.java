package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

public class SyncTask {
    private String syncResType;
    private String collectResType;
    private String hfsPath;

    /**
     * get syncResType
     *
     * @return syncResType
     */
    public String getSyncResType() {
        return syncResType;
    }

    /**
     * get collectResType
     *
     * @return collectResType
     */
    public String getCollectResType() {
        return collectResType;
    }

    /**
     * get hfsPath
     *
     * @return hfsPath
     */
    public String getHfsPath() {
        return hfsPath;
    }

    /**
     * set syncResType
     *
     * @param syncResType syncResType
     */
    public void setSyncResType(String syncResType) {
        this.syncResType = syncResType;
    }

    /**
     * set collectResType
     *
     * @param collectResType collectResType
     */
    public void setCollectResType(String collectResType) {
        this.collectResType = collectResType;
    }

    /**
     * set hfsPath
     *
     * @param hfsPath hfsPath
     */
    public void setHfsPath(String hfsPath) {
        this.hfsPath = hfsPath;
    }
}
