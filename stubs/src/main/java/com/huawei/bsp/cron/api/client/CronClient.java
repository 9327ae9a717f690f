/* Stand-in for the CloudSOP BSP cron service client: job calls go over HTTP to the platform gateway. */
package com.huawei.bsp.cron.api.client;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import stubs.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the platform cron service.
 */
public class CronClient {
    private static final String JOBS_PATH = "/rest/plat/cron/v1/jobs/";

    private static final int TIMEOUT_MS = 30000;

    /**
     * Deletes a cron job of the platform.
     *
     * @param jobName job name
     * @throws ServiceException if the platform refuses or cannot be reached
     */
    public void jobDelete(String jobName) throws ServiceException {
        String url = Settings.gateway() + JOBS_PATH
            + URLEncoder.encode(jobName, StandardCharsets.UTF_8).replace("+", "%20");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("DELETE");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status / 100 != 2) {
                throw new ServiceException("delete cron job " + jobName + " failed, status " + status);
            }
        } catch (IOException e) {
            throw new ServiceException("delete cron job " + jobName + " failed: " + e.getMessage());
        }
    }
}
