/* Stand-in for the ODAE plugin SDK port annotation: a field the stream engine fills with a stage input or output. */
package com.huawei.cloudsop.odaehelper.plugin.stage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@code IDataInput} or {@code IDataOutput} field; a pipeline wires the port by {@link #name()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Port {
    /** @return the port name */
    String name();
}
