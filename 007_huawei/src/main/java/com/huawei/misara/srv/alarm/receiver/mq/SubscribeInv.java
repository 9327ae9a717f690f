/*
 * Subscribes to inventory change notifications over REST and returns the topic name the service
 * answers with; the same class is also the JSON shape of each subscription entry. The no-argument
 * subscribeAndGetTopicName builds two entries, serializes them to a JSON array and posts them
 * through the overload, retrying until it gets a non-empty body. The overload makes a single
 * attempt and falls back to the caller's default when the body is empty or the call throws
 * ServiceException.
 */
package com.huawei.misara.srv.alarm.receiver.mq;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Sets;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class SubscribeInv {

    private static final Logger LOGGER = LoggerFactory.getLogger(SubscribeInv.class);

    private static final String SUBSCRIBE_URL = "/rest/trafficinvcollectorservice/v1/inv/action/subscribe";

    /**
     * Milliseconds, so each failed subscribe attempt waits 30 seconds before the next.
     */
    private static final int SUBSCRIBE_DELAY = 30000;

    private String resType;

    /**
     * Has no setter, so every serialized entry carries "ANLY" through getOwner.
     */
    private String owner = "ANLY";

    /**
     * Keeps the JSON name "isRes"; without it Jackson would derive "res" from the isRes()/setRes
     * accessors.
     */
    @JsonProperty("isRes")
    private boolean isRes;

    private Set<String> propertys;

    /**
     * Blocks the caller and has no retry limit: it returns only once the service has answered with
     * a non-empty topic name.
     */
    public String subscribeAndGetTopicName() {
        LOGGER.warn("Begin to subscribeAndGetTopicName.");
        String topicName;
        List<SubscribeInv> subscribeInvs = getParameters();
        do {
            // The empty default means a failed call or an empty body yields "", which keeps the
            // loop running.
            topicName = subscribeAndGetTopicName("", JsonUtil.toJson(subscribeInvs));
            if (StringUtils.isEmpty(topicName)) {
                LOGGER.warn("subscribeAndGetTopicName failed");
                sleep(SUBSCRIBE_DELAY);
            }
        } while (StringUtils.isEmpty(topicName));
        LOGGER.warn("[SubscribeInv]get topic name.topicName:{}", topicName);
        return topicName;
    }

    /**
     * Returns the raw response body as the topic name, not a parsed JSON field.
     */
    public String subscribeAndGetTopicName(String defaultTopic, String subscribeParam) {
        String parameterJson = subscribeParam;
        String topicName = defaultTopic;
        try {
            LOGGER.warn("getSubscribeTopicName param :{}.", parameterJson);
            RestfulParametes param = new RestfulParametes();
            param.putHttpContextHeader("content-Type", "application/json");
            param.setRawData(parameterJson);
            RestAdapter restAdapter =
                new RestAdapter(RestfulBackendProxy.getRestful());
            // If post throws ServiceException, topicName still holds defaultTopic and that value
            // is returned.
            topicName = restAdapter.post(SUBSCRIBE_URL, param).getResponseContent();
            LOGGER.warn("getSubscribeTopicName post result:{}.", topicName);
            // Treats a null or empty body as a failure and returns the default instead.
            if (StringUtils.isEmpty(topicName)) {
                topicName = defaultTopic;
            }
        } catch (ServiceException e) {
            LOGGER.error("getSubscribeTopicName topicName error.", e);
        }
        return topicName;
    }

    /**
     * 获取订阅参数.
     *
     * @return 订阅参数列表
     */
    private List<SubscribeInv> getParameters() {
        // NE变更订阅
        List<SubscribeInv> result = new ArrayList<SubscribeInv>(1);
        // The entry is added before it is filled in, which works because the list holds the same
        // object; NE comes first in the array, then ONU.
        SubscribeInv subscribeInv = new SubscribeInv();
        result.add(subscribeInv);
        subscribeInv.setResType("NE");
        subscribeInv.setRes(true);
        subscribeInv.setPropertys(Sets.newHashSet("STATUS", "showName", "ipAddress", "typeId", "deviceRole"));

        // onu状态变更订阅
        SubscribeInv onuSubscribeInv = new SubscribeInv();
        result.add(onuSubscribeInv);
        onuSubscribeInv.setResType("ONU");
        onuSubscribeInv.setRes(true);
        onuSubscribeInv.setPropertys(Sets.newHashSet("STATUS"));
        return result;
    }

    /**
     * An interrupt is logged and swallowed, so the retry loop keeps going.
     */
    private void sleep(long consumeDelay) {
        try {
            Thread.sleep(consumeDelay);
        } catch (InterruptedException e) {
            LOGGER.info("sleep interruptedException");
        }
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isRes() {
        return isRes;
    }

    @JsonProperty("isRes")
    public void setRes(boolean res) {
        isRes = res;
    }

    public Set<String> getPropertys() {
        return propertys;
    }

    public void setPropertys(Set<String> propertys) {
        this.propertys = propertys;
    }
}
