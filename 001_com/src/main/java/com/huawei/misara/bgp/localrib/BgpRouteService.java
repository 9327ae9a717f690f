/*
 * Subscribes to a remote REST service for IPv4 BGP origin routes of the "_public_" VRF, then reads
 * the route messages from the Kafka topic "topic_bgp_origin_route" into LocalRibCache. From time
 * to time the cache is exported through ODAEUtils. The subscription's user handle is the shared
 * state that links the two sides: messages that carry another handle are ignored. Call
 * subscribeBgpInfoFromAC and setLocalRibCapacity before pollBgpDataFromKafka. While the capacity
 * is still zero, every update is skipped.
 */
package com.huawei.misara.bgp.localrib;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.mq.exception.MqException;
import com.huawei.ntcf.kafka.KafkaConsumerClient;
import com.huawei.misara.bgp.ODAEUtils;
import com.huawei.misara.bgp.localrib.model.BgpOriginRouteInfoRest;
import com.huawei.misara.bgp.localrib.model.BgpOriginRouteRoot;
import com.huawei.misara.bgp.localrib.model.BgpOutputRoute;
import com.huawei.misara.bgp.localrib.model.BgpOutputRoutes;
import com.huawei.misara.bgp.localrib.model.BgpSyncInfo;
import com.huawei.misara.bgp.localrib.model.LocalRib;
import com.huawei.misara.optima.errorcode.ErrorCode;
import com.huawei.misara.optima.errorcode.ErrorInfoContext;
import com.huawei.misara.optima.util.RestRspUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.springframework.util.StringUtils;

public class BgpRouteService {

  /**
   * Five minutes in milliseconds (5 * 60 * 1000 = 300000). It sets both the initial export delay
   * and the minimum gap between exports.
   */
  public static final long FIVE_MIN = 5 * 60 * 1000;
  private static final MisaRaLogger LOGGER =
      MisaRaLoggerFactory.getQuantityLogger(BgpRouteService.class);
  private static final MisaRaLogger LOCALRIB_LOG =
      MisaRaLoggerFactory.getLocalribLogger();


  private static final String UNSUBSCRIBEURL =
      "/rest/iptrafficservice/v1/bgp-origin-route/unsubscribe";
  private static final String SUBSCRIBEURL =
      "/rest/iptrafficservice/v1/bgp-origin-route/subscribe";

  /**
   * Starts five minutes in the future, and an export needs now minus this value to exceed
   * FIVE_MIN. A service created at time t can therefore export no earlier than t + 600000 ms.
   */
  private long lstSyc2ODAETime = System.currentTimeMillis() + FIVE_MIN;
  /**
   * Series number of the last message handled. A "batch-begin" message sets it, and each later
   * message is checked against it for continuity.
   */
  private int seriesNumber;
  /**
   * Handle sent with the current subscription. Incoming messages are accepted only if they carry
   * this exact handle.
   */
  private String userHandle;
  /**
   * Set when a route with a prefix is processed and cleared after an export. The export in
   * pollBgpDataFromKafka runs only while it is true.
   */
  private volatile boolean change;
  /**
   * Upper bound on cache entries that "update" operations respect. It stays zero until
   * setLocalRibCapacity is called.
   */
  private int localRibCapacity;

  private String newMisaRaUserHandle() {
    return UUID.randomUUID().toString();
  }

  /**
   * Pushes the next possible export to at least ten minutes from now, because the stored time is
   * set five minutes ahead.
   */
  public void restSysTime() {
    lstSyc2ODAETime = System.currentTimeMillis() + FIVE_MIN;
  }

  /**
   * Produces {"input":{"user-handle":...,"user-name":"misaRaSDN","subscribe-condition":{...}}},
   * asking for all prefixes with one route per prefix. The handle comes from the userHandle field,
   * so it must be assigned first.
   */
  private String buildPosMsg() {
    ObjectNode input = JsonNodeFactory.instance.objectNode();
    input.put("user-handle", userHandle);
    input.put("user-name", "misaRaSDN");
    ObjectNode condition = JsonNodeFactory.instance.objectNode();
    condition.put("vrf-name", "_public_");
    condition.put("address-family", "ipv4");
    condition.put("condition-type", "all-prefix");
    condition.put("get-prefix-mode", "one-route-per-prefix");
    input.putPOJO("subscribe-condition", condition);
    ObjectNode data = JsonNodeFactory.instance.objectNode();
    data.putPOJO("input", input);
    return JsonUtil.toJson(data);
  }


