/*
 * Subscribes to a route data service for BGP RIB-out post-policy events over REST, pulls those
 * events from a Kafka topic and folds each one into RiboutCache under a key of local device IP
 * plus peer address. subscribeRibout and regSubscribeTopic set up the feed,
 * pollAndDealRiboutDataFromKafka is then called repeatedly, and writeAndSendCSV flushes the cache.
 * Parsed records flow through dealOriginRibout, which filters them, and then through
 * buildRiboutByDevIps, which applies them to the cache. The isRiboutUpdated flag is shared between
 * the polling path and the CSV path, so a CSV is written only after a poll has changed the cache.
 */
package com.huawei.misara.bgp.ribout;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.sqm.common.IPAddress;
import com.huawei.misara.bgp.ipinterface.IFCache;
import com.huawei.misara.bgp.ribout.model.NePeerBindKey;
import com.huawei.misara.bgp.ribout.model.NePeerBindValue;
import com.huawei.misara.bgp.ribout.model.RiboutAttibuteModel;
import com.huawei.misara.bgp.ribout.model.RiboutOriginalDataModel;
import com.huawei.misara.bgp.ribout.model.RiboutPrefixModel;
import com.huawei.misara.bgp.ribout.model.RiboutSubcribeResult;
import com.huawei.misara.bgp.ribout.model.RiboutUnSubcribeResult;
import com.huawei.misara.driver.Request;
import com.huawei.misara.driver.Response;
import com.huawei.misara.driver.RestProxy;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds per-instance state: the topic set and a dirty flag, alongside the injected IFCache. The
 * Kafka consumer and both caches it writes to are static or singletons.
 */
public final class RiboutDealService {
    private static final MisaRaLogger LOG = MisaRaLoggerFactory.getQuantityLogger(RiboutDealService.class);

    private static final MisaRaLogger RIBOUT_LOG = MisaRaLoggerFactory.getRiboutLogger();

    /**
     * Static, so every instance of this service registers and polls through the same consumer.
     */
    private static final ODAEKafkaConsumer KAFKA_CONSUMER = new ODAEKafkaConsumer();

    /**
     * Value of isWithdraw that marks a withdrawn route; any other value is handled as an
     * announcement or update.
     */
    private static final int DELETE = 1;

    /**
     * 65536, the multiplier that packs the two 16-bit halves of a community into one long.
     */
    private static final int MAX_PORT = 1 << 16;

    /**
     * An outer virtual IP equal to loopback is treated as unusable for the subscription callback
     * address.
     */
    private static final String LOCAL_IP = "127.0.0.1";

    /**
     * Sent both in the subscribe payload and in the unsubscribe query, so the two calls refer to
     * the same subscription.
     */
    private static final String ID = "TrafficOptimaService_ribout";

    /**
     * Compared with the operator result error code in the response body, not with the HTTP status.
     */
    private static final long SUBSCRIBE_SUCCESS_CODE = 10001001;

    private static final long UNSUBSCRIBE_SUCCESS_CODE = 10002001;

    private final Set<String> dataSetNames = new HashSet<>();

    /**
     * Sticky dirty flag. It is set when any cache update or withdrawal reports a change, and
     * cleared only by writeAndSendCSV.
     */
    private boolean isRiboutUpdated;

    @Autowired
    private IFCache ifCache;

    public RiboutDealService() {
        this.dataSetNames.add("topic_inv_ribout");//订阅bgp rib out
    }

    /**
     * Turns a community such as "100:200" into 100 * 65536 + 200 = 6553800. A value without a
     * colon, such as "300", is parsed directly. A non-numeric part makes Long.parseLong throw
     * NumberFormatException.
     */
    private static Long convertComm2Long(String srcFormat) {
        if (srcFormat.contains(":")) {
            int index = srcFormat.indexOf(':');
            if (index > -1) {
                String part1 = srcFormat.substring(0, index);//获取前16位ASN
                String part2 = srcFormat.substring(index + 1);//获取后16位VALUE
                return (Long.parseLong(part1) * MAX_PORT) + Long.parseLong(part2);
            }
        }
        return Long.valueOf(srcFormat);
    }

