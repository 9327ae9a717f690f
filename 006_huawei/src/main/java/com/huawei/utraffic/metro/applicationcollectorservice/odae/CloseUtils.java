/*
 * Closes resources so that close failures do not escape: closeResource logs and swallows any
 * exception from close, while safeCloseWrite flushes and then closes a writer, rethrowing only the
 * flush failure after the close has still been attempted.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.io.IOException;
import java.io.Writer;

public final class CloseUtils {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(CloseUtils.class);

    private CloseUtils() {

    }

    static void closeResource(AutoCloseable oCloseable) {
        try {
            if (oCloseable != null) {
                oCloseable.close();
            }
        } catch (Exception e) {
            LOGGER.error("failed to close object");
        }
    }

    static void safeCloseWrite(Writer writer) throws IOException {
        if (writer == null) {
            return;
        }
        // The flush error is held back so that close still runs before it is rethrown; a close
        // failure is only logged.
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
