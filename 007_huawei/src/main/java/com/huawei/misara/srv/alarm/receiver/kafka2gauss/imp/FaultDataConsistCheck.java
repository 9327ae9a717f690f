/*
 * Rebuilds the fault trend table from the fault table when the two disagree or a rebuild is
 * requested. checkDataConsistency compares the unrecovered fault count with the trend row count
 * and reads a stored switch, while isNeedDataConsistencyHandler reads a config flag. Both call
 * dataConsistencyHandler through the self reference. That method truncates the trend table and
 * reloads it in pages of 300, unrecovered faults first and then recovered ones. After a successful
 * rebuild, the flag that asked for it is reset to "0".
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultTrend;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils.FaultTrendUtils;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 故障表与趋势表的数据一致性校验
 */
@Component
public class FaultDataConsistCheck {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultDataConsistCheck.class);

    private static final String FAULT_TREND_STATISTIC_SWITCH = "fault_trend_statistic_switch";

    private static final String ONE = "1";

    private static final String ZERO = "0";

    private static final int STATUS = 2;

    private static final int RECOVER_STATUS = 1;

    private static final int PACKAGE_SIZE = 300;

    @Autowired
    private FaultDao faultDao;

    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    @Lazy
    @Autowired
    private FaultDataConsistCheck self;

    public void checkDataConsistency() {
        //对故障表和趋势表的未恢复故障数进行一致性校验
        long processingCount = faultDao.getFaultCountByStatus(STATUS);
        long trendCount = faultDao.getCountFromFaultTrend();
        boolean flag = isNeedStatisticFaultTrend();
        LOGGER.warn("[processingFault] check processingCount {} and trendCount {} and switch:{}", processingCount,
            trendCount, flag);
        // A rebuild runs if the counts differ or the switch is on; only matching counts with the
        // switch off skip it.
        if (processingCount == trendCount && !flag) {
            return;
        }
        try {
            self.dataConsistencyHandler();
            // The switch is cleared only after the rebuild returns without exception, so a failed
            // rebuild leaves it set for the next check.
            if (flag) {
                KeyValueEntry keyValueEntry = new KeyValueEntry();
                keyValueEntry.setAttrName(FAULT_TREND_STATISTIC_SWITCH);
                keyValueEntry.setAttrValue(ZERO);
                keyValueDBMgr.updateKeyValue(keyValueEntry);
            }
        } catch (ServiceException e) {
            LOGGER.warn("[processingFault]consiste processingCount and trendCount error", e);
        }
    }

    public void isNeedDataConsistencyHandler() {
        String flagStr = ConfigDaoUtil.getConfigValueByKey("isNeedConsistency");
        if (StringUtils.isEmpty(flagStr)) {
            return;
        }
        // A non-numeric value makes parseInt throw NumberFormatException, which this method does
        // not catch.
        int flag = Integer.parseInt(flagStr);
        if (flag == 1) {
            try {
                self.dataConsistencyHandler();
                Map<String, String> keyValueEntryNew = new HashMap<>(1);
                keyValueEntryNew.put("isNeedConsistency","0");
                ConfigDaoUtil.saveConfigValueByKey(keyValueEntryNew);
            } catch (ServiceException e) {
                LOGGER.error("[processingFault]manual data consistency failed.");
            }
        }
    }

    @Transactional(rollbackFor = ServiceException.class)
    public void dataConsistencyHandler() throws ServiceException {
        LOGGER.warn("[dataConsistencyHandler]start to update fault trend.");
        // The table is emptied first so the reload rebuilds it from scratch. Any failure while
        // loading is rethrown as ServiceException, which asks for a rollback.
        faultDao.truncateTrendTable();
        try {
            handlerProcessingData(STATUS);
            handlerProcessingData(RECOVER_STATUS);
        } catch (Exception e) {
            throw new ServiceException("[processingFault]environment unusual ，insert trend data failed");
        }
    }

    private void handlerProcessingData(int status) throws ServiceException {
        String orderBy = "eventTime";
        long total = faultDao.getFaultCountByStatus(status);
        // This is ceiling division, so a partial last page is still read: 301 faults give 301/300
        // + 1 = 2 pages, and 600 faults give exactly 2.
        long count = total % PACKAGE_SIZE == 0 ? total / PACKAGE_SIZE : (total / PACKAGE_SIZE) + 1;
        // With zero faults, one page is still requested, and page numbers passed below start at 1.
        count = (total == 0) ? 1 : count;
        for (int i = 0; i < count; i++) {
            List<FaultDetail> faultData = faultDao.getFaultByDividePackage(status, PACKAGE_SIZE, i + 1, orderBy);
            //未恢复故障不作为恢复数据参与趋势统计
            List<FaultDetail> recoverFaultData = (status == STATUS) ? new ArrayList<>() : faultData;
            List<FaultTrend> faultTrendList =
                FaultTrendUtils.getInstance().updataTrendSet(faultData, recoverFaultData);
            FaultTrendUtils.getInstance().updateTrendTable(faultTrendList);
        }
    }

    public boolean isNeedStatisticFaultTrend() {
        KeyValueEntry keyValue = keyValueDBMgr.getKeyValue(FAULT_TREND_STATISTIC_SWITCH);
        // Only positive integers without a leading zero pass this check, so "0", "-1" and "abc"
        // return false. After it, only exactly "1" returns true, so "2" is false.
        if (keyValue == null || StringUtils.isEmpty(keyValue.getAttrValue()) || !keyValue.getAttrValue()
                .matches("^[1-9]\\d*$")) {
            return false;
        }
        return "1".equals(keyValue.getAttrValue());
    }

}