    //订阅路由消息
    public boolean subscribeRibout() {
        // 创建订阅路由请求实体
        String lvsIp = SystemUtil.getenv("lvs-virtual-ip");
        // The outer virtual IP is preferred. If it is null or loopback, the code falls back to
        // lvs-virtual-ip and logs a warning.
        String lvsOuterIp = SystemUtil.getenv("lvs-outer-virtual-ip");
        String floatIp = lvsIp;
        if (lvsOuterIp != null && !LOCAL_IP.equals(lvsOuterIp)) {
            floatIp = lvsOuterIp;
        } else {
            LOG.warn("Get LvsOuterIP failed ! ");
        }
        // The address the stream is delivered to must be a non-empty IPv4 address; otherwise the
        // subscription is not attempted.
        if (StringUtils.isEmpty(floatIp) || !IPAddress.isIPv4Address(floatIp)) {
            LOG.error("Get the floatIP failed !");
            return false;
        }
        // The port is sent as a string field in the JSON payload below.
        int port = 27453;
        Request request = new Request();
        // 构建请求方法
        request.setMethod("POST");
        // 构建请求URL
        request.setUrl("/rest/routedataservice/v1/bgp/event/stream/subscribe");
        // 构建请求调用模式
        request.setInvokeMode("sync");
        // 构建请求方式
        request.setProtocol("REST");
        // 构建请求时间
        request.setTimeout("300000");
        // 构建请求Headers
        request.setHeaders("{\"content-Type\":\"application/json\",\"accept\":\"application/json\"}");
        // 构建请求参数
        String payloadStr =
                "{\"id\":\"" + ID + "\","
                        + "\"ribType\":\"RIB_OUT\","
                        + "\"policyType\":\"POST_POLICY\","
                        + "\"ip\":\"" + floatIp + "\","
                        + "\"port\":\"" + port + "\"}";
        request.setPayload(payloadStr);
        LOG.info("Payload =========== {}",request.getPayload());
        try {
            // A synchronous POST. Only an HTTP 200 leads to parsing the body, and success then
            // also needs the service's own success code.
            Response rsp = RestProxy.postReq(request);
            if (StringUtils.equals(rsp.getResponseCode(), "200")) {
                RiboutSubcribeResult result = JsonUtil.fromJson(rsp.getResponse(), RiboutSubcribeResult.class);
                LOG.info("subscribeRibout code : {}, mag : {}", result.getOperatorResult().getErrorCode(),
                        result.getOperatorResult().getErrorAgrs());
                return result.getOperatorResult().getErrorCode() == SUBSCRIBE_SUCCESS_CODE;
            } else {
                LOG.error("subscribeRibout code = {}", rsp.getResponseCode());
            }
        } catch (NoClassDefFoundError errorNoClass) {
            LOG.warn("subscribeRibout failed : Please the dock the IPCrystal System!", errorNoClass);
        } catch (ServiceException e) {
            LOG.warn("Subcribe interrupted", e);
        }
        return false;
    }

    /**
     * Removes the subscription identified by ID. Like subscribeRibout, it returns true only for
     * HTTP 200 plus the unsubscribe success code.
     */
    public boolean unSubscribeRibout() {
        Request request = new Request();
        // 构建请求方法
        request.setMethod("POST");
        // 构建请求URL
        request.setUrl("/rest/routedataservice/v1/bgp/event/stream/unsubscribe?id=" + ID);
        // 构建请求调用模式
        request.setInvokeMode("sync");
        // 构建请求方式
        request.setProtocol("REST");
        // 构建请求时间
        request.setTimeout("300000");
        // 构建请求Headers
        request.setHeaders("{\"content-Type\":\"application/json\",\"accept\":\"application/json\"}");
        try {
            Response rsp = RestProxy.postReq(request);
            if (StringUtils.equals(rsp.getResponseCode(), "200")) {
                RiboutUnSubcribeResult result = JsonUtil.fromJson(rsp.getResponse(), RiboutUnSubcribeResult.class);
                LOG.info("unSubscribeRibout code : {}, mag : {}",result.getOperatorResult().getErrorCode(),
                        result.getOperatorResult().getErrorAgrs());
                return result.getOperatorResult().getErrorCode() == UNSUBSCRIBE_SUCCESS_CODE;
            } else {
                LOG.error("unSubscribeRibout = {}", rsp.getResponseCode());
            }
        } catch (NoClassDefFoundError errorNoClass) {
            LOG.warn("unSubscribeRibout failed : Please the dock the IPCrystal System!", errorNoClass);
        } catch (ServiceException e) {
            LOG.warn("UnSubcribe interrupted", e);
        }
        return false;
    }

    //注册 topic.
    public boolean regSubscribeTopic() {
        // After a successful registration, one poll runs at once and its result is discarded, so
        // those records are never passed to dealOriginRibout.
        boolean isRegSuccessful = KAFKA_CONSUMER.regSubscribe(this.dataSetNames);
        if (isRegSuccessful) {
            KAFKA_CONSUMER.pollOriginPerfData(this.dataSetNames);
        }
        return isRegSuccessful;
    }

    //拉取并且解析 BGP 原始路由表数据。
    public int pollAndDealRiboutDataFromKafka() {
        // The returned count includes every polled event, even ones later skipped as unparsable or
        // filtered.
        List<StreamEvent<Object, Object>> originData = KAFKA_CONSUMER.pollOriginPerfData(this.dataSetNames);
        if (originData == null || originData.isEmpty()) {
            LOG.warn("The ribout originData is empty.");
            return 0;
        }
        dealOriginRibout(originData);
        return originData.size();
    }

