/*
 * Builds the external IncidentResult view of one stored incident, found by its event number.
 * getIncidentData loads the row through IncidentDBMgrService and maps fixed and localised fields.
 * It then fills description, repair advice, source object, root causes, affected range and extra
 * attributes through private helpers. Repair advice comes from a static map that the constructor
 * loads from an alarm XML file. ONU user details come from an AlarmDataStoreHouse shared by all
 * instances. A separate method deletes incidents older than a configured span.
 */
package com.huawei.misara.srv.alarm.receiver.incident.service;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.AttributeModel;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentRecord;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentResult;
import com.huawei.cloudsop.proactivemaintainservice.model.ObjectModel;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCause;
import com.huawei.cloudsop.proactivemaintainservice.model.SourceObjectModel;
import com.huawei.cloudsop.proactivemaintainservice.model.SubObjectModel;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.AlarmReceiverActivator;
import com.huawei.misara.srv.alarm.receiver.alarm.common.AlarmUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.incident.common.IncidentConstant;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.incident.service.inf.AffectOnuInf;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.inf.IFaultTopoService;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.xml.sax.SAXException;

/**
 * 事件获取服务
 *
 */
@Component
public class IncidentServiceImpl {
  private static final Logger RUNLOGGER = MisaraLogFactory
      .getRunLogger(IncidentServiceImpl.class);

  /**
   * Static map from alarmId to repairAction text, filled by parseAlarmStaticInfoXml. Each new
   * instance parses the file again and overwrites entries that have the same key.
   */
  private static Map<String, String> repairActionMap = new HashMap<>();

  @Autowired
  private IncidentDBMgrService incidentDBMgrService;

  @Autowired
  private IFaultTopoService faultTopoService;

  @Autowired
  private QueryFaultDao queryFaultDao;

  @Autowired
  private IncidentUtil incidentUtil;

  /**
   * Shared by every instance. The volatile field plus the double check in the constructor ensure
   * only one store is created even when instances are built on several threads.
   */
  private static volatile AlarmDataStoreHouse alarmDataStoreHouse = null;

  public IncidentServiceImpl() {
    if (alarmDataStoreHouse == null) {
      synchronized (IncidentServiceImpl.class) {
        if (alarmDataStoreHouse == null) {
          alarmDataStoreHouse = new AlarmDataStoreHouse();
        }
      }
    }
    // Runs on every construction after the store exists, so the repair map is loaded before any
    // request is served by this instance.
    parseAlarmStaticInfoXml();
  }

  /**
   * getIncidentData
   * @param csn csn
   * @return IncidentResult
   * @throws ServiceException ServiceException
   */
  public IncidentResult getIncidentData(long csn) throws ServiceException {
    IncidentModel incident = incidentDBMgrService.getIncidentDetailByCsn(csn);
    if (incident == null) {
      // A missing incident yields an empty result rather than null, so callers can always read the
      // result.
      return new IncidentResult();
    }
    RUNLOGGER.warn("incident data.csn:{},status:{},forwardAction:{} ",
            new Object[]{incident.getCsn(), incident.getStatus(), incident.getForwardAction()});
    IncidentRecord record = new IncidentRecord();
    //incidentid
    record.setCsn(csn);
    //name
    record.setName(ResourceUtil.getMessage("reason_" + incident.getIncidentId()));
    //domain
    record.setDomain("FAN");
    //occurtime
    record.setOccurTime(incident.getEventTime());
    //clearTime
    record.setClearTime(incident.getClearTime());
    //impact
    record.setImpact(incident.getImpact());
    //urgency
    record.setUrgency(incident.getUrgency());
    //priority
    record.setPriority(IncidentConstant.getInicdentPriority().get(incident.getPriority()));
    //category
    record.setCategory(ResourceUtil.getMessage(
        AlarmConstant.INCIDENE_CATEGORY.get(incident.getIncidentId())));
    //status
    record.setStatus(IncidentConstant.INCIDENT_STATUS.get(incident.getStatus()));
    //description
    addDetail(incident, record);
    //repairAdvice
    String repairId = "200250" + incident.getIncidentId();
    // The key is the fixed prefix joined with the incident id, so it matches only alarmId values
    // in the XML written in that form. With no match, the advice is null.
    record.setRepairAdvice(repairActionMap.get(repairId));
    //sourceObj
    addSourceModel(incident, record);
    //RootCause
    addRootCause(incident, record);
    //affect
    addAffect(incident, record);
    //AdditionInfo
    addAdditionInfo(incident, record);
    List<IncidentRecord> records = new ArrayList<>();
    records.add(record);
    IncidentResult result = new IncidentResult();
    result.setForwardAction(incident.getForwardAction());
    // updateList is a comma-separated string: for "status,clearTime" the forward fields become
    // [status, clearTime]. An empty value leaves the forward fields unset.
    if (StringUtils.isNotEmpty(incident.getUpdateList())) {
      result.setForwardFields(Arrays.asList(incident.getUpdateList().split(",")));
    }
    result.setIncidents(records);
    return result;
  }

