/* Stand-in for the ODAE plugin SDK engine type of a stage. */
package com.huawei.cloudsop.odaehelper.plugin.stage;

/**
 * The engine a stage runs on.
 */
public enum EngineType {
    /** Spark streaming (DStreams) */
    SPARK_STREAM
}