  /**
   * Returns true only once the Kafka consumer has started at the offset the subscription reply
   * gives. It returns false on a request error, a bad or empty response, a reply with no offset,
   * or an interrupt during the retry wait.
   */
  private boolean postSubscribeBgpInfoFromAC() {

    RestfulParametes restfulParametes = new RestfulParametes();
    restfulParametes.setRawData(buildPosMsg());
    restfulParametes.putHttpContextHeader("content-Type", "application/json");
    RestfulResponse restRsp;
    try {
      restRsp = RestfulProxy.post(SUBSCRIBEURL, restfulParametes);
    } catch (ServiceException e) {
      LOGGER.error("postTakeFlagToAcForSyncBGP failed. ", e);
      return false;
    }

    if (null == restRsp) {
      LOGGER.error("postTakeFlagToAcForSyncBGP from AC failed");
      // Only the null-response path records this error code. The exception and bad-status paths
      // just log.
      ErrorInfoContext.setTotalErrorCode(ErrorCode.SDN_UPLOAD_FAIL_CONNECT_FAIL);
      return false;
    }
    if (!RestRspUtil.isGoodRsp(restRsp)) {
      LOGGER.warn("response code {} is not ok, please check your service",
          restRsp.getStatus());
      return false;
    }
    String result = restRsp.getResponseContent();
    if (StringUtils.isEmpty(result)) {
      LOGGER.warn("response is empty, please check your service");
      return false;
    }
    LOGGER.warn("postTakeFlagToAcForSyncBGP succeed.msg = {}", result);


    // The reply body is read as BgpSyncInfo. Its kafka offset decides where the consumer starts
    // reading the topic.
    BgpSyncInfo syncInfo = (BgpSyncInfo) JsonUtil.fromJson(result, BgpSyncInfo.class);

    if (syncInfo != null && null != syncInfo.getKafkaOffset()) {
      int offset = syncInfo.getKafkaOffset().getOffset();
      LOGGER.warn("Kafka offset is {}", offset);
      // Retries consumer setup every 30 seconds with no attempt limit. Only success or an
      // interrupt leaves the loop.
      while (true) {
        boolean initSuccess = KafkaConsumerClient.getInstance()
            .initConsumer("topic_bgp_origin_route", offset);
        if (initSuccess) {
          return true;
        }
        try {
          TimeUnit.SECONDS.sleep(30);
        } catch (InterruptedException e) {
          LOGGER.error("Init KafkaConsumer error", e);
          // Restores the interrupt flag that sleep cleared, so callers can still see the
          // interruption.
          Thread.currentThread().interrupt();
          return false;
        }
      }
    } else {
      LOGGER.warn("Get Kafka offset failed");
      return false;
    }
  }

  /**
   * The unsubscribe request names only the user and no handle. The outcome is logged and not
   * returned.
   */
  public void unSubscribeBgpInfoFromAC() {
    String reqString = "{\"input\":{\"user-name\":\"misaRaSDN\"}}";
    LOGGER.info("unSubscribeBgpInfoFromAC begin.");

    RestfulParametes restfulParametes = new RestfulParametes();
    restfulParametes.setRawData(reqString);
    restfulParametes.putHttpContextHeader("content-Type", "application/json");
    RestfulResponse restRsp;
    try {
      restRsp = RestfulProxy.post(UNSUBSCRIBEURL, restfulParametes);
    } catch (ServiceException e) {
      LOGGER.error("postTakeFlagToAcForSyncBGP failed. ", e);
      return;
    }
    if (restRsp == null) {
      LOGGER.error("unSubscribeBgpInfoFromAC from AC return null response");
      ErrorInfoContext.setTotalErrorCode(ErrorCode.SDN_UPLOAD_FAIL_CONNECT_FAIL);
      return;
    }

    if (!RestRspUtil.isGoodRsp(restRsp)) {
      LOGGER.warn("response code {} is not ok, please check your service",
          restRsp.getStatus());
      return;
    }


  }

  public boolean subscribeBgpInfoFromAC() {
    // A fresh random handle for each subscription makes messages still tagged with an earlier
    // handle get skipped.
    userHandle = newMisaRaUserHandle();
    LOGGER.info("newMisaRaUserHandle is {}", userHandle);
    return postSubscribeBgpInfoFromAC();
  }

  /**
   * Returns false if the fetch throws or a message is malformed. Processing stops at the first
   * such message, and the rest of that fetched list is not applied. The export check runs even
   * when nothing was fetched.
   */
  public boolean pollBgpDataFromKafka() {

    List<String> kafkaBufferList;
    try {
      kafkaBufferList = KafkaConsumerClient.getInstance()
          .getConsumerDatas("topic_bgp_origin_route");
    } catch (MqException e) {
      LOGGER.error("get ConsumerData failed ", e);

      return false;
    }
    if (kafkaBufferList.isEmpty()) {
      LOGGER.info("all bgp kakfa clear");
      LOGGER.warn("LocalRibCache size is {} ", LocalRibCache.INSTANCE.getSize());
    } else {
      LOGGER.warn("poll localrib:{}", kafkaBufferList.size());

      for (String onlyOneRouteJson : kafkaBufferList) {
        LOCALRIB_LOG.info(onlyOneRouteJson);
        if(!dealOneKafkaMsg(onlyOneRouteJson)){
          return false;
        }
      }
    }
    // Example: with lstSyc2ODAETime = 1000000 and now = 1300001, the difference is 300001 >
    // 300000, so the cache is exported if change is set.
    if (change && System.currentTimeMillis() - lstSyc2ODAETime > FIVE_MIN) {
      if(LOGGER.isWarnEnabled()) {
        LOGGER.warn("start write localrib csv");
      }
      long startTime = System.currentTimeMillis();
      ODAEUtils.sendCSV2ODAE(LocalRibCache.DATASET, LocalRibCache.INSTANCE);
      // Stamped after the export finishes, so the next five-minute interval counts from the end of
      // this export.
      lstSyc2ODAETime = System.currentTimeMillis();
      if(LOGGER.isWarnEnabled()) {
        LOGGER.warn("write localrib csv cost {}", System.currentTimeMillis() - startTime);
      }
      change = false;
    }
    return true;
  }

