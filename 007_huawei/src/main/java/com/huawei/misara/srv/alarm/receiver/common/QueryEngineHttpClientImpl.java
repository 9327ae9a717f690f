/*
 * Implements the Avatica HTTP client hook by posting each serialized request body as JSON to a
 * fixed query-engine REST path through the platform's RestfulFactory client, then returning the
 * response body as bytes. Headers mark the request as JSON and tag it with the current process
 * name. Before sending, the body is parsed so that any sql field can be logged. Transport failures
 * and non-2xx statuses are not thrown: they are logged and turned into an empty JSON object, so
 * the Avatica caller gets bytes rather than an exception in those cases.
 */
package com.huawei.misara.srv.alarm.receiver.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.calcite.avatica.remote.AvaticaHttpClient;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

public class QueryEngineHttpClientImpl implements AvaticaHttpClient, Serializable {
    private static final Logger LOGGER = OssLogFactory.getLogger(QueryEngineHttpClientImpl.class);

    private static final long serialVersionUID = -2845285839838814258L;

    private static final String URL_STR = "/rest/odae/v1/queryengine/tql/avatica/";

    private static final String SQL = "sql";

    private static final int CODE_200 = 200;

    private static final int CODE_300 = 300;

    /**
     * Used only in log messages; the request itself goes to the relative path URL_STR.
     */
    private final URL url;

    public QueryEngineHttpClientImpl(URL url) {
        this.url = url;
    }

    @Override
    public byte[] send(byte[] bytes) {
        Map<String, String> headerMaps = new HashMap<>();
        headerMaps.put("Content-Type", "application/json");
        headerMaps.put("Accept", "application/json");
        headerMaps.put("avatica", DefaultEnvUtil.getProcessName());
        headerMaps.put("x-odae-jdbc-client", DefaultEnvUtil.getProcessName());

        RestfulParametes parametes = new RestfulParametes();
        // The decoded text is both the request payload and the input to printSQL, which only logs
        // and never changes it.
        String body = new String(bytes, StandardCharsets.UTF_8);
        parametes.setRawData(body);
        parametes.setHeaderMap(headerMaps);
        printSQL(parametes.getRawData());
        RestfulResponse response;
        try {
            response = RestfulFactory.getRestInstance().post(URL_STR, parametes);
        } catch (ServiceException e) {
            LOGGER.error("Failed to invoke url:{}, error:{}", url, e.getMessage());
            // Returning {} instead of throwing keeps the failure out of the Avatica call path, so
            // callers see an empty JSON object.
            return "{}".getBytes(StandardCharsets.UTF_8);
        }
        int status = response.getStatus();
        // Statuses 200 through 299 count as success: a 204 returns the content, while a 302 or 500
        // goes to the else branch and yields {}.
        if (status >= CODE_200 && status < CODE_300) {
            LOGGER.info("Body is {}, Success to get content:{} ", body, response.getResponseContent());
            return response.getResponseContent().getBytes(StandardCharsets.UTF_8);
        } else {
            LOGGER.error("Failed to invoke url:{}, status:{}, content:{}",
                    new Object[] {url, status, response.getResponseContent()});
            return "{}".getBytes(StandardCharsets.UTF_8);
        }
    }

    private void printSQL(String rawData) {
        // A null or empty body is skipped because there is nothing to parse.
        if (!StringUtils.isNotEmpty(rawData)) {
            return;
        }
        JsonNode jsonNode;
        ObjectMapper mapper = new ObjectMapper();
        try {
            jsonNode = mapper.readTree(rawData);
        } catch (IOException e) {
            LOGGER.error("response convert sql occur a exception , message : {}", e.getMessage());
            return;
        }
        if (jsonNode == null) {
            return;
        }

        // Only a body with a top-level sql field is logged.
        if (jsonNode.has(SQL)) {
            JsonNode sqlNode = jsonNode.findPath("sql");
            if (sqlNode != null) {
                if (StringUtils.isEmpty(sqlNode.asText())) {
                    LOGGER.error("query druid tql: null");
                } else {
                    // unescapeJava turns escape sequences back into real characters, and the regex
                    // then removes every tab and newline. A query with an escaped newline between
                    // select * and from t is logged on one line as select * from t.
                    LOGGER.info("query druid tql: {}",
                            StringEscapeUtils.unescapeJava(sqlNode.asText()).replaceAll("\t|\n", ""));
                }
            }
        }
    }
}
