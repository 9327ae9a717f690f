/* Stand-in for the ODAE plugin SDK Spark streaming analytics stage. */
package com.huawei.cloudsop.odaehelper.plugin.stage.analytics;

import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;

import java.io.Serializable;

/**
 * A stage that turns input streams into output streams: the engine calls initializePlugin, transform, close.
 */
public interface ISparkStreamAnalytics extends Serializable {
    /** @param configuration stage name and properties */
    void initializePlugin(IStageConfiguration configuration);

    /** Builds the output streams from the input streams. */
    void transform();

    /** Releases the stage. */
    void close();
}