  /**
   * Returns false only for a message it cannot parse or that lacks output or a user handle. A
   * message for another subscription returns true, so polling continues.
   */
  private boolean dealOneKafkaMsg(String onlyOneRouteJson){
    BgpOriginRouteRoot rootRestJson;
    try {
      rootRestJson = (BgpOriginRouteRoot) JsonUtil.fromJson(onlyOneRouteJson, BgpOriginRouteRoot.class);
    } catch (RuntimeException e) {
      // A parse exception is handled the same way as a null result.
      rootRestJson = null;
    }
    if (rootRestJson == null) {
      LOGGER.error("BgpOriginRouteRoot fromJson error");
      return false;
    }

    BgpOriginRouteInfoRest restJson = rootRestJson.getRouteInfo();

    if (restJson == null || restJson.getOutput() == null) {
      LOGGER.error("BgpOriginRouteInfoRest fromJson error");
      return false;
    }

    if (restJson.getOutput().getUserHandle() == null) {
      LOGGER.error("getUserHandle error");
      return false;
    }

    if (!restJson.getOutput().getUserHandle().equals(userHandle)) {
      LOGGER.error("userHandle was wrong!!");
      return true;
    }

    int thisNumber = restJson.getOutput().getSeriesNumber();

    // A batch start clears the whole cache and records its series number. No routes from this
    // message are applied.
    if ("batch-begin".equals(restJson.getOutput().getBatchDataType())) {
      seriesNumber = thisNumber;
      LocalRibCache.INSTANCE.delAll();
      return true;
    }

    // A gap is only logged and the new number is adopted anyway. For example, stored 5 and
    // incoming 7 logs an error, then stores 7.
    if (thisNumber != seriesNumber + 1) {
      LOGGER.error("seriesNumber is not continuous. seriesNumber is {} ,this number is {}",
          seriesNumber, thisNumber);
    }
    seriesNumber = thisNumber;

    // A batch end only ends the batch. Any routes it carries are not applied.
    if ("batch-end".equals(restJson.getOutput().getBatchDataType())) {
      seriesNumber = thisNumber;
      LOGGER.warn("batch sync finished");
      return true;
    }

    updateBgpInfoByRoutes(restJson.getOutput().getRoutes());
    return true;
  }

  /**
   * Applies each route in turn: "update" adds or replaces the prefix's entry, "withdraw" removes
   * it, and routes without a prefix are skipped.
   */
  private void updateBgpInfoByRoutes(BgpOutputRoutes routes) {
    if (routes == null) {
      LOGGER.error("BgpOutputRoute route is null");
      return;
    }

    for (BgpOutputRoute route : routes.getRoute()) {
      if (route.getPrefix() == null) {
        LOGGER.error("BgpOutputRoute data error");
        continue;
      }

        // Marked before the operation is checked, so capped updates and unknown operations also
        // make the next export eligible.
        change = true;
        if ("update".equals(route.getOperation())) {

          // The size check runs before the put. When the cache is full, even an update to an
          // existing prefix is skipped; for example, capacity 100 with size 100 skips all updates.
          if(LocalRibCache.INSTANCE.getSize() >= localRibCapacity) {
            LOGGER.warn("LocalRibCache size >= {}",localRibCapacity);
            continue;
          }
          String prefix = route.getPrefix();
          LocalRib bgp = new LocalRib();
          bgp.setPrefix(prefix);
          bgp.setAs(route.getOriginAsNumber());
          // Communities are copied only when present and non-empty. Otherwise LocalRib keeps
          // whatever default it has.
          if(route.getCommunity() != null && !route.getCommunity().isEmpty()) {
            bgp.setComms(route.getCommunity());
          }
          LocalRibCache.INSTANCE.put(prefix, bgp);

        } else if ("withdraw".equals(route.getOperation())) {
          String prefix = route.getPrefix();
          LocalRibCache.INSTANCE.del(prefix);
        } else {
          LOGGER.error("BgpOutputRoute data error Operation is {}", route.getOperation());
        }
    }
  }

  /**
   * Must be set before polling. With the default of zero, the size check is always true and every
   * update is dropped.
   */
  public void setLocalRibCapacity(int localRibCapacity) {
    this.localRibCapacity = localRibCapacity;
  }
}
