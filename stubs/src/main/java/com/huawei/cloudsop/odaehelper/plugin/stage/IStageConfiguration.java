/* Stand-in for the ODAE plugin SDK stage configuration: the stage name and properties of the pipeline. */
package com.huawei.cloudsop.odaehelper.plugin.stage;

import java.util.Map;

/**
 * Configuration the engine hands to a stage.
 */
public interface IStageConfiguration {
    /** @return the stage name in the pipeline */
    String getStageName();

    /** @return the stage properties */
    Map<String, String> getProperties();
}
