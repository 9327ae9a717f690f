/*
 * Reads alarm static data from an XML config file, turns each alarm entry into a definition plus,
 * when it carries causes or a repair action, a probable-cause record, and sends both lists as JSON
 * by PUT to two fault REST endpoints. handleRegisterAlmStaticInfo runs this once on a background
 * thread: load, then register probable causes, then register definitions, each step retried every
 * ten seconds until the call returns status 200. While the probable causes are built, a static map
 * from alarm id to cause record is filled, and getReasonIdbyAlarmId reads from it.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.register;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDefinition;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmProbableCause;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Component;
import org.springframework.transaction.CannotCreateTransactionException;
import org.xml.sax.SAXException;

@Component
public class RegisterAlarmStaticInfo {
  private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RegisterAlarm.class);
  private static final int MAP_INIT_CAPACITY = 10;
  /**
   * Seconds to wait between failed registration attempts in registerAlmStaticInfo.
   */
  private static final int SLEEP_TIME = 10;
  private static final int ONE_MINUTE = 1;
  /**
   * Only the starting capacity of the static map; it grows past seven entries as needed.
   */
  private static final int ALARM_SIZE = 7;
  //所有的alarmId和reasonId 一对一的Map
  private static Map<String, AlarmProbableCause> alarmId2ReasonIdMap = new HashMap<>(ALARM_SIZE);

  /**
   * The holder class creates the instance on the first getInstance call, and JVM class
   * initialisation makes that creation happen once. The class is also a Spring component, so there
   * can be more than one instance, but all of them share the static map.
   */
  private static class RegisterAlarmStaticInfoHolder {
    private static final RegisterAlarmStaticInfo INSTANCE = new RegisterAlarmStaticInfo();
  }

  public static RegisterAlarmStaticInfo getInstance() {
    return RegisterAlarmStaticInfo.RegisterAlarmStaticInfoHolder.INSTANCE;
  }

  /**
   * Returns null for an alarm whose config had neither causes nor repairAction, for an unknown id,
   * or before loading has filled the map.
   */
  public AlarmProbableCause getReasonIdbyAlarmId(String alarmId){
    return alarmId2ReasonIdMap.get(alarmId);
  }
  /**
   * register alarms & reasons.
   */
  public void handleRegisterAlmStaticInfo() {
    //注册静态信息的线程池
    Runnable runnable =  () -> {
          // Retries only on CannotCreateTransactionException, waiting one minute each time; any
          // other runtime exception, such as a missing config value, ends the task without
          // retrying.
          while (true){
            try {
              registerAlmStaticInfo();
            } catch (CannotCreateTransactionException e) {
              RUNLOGGER.error("handleRegisterAlmStaticInfo jdbc error", e);
              try {
                TimeUnit.MINUTES.sleep(ONE_MINUTE);

              } catch (InterruptedException interruptedException) {
                RUNLOGGER.error("handleRegisterAlmStaticInfo interrupt", e);
                // An interrupt during the one-minute wait stops the task rather than trying again.
                break;
              }
              continue;
            }
            // Reached after a full successful registration, which ends the loop.
            break;
         }
      };

    // A one-thread pool runs the task off the caller's thread, so this method returns at once.
    // shutdown still lets the queued task finish but refuses new ones, so the thread exits once
    // registration ends.
    ExecutorService exec = Executors.newFixedThreadPool(1);
    exec.execute(runnable);
    exec.shutdown();
  }

  /**
   * Main method of AlarmStaticInfo.
   */
  private void registerAlmStaticInfo() {
    RUNLOGGER.warn("[AlarmStaticInfo]start register static info");
    List<AlarmDefinition> alarmDefinitions = new ArrayList<>(MAP_INIT_CAPACITY);
    List<AlarmProbableCause> alarmProbableCauses = new ArrayList<>(MAP_INIT_CAPACITY);
    //加载并解析fm alarm静态信息，并存入alarmDefinitions、alarmProbableCauses两个list中
    loadFmStaticInfo(alarmDefinitions, alarmProbableCauses);
    //告警原因的静态信息入库成功才会注册，否则一直循环
    while (!registerAlarmProbableCause(alarmProbableCauses)){
      // The interrupt is logged and not passed on, so the retry loop keeps going until the PUT
      // succeeds.
      try {
        TimeUnit.SECONDS.sleep(SLEEP_TIME);
      } catch (InterruptedException e) {
        RUNLOGGER.warn("[AlarmStaticInfo]registerAlarmProbableCause sleep error!");
      }
    }
    //告警的静态信息入库成功才会注册，否则一直循环
    while (!registerAlarmDefinition(alarmDefinitions)){
      try {
        TimeUnit.SECONDS.sleep(SLEEP_TIME);
      } catch (InterruptedException e) {
        RUNLOGGER.warn("[AlarmStaticInfo]registerAlmStaticInfo sleep error!");
      }
    }
    // The logged size counts only alarms that produced a probable cause, not all definitions.
    RUNLOGGER.warn("[AlarmStaticInfo]end register static info.alarmId2ReasonIdMap:{}", alarmId2ReasonIdMap.size());
  }

  /**
   * Parse alarm static config file.
   */
  private void loadFmStaticInfo(List<AlarmDefinition> alarmDef, List<AlarmProbableCause> alarmProbCaus) {
    RUNLOGGER.warn("[AlarmStaticInfo]loading config xml start.");

    // If the file cannot be opened or parsed, the lists stay empty and the caller still registers
    // them as empty arrays.
    File file = FileUtils.getFile(new String[]{AlarmConstant.ALARM_STATICINFO_PATH});
    if (file == null) {
      return;
    }
    try (FileInputStream fin = FileUtils.openInputStream(file)) {
      SAXReader saxReader = new SAXReader();
      // Parsing stops on any DOCTYPE, and external general and parameter entities are not loaded,
      // so the file is read using only its own content.
      saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document document = saxReader.read(fin);
      Element root = document.getRootElement();

      // If there is no alarms element, alarmList stays null and addAlmStInfo returns without
      // adding anything.
      List<Map<String, Object>> alarmList = null;
      Element alarms = root.element("alarms");
      if (null != alarms) {
        alarmList = loadAllAlms(alarms);
      } else {
        RUNLOGGER.error("[AlarmStaticInfo]fm statics config is null");
      }
      addAlmStInfo(alarmList,alarmDef, alarmProbCaus);
    } catch (IOException e) {
      RUNLOGGER.error("[AlarmStaticInfo]parse fm statics xml error.{}");
    } catch (SAXException | DocumentException e) {
      RUNLOGGER.error("[AlarmStaticInfo]parse fm statics xml error.{}", e);
    }
  }

  /**
   * Load all alarm static info.
   */
  @SuppressWarnings({"unchecked"})
  private List<Map<String, Object>> loadAllAlms(Element baseRoot) {
    if (baseRoot == null) {
      return null;
    }

    // Each alarm element becomes one map. For example, an alarm element named A with a param named
    // alarmId whose text is 100 gives {alarmName=A, alarmId=100}. Params are put after the name,
    // so a param called alarmName replaces the attribute, and with repeated param names the last
    // one wins.
    List<Element> alarms = baseRoot.elements("alarm");
    List<Map<String, Object>> alarmStaticList = new ArrayList<>(alarms.size());

    for (Element alarm : alarms) {
      Map<String, Object> almParas = new HashMap<>();
      almParas.put("alarmName", alarm.attributeValue("name"));
      List<Element> alarmParam = alarm.elements("param");
      for (Element prop : alarmParam) {
        almParas.put(prop.attributeValue("name"), prop.getTextTrim());
      }
      alarmStaticList.add(almParas);
    }
    return alarmStaticList;
  }
  /**
   * Add alarm static info to the definition and probable cause lists.
   */
  private void addAlmStInfo(List<Map<String, Object>> alarmStaticList, List<AlarmDefinition> alarmDef, List<AlarmProbableCause> alarmProbCaus) {
    if (CollectionUtils.isEmpty(alarmStaticList)) {
      return;
    }

    for (Map<String, Object> alarmStaticInfo : alarmStaticList) {
      //告警的静态信息
      alarmDef.add(addAlarmDefinition(alarmStaticInfo));
      // A cause record is built when at least one of causes or repairAction is non-empty. For
      // example, empty causes with repairAction "restart" still adds one.
      if (StringUtils.isEmpty((String) alarmStaticInfo.get("causes")) && StringUtils.isEmpty((String) alarmStaticInfo.get("repairAction"))) {
        continue;
      }
      //告警原因的静态信息
      alarmProbCaus.add(addAlarmProbableCause(alarmStaticInfo));
    }
    // Empties the parsed list, whose maps are no longer needed once they are converted.
    alarmStaticList.clear();
  }

  /**
   * add Alarm Definition by alarmStaticInfo.
   */
  private AlarmDefinition addAlarmDefinition(Map<String, Object> alarmStaticInfo) {
    AlarmDefinition alarmDefinition = new AlarmDefinition();

    // alarmId, eventType and severity must be present, and the last two must parse as integers.
    // Otherwise a NullPointerException or NumberFormatException escapes loadFmStaticInfo and ends
    // the background task.
    alarmDefinition.setAlarmId(alarmStaticInfo.get("alarmId").toString());

    if (alarmStaticInfo.get("groupId") != null) {
      alarmDefinition.setAlarmGroupId(alarmStaticInfo.get("groupId").toString());
    } else {
      // Default group id used when the config gives no groupId; addAlarmProbableCause uses the
      // same value, so both records agree.
      alarmDefinition.setAlarmGroupId("268382464");
    }

    if (null == alarmStaticInfo.get("category")) {
      // With no category value, 1 is used; a value that is present must parse as an integer.
      alarmDefinition.setCategory(1);
    } else {
      alarmDefinition.setCategory(Integer.parseInt(alarmStaticInfo.get("category").toString()));
    }

    alarmDefinition.setEventType(Integer.parseInt(alarmStaticInfo.get("eventType").toString()));
    alarmDefinition.setAlarmGroupName((String) alarmStaticInfo.get("groupName"));
    alarmDefinition.setAlarmName((String) alarmStaticInfo.get("alarmName"));
    alarmDefinition.setDescription((String) alarmStaticInfo.get("description"));
    alarmDefinition.setSeverity(Integer.parseInt(alarmStaticInfo.get("severity").toString()));

    // Every definition gets clear category 1, whatever the config says.
    alarmDefinition.setClearCategory(1);

    return alarmDefinition;
  }

  /**
   * add Alarm ProbableCause by alarmStaticInfo.
   */
  private AlarmProbableCause addAlarmProbableCause(Map<String, Object> alarmStaticInfo) {
    AlarmProbableCause alarmProbableCause = new AlarmProbableCause();

    String alarmId = alarmStaticInfo.get("alarmId").toString();
    alarmProbableCause.setAlarmId(alarmId);

    if (alarmStaticInfo.get("groupId") != null) {
      alarmProbableCause.setAlarmGroupId(alarmStaticInfo.get("groupId").toString());
    } else {
      alarmProbableCause.setAlarmGroupId("268382464");
    }
    // reasonId must be present and numeric whenever causes or repairAction is set, or this throws.
    alarmProbableCause.setReasonId(Integer.parseInt(alarmStaticInfo.get("reasonId").toString()));
    alarmProbableCause.setCauses((String) alarmStaticInfo.get("causes"));
    alarmProbableCause.setRepairAction((String) alarmStaticInfo.get("repairAction"));

    // If several alarms share an alarmId, the last one parsed replaces the earlier entries in the
    // map.
    alarmId2ReasonIdMap.put(alarmId, alarmProbableCause);

    return alarmProbableCause;
  }

  /**
   * register alarmDefinition static info to fm.
   */
  private boolean registerAlarmDefinition(List<AlarmDefinition> alarmDef) {
    try {
      RUNLOGGER.warn("[AlarmStaticInfo]registerAlarmDefinition size: {}", alarmDef.size());
      // The whole list goes in one request as a JSON array; even an empty list is sent.
      RestfulResponse response = send2Plat("/rest/fault/v1/fmmaster/alarm-definitions", JsonUtil.toJson(alarmDef));
      if(null == response){
        RUNLOGGER.warn("[AlarmOperation]registerAlarmDefinition rsp is null.");
      }
      if (response != null){
        RUNLOGGER.warn("[AlarmStaticInfo]registerAlarmDefinition result staut :{}", response.getStatus());
      }
      // A null response or any status other than 200, even another 2xx, returns false and makes
      // the caller retry.
      return registerOK(response);
    } catch (ServiceException e) {
      // A ServiceException falls through to false, so it is retried like a bad status.
      RUNLOGGER.error("[AlarmStaticInfo]registerAlarmDefinition error, {}", e);
    }
    return false;
  }

  /**
   * register alarmProbableCause static info to fm.
   */
  private boolean registerAlarmProbableCause(List<AlarmProbableCause> alarmProbCaus) {
    try {
      RUNLOGGER.info("[AlarmStaticInfo]alarmProbableCauses size: {}", alarmProbCaus.size());
      RestfulResponse response = send2Plat("/rest/fault/v1/fmmaster/alarm-reasons", JsonUtil.toJson(alarmProbCaus));
      if(null == response){
        RUNLOGGER.warn("[AlarmOperation]registerAlarmProbableCause rsp is null.");
      }
      if (response != null){
        RUNLOGGER.warn("[AlarmStaticInfo]registerAlarmProbableCause result staut :{}", response.getStatus());
      }
      return registerOK(response);
    } catch (ServiceException e) {
      RUNLOGGER.error("[AlarmStaticInfo]registerAlarmProbableCause error, {}", e);
    }
    return false;
  }

  /**
   * send msg to fm plat.
   *
   * @param url     part url
   * @param rawData Sent msg
   * @return Response to fm
   */
  private RestfulResponse send2Plat(String url, String rawData) throws ServiceException {
    RestfulParametes restfulParametes = new RestfulParametes();
    restfulParametes.setRawData(rawData);
    restfulParametes.putHttpContextHeader("Content-Type", "application/json");

    // The URL is a relative path that RestfulProxy resolves; the JSON body is sent by PUT.
    return RestfulProxy.put(url, restfulParametes);
  }

  /**
   * Judge whether the response code is right.
   *
   * @param response The result of response
   * @return Judged
   */
  private boolean registerOK(RestfulResponse response) {
    // Only an exact 200 counts as success.
    return (null != response && 200 == response.getStatus());
  }


}
