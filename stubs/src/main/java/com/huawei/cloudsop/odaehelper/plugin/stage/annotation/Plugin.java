/* Stand-in for the ODAE plugin SDK stage annotation: names a stage class so that the stream engine can create it. */
package com.huawei.cloudsop.odaehelper.plugin.stage.annotation;

import com.huawei.cloudsop.odaehelper.plugin.stage.EngineType;
import com.huawei.cloudsop.odaehelper.plugin.stage.StageType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a stage class; a pipeline names the stage by {@link #name()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
    /** @return the name pipelines use */
    String name();

    /** @return the plugin version */
    String version();

    /** @return the engine that runs the stage */
    EngineType engineType();

    /** @return source, analytics or sink */
    StageType stageType();
}
