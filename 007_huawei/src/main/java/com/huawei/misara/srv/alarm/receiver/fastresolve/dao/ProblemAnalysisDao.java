/*
 * Serves problem-analysis data in two ways: threshold lookups over a REST GET, and bandwidth
 * statistics that are read, inserted and aged through ProblemAnalysisMapper. Inserts are chunked
 * with CommUtil.splitList so that each sublist is one mapper call. handleAgingData drives
 * retention: for each of three tables it turns a configured day count into a cutoff timestamp
 * through getAgingTime and passes that cutoff to the mapper's delete, in a fixed order of OLT
 * upper peak, packet loss, then user number. The read methods tolerate a null mapperManager, but
 * the insert and aging paths do not.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPacketInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithAndPortUserInfoRet;
import com.huawei.cloudsop.proactivemaintainservice.model.BandWithUsageInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.IndicatorThreshold;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdValue;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndPacketLoss;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.BandwithAndUserNum;
import com.huawei.misara.srv.alarm.receiver.bandwithagg.model.OltUpperPeakBandwith;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper.ProblemAnalysisMapper;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class ProblemAnalysisDao {
    private static final Logger LOGGER = OssLogFactory.getLogger(ProblemAnalysisDao.class);
    /**
     * Size passed to CommUtil.splitList for batching each insert method's rows.
     */
    private static final int INSERT_PACKAGE_SIZE = 300;
    /**
     * Fallback retention in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000. The cast to
     * long comes first, so the product is computed in long arithmetic.
     */
    private static final long DEFAULT_AGING_TIME = (long) 14 * 24 * 60 * 60 * 1000;
    /**
     * Configuration keys read by getAgingTime; each value is parsed as a whole number of days.
     */
    private static final String OLT_UPPER_PEAK_AGING_TIME = "oltUpperPeakAgingTime";
    private static final String BANDWITH_PACKETLOSS_AGING_TIME = "bandwithPacketlossAgingTime";
    private static final String BANDWITH_USERNUM_AGING_TIME = "bandwithUsernumAgingTime";
    /**
     * 86,400,000 ms. Because this constant is a long, multiplying it by the int day count in
     * getAgingTime gives a long product.
     */
    private static final long ONE_DAY_MILLISECOND = 24 * 60 * 60 * 1000;


    private String dataSource;
    private MapperManager mapperManager;

    /**
     * Fetches all thresholds for faultId, takes the first entry whose indicator id equals
     * indicatedId, and returns that level's raise value as text. It returns null for a null
     * response, any status other than 200, an empty list, no matching indicator, an indicator with
     * no values, or a caught ServiceException.
     */
    public String getThresholdValue(int faultId, int indicatedId, String level) {
        try {
            RestfulParametes restPara = new RestfulParametes();
            // The fault id is sent as the string query parameter "type".
            restPara.put("type", String.valueOf(faultId));
            RestfulResponse res = RestfulProxy.get("/rest/misara/svc-alarm/v1/threshold", restPara);
            if (res == null) {
                LOGGER.error("[ProblemAnalysisDao]getConfigByKey response is null.");
                return null;
            } else if (res.getStatus() != 200) {
                LOGGER.error("[ProblemAnalysisDao]getConfigByKey {} Error.{}", faultId, res.getStatus());
                return null;
            }
            List<IndicatorThreshold> indicatorThresholds = JsonUtil.jsonToList(res.getResponseContent(), IndicatorThreshold.class);
            if (CollectionUtil.isEmpty(indicatorThresholds)) {
                return null;
            }

            for (IndicatorThreshold indicatorThreshold : indicatorThresholds) {
                if (indicatorThreshold.getIndicatorId() != indicatedId) {
                    continue;
                }
                Map<String, ThresholdValue> thresholdValueMap = indicatorThreshold.getValues();
                if (MapUtils.isEmpty(thresholdValueMap)) {
                    return null;
                }
                // The method returns from inside the loop, so later entries with the same
                // indicator id are never consulted.
                return String.valueOf(thresholdValueMap.get(level).getRaiseValue());
            }
        } catch (ServiceException e) {
            LOGGER.error("[ ProblemAnalysisDao]getConfigByKey exception.{}", e);
        }
        return null;
    }

    /**
     * Range bounds reach the mapper unchanged; an empty list is returned when no mapper manager is
     * set.
     */
    public List<BandWithUsageInfo> getBandwithUsageTrend(long startDate, long endDate) {
        if (mapperManager != null) {
            ProblemAnalysisMapper mapper =
                    mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
            return mapper.getBandwithUsageTrend(startDate, endDate);
        }
        return Collections.emptyList();
    }

    /**
     * The freshly built empty object is returned only when mapperManager is null; otherwise the
     * mapper's result is returned as is.
     */
    public BandWithAndPacketInfoRet getbandwithAndPacket() {
        BandWithAndPacketInfoRet ret = new BandWithAndPacketInfoRet();
        if (mapperManager != null) {
            ProblemAnalysisMapper mapper =
                    mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
            return mapper.getbandwithAndPacket();
        }
        return ret;

    }

    public BandWithAndPortUserInfoRet getbandwithAndPortUserNum() {
        BandWithAndPortUserInfoRet ret = new BandWithAndPortUserInfoRet();
        if (mapperManager != null) {
            ProblemAnalysisMapper mapper =
                    mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
            return mapper.getbandwithAndPortUserNum();
        }
        return ret;

    }

    /**
     * Empty input is logged and skipped; otherwise each sublist from splitList becomes a separate
     * insertOltUpperPeak call.
     */
    public void insertOltUpperPeak(List<OltUpperPeakBandwith> oltUpperPeakBandwiths) {
        if (CollectionUtils.isEmpty(oltUpperPeakBandwiths)) {
            LOGGER.error("[insertOltUpperPeak] oltUpperPeakBandwiths is empty");
            return;
        }
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        for (List<OltUpperPeakBandwith> oltUpperPeakBandwithList : CommUtil
                .splitList(oltUpperPeakBandwiths, INSERT_PACKAGE_SIZE)) {
            mapper.insertOltUpperPeak(oltUpperPeakBandwithList);
        }
    }

    /**
     * Same batching as insertOltUpperPeak, with one insertBandwithPacketLoss call per sublist.
     */
    public void insertBandwithAndPacketLoss(List<BandwithAndPacketLoss> bandwithAndPacketLosses) {
        if (CollectionUtils.isEmpty(bandwithAndPacketLosses)) {
            LOGGER.error("[insertBandwithAndPacketLoss] bandwithAndPacketLosses is empty");
            return;
        }
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        for (List<BandwithAndPacketLoss> bandwithAndPacketLossList : CommUtil
                .splitList(bandwithAndPacketLosses, INSERT_PACKAGE_SIZE)) {
            mapper.insertBandwithPacketLoss(bandwithAndPacketLossList);
        }
    }

    /**
     * Same batching as insertOltUpperPeak, with one insertBandwithAndUserNum call per sublist.
     */
    public void insertBandwithAndUserNum(List<BandwithAndUserNum> bandwithAndUserNums) {
        if (CollectionUtils.isEmpty(bandwithAndUserNums)) {
            LOGGER.error("[insertBandwithAndUserNum] bandwithAndUserNums is empty");
            return;
        }
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        for (List<BandwithAndUserNum> bandwithAndUserNumList : CommUtil
                .splitList(bandwithAndUserNums, INSERT_PACKAGE_SIZE)) {
            mapper.insertBandwithAndUserNum(bandwithAndUserNumList);
        }
    }

    /**
     * Each cutoff is computed just before its delete. Any exception is logged and stops the
     * remaining steps, including a NumberFormatException from a non-numeric day count, so a
     * failure on the OLT upper peak step leaves both bandwidth tables unaged.
     */
    public void handleAgingData() throws ServiceException {
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        try {
            LOGGER.warn("[ProblemAnalysisDao.handleAgingData]start delete aging data");
            mapper.deleteOltUpperPeakAgeinData(getAgingTime(OLT_UPPER_PEAK_AGING_TIME));
            agingBandwithPacketloss(getAgingTime(BANDWITH_PACKETLOSS_AGING_TIME));
            agingBandwithUsernum(getAgingTime(BANDWITH_USERNUM_AGING_TIME));
            LOGGER.warn("[ProblemAnalysisDao.handleAgingData]finish delete aging data");
        } catch (Exception e) {
            LOGGER.error("[handleAgingData]delete data failed" , e);
        }
    }

    private void agingBandwithPacketloss(long agingTime) {
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        // The latest row is read only to log when its time id is at or before the cutoff; the
        // delete below runs whether or not that log fires.
        BandWithAndPacketInfoRet bandWithAndPacketInfoRet = getbandwithAndPacket();

        if (bandWithAndPacketInfoRet != null
                && bandWithAndPacketInfoRet.getTimeId() <= agingTime) {
            LOGGER.error("[agingBandwithPacketloss] aging cycle no data");
        }
        mapper.deleteBandwithAndpacketlossAgeinData(agingTime);
    }

    private void agingBandwithUsernum(long agingTime) {
        ProblemAnalysisMapper mapper =
                mapperManager.getMapper(ProblemAnalysisMapper.class, dataSource);
        // Same pattern as agingBandwithPacketloss: log when the latest time id is at or before the
        // cutoff, then delete regardless.
        BandWithAndPortUserInfoRet bandWithAndPortUserInfoRet = getbandwithAndPortUserNum();
        if (bandWithAndPortUserInfoRet != null
                && bandWithAndPortUserInfoRet.getTimeId() <= agingTime) {
            LOGGER.error("[agingBandwithUsernum] aging cycle no data");
        }
        mapper.deleteBandwithAndUsernum(agingTime);
    }

    /**
     * The cutoff is the current time minus the configured days. With "7" it is now - 7 *
     * 86,400,000 = now - 604,800,000 ms. A missing or empty value, or the literal text "null",
     * falls back to DEFAULT_AGING_TIME.
     */
    private long getAgingTime(String key) {
        String agingTimeStr = ConfigDaoUtil.getConfigValueByKey(key);
        if (StringUtils.isEmpty(agingTimeStr) || "null".equals(agingTimeStr)) {
            LOGGER.error("getAgingTime failed, use  default");
            return System.currentTimeMillis() - DEFAULT_AGING_TIME;
        }
        // The int day count multiplied by the long constant is computed as a long, so 30 days
        // (2,592,000,000 ms) does not overflow. Non-numeric text makes parseInt throw.
        return System.currentTimeMillis() - Integer.parseInt(agingTimeStr) * ONE_DAY_MILLISECOND;
    }

    public String getDataSource() {
        return dataSource;
    }

    public MapperManager getMapperManager() {
        return mapperManager;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
