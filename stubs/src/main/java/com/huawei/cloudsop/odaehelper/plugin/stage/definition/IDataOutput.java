/* Stand-in for the ODAE plugin SDK stage output port. */
package com.huawei.cloudsop.odaehelper.plugin.stage.definition;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;

/**
 * Data a stage writes, with its schema.
 *
 * @param <T> data type (a DStream of records)
 */
public interface IDataOutput<T> {
    /** @return the fields the records must have */
    SchemaField[] getSchema();

    /**
     * Hands the data to the stages wired to this port.
     *
     * @param data the data
     */
    void setData(T data);
}
