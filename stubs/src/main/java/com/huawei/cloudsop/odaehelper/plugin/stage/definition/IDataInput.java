/* Stand-in for the ODAE plugin SDK stage input port. */
package com.huawei.cloudsop.odaehelper.plugin.stage.definition;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;

/**
 * Data a stage reads, with its schema.
 *
 * @param <T> data type (a DStream of records)
 */
public interface IDataInput<T> {
    /** @return the data, null when the port is not fed */
    T getData();

    /** @return the fields of the records */
    SchemaField[] getSchema();
}
