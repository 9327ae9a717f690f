/*
 * Fetches a dataset description by name from the ODAE data catalog REST endpoint and parses the
 * body into a JsonNode. If building the URL fails, the status is not 200, or the body cannot be
 * read, it logs the dataset name and yields an empty Optional. queryDataset wraps the result in a
 * DataSetInfo, passing null when the query failed.
 */
package com.huawei.misara.bgp.odae;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.URIPathUtil;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.io.IOException;
import java.util.Optional;

public final class ODAEDatasetInfoQuery {
    private ODAEDatasetInfoQuery() {}

    public static Optional<JsonNode> queryDatasetInfo(String datasetName) {
        String url = "/rest/{}/{}/{}/{}/{}";

        // There is one value per {} placeholder in url, with the dataset name as the last path
        // segment.
        String[] args = new String[]{"odae", "v2", "datacatalog", "datasets",
                                    datasetName};
        try {
            url = URIPathUtil.getUrl(url, args);
        } catch (ServiceException e1) {
            MisaRaLoggerFactory.getQuantityLogger().info("Query ODAE dataset fialed: {}", datasetName);
            return Optional.empty();
        }
        RestfulParametes restfulParametes = new RestfulParametes();
        ObjectMapper mapper = new ObjectMapper();
        try {
            RestfulResponse restRsp = RestfulProxy.get(url, restfulParametes);
            // Any status other than 200, including other 2xx codes, counts as failure. The
            // exception is thrown so that the shared catch below logs the error and returns empty.
            if (200 != restRsp.getStatus()) {
                MisaRaLoggerFactory.getQuantityLogger().info("Query ODAE dataset fialed: {}",
                        datasetName);
                throw new ServiceException("Query ODAE dataset fialed");
            }
            String resp = restRsp.getResponseContent();
            // ofNullable turns a null parse result into an empty Optional rather than throwing.
            return Optional.ofNullable(mapper.readTree(resp));
        } catch (ServiceException | IOException e) {
            MisaRaLoggerFactory.getQuantityLogger().info("Query ODAE dataset fialed: {}", datasetName);
            return Optional.empty();
        }
    }

    public static DataSetInfo queryDataset(String datasetName) {
        // A failed query yields a DataSetInfo with null info, so its getters return their fallback
        // arrays.
        return new DataSetInfo(queryDatasetInfo(datasetName).orElse(null));
    }
}