  private void addDetail(IncidentModel detail, IncidentRecord record) {
    String description = queryFaultDao.getCurrentValue(detail.getDetail(),
            detail.getIncidentId());
    // A description equal to the localised name adds nothing, so it is blanked before the fault
    // point is appended.
    if (StringUtils.isNotEmpty(description) && description.equals(record.getName())) {
      description = "";
    }
    String faultMessage = AlarmUtil.getFaultPointToAdditionInfo(description, detail.getFaultPoint(),
            detail.getIncidentId());
    record.setDescription(faultMessage);
  }

  private void addAdditionInfo(IncidentModel detail, IncidentRecord record) {
    // Only non-empty values become attributes, so absent fields add no entries. The order is
    // OrderNumber, ChangeId, then odnType.
    List<AttributeModel> additionalInfos = new ArrayList<>();
    //orthernumber
    String orderNumber = detail.getOrderNumber();
    if (StringUtils.isNotEmpty(orderNumber)) {
      AttributeModel model = new AttributeModel();
      model.setAttributeName("OrderNumber");
      model.setAttributeValue(orderNumber);
      additionalInfos.add(model);
    }
    //changeId
    String changeId = detail.getChangeId();
    if (StringUtils.isNotEmpty(changeId)) {
      AttributeModel model = new AttributeModel();
      model.setAttributeName("ChangeId");
      model.setAttributeValue(changeId);
      additionalInfos.add(model);
    }
    //odnType
    String odnType = detail.getOdnType();
    if (StringUtils.isNotEmpty(odnType)) {
      AttributeModel model = new AttributeModel();
      model.setAttributeName("odnType");
      model.setAttributeValue(odnType);
      additionalInfos.add(model);
    }
    record.getAdditionalInfos().addAll(additionalInfos);
  }

  private void addSourceModel(IncidentModel detail, IncidentRecord record) {
    SourceObjectModel model = new SourceObjectModel();
    model.setId(detail.getFaultObjectUuid());
    model.setType("network-element");
    model.setLocation(detail.getFaultObject());
    String typeName = faultTopoService.getNeTypeNameByIp(detail.getDevIp());
    model.setDeviceType(typeName);
    Object moc = detail.getMoc();
    // A null moc, or the value network-element, means the fault sits on the device itself, so no
    // sub-object is added.
    if (moc != null && !String.valueOf(moc).equals("network-element")) {
      // 非网元对象时添加子对象
      SubObjectModel subModel = new SubObjectModel();
      subModel.setId(detail.getFaultPointUuid());
      subModel.setType(detail.getMoc());
      subModel.setLocation(getSubObjLcation(detail.getDevIp(), detail.getFaultPoint()));
      model.getSubObjList().add(subModel);
    }
    record.getSourceObjects().add(model);
  }

