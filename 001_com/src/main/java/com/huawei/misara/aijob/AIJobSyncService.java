/*
 * Polls a remote AI job task-list endpoint and publishes the reported task count as a one-line CSV
 * whenever it differs from the last count seen. sync posts the fixed paging query from
 * buildPosMsg, parses the response envelope and then its data payload, and on a change stores the
 * count in jobCount before passing itself to ODAEUtils.sendCSV2ODAE as the CSVWriter. write then
 * emits that stored count. Change detection depends on reusing the same instance across sync
 * calls.
 */
package com.huawei.misara.aijob;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.aijob.model.AIJobData;
import com.huawei.misara.aijob.model.AIJobRsp;
import com.huawei.misara.bgp.CSVWriter;
import com.huawei.misara.bgp.ODAEUtils;
import com.huawei.misara.optima.errorcode.ErrorCode;
import com.huawei.misara.optima.errorcode.ErrorInfoContext;
import com.huawei.misara.optima.util.RestRspUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedWriter;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * query the num of the AIjob
 *
 */
public class AIJobSyncService implements CSVWriter {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(AIJobSyncService.class);

    private static final String AIJOB_URL = "/rest/anlyaijobservice/v1/taskinfolist";

    /**
     * Starts at 0, so a first response reporting zero tasks counts as unchanged and nothing is
     * sent.
     */
    private int jobCount = 0;

    public void sync() {
        LOGGER.warn("start sync aijob nums");
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(buildPosMsg());
        restfulParametes.putHttpContextHeader("content-Type", "application/json");
        RestfulResponse restRsp;
        try {
            restRsp = RestfulProxy.post(AIJOB_URL, restfulParametes);
        } catch (ServiceException e) {
            LOGGER.error("get aijob failed. exception: ", e);
            return;
        }
        if (null == restRsp) {
            LOGGER.error("get aijob failed, rsp null");
            // Of the failure paths, only a null response records an error code; an exception, a
            // bad status or an empty body just logs and returns.
            ErrorInfoContext.setTotalErrorCode(ErrorCode.SDN_UPLOAD_FAIL_CONNECT_FAIL);
            return;
        }
        if (!RestRspUtil.isGoodRsp(restRsp)) {
            LOGGER.warn("response code {} is not ok, please check your service", restRsp.getStatus());
            return;
        }

        String result = restRsp.getResponseContent();
        if (StringUtils.isEmpty(result)) {
            LOGGER.warn("response is empty, please check your service");
            return;
        }
        AIJobRsp aiJobRsp = JsonUtil.fromJson(result, AIJobRsp.class);
        // The envelope's data field is itself a JSON string, so it is parsed a second time into
        // AIJobData.
        AIJobData aiJobData = JsonUtil.fromJson(aiJobRsp.getData(), AIJobData.class);
        // Example: with a stored 3 and a new taskNum of 5, jobCount becomes 5 before sending, so
        // write reads 5.
        if (jobCount != aiJobData.getTaskNum()) {
            jobCount = aiJobData.getTaskNum();
            ODAEUtils.sendCSV2ODAE("csv_inventory_res_aijob_count", this);
        } else {
            LOGGER.warn("aijob total count no change!");
        }
    }

    private String buildPosMsg() {
        ObjectNode fianlObjctNode = JsonNodeFactory.instance.objectNode();
        ObjectNode queryContion = JsonNodeFactory.instance.objectNode();
        queryContion.put("orderBy", "UPDATE_TIME");
        queryContion.put("sort", "desc");
        fianlObjctNode.put("pageNo", 1);
        // Only taskNum is read from the response, so these paging values just shape the request.
        fianlObjctNode.put("pageSize", 10);
        fianlObjctNode.putPOJO("queryContion", queryContion);
        return JsonUtil.toJson(fianlObjctNode);
    }

    @Override
    public void write(String dataSet, BufferedWriter writer) throws IOException {
        // The dataSet argument is ignored, and the count is written as plain decimal digits.
        writer.write(String.format("%d", jobCount));
        writer.newLine();
    }
}
