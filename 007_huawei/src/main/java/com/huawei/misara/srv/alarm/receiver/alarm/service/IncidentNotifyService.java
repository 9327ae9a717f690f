/*
 * In co-deployment only, notifies the work-order side which incidents to pick up by csn.
 * notifyIncidentCsn sends one {"csn": ...} JSON body per incident that has a non-empty change id
 * through sendAsyncMessage, an asynchronous POST. The HTTP result reaches
 * InicidentMessageAsynCalllback later and is only logged.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulAsyncCallback;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class IncidentNotifyService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(IncidentNotifyService.class);

    /**
     * 通知工单写入Incident的csn
     *
     * @param incidentModelList 故障台账
     */
    public void notifyIncidentCsn(List<IncidentModel> incidentModelList) {
        // Outside co-deployment the method returns at once, sending and logging nothing.
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        if (!coDeployScenario) {
            return;
        }
        int count = 0;
        for (IncidentModel model : incidentModelList) {
            if (StringUtils.isEmpty(model.getChangeId())) {
                continue;
            }
            // change_id不为空通知工单
            Map<String, String> paramMap = new HashMap<>(1);
            paramMap.put("csn", String.valueOf(model.getCsn()));
            boolean sendResult = sendAsyncMessage(paramMap);
            if (sendResult) {
                // count covers submissions that raised no ServiceException, not successful
                // responses: three incidents with change ids and one submission error give
                // notifySize 2.
                count++;
            }
        }
        RUNLOGGER.warn("[AlarmTask]notifyIncident end.incidentSize:{},notifySize{}",
            incidentModelList.size(),
            count);
    }

    private boolean sendAsyncMessage(Map<String, String> paramMap) {
        boolean sendStatus;
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(JsonUtil.toJson(paramMap));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        try {
            RestfulFactory.getRestInstance().asyncPost(
                "/rest/fannbiintegrationservice/v1/incident/notifyKafka",
                restfulParametes,
                new InicidentMessageAsynCalllback()
            );
            // true means only that asyncPost accepted the request; the response arrives on the
            // callback.
            sendStatus = true;
        } catch (ServiceException e) {
            RUNLOGGER.error("[AlarmTask]sendMessage error:{}", e);
            sendStatus = false;
        }
        return sendStatus;
    }

    static class InicidentMessageAsynCalllback implements RestfulAsyncCallback {
        @Override
        public void handleExcepion(Throwable e) {
            RUNLOGGER.error("[AlarmTask]sendMessage error.");
        }

        public void callback(RestfulResponse restfulResponse) {
            // Any status other than 201 is logged as an error, while transport failures go to
            // handleExcepion, which logs without the exception.
            if (restfulResponse.getStatus() != 201) {
                RUNLOGGER.error("[AlarmTask]sendMessage error getStatus : {}", restfulResponse.getStatus());
            }
        }
    }
}