  // 获取faultPoint的详细信息
  private String getSubObjLcation(String devIp, String objectPoint) {
    // objectPoint is a slash-separated path with at least two parts, frame and slot, because
    // points[1] is read unconditionally. For "0/1/2/5" the location gets frame 0 and slot 1, then
    // subslot 65535 with port 2, then ONUID=5.
    String[] points = objectPoint.split("/");
    String location = MessageFormat.format("{0}={1}, {2}={3}",
        ResourceUtil.getMessage("srv.alarm.receiver.location.frame"), points[0],
        ResourceUtil.getMessage("srv.alarm.receiver.location.slot"), points[1]);
    String portId = null;
    String ontId = null;
    if (points.length >= 3) {
      portId = points[2];
    }
    if (points.length >= 4) {
      ontId = points[3];
    }
    if (StringUtils.isNotEmpty(portId)) {
      location += "," + MessageFormat.format(" {0}=65535, {1}={2}",
              ResourceUtil.getMessage("srv.alarm.receiver.location.subslot"),
              ResourceUtil.getMessage("srv.alarm.receiver.location.port"), portId);
    }
    if (StringUtils.isNotEmpty(ontId)) {
      location += "," + MessageFormat.format(" ONUID={0}", ontId);
      // The ONU user value is looked up with the key devIp/objectPoint. It is appended only when a
      // user key is configured and a value was found.
      String userKey = alarmDataStoreHouse.getUserKey();
      boolean needUserAnonymous = alarmDataStoreHouse.isNeedUserAnonymous();
      RUNLOGGER.error("[AlarmTask]add sub object.location:{},needUserAnonymous:{}",
              userKey, needUserAnonymous);
      String userKeyValue = incidentUtil.getOnuUserValue(devIp + "/"
              + objectPoint, userKey, needUserAnonymous);
      if (StringUtils.isNotEmpty(userKey) && StringUtils.isNotEmpty(userKeyValue)) {
        location += "," + " " + userKeyValue;
      }
    }
    return location;
  }

  // 获取原始根因数据
  private void addRootCause(IncidentModel detail, IncidentRecord record) {
    String rootCauseStr = detail.getRootCauses();
    if (StringUtils.isEmpty(rootCauseStr)) {
      return;
    }
    // rootCauses holds a JSON array of CauseDetail. Each entry becomes one RootCause whose name
    // and detail are the same processed description.
    List<CauseDetail> causeList = JsonUtil.jsonToList(rootCauseStr, CauseDetail.class);
    List<RootCause> resultList = new ArrayList<>(causeList.size());
    for (CauseDetail cause : causeList) {
      RootCause rootCause = new RootCause();
      rootCause.setName(CommonUtils.rootCauseProcess(cause.getDescription(),
              detail.getIncidentId()));
      rootCause.setDetailInformation(CommonUtils.rootCauseProcess(cause.getDescription(),
              detail.getIncidentId()));
      // cause Point非空时构造
      if (StringUtils.isNotEmpty(cause.getCausePoint())) {
        // With a cause point, the root cause is placed on the incident's own network element, with
        // the cause point as its sub-object location.
        ObjectModel rootModel = new ObjectModel();
        rootModel.setId(detail.getFaultObjectUuid());
        rootModel.setType("network-element");
        rootModel.setLocation(detail.getFaultObject());
        SubObjectModel subRootModel = new SubObjectModel();
        subRootModel.setLocation(cause.getCausePoint());
        rootModel.getSubObjList().add(subRootModel);
        rootCause.setRootCauseObj(rootModel);
      }
      resultList.add(rootCause);
    }
    record.getRootCauses().addAll(resultList);
  }

  // AffectOnu影响范围
  private void addAffect(IncidentModel detail, IncidentRecord record) {
    try {
      // Type 1 is the default, and incident ids listed in MULTIPLE_ONT_FAULT switch to type 2. The
      // type selects a class name from AFFECTONU_PARSE, which is loaded by reflection and fetched
      // as a bean that adds the affect data.
      int affectOnuType = 1;
      // 影响多个Onu的故障类型
      if (AlarmConstant.MULTIPLE_ONT_FAULT.contains(detail.getIncidentId())) {
        affectOnuType = 2;
      }
      String adapter = IncidentConstant.AFFECTONU_PARSE.get(affectOnuType);
      AffectOnuInf alarmAdapter = (AffectOnuInf) AlarmReceiverActivator.getBean(Class.forName(adapter));
      alarmAdapter.addAffectOnu(detail, record);
    } catch (ClassNotFoundException e) {
      // Only a missing class is caught here; the record is then returned without affect data.
      RUNLOGGER.error("[Incident]add affect is failed.csn:{},e:{}", detail.getCsn(), e);
    }
  }

