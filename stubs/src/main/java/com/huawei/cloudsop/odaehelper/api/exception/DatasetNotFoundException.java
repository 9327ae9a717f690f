/* Stand-in for the ODAE helper exception raised for an unknown dataset. */
package com.huawei.cloudsop.odaehelper.api.exception;

/**
 * The dataset does not exist.
 */
public class DatasetNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param dataset the dataset name
     */
    public DatasetNotFoundException(String dataset) {
        super("dataset not found: " + dataset);
    }
}
