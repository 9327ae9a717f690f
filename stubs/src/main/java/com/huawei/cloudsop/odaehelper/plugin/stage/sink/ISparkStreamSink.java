/* Stand-in for the ODAE plugin SDK Spark streaming sink stage. */
package com.huawei.cloudsop.odaehelper.plugin.stage.sink;

import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;

import java.io.Serializable;

/**
 * A stage that writes input streams out: the engine calls initializePlugin, save, close.
 */
public interface ISparkStreamSink extends Serializable {
    /** @param configuration stage name and properties */
    void initializePlugin(IStageConfiguration configuration);

    /** Registers the output operations on the input streams. */
    void save();

    /** Releases the stage. */
    void close();
}
