/*
 * Wraps two backend REST calls. queryOLAP sends an OLAP request as a JSON query parameter over
 * GET, and querySQL posts SQL text with its arguments as a JSON body. Both go through RestAdapter
 * on the shared backend restful client, turn the reply into text with ResponseUtils and parse it
 * with JsonUtil. getDataFromSqlResponse and isSqlResponseSuccess then inspect a parsed
 * SqlResponse. The class keeps no state besides its constants.
 */
package com.huawei.misara.cbb.alarm.odae;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.ResponseUtils;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.resp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class OLAPRestfulService {

    private static final Logger ROOTLOGGER = OssLogFactory.getLogger(OLAPRestfulService.class);

    private static final String URL = "/rest/misara/svc-history/v1/datas/olap";
    private static final String SQL_QUERY_URL = "/rest/odae/v1/queryengine/query/sql";
    private static final String ERROR = "error";

    private OLAPRestfulService() {
    }

    public Response queryOLAP(RequestWithOlap request) throws ServiceException {
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            String reqStr = JsonUtil.toJson(request);
            // The whole request travels as one JSON string in the query parameter named request.
            restfulParametes.put("request", reqStr);

            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get(URL, restfulParametes);
            String result = ResponseUtils.transferResponse(response);
            return JsonUtil.fromJson(result,Response.class);
        } catch (ServiceException e) {
            throw new ServiceException("query olap sql error.");
        }
    }

    public SqlResponse querySQL(String sql, List<Object> args) throws ServiceException {
        try {
            RestfulParametes restfulParametes = new RestfulParametes();

            SqlRequest sqlRequest = new SqlRequest();
            sqlRequest.setQuery(sql);
            sqlRequest.setArgs(args);
            String reqJson = JsonUtil.toJson(sqlRequest);
            // The SqlRequest is sent as the raw JSON body with an explicit JSON content type.
            // Context is never set here, so it is left out of the JSON.
            restfulParametes.setRawData(reqJson);
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");

            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post(SQL_QUERY_URL, restfulParametes);
            String result = ResponseUtils.transferResponse(response);
            return JsonUtil.fromJson(result, SqlResponse.class);
        } catch (ServiceException e) {
            throw new ServiceException("query sql error.");
        }
    }

    public List<Map<String, String>> getDataFromSqlResponse(SqlResponse sqlResponse) {
        // Severity is compared ignoring case, so ERROR or Error also yields an empty list.
        // Otherwise data is returned as it is and may be null.
        if (ERROR.equalsIgnoreCase(sqlResponse.getSeverity())) {
            ROOTLOGGER.error("sql rsp error.");
            return new ArrayList<Map<String, String>>();
        }

        return sqlResponse.getData();
    }

    public boolean isSqlResponseSuccess(SqlResponse sqlResponse) {
        // Success means a non-null response whose data list has at least one row. Severity is not
        // checked here.
        return sqlResponse != null && sqlResponse.getData() != null && !sqlResponse.getData().isEmpty();
    }

}
