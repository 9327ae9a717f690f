/*
 * Walks one caller through the subhealth calls and prints each result as JSON. It lists the
 * subhealth groups, turns two physical ids into NE records, and then, for each NE, queries status
 * and protocol, sets thresholds, confirms the threshold task and sends a power-shake threshold.
 * Every per-NE call takes the owner type and group from that NE's own record, so routing follows
 * what the NE lookup returns. The confirmation step needs the task id from the threshold reply
 * just before it.
 */
package com.huawei.utraffic.mbbcbb.managementapi;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.mbbcbb.managementapi.info.model.HealthStatusModel;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthProtocolReq;
import com.huawei.misara.mbbcbb.managementapi.info.model.QueryNESubhealthStatusReq;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.PowershakeThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.info.model.SubHealthNEInfo;
import com.huawei.utraffic.mbbcbb.managementapi.info.service.ManagerSysService;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.service.NESubhealthThresholdService;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;

/**
 * Example of 005: the subhealth calls of a caller, NE by NE, against the platform stand-in at misara.gateway
 * (answers in 005_huawei/examples/platform-data): the NEs of some physical ids, then for each NE (a 4025 one and a
 * 4027 one) its status, protocol and thresholds through the service of its owner type and forward-filter group.
 */
public final class Example {
    /**
     * Private constructor, because the class only holds static entry points.
     */
    private Example() {
    }

    public static void main(String[] args) throws ServiceException {
        print("getSubHealthGroupInfo", ManagerSysService.getSubHealthGroupInfo());
        // The loop below runs over the records that come back, not over the ids sent.
        List<SubHealthNEInfo> nes = ManagerSysService.getSubHealthNEInfos(List.of("0-0-1", "0-0-2"));
        print("getSubHealthNEInfos", nes);
        for (SubHealthNEInfo ne : nes) {
            // Only the uuid is set and status stays null; the uuid names the NE to query.
            HealthStatusModel status = new HealthStatusModel();
            status.setUuid(ne.getUuid());
            QueryNESubhealthStatusReq statusReq = new QueryNESubhealthStatusReq();
            statusReq.setUuidStatusInfoList(List.of(status));
            print(ne.getName() + " getSubhealthStatus",
                ManagerSysService.getSubhealthStatus(ne.getOwnerType(), ne.getGroup(), statusReq));

            QueryNESubhealthProtocolReq protocolReq = new QueryNESubhealthProtocolReq();
            protocolReq.setNeIDList(List.of(ne.getUuid()));
            // The protocol call takes the group alone, without an owner type.
            print(ne.getName() + " getSubhealthProtocol", ManagerSysService.getSubhealthProtocol(ne.getGroup(), protocolReq));

            NESubhealthThresholdReq thresholdReq = new NESubhealthThresholdReq();
            thresholdReq.setNeUuidList(List.of(ne.getUuid()));
            // Type 1 with a subhealth level of "80" and an emergency level of "95"; both levels
            // are strings, not numbers.
            thresholdReq.setType(1);
            thresholdReq.setSubhealthThreshold("80");
            thresholdReq.setEmergencyThreshold("95");
            NESubhealthThresholdRsp threshold = NESubhealthThresholdService.getNESubhealthThreshold(ne.getOwnerType(),
                ne.getGroup(), thresholdReq);
            print(ne.getName() + " getNESubhealthThreshold", threshold);

            TaskResultReq taskReq = new TaskResultReq();
            // The task id comes from the reply just above, so this request can only be built after
            // the threshold call returns.
            taskReq.setTaskId(threshold.getTaskId());
            print(ne.getName() + " handleTaskResultReq",
                NESubhealthThresholdService.handleTaskResultReq(ne.getOwnerType(), ne.getGroup(), taskReq));

            PowershakeThresholdReq shakeReq = new PowershakeThresholdReq();
            shakeReq.setUuidList(List.of(ne.getUuid()));
            // The power-shake level is sent per uuid list and is not tied to the threshold task
            // id.
            shakeReq.setPowershakeThreshold("5");
            print(ne.getName() + " handleShakeTaskResultReq",
                NESubhealthThresholdService.handleShakeTaskResultReq(ne.getOwnerType(), ne.getGroup(), shakeReq));
        }
    }

    private static void print(String call, Object result) {
        // Each line is the call label, an arrow, and the result rendered by JsonUtil.toJson.
        System.out.println(call + " -> " + JsonUtil.toJson(result));
    }
}
