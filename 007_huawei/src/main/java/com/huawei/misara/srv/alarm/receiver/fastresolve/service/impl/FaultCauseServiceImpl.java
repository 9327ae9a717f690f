/*
 * Answers fault root-cause queries and records position-to-root-cause marks. getCauseDetails first
 * looks up fault uuids and alarm csns for the filter. It then queries causes either by incident
 * csn (unstable fault ids with the EnableUnstableExport switch set to "true") or by fault uuid. It
 * drops "rc4" causes for unstable ids and merges rows sharing cause point and cause type into one
 * entry that carries a frequency, uuid list, deduplicated descriptions, affected ONUs and root
 * csns. Label queries localize label names. addFaultMark resolves label ids to names, serializes
 * the distinct pairs to JSON and saves marked data for the given fault detail ids.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.biz.util.JsonUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PositionToRootCause;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCauseMark;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.alarm.process.AlarmTask;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.LabelDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.RootCausePositionModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCauseService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryCauseDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.MarkedData;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.rootcause.MarkedDataHandleService;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FaultCauseServiceImpl implements IFaultCauseService {
    /**
     * 运行日志.
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmTask.class);

    /**
     * Description value removed, ignoring case, from cause lists of unstable fault ids by
     * unstableShielding.
     */
    private static final String ROOT_CAUSE_4 = "rc4";

    /**
     * Together with FAULT_ID_UNSTABLE_MULTIPLE these ids form UNSTABLE_FAULTS, which selects the
     * csn-based cause lookup and rc4 shielding.
     */
    private static final int FAULT_ID_UNSTABLE_SINGLE = 5003;
    /**
     * Initial capacity hint for the temporary lists in setDescription and setAffectedUserNum; the
     * lists grow past it as needed.
     */
    private static final int CAPACITY_TEN = 10;
    private static final int FAULT_ID_UNSTABLE_MULTIPLE = 5004;
    /**
     * 不稳定告警类型
     */
    private static final List<Integer> UNSTABLE_FAULTS =
            Collections.unmodifiableList(Arrays.asList(FAULT_ID_UNSTABLE_SINGLE, FAULT_ID_UNSTABLE_MULTIPLE));

    /**
     * Not injected; handleCauseDetails creates it on first use when still null.
     */
    private AlarmDataStoreHouse alarmDataStoreHouse;
    @Autowired
    private QueryCauseDao queryCauseDao;

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    @Autowired
    private LabelDao labelDao;

    @Autowired
    private MarkedDataHandleService markedDataHandleService;

    /**
     * 故障原因查询
     */
    @Override
    public CauseDetailRet getCauseDetails(FaultCauseFilter faultCauseFilter) throws ServiceException {
        //先查询objuuid
        List<FaultDetail> uuidCsnList = queryFaultDao.getFaultUuids(faultCauseFilter);
        // With no fault uuids, neither cause query runs and the caller gets an empty
        // CauseDetailRet.
        if (CollectionUtils.isEmpty(uuidCsnList)) {
            //faultuuid查不到返回空
            RUNLOGGER.warn("get faultUuids result is null.");
            return new CauseDetailRet();
        }
        // The filter's fault id is used both as a query parameter and to decide rc4 shielding.
        int objId = faultCauseFilter.getFaultId();
        //存放faultuuid列表
        List<Long> uuidList = new ArrayList<>(uuidCsnList.size());
        //存放对应的告警标识列表
        List<String> csnList = new ArrayList<>(uuidCsnList.size());
        // 告警标识与faultUuid的映射
        Map<String, Long> csnUuidMap = new HashMap<>(uuidCsnList.size());
        // Builds three views of the same rows; if two rows share a csn, the map keeps the later
        // uuid while both lists keep every entry.
        uuidCsnList.forEach(data -> {
            uuidList.add(Long.valueOf(data.getUuid()));
            csnList.add(data.getCsn());
            csnUuidMap.put(data.getCsn(), data.getUuid());
        });
        List<CauseDetail> causeDetails;
        RUNLOGGER.warn("getCauseDetails csnUuidMap size is {}.", csnUuidMap.size());
        //如果是不稳定,需要根据告警的开关进行分流
        if (UNSTABLE_FAULTS.contains(faultCauseFilter.getFaultId()) && checkUnstableCfg()) {
            //按告警标识查询根因数据
            causeDetails = queryCauseDao.getRootCauseByIncidentCsn(csnList);
            // Each csn-based cause gets the uuid of its incident csn, or 0 when the csn has no
            // match. A fresh empty uuidList lets addCauseData start the list with that uuid alone.
            causeDetails.forEach(cause -> {
                //设置uuid
                //设置uuidList
                cause.setUuid(Optional.ofNullable(csnUuidMap.get(cause.getAssociatedIncidentCsn())).orElse(0L));
                cause.setUuidList(new ArrayList<>());
            });
        } else {
            //及时清理容器
            csnList.clear();
            csnUuidMap.clear();
            RUNLOGGER.warn("getCauseDetails faultUuid count is {}, objId is{}.", uuidList.size(),
                    faultCauseFilter.getFaultId());
            //按faultUuid查询根因
            causeDetails = queryCauseDao.getCauseDetails(uuidList, objId);
        }
        // An empty cause result gives the same empty CauseDetailRet as an empty uuid result.
        if (CollectionUtils.isEmpty(causeDetails)) {
            //根因数据为空的情况下,直接返回
            return new CauseDetailRet();
        }
        //不稳定根因屏蔽
        unstableShielding(objId, causeDetails);
        return getCauseDetailRet(causeDetails);
    }

    /**
     * Only the exact string "true" turns the switch on; null, empty or any other value such as
     * "TRUE" gives false.
     */
    private boolean checkUnstableCfg() {
        String cfg = keyValueDBMgr.getValueFromWba("EnableUnstableExport");
        if (StringUtils.isEmpty(cfg)) {
            //为空返回false
            return false;
        }
        return "true".equals(cfg);
    }

    /**
     * 不稳定告警类型屏蔽rc4根因
     */
    private void unstableShielding(int objId, List<CauseDetail> causeDetails) {
        // Removes entries in place, so the list passed in must be modifiable; ids outside
        // UNSTABLE_FAULTS leave it untouched.
        if (UNSTABLE_FAULTS.contains(objId)) {
            //故障类型为不稳定的场合，需要屏蔽掉rc4
            causeDetails.removeIf(causeDetail -> ROOT_CAUSE_4.equalsIgnoreCase(causeDetail.getDescription()));
        }
    }

    @Override
    public FaultDetailRet getFaultDetailsByCauseFrequency(CauseFrequencyFiter causeFrequencyFiter) throws ServiceException {
        // Passes the filter straight to the DAO with no merging or shielding.
        return queryFaultDao.getFaultDetailsByCauseFrequency(causeFrequencyFiter);
    }

    @Override
    public List<CauseDetail> getDetailsByFaultUuid(long faultUuid, int id, int causeTypeId) throws ServiceException {
        List<CauseDetail> causeDetails;
        // Same switch as getCauseDetails, but here the csn branch skips rc4 shielding and only the
        // uuid branch applies it.
        if (UNSTABLE_FAULTS.contains(id) && checkUnstableCfg()) {
            //指定的告警且开关打开的场合，查询不稳定根因
            List<Long> uuidList = new ArrayList<>(Collections.singletonList(faultUuid));
            // The single uuid's csns drive the lookup; no csn means an empty immutable list is
            // returned at once.
            List<String> csnList = queryFaultDao.getCsnByIdList(uuidList);
            if (CollectionUtils.isEmpty(csnList)) {
                return Collections.emptyList();
            }
            causeDetails = queryCauseDao.getRootCauseByIncidentCsn(csnList);
        } else {
            //正常根因查询
            causeDetails = queryCauseDao.getDetailsByFaultUuid(faultUuid, id, causeTypeId);
            //屏蔽不稳定告警的rc4根因
            unstableShielding(id, causeDetails);
        }

        if (CollectionUtils.isEmpty(causeDetails)) {
            RUNLOGGER.warn("get cause size is empty.");
            return Collections.emptyList();
        } else {
            // Every row gets the requested uuid, so in handleCauseDetails a later row with the
            // same key adds no uuid and no frequency.
            causeDetails.forEach(cause -> cause.setUuid(faultUuid));
        }
        RUNLOGGER.warn("get cause size is {}.", causeDetails.size());
        return handleCauseDetails(causeDetails);
    }

    @Override
    public List<LabelDetail> queryLabelByType(int labelType, int status) {
        // A negative status is passed to the DAO as null. The labelI18n field holds a resource key
        // and is overwritten in place with its localized message.
        List<LabelDetail> positions = labelDao.getLabelByTypeAndStatus(labelType, status >= 0 ? status : null);
        positions.forEach(position -> position.setLabelI18n(ResourceUtil.getMessage(position.getLabelI18n())));
        return positions;
    }

    @Override
    public List<LabelDetail> queryLabelByLinkTypeAndUpperId(int linkType, long upperId, int status) {
        // Same status mapping and in-place localization as queryLabelByType, for labels linked
        // under upperId.
        List<LabelDetail> rootCauses = labelDao.getLabelByUpperId(upperId, linkType, status >= 0 ? status : null);
        rootCauses.forEach(rootCause -> rootCause.setLabelI18n(ResourceUtil.getMessage(rootCause.getLabelI18n())));
        return rootCauses;
    }

    @Override
    public Map<Long, LabelDetail> addFaultMark(RootCauseMark rootCauseMark) throws ServiceException {

        // Filled by queryLabelName with every label fetched while marking, keyed by label id, and
        // returned to the caller.
        Map<Long, LabelDetail> labelDetailMap = new HashMap<>();
        // The mark JSON is built before any marked data is built or saved, so an unknown label or
        // empty list throws before anything is stored.
        String markInfo = queryPositionAndRootCause(rootCauseMark.getMarkList(), labelDetailMap);
        List<MarkedData> markedDatas =
                markedDataHandleService.buildMarkedDatas(rootCauseMark.getFaultDetailIdList(), markInfo);
        markedDataHandleService.saveMarkedOrUnmarkedData(markedDatas, true);
        return labelDetailMap;
    }

    private String queryPositionAndRootCause(List<PositionToRootCause> linkInfos,
        Map<Long, LabelDetail> labelDetailMap) throws ServiceException {
        // An empty or null link list is rejected with a ServiceException.
        if (CollectionUtils.isEmpty(linkInfos)) {
            RUNLOGGER.error("Position To RootCause list is empty");
            throw new ServiceException("Position To RootCause list is empty");
        }
        Map<Long, String> labelMap = new HashMap<>();
        List<RootCausePositionModel> rootCausePositionModels = new ArrayList<>();

        // Any link with an empty root cause list aborts the whole call, even after earlier links
        // resolved.
        for (PositionToRootCause link : linkInfos) {
            List<Long> rootCauseIdList = link.getRootCauseIdList();
            if (CollectionUtils.isEmpty(rootCauseIdList)) {
                RUNLOGGER.error("root Cause Id list is empty");
                throw new ServiceException("root Cause Id list is empty");
            }
            // labelMap caches names for this call, so each label id normally hits the DAO once
            // even when shared across links.
            String positionName = queryLabelName(labelMap, link.getPositionId(), labelDetailMap);
            for (Long rootCauseId : rootCauseIdList) {
                buildRootCausePositionModel(rootCausePositionModels, positionName, rootCauseId, labelMap, labelDetailMap);
            }
        }
        // distinct relies on RootCausePositionModel's equals, so duplicate position and root cause
        // pairs collapse only as far as that equals allows.
        List<RootCausePositionModel> models = rootCausePositionModels.stream()
                .distinct()
                .collect(Collectors.toList());
        try {
            // An IOException from marshalling is logged and rethrown as a ServiceException.
            return JsonUtil.marshal(models);
        } catch (IOException e) {
            RUNLOGGER.error("Position To RootCause list parse json fail");
            throw new ServiceException("Position To RootCause list parse json fail");
        }
    }

    private String queryLabelName(Map<Long, String> labelMap, long labelId, Map<Long, LabelDetail> labelDetailMap)
            throws ServiceException {
        String labelName = labelMap.get(labelId);
        // An empty cached name counts as a miss, so a label whose name is empty is fetched again
        // on each use.
        if (StringUtils.isEmpty(labelName)) {
            LabelDetail label = labelDao.getLabelById(labelId);
            if (label == null) {
                // A missing label stops the whole marking call with a ServiceException.
                RUNLOGGER.error("NOT such label, label id: {}", labelId);
                throw new ServiceException("NOT such label, label id: " + labelId);
            }
            labelName = label.getLabelName();
            labelMap.put(labelId, labelName);
            labelDetailMap.put(labelId, label);
        }
        return labelName;
    }

    private void buildRootCausePositionModel(List<RootCausePositionModel> rootCausePositionModels, String positionName,
            Long rootCauseId, Map<Long, String> labelMap, Map<Long, LabelDetail> labelDetailMap)
            throws ServiceException {
        // The root cause name comes from the same per-call cache as position names, and the pair
        // is appended even if already present; duplicates are removed later.
        String rootCauseName = queryLabelName(labelMap, rootCauseId, labelDetailMap);
        RootCausePositionModel model = new RootCausePositionModel();
        model.setPosition(positionName);
        model.setRootCause(rootCauseName);
        rootCausePositionModels.add(model);
    }

    private CauseDetailRet getCauseDetailRet(List<CauseDetail> causeDetails) {
        // recordSum counts merged entries, not raw rows.
        List<CauseDetail> result = handleCauseDetails(causeDetails);

        CauseDetailRet causeDetailRet = new CauseDetailRet();
        causeDetailRet.setRecordSum(result.size());
        causeDetailRet.setFaultDetailList(result);
        return causeDetailRet;
    }

    private List<CauseDetail> handleCauseDetails(List<CauseDetail> causeDetails) {
        // Insertion order keeps merged entries in the order their key first appears.
        LinkedHashMap<String, CauseDetail> causeMap = new LinkedHashMap<>(causeDetails.size());
        if (alarmDataStoreHouse == null) {
            alarmDataStoreHouse = new AlarmDataStoreHouse();
        }
        for (CauseDetail cause : causeDetails) {
            // 生成缓存的key, 以点位+根因类型
            String key = cause.getCausePoint() + cause.getCauseTypeId();
            CauseDetail result = causeMap.get(key);
            // The first row of a key becomes the merged entry itself and is mutated; later rows
            // only fold data into it.
            if (result == null) {
                addCauseData(cause);
                causeMap.put(key, cause);
            } else {
                List<Long> uuidList = result.getUuidList();
                //uuid不存在时加入列表
                if (!uuidList.contains(cause.getUuid())) {
                    result.getUuidList().add(cause.getUuid());
                    //每找到一个根因，频次+1
                    result.setCauseFrequency(result.getCauseFrequency() + 1L);
                }

                setAffectedUserNum(cause.getAffectedOnuList(), result);
                setDescription(cause.getDescription(), result);
                String rootCsns = result.getRootCsns();
                // Wrapping both sides in commas matches whole entries: with rootCsns "a,bc",
                // adding "b" checks ",a,bc," for ",b," and appends, giving "a,bc,b".
                if (!("," + rootCsns + ",").contains("," + cause.getRootCsns() + ",")) {
                    result.setRootCsns(rootCsns + "," + cause.getRootCsns());
                }
            }
        }
        return new ArrayList<>(causeMap.values());
    }

    private void addCauseData(CauseDetail cause) {
        // CauseDetail新创建叶子结点，初始化成员变量
        String descriptions = cause.getDescription();
        // The description is cleared and re-added through setDescription, so its own repeated
        // parts are dropped, descriptionName is appended for each part and the treatment
        // suggestion is set.
        cause.setDescription(null);
        setDescription(descriptions, cause);
        // 频次初始化为1
        cause.setCauseFrequency(1L);

        // 查找故障点类型描述
        if (PonFaultConstant.UNSTABLE_FAULT_POINT_MAP.containsKey(cause.getDescription())) {
            cause.setCauseLocation(
                    ResourceUtil.getMessage(PonFaultConstant.UNSTABLE_FAULT_POINT_MAP.get(cause.getDescription())));
        } else {
            cause.setCauseLocation(
                    ResourceUtil.getMessage(PonFaultConstant.FAULT_POINT_MAP.get(String.valueOf(cause.getCauseTypeId()))));
        }

        // Starts the uuid list with this row's uuid, so it requires a non-null uuidList.
        cause.getUuidList().add(cause.getUuid());
        // 受影响用户数处理
        String affectedOnu = cause.getAffectedOnuList();
        // The affected user count is the number of "_" parts: "o1_o2_o3" gives 3. An empty list
        // leaves the count as the query returned it.
        if (StringUtils.isNotEmpty(affectedOnu)) {
            String[] spiltResult = affectedOnu.split("_");
            if (spiltResult.length > 0) {
                cause.setAffectedUserNum(spiltResult.length);
            }
        }
    }

    private void setDescriptionName(CauseDetail cause, String description) {
        // Each description is uppercased with an English locale before being used as a message
        // key, and localized names are joined with ";".
        cause.setDescriptionName(StringUtils.isEmpty(cause.getDescriptionName()) ? ResourceUtil.getMessage(
                description.toUpperCase(Locale.ENGLISH)) : cause.getDescriptionName() + ";" + ResourceUtil.getMessage(
                description.toUpperCase(Locale.ENGLISH)));
    }

    private void setTreatSuggestion(CauseDetail cause) {
        // The suggestion is recomputed from the root cause proposes each time descriptions are
        // merged.
        cause.setTreatSuggestion(CommonUtils.getTreatSuggestionByProposes(cause.getRootCauseProposes()));
    }

    /**
     * 处理告警描述信息(原因, 建议和简要描述)
     */
    private void setDescription(String descriptions, CauseDetail result) {
        // An empty input is a no-op, and the treatment suggestion is not recomputed.
        if (StringUtils.isEmpty(descriptions)) {
            return;
        }
        String resultDescription = result.getDescription();
        List<String> resultDes = new ArrayList<>(CAPACITY_TEN);
        if (StringUtils.isNotEmpty(resultDescription)) {
            String[] spiltResult = resultDescription.split("_");
            if (spiltResult.length > 0) {
                Collections.addAll(resultDes, spiltResult);
            }
        }
        String[] descriptionList = descriptions.split("_");
        for (String description : descriptionList) {
            //已经存在的原因不再处理，不再次新增建议/简要描述
            String dsc = CommonUtils.rootCauseDeduplication(description);
            if (!resultDes.contains(dsc)) {
                resultDes.add(dsc);
                //处理原因
                if (StringUtils.isEmpty(result.getDescription())) {
                    result.setDescription(dsc);
                } else {
                    result.setDescription(
                            result.getDescription() + "_" + dsc);
                }
                //处理简要描述
                setDescriptionName(result, dsc);
            }
        }
        //处理建议
        setTreatSuggestion(result);
    }

    /**
     * 处理受影响用户
     */
    private void setAffectedUserNum(String affectOnus, CauseDetail result) {
        // Adds one to the count per new ONU. With "o1_o2" and count 2, input "o2_o3" gives
        // "o1_o2_o3" and count 3. The count grows from its current value, so it matches the list
        // only if they agreed before.
        if (StringUtils.isEmpty(affectOnus)) {
            return;
        }
        String resultAffectedOnus = result.getAffectedOnuList();
        List<String> resultOnus = new ArrayList<>(CAPACITY_TEN);
        if (StringUtils.isNotEmpty(resultAffectedOnus)) {
            String[] spiltResult = resultAffectedOnus.split("_");
            if (spiltResult.length > 0) {
                Collections.addAll(resultOnus, spiltResult);
            }
        }
        String[] onuList = affectOnus.split("_");
        for (String onu : onuList) {
            //已经存在的onu不再处理
            if (!resultOnus.contains(onu)) {
                resultOnus.add(onu);
                if (StringUtils.isEmpty(result.getAffectedOnuList())) {
                    result.setAffectedOnuList(onu);
                } else {
                    result.setAffectedOnuList(result.getAffectedOnuList() + "_" + onu);
                }
                //受影响用户数加1
                result.setAffectedUserNum(result.getAffectedUserNum() + 1);
            }
        }
    }
}
