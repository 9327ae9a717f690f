/* Stand-in for the ODAE helper file event: a local file to upload into a file dataset under a policy. */
package com.huawei.cloudsop.odaehelper.api.conn.file;

/**
 * A local file to upload into a file dataset.
 */
public class FileEvent {
    private final String filePath;

    private final String policyName;

    /**
     * Creates the event.
     *
     * @param filePath path of the local file
     * @param policyName aggregation policy of the dataset, may be empty
     */
    public FileEvent(String filePath, String policyName) {
        this.filePath = filePath;
        this.policyName = policyName;
    }

    /** @return path of the local file */
    public String getFilePath() {
        return filePath;
    }

    /** @return aggregation policy of the dataset, may be empty */
    public String getPolicyName() {
        return policyName;
    }
}