    private void dealOriginRibout(List<StreamEvent<Object, Object>> originData) {
        for (StreamEvent<Object, Object> streamEvent : originData) {
            String rawPerfData = String.valueOf(streamEvent.getValue());
            RIBOUT_LOG.info(rawPerfData);
            RiboutOriginalDataModel oneRiboutOriginalData;
            try {
                // A record that fails to parse is logged and skipped, so one bad message does not
                // stop the rest of the batch.
                oneRiboutOriginalData = JsonUtil.fromJson(rawPerfData, RiboutOriginalDataModel.class);
            } catch (RuntimeException e) {
                LOG.error("parse ribout failed, skip it", e);
                continue;
            }
            if (oneRiboutOriginalData == null) {
                LOG.error("parse ribout is null, skip it");
                continue;
            }
            if ("0.0.0.0".equals(oneRiboutOriginalData.getPrefixIP())) {
                LOG.warn("Filtrate the default route.");
                continue;
            }
            // One router IP can map to several device IPs. The record is applied once per device,
            // and it is dropped if none are known.
            List<String> devIPs = this.ifCache.getDevIp(oneRiboutOriginalData.getRouterIP());
            if (CollectionUtils.isEmpty(devIPs)) {
                LOG.info("can not find devip for {}", oneRiboutOriginalData.getRouterIP());
                continue;
            }
            if (oneRiboutOriginalData.getPeerAddress() == null) {
                LOG.info("peer is null,{}", rawPerfData);
                continue;
            }

            buildRiboutByDevIps(oneRiboutOriginalData, devIPs);
        }
    }

    private void buildRiboutByDevIps(RiboutOriginalDataModel oneRiboutOriginalData, List<String> devIPs) {
        for (String devIP : devIPs) {
            NePeerBindKey nePeerBindKey = new NePeerBindKey();
            nePeerBindKey.setLocalNeDeviceKeyIp(devIP);
            nePeerBindKey.setPeerNeBgpPeerKeyIp(oneRiboutOriginalData.getPeerAddress());

            // A route is stored only if NePeerBindsCache already holds a binding for this device
            // and peer pair; the same record may match some devices and not others.
            NePeerBindValue value = NePeerBindsCache.INSTANCE.getValue(nePeerBindKey);
            if (value == null) {
                LOG.info("The binds of DeviceIp({}) and PeerIp({}) is not exist.",
                        nePeerBindKey.getLocalNeDeviceKeyIp(), nePeerBindKey.getPeerNeBgpPeerKeyIp());
                continue;
            }

            RiboutPrefixModel riboutPrefix = new RiboutPrefixModel();
            riboutPrefix.setPrefixIP(oneRiboutOriginalData.getPrefixIP());
            riboutPrefix.setMask(oneRiboutOriginalData.getMask());

            RiboutAttibuteModel riboutAttibute = new RiboutAttibuteModel();
            // A withdrawal carries only the receive timestamp; AS number and communities are not
            // set.
            if (DELETE == oneRiboutOriginalData.getIsWithdraw()) {
                riboutAttibute.setLastTimerstamp(oneRiboutOriginalData.getRecvTimestamp());
                boolean changed = RiboutCache.INSTANCE.withDraw(nePeerBindKey, riboutPrefix, riboutAttibute);
                // The flag is never reset to false here, so one change anywhere in the batch keeps
                // it true until the next CSV write.
                if (!this.isRiboutUpdated) {
                    this.isRiboutUpdated = changed;
                }
            } else {
                riboutAttibute.setAsNumber(oneRiboutOriginalData.getOriginAs());
                riboutAttibute.setLastTimerstamp(oneRiboutOriginalData.getRecvTimestamp());
                if (!StringUtils.isEmpty(oneRiboutOriginalData.getCommunityList())) {
                    // Communities arrive pipe-separated. For example, "100:200|300" adds 6553800
                    // and 300.
                    String[] commArray = oneRiboutOriginalData.getCommunityList().split("\\|");
                    if (ArrayUtils.isNotEmpty(commArray)) {
                        for (String comm : commArray) {
                            riboutAttibute.addComm(convertComm2Long(comm));
                        }
                    }
                }
                boolean changed = RiboutCache.INSTANCE.update(nePeerBindKey, riboutPrefix, riboutAttibute);
                if (!this.isRiboutUpdated) {
                    this.isRiboutUpdated = changed;
                }
            }
        }
    }

    /**
     * Does nothing unless a poll changed the cache since the last write. The flag is cleared only
     * after writeToCsv returns, so if it throws, the next call tries again.
     */
    public void writeAndSendCSV() {
        if (this.isRiboutUpdated) {
            LOG.info("Start write ribout csv");
            long startTime = System.currentTimeMillis();
            RiboutCache.INSTANCE.writeToCsv();
            // The elapsed time is computed only when info logging is enabled.
            if (LOG.isInfoEnabled()) {
                long costTime = System.currentTimeMillis() - startTime;
                LOG.info("write ribout csv cost {}", costTime);
            }
            this.isRiboutUpdated = false;
        }
    }
}
