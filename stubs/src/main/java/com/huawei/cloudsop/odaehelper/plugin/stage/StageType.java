/* Stand-in for the ODAE plugin SDK stage type. */
package com.huawei.cloudsop.odaehelper.plugin.stage;

/**
 * The role of a stage in a pipeline.
 */
public enum StageType {
    /** reads data into the pipeline */
    SOURCE,
    /** turns inputs into outputs */
    ANALYTICS,
    /** writes data out of the pipeline */
    SINK
}
