/* Stand-in for the ODAE helper stream event metadata: passed to send callbacks (callers read nothing of it). */
package com.huawei.cloudsop.odaehelper.api.conn.stream;

/**
 * Where a sent stream event was stored.
 */
public interface IEventMetadata {
}
