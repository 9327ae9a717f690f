/*
 * Fetches a dataset's entry from the ODAE v2 data catalog by name and parses the reply into a
 * Jackson JSON tree. Each failure is logged and becomes a null result: no response, a non-200
 * status, a ServiceException, or content that cannot be parsed. queryDatasetV2 passes that
 * possibly null tree on to the DataSetV2 constructor.
 */
package com.huawei.misara.cbb.alarm.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;

import java.io.IOException;

public final class QueryDatasetV2Proxy {

    private static final OssLog LOGGER = OssLogFactory.getLog(QueryDatasetV2Proxy.class);

    private QueryDatasetV2Proxy() {
    }

    public static JsonNode queryDatasetV2Info(String datasetName) {
        // The name is appended directly to the path, so the name alarms gives
        // /rest/odae/v2/datacatalog/datasets/alarms.
        String url = "/rest/odae/v2/datacatalog/datasets/" + datasetName;
        RestfulParametes restfulParametes = new RestfulParametes();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RestfulResponse restRsp = (new RestAdapter(RestfulBackendProxy.getRestful())).get(url, restfulParametes);
            if (restRsp == null) {
                LOGGER.error("Query ODAE dataset fialed.restRsp is null.dataSetName:{}", datasetName);
                return null;
            }

            if (restRsp.getStatus() != 200) {
                LOGGER.error("Query ODAE dataset fialed {},status:{}", datasetName, restRsp.getStatus());
                // This exception is caught just below, so a non-200 status ends as a logged null
                // return rather than a thrown error.
                throw new ServiceException("Query ODAE dataset fialed.");
            }

            String resp = restRsp.getResponseContent();
            return mapper.readTree(resp);
        } catch (IOException | ServiceException e) {
            LOGGER.error("Query ODAE dataset fialed {}.", datasetName);
            return null;
        }
    }

    public static DataSetV2 queryDatasetV2(String datasetName) {
        return new DataSetV2(queryDatasetV2Info(datasetName));
    }
}
