/* Stand-in for the calculation SDK bean that pairs a Kafka stream dataset name with its open connection. */
package com.misara.cbb.calculation.sdk.perfdata.bean;

import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;

/**
 * A subscribed stream dataset and its connection.
 */
public class KafkaDataSetConnInfo {
    private String dataSetName;

    private IStreamDatasetConn<Object, Object> dataSetConn;

    /** @param dataSetName the dataset name */
    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }

    /** @return the open connection, null before the subscription succeeded */
    public IStreamDatasetConn<Object, Object> getDataSetConn() {
        return dataSetConn;
    }

    /** @param dataSetConn the open connection */
    public void setDataSetConn(IStreamDatasetConn<Object, Object> dataSetConn) {
        this.dataSetConn = dataSetConn;
    }
}