  /**
   * 解析xml文件
   */
  private void parseAlarmStaticInfoXml() {
    String filePath = AlarmConstant.ALARM_STATICINFO_PATH;
    File file = FileUtils.getFile(filePath);
    // Without the file the method returns early and the repair map is left as it is.
    if (file == null || !file.exists()) {
      RUNLOGGER.warn("[Incident]file not exists");
      return;
    }

    SAXReader saxReader = new SAXReader();
    try {
      //防止XXE漏洞
      saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e1) {
      RUNLOGGER.error("[Incident]setFeature error.{}", e1.getMessage());
    }

    try (InputStream fin = Files.newInputStream(file.toPath())) {
      Document document = saxReader.read(fin);
      Element root = document.getRootElement();
      Element baseRoot = root.element("alarms");
      if (baseRoot == null) {
        RUNLOGGER.error("[Incident]Can not find baseRoot in xml.");
        return;
      }

      List<Element> alarms = baseRoot.elements("alarm");
      if (CollectionUtils.isEmpty(alarms)) {
        RUNLOGGER.error("[Incident]Can not find alarms in xml.");
        return;
      }
      // An alarm with no param children returns from the whole method, so alarms after it in the
      // file are not loaded.
      for (Element element : alarms) {
        List<Element> alarmParam = element.elements("param");
        if (CollectionUtils.isEmpty(alarmParam)) {
          RUNLOGGER.error("[Incident]Can not find alarmParam in xml.");
          return;
        }
        setAlarmAndRepairAction(alarmParam);
      }
    } catch (DocumentException | IOException e) {
      RUNLOGGER.error("[Incident]parse xml error.");
    }
  }

  private void setAlarmAndRepairAction(List<Element> alarmParam) {
    // If the alarmId or repairAction param is missing, the default empty strings are still put
    // into the map. A later alarm with the same id replaces an earlier one.
    String alarmId = "";
    String repairAction = "";
    for (Element prop : alarmParam) {
      String name = prop.attributeValue("name");
      String textValue = prop.getTextTrim();
      if (name.equals("alarmId")) {
        alarmId = textValue;
      }
      if (name.equals("repairAction")) {
        repairAction = textValue;
      }
    }
    repairActionMap.put(alarmId, repairAction);
  }

  /**
   * 老化机制，老化时间之前的事件全部删除
   * @throws ServiceException 异常
   */
  @Transactional(rollbackFor = ServiceException.class)
  public void incidentDataAgeingMechanism() throws ServiceException {
    long currentTime = System.currentTimeMillis();
    try {
      // The default of 14 can be overridden by the incidentAgingTime config value. That value must
      // parse as an int, or the catch below turns the failure into a ServiceException.
      long agingTime = 14;
      String recoveredAgingValue = ConfigDaoUtil.getConfigValueByKey("incidentAgingTime");
      if (StringUtils.isNotEmpty(recoveredAgingValue)) {
        agingTime = Integer.parseInt(recoveredAgingValue);
      }
      // 3600000 is one hour in milliseconds, so the threshold is agingTime hours before now. With
      // 14, it is 50,400,000 ms earlier.
      long deleteTime = currentTime - 3600000 * agingTime;
      incidentDBMgrService.deleteIncidentData(deleteTime);
    } catch (Exception e) {
      // Any failure is rethrown as ServiceException, which the rollbackFor setting uses to roll
      // back the transaction.
      throw new ServiceException("[IncidentMachanisn]environment unusual，"
          + "delete data failed.{}", e.getMessage());
    }
  }
}
