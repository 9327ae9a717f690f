/* Stand-in for the ODAE helper file dataset connection: uploads files into a file dataset. */
package com.huawei.cloudsop.odaehelper.api.conn.file;

import java.io.IOException;

/**
 * Connection to one file dataset.
 */
public interface IFileDatasetConn {
    /**
     * Uploads one file.
     *
     * @param event the file to upload
     * @param append whether the file adds to the data already loaded
     * @param sync whether to wait for the upload to finish
     * @return 0 on success, another value on failure
     * @throws IOException when the file cannot be read or sent
     */
    int sendEvent(FileEvent event, boolean append, boolean sync) throws IOException;

    /**
     * Releases the connection.
     */
    void close();
}
