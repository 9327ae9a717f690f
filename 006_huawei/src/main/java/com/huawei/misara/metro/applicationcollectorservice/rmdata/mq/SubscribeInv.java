/*
 * Registers this service with an inventory collector over REST and gets back a topic name. The
 * class is both the Spring component that makes the call and the item type of the request body:
 * getParameters builds two instances, one for NE and one for ONU, each with owner ANLY, isRes true
 * and a set of property names. The list is serialised to JSON and posted to SUBSCRIBE_URL.
 * subscribeAndGetTopicName retries every 30 seconds until the response body is non-empty, then
 * returns that body as the topic name.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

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
     * Pause in milliseconds between failed subscription attempts; 30000 is 30 seconds.
     */
    private static final int SUBSCRIBE_DELAY = 30000;

    /**
     * 资源类型
     */
    private String resType;

    /**
     * ANLY
     */
    private String owner = "ANLY";

    /**
     * The annotation keeps the JSON name isRes; by Jackson's bean rules, isRes() and setRes would
     * otherwise give the name res.
     */
    @JsonProperty("isRes")
    private boolean isRes;

    /**
     * 关注字段
     */
    private Set<String> propertys;

    public String subscribeAndGetTopicName() {
        LOGGER.warn("Begin to subscribeAndGetTopicName.");
        List<SubscribeInv> subscribeInvs = getParameters();
        String topicName;
        // There is no cap on attempts, so the calling thread stays blocked until the service
        // answers with a non-empty body.
        do {
            // Passing an empty default makes both an empty response and a ServiceException come
            // back as "", which the loop treats as failure.
            topicName = subscribeAndGetTopicName("", JsonUtil.toJson(subscribeInvs));
            if (StringUtils.isEmpty(topicName)) {
                LOGGER.warn("subscribeAndGetTopicName failed");
                sleep(SUBSCRIBE_DELAY);
            }
        } while (StringUtils.isEmpty(topicName));
        LOGGER.warn("[SubscribeInv]get topic name.topicName:{}", topicName);
        return topicName;
    }

    private String subscribeAndGetTopicName(String defaultTopic, String subscribeParam) {
        String topicName = defaultTopic;
        try {
            LOGGER.warn("getSubscribeTopicName param :{}.", subscribeParam);
            RestfulParametes param = new RestfulParametes();
            param.putHttpContextHeader("content-Type", "application/json");
            param.setRawData(subscribeParam);
            String rsp =
                    new RestAdapter(RestfulBackendProxy.getRestful()).post(SUBSCRIBE_URL, param).getResponseContent();
            LOGGER.warn("getSubscribeTopicName post result:{}.", rsp);
            // An empty body returns the caller's default rather than a topic name.
            if (org.apache.commons.lang3.StringUtils.isEmpty(rsp)) {
                return defaultTopic;
            }
            topicName = rsp;
        } catch (ServiceException e) {
            LOGGER.error("getSubscribeTopicName topicName error.", e);
        }
        return topicName;
    }

    private List<SubscribeInv> getParameters() {
        List<SubscribeInv> result = new ArrayList<>(1);
        SubscribeInv subscribeInv = new SubscribeInv();
        result.add(subscribeInv);
        // Asks for changes to NE resources, limited to the five properties listed below.
        subscribeInv.setResType("NE");
        subscribeInv.setRes(true);
        subscribeInv.setPropertys(Sets.newHashSet("STATUS", "showName", "ipAddress", "typeId", "deviceRole"));
        SubscribeInv onuSubscribeInv = new SubscribeInv();
        result.add(onuSubscribeInv);
        // Adds a second entry so ONU resources are watched as well, with their own property set.
        onuSubscribeInv.setResType("ONU");
        onuSubscribeInv.setRes(true);
        onuSubscribeInv.setPropertys(Sets.newHashSet("STATUS", "devID", "devName", "aliasNameList", "sn"));
        return result;
    }

    private void sleep(long consumeDelay) {
        try {
            // On interrupt the sleep ends early and the interrupt is only logged, so the retry
            // loop goes on at once.
            Thread.sleep(consumeDelay);
        } catch (InterruptedException e) {
            LOGGER.info("sleep interruptedException");
        }
    }

    /**
     * <p>Getter for the field <code>resType</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getResType() {
        return resType;
    }

    /**
     * <p>Setter for the field <code>resType</code>.</p>
     *
     * @param resType a {@link String} object.
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    /**
     * <p>Getter for the field <code>owner</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getOwner() {
        return owner;
    }

    /**
     * <p>isRes.</p>
     *
     * @return a boolean.
     */
    public boolean isRes() {
        return isRes;
    }

    /**
     * <p>setRes.</p>
     *
     * @param res a boolean.
     */
    @JsonProperty("isRes")
    public void setRes(boolean res) {
        isRes = res;
    }

    /**
     * <p>Getter for the field <code>propertys</code>.</p>
     *
     * @return a {@link java.util.Set} object.
     */
    public Set<String> getPropertys() {
        return propertys;
    }

    /**
     * <p>Setter for the field <code>propertys</code>.</p>
     *
     * @param propertys a {@link java.util.Set} object.
     */
    public void setPropertys(Set<String> propertys) {
        this.propertys = propertys;
    }
}
