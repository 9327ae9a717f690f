/*
 * Manually recovers faults: stored fault details are fetched by object, point and fault id, marked
 * restored with one shared clear time, and sorted into PON weak faults, delay-store faults and
 * main faults. Delay-store rows are updated, PON weak faults are published as recover messages,
 * and main faults go to the intermediate table and then through FaultDataProcessUtil. The
 * processed details are pushed through RecoveryFaultUtils and copied into the returned
 * FaultDetailRet. The public manualRecovery must run faultHandle first, because the private
 * overload only reads the three lists that faultHandle fills.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.ManualClearFaultList;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.delayfault.service.DelayDBMgr;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.InvRecoverFaultModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultManualRecoveryService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.util.RecoveryFaultUtils;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.IntermediaFaultServiceImpl;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;
import com.huawei.misara.srv.alarm.receiver.model.MessageBody;
import com.huawei.misara.srv.alarm.receiver.model.MessageInfo;
import com.huawei.misara.srv.alarm.receiver.mq.ProductorOperator;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 手动恢复故障 <br/>
 *
 */
@Component
class FaultManualRecoveryServiceImpl implements IFaultManualRecoveryService {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultManualRecoveryServiceImpl.class);

    /**
     * Status value written to each recovered fault; faultHandle also copies it into the U2000 and
     * KQI status fields.
     */
    private static final int RESTORED_STATUS = 1;
    /**
     * Record sum reported to the caller when recovery throws a SecurityException.
     */
    private static final int ERROR = -1;
    private static final String RECOVER = "recover";
    private static final String INCIDENT = "incident";
    private static final String ROOT_CAUSE = "rootCause";

    /**
     * Fault ids in this list are updated in the delay store and also stay in the main recovered
     * list.
     */
    private static final List<Integer> DELAY_FAULT =
        Collections.unmodifiableList(Collections.singletonList(1049));

    @Autowired
    FaultDao faultDao;
    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;
    @Autowired
    private DelayFaultDao delayFaultDao;
    @Autowired
    private IntermediaFaultServiceImpl intermediaFaultService;

    /**
     * 手动恢复
     * 
     * @param faultList
     *            待恢复故障列表
     * @return FaultDetailRet 结果
     */
    @Override
    public FaultDetailRet manualRecovery(ManualClearFaultList faultList) {
        FaultDetailRet result = new FaultDetailRet();
        // A null or empty request returns a default FaultDetailRet without touching the database.
        if (faultList == null || CollectionUtils.isEmpty(faultList.getFaultList())) {
            return result;
        }

        // The lookup uses key-only models from transfModel; the returned stored rows are then
        // changed in place by faultHandle.
        List<FaultDetail> manualRecoveredList = faultDao.getFaultDetailWithFaultObjPointId(transfModel(faultList.getFaultList()));

        // 故障
        List<FaultDetail> recovered = new ArrayList<>(manualRecoveredList.size());
        // pon弱事务恢复故障信息
        List<FaultDetail> ponRecovered = new ArrayList<>(manualRecoveredList.size());
        // 延迟事务的恢复故障信息
        List<FaultDetail> delayFaultList = new ArrayList<>(manualRecoveredList.size());
        //手动恢复时间
        long manualClearTime = System.currentTimeMillis();
        LOGGER.warn("[FaultManualRecoveryService][manualRecovery] manualClearTime is:{}.", manualClearTime);
        // All three lists are filled from the same clear time, so every downstream step sees one
        // clearedTime per request.
        faultHandle(manualRecoveredList, recovered, ponRecovered, delayFaultList, manualClearTime);
        LOGGER.warn("[FaultManualRecoveryService][manualRecovery]manualrecovery fault size:{},ponFault size:{}",
            recovered.size(), ponRecovered.size());
        return manualRecovery(result, recovered, ponRecovered, delayFaultList, manualClearTime);
    }

    private FaultDetailRet manualRecovery(FaultDetailRet result, List<FaultDetail> recovered,
        List<FaultDetail> ponRecovered, List<FaultDetail> delayFaultList, long manualClearTime) {
        // Only SecurityException is caught; any other runtime exception from the steps below
        // reaches the caller.
        try {
            // 更新延迟库中的延迟故障
            if (!CollectionUtils.isEmpty(delayFaultList)) {
                // Runs before the main processing, so delay rows are updated even if a later step
                // throws.
                updateDelay(delayFaultList, manualClearTime);
            }
            // Empty list used for each processingFault argument slot other than the recovered
            // lists.
            List<FaultDetail> nonList = Collections.emptyList();
            // Keeps entries whose id is in PON_WEEK_FAULT, which is the same test faultHandle used
            // to fill ponRecovered.
            List<FaultDetail> ponMsg =
                ponRecovered.stream().filter(pon -> PonFaultConstant.PON_WEEK_FAULT.contains(pon.getFaultId()))
                    .collect(Collectors.toList());
            // pon弱恢复
            ponRecoveryFault(ponMsg);
            // 故障中间表恢复
            intermediaFaultService.manualRecoveryFault(recovered, manualClearTime);
            // 主故障恢复
            List<FaultDetail> faultDetails = faultDataProcessUtil.processingFault(nonList, nonList, recovered,
                new FaultDataProcessUtil.PonFaultProcessInner(nonList, nonList, ponRecovered));
            LOGGER.warn("[FaultManualRecoveryService][manualRecovery] recovry fault size:{}}", faultDetails.size());
            // 故障推送
            RecoveryFaultUtils.getInstance().pipeRecoveryFault(faultDetails);
            // Copies each processed detail into the external model, one entry per detail, keeping
            // the processing order.
            List<com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail> list =
                new ArrayList<>(faultDetails.size());
            for (FaultDetail faultDetail : faultDetails) {
                com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail fd =
                    new com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail();
                fd.setFaultObject(faultDetail.getFaultObject());
                fd.setFaultPoint(faultDetail.getFaultPoint());
                fd.setEventTime(faultDetail.getEventTime());
                fd.setClearedTime(faultDetail.getClearedTime());
                // The stored reason is used as a resource key and replaced with its localized
                // message.
                fd.setFaultReason(ResourceUtil.getMessage(faultDetail.getFaultReason()));
                list.add(fd);
            }

            // The record sum counts details returned by processing, which can differ from the
            // number of requested faults.
            result.setRecordSum(faultDetails.size());
            result.setFaultDetailList(list);
        } catch (SecurityException e) {
            LOGGER.error("[FaultManualRecoveryService][manualRecovery] recovery fault failed. {}", e);
            // Steps already done, such as the delay update and sent PON messages, are not undone;
            // the detail list is left unset.
            result.setRecordSum(ERROR);
        }
        return result;
    }

    /**
     * Marks each fetched fault as restored and routes it. For example, eventTime 1000 and clear
     * time 5000 give existTime 4000 and insertTime 5000.
     */
    private void faultHandle(List<FaultDetail> manualRecoveredList, List<FaultDetail> recovered,
        List<FaultDetail> ponRecovered, List<FaultDetail> delayFaultList, long manualClearTime) {
        for (FaultDetail faultDetail : manualRecoveredList) {
            faultDetail.setStatus(RESTORED_STATUS);
            faultDetail.setClearedTime(manualClearTime);
            faultDetail.setExistTime(manualClearTime - faultDetail.getEventTime());
            faultDetail.setInsertTime(manualClearTime);
            int faultId = faultDetail.getFaultId();
            // PON weak faults skip the delay and U2000/KQI handling and never enter recovered;
            // they reach processing only through PonFaultProcessInner.
            if (PonFaultConstant.PON_WEEK_FAULT.contains(faultId)) {
                // 区分pon弱&主故障
                ponRecovered.add(faultDetail);
                continue;
            }
            // No continue here, so a delay fault is added to delayFaultList and then also falls
            // through to recovered.
            if (DELAY_FAULT.contains(faultId)) {
                faultDetail.setU2000Status(faultDetail.getStatus());
                faultDetail.setU2000ClearedTime(faultDetail.getClearedTime());
                // 区分延迟库&主故障
                delayFaultList.add(faultDetail);
            }
            // 业务质量告警恢复: U2000和KQI状态不小于2时一并恢复
            if (AlarmConstant.U2000_KQI_FAULT.contains(faultId)) {
                // Only a U2000 status of 2 or higher is reset. For example, 3 becomes 1 and clears
                // at the manual time, while 0 or 1 is left as it was.
                if (faultDetail.getU2000Status() >= 2) {
                    faultDetail.setU2000Status(faultDetail.getStatus());
                    faultDetail.setU2000ClearedTime(faultDetail.getClearedTime());
                }
                // The KQI status follows the same rule independently, so one side can be reset
                // while the other stays.
                if (faultDetail.getKqiStatus() >= 2) {
                    faultDetail.setKqiStatus(faultDetail.getStatus());
                    faultDetail.setKqiClearedTime(faultDetail.getClearedTime());
                }
            }
            recovered.add(faultDetail);
        }
    }

    /**
     * pon恢复事务
     *
     * @param manualRecoverSuccesss
     *            待恢复事务csn
     */
    private void ponRecoveryFault(List<FaultDetail> manualRecoverSuccesss) {
        // One MessageInfo collects every message, so a single notifyRecover call carries the whole
        // batch.
        MessageInfo messageInfo = new MessageInfo();
        for (FaultDetail detail : manualRecoverSuccesss) {
            // The clear time is sent as a millisecond string, and getMessageBody formats it later.
            String eventTime = String.valueOf(detail.getClearedTime());
            // Incident-type weak faults are reported as rootCause with a rewritten csn; all others
            // go out as incident with the stored csn.
            if (PonFaultConstant.PON_WEAK_INCIDENT.contains(detail.getFaultId())) {
                messageInfo.addMessages(getMessageBody(ROOT_CAUSE, getRootCauseCsn(detail), null, eventTime));
                continue;
            }
            messageInfo.addMessages(getMessageBody(INCIDENT, detail.getCsn(), null, eventTime));
        }

        // Nothing is published when the input list was empty.
        if (!CollectionUtils.isEmpty(messageInfo.getMessages())) {
            ProductorOperator.INSTANCE.notifyRecover(messageInfo);
        }
    }

    /**
     * 用userData中的broken_onu替换csn中以";"分隔的第二段，段数不超过2时保持原样
     *
     * @param detail
     *            弱故障恢复数据
     * @return 替换后的csn
     */
    private String getRootCauseCsn(FaultDetail detail) {
        // The user data is parsed into a key/value map, and only the broken_onu entry is used.
        Map<String, Object> userDataMap = CommonUtils.parseKeyValue(detail.getUserData());
        Object brokenOnuObj = userDataMap.get("broken_onu");
        if (Objects.isNull(brokenOnuObj) || StringUtils.isEmpty(detail.getCsn())) {
            return detail.getCsn();
        }

        LOGGER.warn("[getRootCauseCsn] before change brokenOnu, weak fault csn is {}", detail.getCsn());
        // String.split drops trailing empty segments, so "a;b;" yields two parts and is returned
        // unchanged.
        String[] csnArray = detail.getCsn().split(";");
        if (csnArray.length <= 2) {
            return detail.getCsn();
        }

        // For example, csn "a;b;c" with broken_onu "x" becomes "a;x;c"; any later segments are
        // kept.
        csnArray[1] = brokenOnuObj.toString();
        String csn = String.join(";", csnArray);
        LOGGER.warn("[getRootCauseCsn] after change brokenOnu, weak fault csn is {}", csn);
        return csn;
    }

    /**
     * Builds key-only models carrying object id, point id and fault id, which is all the DAO
     * lookup needs.
     */
    private List<FaultDetail> transfModel(List<FaultInfo> unRecoveryList) {
        if (CollectionUtils.isEmpty(unRecoveryList)) {
            return Collections.emptyList();
        }
        List<FaultDetail> faultList = new ArrayList<>(unRecoveryList.size());
        for (FaultInfo detail : unRecoveryList) {
            FaultDetail faultDetail = new FaultDetail();
            faultDetail.setFaultObjectId(detail.getFaultObjectId());
            faultDetail.setFaultPointId(detail.getFaultPointId());
            faultDetail.setFaultId(detail.getFaultId());
            faultList.add(faultDetail);
        }
        return faultList;
    }

    /**
     * Builds a recover message whose event id equals objectType; the only caller passes a null
     * uuid.
     */
    private MessageBody getMessageBody(String objectType, String objectId, String uuid, String evenTime) {
        MessageBody messageBody = new MessageBody();
        InvRecoverFaultModel model = new InvRecoverFaultModel();
        model.setEvenTime(evenTime);
        model.setObjectId(objectId);
        model.setObjectType(objectType);
        model.setUuid(uuid);
        model.setOperation(RECOVER);
        try {
            // A new formatter is created on each call, so no instance is shared between threads;
            // the default locale and time zone apply.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A non-numeric time throws NumberFormatException, a subclass of
            // IllegalArgumentException, so it is caught below and null is returned.
            Date date = new Date(Long.parseLong(evenTime));
            String resTime = simpleDateFormat.format(date);
            messageBody.setEventTime(resTime);
        } catch (IllegalArgumentException errr) {
            LOGGER.error("[ponRecoveryFault] illeagal time format,{}", evenTime);
            return null;
        }
        messageBody.setEventID(objectType);
        messageBody.setBody(model);
        return messageBody;
    }

    /**
     * 更新延迟库中的故障
     */
    private void updateDelay(List<FaultDetail> delayFaultList, long updateTime) {
        List<FaultDetailLJ> faultLJDetails = new ArrayList<>(delayFaultList.size());
        for (FaultDetail faultDetail : delayFaultList) {
            faultLJDetails.add(parsefaultDetailLJ(faultDetail));
        }
        LOGGER.warn("[convertToFaultLJDetails] convert sum : {}", faultLJDetails.size());
        // Only rows found in the delay store are updated; requested faults with no stored row are
        // skipped.
        List<FaultDetailLJ> dbList = delayFaultDao.getDetailWithObjectIdPointId(faultLJDetails);
        long currentTimeMillis = System.currentTimeMillis();
        for (FaultDetailLJ detailLJ : dbList) {
            detailLJ.setStatus(RESTORED_STATUS);
            detailLJ.setDelayStatus(2);
            detailLJ.setClearedTime(currentTimeMillis);
            detailLJ.setExistTime(currentTimeMillis - detailLJ.getEventTime());
            detailLJ.setLastEventTime(updateTime);
            detailLJ.setUpdateTime(updateTime);
        }
        // The rows that were updated are returned; their count is only logged.
        List<FaultDetailLJ> successList = DelayDBMgr.getInstance().updateFault(dbList);
        LOGGER.warn("[FaultManualRecoveryService]update delay fault size is {}", successList.size());
    }

    /**
     * Copies the three key fields that getDetailWithObjectIdPointId matches on.
     */
    private FaultDetailLJ parsefaultDetailLJ(FaultDetail faultDetail) {
        FaultDetailLJ fj = new FaultDetailLJ();
        fj.setFaultObjectId(faultDetail.getFaultObjectId());
        fj.setFaultPointId(faultDetail.getFaultPointId());
        fj.setFaultId(faultDetail.getFaultId());
        return fj;
    }
}
