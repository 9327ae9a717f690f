/*
 * Package-private contract that exports a query's result rows to a CSV file path.
 */
package com.huawei.misara.srv.odae;

import java.sql.Connection;
import java.sql.SQLException;

interface IDBExportWrapper {

    void exportCSV(Connection conn, String querySQL, String csvpath) throws SQLException;

}
