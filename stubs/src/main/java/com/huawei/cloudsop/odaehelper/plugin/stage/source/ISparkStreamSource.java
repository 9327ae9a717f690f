/* Stand-in for the ODAE plugin SDK Spark streaming source stage. */
package com.huawei.cloudsop.odaehelper.plugin.stage.source;

import com.huawei.cloudsop.odaehelper.plugin.stage.IStageConfiguration;

import java.io.Serializable;

import org.apache.spark.streaming.api.java.JavaStreamingContext;

/**
 * A stage that creates streams: the engine calls initializePlugin, init, read, and close at the end.
 */
public interface ISparkStreamSource extends Serializable {
    /** @param configuration stage name and properties */
    void initializePlugin(IStageConfiguration configuration);

    /** @param javaStreamingContext the streaming context of the pipeline */
    void init(JavaStreamingContext javaStreamingContext);

    /** Creates the stream and sets it on the output ports. */
    void read();

    /** Releases the stage. */
    void close();
}
