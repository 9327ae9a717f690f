/*
 * Writes PON fault records and cause-to-fault relations through PonFaultDao, and reads aging
 * settings from configuration. Each write method first tries a single batch DAO call; if it
 * throws, it retries item by item, logging each failure, and returns only the items whose write
 * did not throw, so callers learn which records were stored. The aging getters read a key through
 * ConfigDaoUtil and fall back to a fixed default when the value is empty.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.PonFaultDao;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.CauseRelFault;
import com.huawei.misara.srv.alarm.receiver.ponagg.model.PonOpticalModel;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * function : Pon fault dao util service
 */
@Component
public class PonFaultDaoUtil {
    /**
     * Log lines are recorded under the PonFaultAgg2Gauss logger, not under this class.
     */
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(PonFaultAgg2Gauss.class);

    /**
     * Default for getProcessAgingConfig when unRecoveredFaultAgingTime is unset or empty.
     */
    private static final int PROCESS_PON_AGE_TIME = 12;

    @Autowired
    private PonFaultDao ponFaultDao;

    /**
     * save uncleared fault to database
     *
     * @param ponList List<PonOpticalModel>
     * @return List<PonOpticalModel>
     */
    public List<PonOpticalModel> saveUnclearedFault(List<PonOpticalModel> ponList) {
        boolean success = true;
        List<PonOpticalModel> successList = new ArrayList<>();
        try {
            // Unlike insertCauseRelFault, there is no empty-list check before the DAO call.
            ponFaultDao.saveUnclearedFault(ponList);
            // Reached only when the batch call did not throw, so the list holds either every
            // record or none before the fallback.
            successList.addAll(ponList);
        } catch (Exception e) {
            LOGGER.error("[PonFault]insert pon sql failed.{}", e);
            success = false;
        }
        if (!success) {
            // On batch failure each record is retried alone, so one bad row does not drop the
            // whole list; the result then holds only the rows whose single insert succeeded.
            successList.addAll(insertSingleFaultOneByOne(ponList));
        }
        return successList;
    }

    private List<PonOpticalModel> insertSingleFaultOneByOne(List<PonOpticalModel> ponList) {
        // Sized for the best case in which every single insert succeeds.
        List<PonOpticalModel> successList = new ArrayList<>(ponList.size());
        for (PonOpticalModel ponOpticalModel : ponList) {
            try {
                ponFaultDao.insertSingleFault(ponOpticalModel);
                successList.add(ponOpticalModel);
            } catch (Exception e) {
                // The CSN is logged first so the failing record can be found, then the exception
                // follows.
                LOGGER.error("[PonFault]insert unrecoveres fault failed,{}", ponOpticalModel.getCsn());
                LOGGER.error("[PonFault]insert|update SingleFault]insert uncleared sql failed,{}", e);
            }
        }
        return successList;
    }

    /**
     * updatePonFault
     *
     * @param ponList ponList
     */
    public List<PonOpticalModel> updatePonFault(List<PonOpticalModel> ponList) {
        boolean success = true;
        List<PonOpticalModel> successList = new ArrayList<>();
        try {
            ponFaultDao.updatePonFault(ponList);
            successList.addAll(ponList);
        } catch (Exception e) {
            LOGGER.error("[PonFault][updatePonFault] update pon sql failed.{}", e);
            success = false;
        }
        if (!success) {
            // Same fallback as insertSingleFaultOneByOne, written inline: update each record alone
            // and keep only those that did not throw.
            for (PonOpticalModel ponOpticalModel : ponList) {
                try {
                    ponFaultDao.updateSingleFault(ponOpticalModel);
                    successList.add(ponOpticalModel);
                } catch (Exception e) {
                    LOGGER.error("[PonFault] update pon sql failed,{}", ponOpticalModel.getCsn());
                    LOGGER.error("[PonFault][update SingleFault] sql failed.{}", e);
                }
            }
        }
        return successList;
    }

    /**
     * insertCauseRelFault
     *
     * @param relationList relationList
     */
    public List<CauseRelFault> insertCauseRelFault(List<CauseRelFault> relationList) {
        List<CauseRelFault> successList = new ArrayList<>();
        // A null or empty list returns an empty result without calling the DAO.
        if (CollectionUtils.isEmpty(relationList)) {
            return successList;
        }
        boolean success = true;
        try {
            ponFaultDao.insertBatchRelation(relationList);
            successList.addAll(relationList);
        } catch (Exception e) {
            LOGGER.error("[PonFault]insert relation failed.{}", e);
            success = false;
        }
        if (!success) {
            successList.addAll(insertCauseRelFaultOneByOne(relationList));
        }
        return successList;
    }

    private List<CauseRelFault> insertCauseRelFaultOneByOne(List<CauseRelFault> relationList) {
        List<CauseRelFault> successList = new ArrayList<>(relationList.size());
        for (CauseRelFault relation : relationList) {
            try {
                ponFaultDao.insertSingleRelation(relation);
                successList.add(relation);
            } catch (Exception e) {
                // Only the exception message is logged here, not the full exception.
                LOGGER.error("[PonFault]insert relation failed.{}", e.getMessage());
            }
        }
        return successList;
    }

    /**
     * get pon aging config
     *
     * @return int
     */
    public int getPonAgingValue() {
        // Default of 3 is returned when ponAgingTime is unset or empty.
        int ponAgingValue = 3;
        String value = ConfigDaoUtil.getConfigValueByKey("ponAgingTime");
        if (StringUtils.isNotEmpty(value)) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException to the
            // caller.
            ponAgingValue = Integer.parseInt(value);
        }
        return ponAgingValue;
    }

    /**
     * get process delete config
     *
     * @return int
     */
    public int getProcessAgingConfig() {
        int ponAgingValue = PROCESS_PON_AGE_TIME;
        String value = ConfigDaoUtil.getConfigValueByKey("unRecoveredFaultAgingTime");
        if (StringUtils.isNotEmpty(value)) {
            ponAgingValue = Integer.parseInt(value);
        }
        return ponAgingValue;
    }

    /**
     * get process age config
     *
     * @return long
     */
    public long getOparatePonAgingTime() {
        // The configured value is in hours and is converted to milliseconds. The default is 13
        // hours, 13 × 3,600,000 = 46,800,000 ms; a configured "2" gives 7,200,000 ms.
        long ponAgingValue = 13 * 3600000L;
        String value = ConfigDaoUtil.getConfigValueByKey("operatePonFaultAgingTime");
        if (StringUtils.isNotEmpty(value)) {
            ponAgingValue = Long.parseLong(value) * 3600000L;
        }
        return ponAgingValue;
    }
}
