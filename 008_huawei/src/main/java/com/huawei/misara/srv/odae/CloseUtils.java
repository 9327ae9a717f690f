/*
 * Helpers that close resources without letting close failures escape. Any AutoCloseable is closed
 * with errors only logged. A Writer is flushed and then closed, and only a flush failure is
 * rethrown, after the close has been attempted.
 */
package com.huawei.misara.srv.odae;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.io.Writer;

public final class CloseUtils {

    private static final OssLog LOGGER = OssLogFactory.getLog(CloseUtils.class);

    private CloseUtils() {

    }

    public static void closeResource(AutoCloseable oCloseable) {
        try {
            if (null != oCloseable) {
                oCloseable.close();
            }
        } catch (Exception e) {
            LOGGER.error("failed to close object");
        }
    }

    public static void safeCloseWrite(Writer writer) throws IOException {
        if (null == writer) {
            return;
        }
        // The flush error is held here so the close below still runs; a failure of close alone is
        // only logged.
        IOException flushError = null;
        try {
            writer.flush();
        } catch (IOException e) {
            LOGGER.error("faile to flush write");
            flushError = e;
        }

        try {
            writer.close();
        } catch (IOException e) {
            LOGGER.error("faile to close write");
        }
        if (flushError != null) {
            throw flushError;
        }
    }
}
