/*
 * Sends network element subhealth threshold queries and secondary-confirmation task results to a
 * remote REST service and returns the parsed reply. Each static method builds request parameters
 * with a JSON content type and a forwarding filter header made from the group. It serializes the
 * request object into the raw body, maps the owner type string to an OwnerType constant, posts to
 * the matching UrlDefine path and converts the response into the reply class. The methods share no
 * state.
 */
package com.huawei.utraffic.mbbcbb.managementapi.threshold.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.utraffic.mbbcbb.constant.OwnerType;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.NESubhealthThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.NESubhealthThresholdRsp;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.PowershakeThresholdReq;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.model.TaskResultReq;
import com.huawei.misara.mbbcbb.managementapi.threshold.model.TaskResultRsp;
import com.huawei.utraffic.mbbcbb.managementapi.threshold.setting.UrlDefine;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.Objects;

/**
 * 网元亚健康阈值管理服务
 */
public final class NESubhealthThresholdService {
    /**
     * Private so the class cannot be instantiated; every method is static.
     */
    private NESubhealthThresholdService() {
    }

    /**
     * 获取网元亚健康阈值
     * @param ownerType 类型
     * @param filterGroup 转发过滤使用的分组
     * @param reqBody 网元亚健康阈值请求
     * @return 网元亚健康阈值响应
     */
    public static NESubhealthThresholdRsp getNESubhealthThreshold(String ownerType, String filterGroup, NESubhealthThresholdReq reqBody) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // For a group of g1 the header value becomes filter=group,value=g1,policy=limit; a null
        // group is concatenated as the text null.
        String filter = "filter=group,value="+filterGroup+",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", filter);
        restfulParametes.setRawData(JsonUtil.toJson(reqBody));
        RestfulResponse rsp;
        // If the lookup yields null, requireNonNull throws NullPointerException instead of the
        // ServiceException; only the 4025 and 4027 constants reach a post, and any other constant
        // ends in the default branch.
        switch (Objects.requireNonNull(OwnerType.getTypeByValue(ownerType))) {
            case SUBHEALTH_OWNER_TYPE_4025:
                // Owner type 4025 goes to the nemgrtransservice path and 4027 to the nesvc_v8trans
                // path; the same split is repeated in the two methods below.
                rsp = SecurityRestfulProxy.post(UrlDefine.SUBHEALTH_THRESHOLD_URL, restfulParametes);
                break;
            case V8_SUBHEALTH_OWNER_TYPE_4027:
                rsp = SecurityRestfulProxy.post(UrlDefine.V8_SUBHEALTH_THRESHOLD_URL, restfulParametes);
                break;
            default:
                throw new ServiceException("unknown ownerType");
        }
        // The response content is converted into NESubhealthThresholdRsp, and the cast narrows the
        // value getContent returns to that type.
        return (NESubhealthThresholdRsp)RestRspUtil.getContent(rsp, NESubhealthThresholdRsp.class);
    }

    /**
     * 处理二次确认网元亚健康阈值
     *
     * @param ownerType      类型
     * @param filterGroup    转发过滤使用的分组
     * @param taskResultReq 二次确认网元亚健康阈值请求
     * @return 二次确认网元亚健康阈值清单响应
     */
    public static TaskResultRsp handleTaskResultReq(String ownerType, String filterGroup, TaskResultReq taskResultReq) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        String filter = "filter=group,value="+filterGroup+",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", filter);
        restfulParametes.setRawData(JsonUtil.toJson(taskResultReq));
        RestfulResponse rsp;
        // Same owner type mapping as above, here choosing between the two taskresult paths.
        switch (Objects.requireNonNull(OwnerType.getTypeByValue(ownerType))) {
            case SUBHEALTH_OWNER_TYPE_4025:
                rsp = SecurityRestfulProxy.post(UrlDefine.SUBHEALTH_TASK_URL, restfulParametes);
                break;
            case V8_SUBHEALTH_OWNER_TYPE_4027:
                rsp = SecurityRestfulProxy.post(UrlDefine.V8_SUBHEALTH_TASK_URL, restfulParametes);
                break;
            default:
                throw new ServiceException("unknown ownerType");
        }
        return (TaskResultRsp)RestRspUtil.getContent(rsp, TaskResultRsp.class);
    }

    /**
     * 处理电源抖动场景下的二次确认网元亚健康阈值
     *
     * @param ownerType      类型
     * @param filterGroup    转发过滤使用的分组
     * @param taskResultReq 电源抖动阈值请求
     * @return 二次确认网元亚健康阈值清单响应
     */
    public static TaskResultRsp handleShakeTaskResultReq(String ownerType, String filterGroup, PowershakeThresholdReq taskResultReq) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The filter header is built exactly as in the other two methods, so a change to its
        // format must be made in all three places.
        String filter = "filter=group,value="+filterGroup+",policy=limit";
        restfulParametes.putHttpContextHeader("XX-Forward-Filter", filter);
        restfulParametes.setRawData(JsonUtil.toJson(taskResultReq));
        RestfulResponse rsp;
        switch (Objects.requireNonNull(OwnerType.getTypeByValue(ownerType))) {
            case SUBHEALTH_OWNER_TYPE_4025:
                // Power shake requests use their own taskresult paths under
                // nesubhealthpowershakethreshold, yet the reply is parsed as the same
                // TaskResultRsp as in handleTaskResultReq.
                rsp = SecurityRestfulProxy.post(UrlDefine.SUBHEALTH_POWERSHAKE_THRESHOLD_URL, restfulParametes);
                break;
            case V8_SUBHEALTH_OWNER_TYPE_4027:
                rsp = SecurityRestfulProxy.post(UrlDefine.V8_SUBHEALTH_POWERSHAKE_THRESHOLD_URL, restfulParametes);
                break;
            default:
                throw new ServiceException("unknown ownerType");
        }
        return (TaskResultRsp)RestRspUtil.getContent(rsp, TaskResultRsp.class);
    }
}
