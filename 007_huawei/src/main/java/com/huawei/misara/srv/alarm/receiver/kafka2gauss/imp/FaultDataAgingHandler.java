/*
 * Deletes aged fault detail and trend data and writes negated processing counts for the removed
 * faults back to the trend table. faultDataAgeingMechanism runs only when AgingDataUtil allows it
 * for the dataset within a twelve-hour window. It then derives two cutoffs from configured week
 * and month counts and reads the aged rows before deleting them. Their ids go to
 * PonFaultProcessUtil and their counts to updateTrendByAgingFault. getRecoveredList reads and
 * deletes recovered rows in one pass or in 5000-row packages, all inside one transaction that
 * rolls back on ServiceException.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.DelayFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultTrend;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.FaultTrendUtils;
import com.huawei.misara.srv.alarm.receiver.ponagg.PonFaultProcessUtil;
import com.huawei.misara.srv.alarm.receiver.utils.AgingDataUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 故障数据老化处理
 */
@Component
public class FaultDataAgingHandler {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataAgingHandler.class);

    private static final long TWELVE_HOUR = 12 * 3600 * 1000L;

    private static final long ONE_WEEK = 24 * 3600 * 7 * 1000L;

    /**
     * A month is counted as a fixed 31 days.
     */
    private static final long ONE_MONTH = 24 * 3600 * 31 * 1000L;

    /**
     * Status used to select rows aged by the unrecovered cutoff; RECOVER_STATUS selects rows for
     * the recovered cutoff.
     */
    private static final int STATUS = 2;

    private static final int RECOVER_STATUS = 1;

    private static final int UNRECOVER_LENGTH = 12;

    private static final int RECOVER_LENGTH = 2;

    /**
     * Row count above which recovered rows are read and deleted in packages of this size.
     */
    private static final int PKG_NUM_AGEING = 5000;

    @Autowired
    private PonFaultProcessUtil ponFaultProcessUtil;

    @Autowired
    private FaultDao faultDao;

    @Autowired
    private QueryFaultDao queryFaultDao;

    @Autowired
    private DelayFaultDao delayFaultDao;

    @Transactional(rollbackFor = ServiceException.class)
    public void faultDataAgeingMechanism(String datasetName) throws ServiceException {
        long currentTime = System.currentTimeMillis();
        if (!AgingDataUtil.isHandleHistoryFault(datasetName, currentTime, TWELVE_HOUR)) {
            return;
        }

        try {
            LOGGER.warn("[processingFault]start delete aging data,{}", datasetName);

            int recoveredAgingValue = getAgingConfig("faultDetailAgingTime");
            // A missing, empty or zero config falls back to 2 weeks, so the cutoff is getZero(now)
            // minus 14 days.
            recoveredAgingValue = recoveredAgingValue == 0 ? RECOVER_LENGTH : recoveredAgingValue;
            long recoveredAgeingTime = AgingDataUtil.getZero(currentTime) - (ONE_WEEK * recoveredAgingValue);

            int unRecoveredAgingValue = getAgingConfig("unRecoveredFaultAgingTime");
            // The default of 12 months gives getZero(now) minus 12 * 31 = 372 days.
            unRecoveredAgingValue = unRecoveredAgingValue == 0 ? UNRECOVER_LENGTH : unRecoveredAgingValue;
            long unRecoveredAgeingTime =
                AgingDataUtil.getZero(currentTime) - (ONE_MONTH * unRecoveredAgingValue);

            // Read before the delete below so the ids and counts of these rows are still available
            // afterwards.
            List<FaultDetail> unRecoveredList = faultDao.getFaultListByAgingTime(unRecoveredAgeingTime, STATUS);
            LOGGER.warn("[faultDataAgeingMechanism]unRecovered:{}", unRecoveredList.size());
            delayFaultDao.deleteAgeingDataFromFaultDetail(recoveredAgeingTime);
            faultDao.deleteProcessingAgeingDataFromFaultDetail(unRecoveredAgeingTime);
            // This count chooses between the single-pass and packaged reads in getRecoveredList.
            Integer ageingCount = queryFaultDao.getClearedAgeingDataCount(recoveredAgeingTime);
            List<FaultDetail> recoveredList = getRecoveredList(ageingCount, recoveredAgeingTime);
            LOGGER.warn(
                "[faultDataAgeingMechanism]config:{},AgeTime:{},config:{},unAgeTime:{},recovered:{},unRecovered:{}",
                recoveredAgingValue, recoveredAgeingTime, unRecoveredAgingValue, unRecoveredAgeingTime, ageingCount,
                unRecoveredList.size());
            // From here recoveredList holds both groups, so the recovered argument passed to
            // updateTrendByAgingFault also contains the unrecovered rows.
            recoveredList.addAll(unRecoveredList);
            if (CollectionUtils.isEmpty(recoveredList)) {
                return;
            }

            List<Long> uuids = recoveredList.stream().map(FaultDetail::getId).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(uuids)) {
                return;
            }
            ponFaultProcessUtil.faultDataAgeingMechanism(uuids);
            updateTrendByAgingFault(unRecoveredList, recoveredList);
            faultDao.deleteTrendDataFromFaultTrend(unRecoveredAgeingTime);
            LOGGER.warn("[processingFault]finish delete aging data,{}", datasetName);
        } catch (Exception e) {
            // Any exception, including runtime ones, is wrapped in ServiceException so the
            // rollbackFor rule undoes all deletes.
            throw new ServiceException("environment unusual ，delete data failed", e);
        }
    }

    private List<FaultDetail> getRecoveredList(Integer ageingCount, long recoveredAgeingTime) {
        List<FaultDetail> recoveredList = new ArrayList<>(ageingCount);
        LOGGER.warn("[faultDataAgeingMechanism] ");
        // Example: 12001 rows gives times 2 and remainder 2001, so taskCount is 3 packages; 10000
        // rows gives exactly 2.
        if (ageingCount <= PKG_NUM_AGEING) {
            recoveredList = faultDao.getFaultListByAgingTime(recoveredAgeingTime, RECOVER_STATUS);
            faultDao.deleteRecoveredAgeingDataFromFaultDetail(recoveredAgeingTime);
        } else {
            int times = ageingCount / PKG_NUM_AGEING;
            int taskCount = ageingCount % PKG_NUM_AGEING == 0 ? times : times + 1;
            // currentPage is never advanced, so every pass reads page 0 and then deletes up to
            // 5000 rows at the same cutoff.
            int currentPage = 0;
            for (int i = 0; i < taskCount; i++) {
                recoveredList.addAll(faultDao.getFaultListByAgingTimePkg(recoveredAgeingTime, currentPage,
                    PKG_NUM_AGEING));
                faultDao.deleteRecoveredAgeingDataByPkg(recoveredAgeingTime, PKG_NUM_AGEING);
            }
        }
        return recoveredList;
    }

    /**
     * Returns 0 for a null or empty value, which callers treat as "use the default"; a non-numeric
     * value throws NumberFormatException, and faultDataAgeingMechanism wraps it into
     * ServiceException.
     */
    private Integer getAgingConfig(String attrName){
        String value = ConfigDaoUtil.getConfigValueByKey(attrName);
        if (StringUtils.isNotEmpty(value)){
            return Integer.parseInt(value);
        }
        return 0;
    }

    private void updateTrendByAgingFault(List<FaultDetail> unRecovered, List<FaultDetail> recovered)
        throws ServiceException {
        try {
            // Unrecovered faults are passed with an empty second list, while the recovered list is
            // passed as both arguments below.
            List<FaultTrend> trendListProcessing1 =
                FaultTrendUtils.getInstance().updataTrendSet(unRecovered, new ArrayList<>());
            updateNegateTrendListToDB(trendListProcessing1);
            List<FaultTrend> trendListProcessing2 = FaultTrendUtils.getInstance().updataTrendSet(recovered, recovered);
            updateNegateTrendListToDB(trendListProcessing2);
        } catch (ServiceException e) {
            // Only ServiceException is caught here; it is rethrown with this message and the
            // original as cause.
            throw new ServiceException(
                "[updateTrendByClearFault]environment unusual ，insert trend data failed,{}", e);
        }
    }

    /**
     * Negates each trend's processing count in place before the list is written through
     * updateTrendTable, so the caller's trend objects are changed.
     */
    private void updateNegateTrendListToDB(List<FaultTrend> faultTrends) throws ServiceException {
        for (FaultTrend faultTrend : faultTrends) {
            faultTrend.setProcessing(-faultTrend.getProcessing());
        }
        FaultTrendUtils.getInstance().updateTrendTable(faultTrends);
    }
}
