/*
 * Scores fault records by impact and urgency and maps that pair to a severity. Each public compute
 * method acts only on its own fault ids. It looks up a ThresholdModel in the caller's map, keyed
 * by fault id plus an indicator suffix. It derives an urgency level and an impact level from 1
 * (highest band) to 4, either by banding a count against the model's thresholds or by adding the
 * model's values. It writes both onto the FaultDetail and reads the severity from the mapping
 * table at row impact, column urgency. The class keeps no mutable state, and every result goes
 * into the passed FaultDetail.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Table;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.IndicatorDesc;

import java.io.IOException;
import java.io.StringReader;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class BussinessImpactAnalyseUtilSupport {
    private static final OssLog LOGGER = OssLogFactory.getLogger(BussinessImpactAnalyseUtilSupport.class);
    /**
     * Key suffixes appended to the fault id to pick a threshold row; getThresholdModel decides
     * which suffix applies from the resource type.
     */
    private static final String DEFAULT_INDICATOR = "_1";
    private static final String SECOND_INDICATOR = "_2";
    private static final String THIRD_INDICATOR = "_3";
    private static final int IMPACT_ONE = 1;
    private static final int IMPACT_TWO = 2;
    private static final int IMPACT_THREE = 3;
    private static final int IMPACT_FOUR = 4;
    private static final int URGENCY_ONE = 1;
    private static final int URGENCY_TWO = 2;
    private static final int URGENCY_THREE = 3;
    private static final int URGENCY_FOUR = 4;
    /**
     * Resource type values compared with the raw userData or with the typeid parsed from it in
     * getThresholdModel.
     */
    private static final String RESOURCE_8003 = "8003";
    private static final String RESOURCE_8004 = "8004";
    /**
     * Fallback returned by parseUserData when no typeid can be read; it equals neither resource
     * constant, so it leads to the third indicator row.
     */
    private static final String USER_DATA = "111111";

    /**
     * Acts only on fault ids 1058 and 1059, banding urgency from the record's own emergency value.
     * For 1058 impact is the sum of the row's four effect values. For 1059 impact is banded from
     * the number of underscore-separated entries in the broken_onu user-data field, e.g. "a_b_c"
     * counts 3, and a missing or empty field gives impact 4.
     */
    public void computeRxWeakOptical(FaultDetail faultDetail, Map<String, ThresholdModel> faultidThresholdMap,
                                     Table<Integer, Integer, Integer> mappingTable) {
        if (faultDetail.getFaultId() == 1058 || faultDetail.getFaultId() == 1059) {
            ThresholdModel thresholdModel = getThresholdModel(faultidThresholdMap, faultDetail);
            int emergency = getEmergency(faultDetail.getEmergency(), thresholdModel);
            faultDetail.setEmergency(emergency);
            int impact = 0;
            if (faultDetail.getFaultId() == 1058) {
                impact = thresholdModel.getEffectVeryHigh() + thresholdModel.getEffectHigh()
                        + thresholdModel.getEffectMedium() + thresholdModel.getEffectLow();
            } else if (faultDetail.getFaultId() == 1059) {
                String brokenOnus = FaultDataProcessUtil.parseUserData(faultDetail.getUserData(), "broken_onu");
                if (StringUtils.isEmpty(brokenOnus)) {
                    impact = IMPACT_FOUR;
                } else {
                    impact = getImpact(brokenOnus.split("_").length, thresholdModel);
                }
            }
            faultDetail.setImpact(impact);
            // Row key is impact and column key is urgency; when the table has no cell for the
            // pair, severity stays as it was and only a warning is logged.
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("faultId:{}:impact:{},emergency:{}", faultDetail.getFaultId(), impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }

    /**
     * Fault 5002: urgency is the sum of the four emergency thresholds cast to int, so it depends
     * only on configuration, while impact is banded from the item count in currentValue.
     */
    public void computeMultiONTsOffline(FaultDetail faultDetail, Map<String, ThresholdModel> faultidThresholdMap,
                                        Table<Integer, Integer, Integer> mappingTable) {
        if (faultDetail.getFaultId() == 5002) {
            ThresholdModel thresholdModel = getThresholdModel(faultidThresholdMap, faultDetail);
            int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                    + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
            faultDetail.setEmergency(emergency);
            int nums = 0;
            // Counts the comma-separated entries after the first colon, e.g. "x:a,b,c" gives 3;
            // with no colon the count stays 0, which getImpact usually maps to level 4.
            if (faultDetail.getCurrentValue().split(":").length > 1) {
                nums = faultDetail.getCurrentValue().split(":")[1].split(",").length;
            }
            int impact = getImpact(nums, thresholdModel);
            faultDetail.setImpact(impact);
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("5002:impact:{},emergency:{}", impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }

    /**
     * Fault 5004: impact uses the same count from currentValue as 5002, but urgency is banded from
     * selfSupport instead of summed from thresholds.
     */
    public void computeMultiONTsUnstable(FaultDetail faultDetail, Map<String, ThresholdModel> faultidThresholdMap,
                                         Table<Integer, Integer, Integer> mappingTable) {
        if (faultDetail.getFaultId() == 5004) {
            ThresholdModel thresholdModel = getThresholdModel(faultidThresholdMap, faultDetail);
            int emergency = getEmergency(faultDetail.getSelfSupport(), thresholdModel);
            faultDetail.setEmergency(emergency);
            int nums = 0;
            if (faultDetail.getCurrentValue().split(":").length > 1) {
                nums = faultDetail.getCurrentValue().split(":")[1].split(",").length;
            }
            int impact = getImpact(nums, thresholdModel);
            faultDetail.setImpact(impact);
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("5004:impact:{},emergency:{}", impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }

    /**
     * Fault 5001: both urgency and impact come from adding the row's threshold fields, so nothing
     * on the record itself affects the result.
     */
    public void computeSingleONTsOffline(FaultDetail faultDetail, Map<String, ThresholdModel> faultidThresholdMap,
                                         Table<Integer, Integer, Integer> mappingTable) {
        if (faultDetail.getFaultId() == 5001) {
            ThresholdModel thresholdModel = getThresholdModel(faultidThresholdMap, faultDetail);
            int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                    + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
            faultDetail.setEmergency(emergency);
            int impact = thresholdModel.getEffectVeryHigh() + thresholdModel.getEffectHigh()
                    + thresholdModel.getEffectMedium() + thresholdModel.getEffectLow();
            faultDetail.setImpact(impact);
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("5001:impact:{},emergency:{}", impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }

    /**
     * Fault 5003: urgency is banded from selfSupport, and impact is the sum of the row's four
     * effect values.
     */
    public void computeSingleONTsUnstable(FaultDetail faultDetail, Map<String, ThresholdModel> faultidThresholdMap,
                                          Table<Integer, Integer, Integer> mappingTable) {
        if (faultDetail.getFaultId() == 5003) {
            ThresholdModel thresholdModel = getThresholdModel(faultidThresholdMap, faultDetail);
            int offlineCnt = faultDetail.getSelfSupport();
            int emergency = getEmergency(offlineCnt, thresholdModel);
            faultDetail.setEmergency(emergency);
            int impact = thresholdModel.getEffectVeryHigh() + thresholdModel.getEffectHigh()
                    + thresholdModel.getEffectMedium() + thresholdModel.getEffectLow();
            faultDetail.setImpact(impact);
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("5003:impact:{},emergency:{}", impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }


    /**
     * Passes the record's userData as the resource argument; when no row is found it logs an error
     * and returns a new ThresholdModel, so callers get a non-null model and compute on its default
     * field values.
     */
    public ThresholdModel getThresholdModel(Map<String, ThresholdModel> thresholdMap, FaultDetail faultDetail) {
        ThresholdModel thresholdModel = getThresholdModel(thresholdMap, faultDetail.getUserData(), faultDetail.getFaultId());
        if (thresholdModel == null) {
            LOGGER.error("can't get ThresholdModel, userData:{}, faultId:{}", faultDetail.getUserData(), faultDetail.getFaultId());
            return new ThresholdModel();
        }
        return thresholdModel;
    }

    /**
     * Fault ids outside MULTIPLE_INDICATORENUM_FAULT_ID take suffix _1. For the others, 8004 picks
     * _1, 8003 picks _2 and anything else picks _3, matched either directly or through the parsed
     * typeid, e.g. "typeid=8003" selects faultId_2. Returns null when the key is absent from the
     * map.
     */
    public ThresholdModel getThresholdModel(Map<String, ThresholdModel> thresholdMap, String resourceNum, int faultId) {
        LOGGER.info("[getThresholdModel] start to run this function");
        boolean contains = Constants.MULTIPLE_INDICATORENUM_FAULT_ID.contains(faultId);
        if (!contains) {
            return thresholdMap.get(faultId + DEFAULT_INDICATOR);
        }
        if (RESOURCE_8004.equals(resourceNum) || RESOURCE_8004.equals(parseUserData(resourceNum))) {
            return thresholdMap.get(faultId + DEFAULT_INDICATOR);
        } else if (RESOURCE_8003.equals(resourceNum) || RESOURCE_8003.equals(parseUserData(resourceNum))) {
            return thresholdMap.get(faultId + SECOND_INDICATOR);
        } else {
            return thresholdMap.get(faultId + THIRD_INDICATOR);
        }
    }

    /**
     * Bands by absolute value: at or above |veryHigh| gives 1, else at or above |high| gives 2,
     * else at or above |medium| gives 3, otherwise 4; the low threshold is never read. With
     * thresholds 10, 5, 2 an input of -6 gives 2, and a null input throws when unboxed.
     */
    public int getEmergency(Integer nums, ThresholdModel thresholdModel) {
        LOGGER.info("[getEmergency] start to run this function");
        int value = Math.abs(nums);
        if (value >= Math.abs(thresholdModel.getEmergencyVeryHigh())) {
            return URGENCY_ONE;
        } else if (value >= Math.abs(thresholdModel.getEmergencyHigh())) {
            return URGENCY_TWO;
        } else if (value >= Math.abs(thresholdModel.getEmergencyMedium())) {
            return URGENCY_THREE;
        } else {
            return URGENCY_FOUR;
        }
    }

    /**
     * Same banding as getEmergency but without absolute values: with effect thresholds 20, 10, 5 a
     * count of 7 gives 3, and 0 gives 4 unless a threshold is zero or below.
     */
    public int getImpact(int nums, ThresholdModel thresholdModel) {
        LOGGER.info("[getImpact] start to run this function");
        if (nums >= thresholdModel.getEffectVeryHigh()) {
            return IMPACT_ONE;
        } else if (nums >= thresholdModel.getEffectHigh()) {
            return IMPACT_TWO;
        } else if (nums >= thresholdModel.getEffectMedium()) {
            return IMPACT_THREE;
        } else {
            return IMPACT_FOUR;
        }
    }

    /**
     * Logs the record's csn with the chosen pair; it is called only after a severity has been set.
     */
    private void computeLog(FaultDetail faultDetail, int emergency, int impact) {
        LOGGER.warn("start compute:csn{}, impact:{},emrgency:{}", faultDetail.getCsn(), impact, emergency);
    }

    /**
     * Parse the userdata field
     */
    public String parseUserData(String userdata) {
        // A null or empty input returns the fallback at once.
        if (StringUtils.isEmpty(userdata)) {
            return USER_DATA;
        }
        // Splits on commas, dropping empty pieces between adjacent commas, then joins with
        // newlines so each key=value pair becomes its own line for Properties.load.
        String[] propsArray = StringUtils.split(userdata, ',');
        if (propsArray == null) {
            return USER_DATA;
        }
        Properties properties = new Properties();
        try {
            // If loading fails, the error is logged and the lookup below still runs on whatever
            // was read.
            properties.load(new StringReader(StringUtils.join(propsArray, "\n")));
        } catch (IOException e) {
            LOGGER.error("[processingFault]userdata parase failed.userdata = {}", userdata);
        }

        try {
            // A missing or empty typeid yields the fallback; otherwise the typeid text is returned
            // unchanged.
            if (StringUtils.isEmpty(properties.getProperty("typeid"))) {
                return USER_DATA;
            }
            return properties.getProperty("typeid");
        } catch (NumberFormatException e) {
            LOGGER.error("[processingFault]Can't get typeid, userdata = {}", userdata);
            return USER_DATA;
        }
    }

    /**
     * 计算指定的onts传输性能故障的影响与紧急程度
     */
    public void computeONTsError(FaultDetail faultDetail, Map<String, ThresholdModel> faultIdThresholdMap,
                                 Table<Integer, Integer, Integer> mappingTable) {
        // Faults 5007 and 5008: faultIndicator is parsed as a JSON array of IndicatorDesc, and an
        // empty or null list returns without touching the record. Each indicator is scored against
        // the row for its error type. The record then takes the lowest urgency and lowest impact
        // found, which are the most severe levels.
        if (faultDetail.getFaultId() == 5007 || faultDetail.getFaultId() == 5008) {
            List<IndicatorDesc> indicators = JSONArray.parseArray(faultDetail.getFaultIndicator(), IndicatorDesc.class);
            if (CollectionUtils.isEmpty(indicators)) {
                return;
            }
            for (IndicatorDesc iDesc : indicators) {
                // The error type maps to an indicator number that forms the key suffix, e.g. fault
                // 5008 with indicator 2 reads "5008_2"; there is no fallback model here, so every
                // indicator's error type needs a row in the map.
                ThresholdModel thr = getThresholdByIndicator(faultDetail.getFaultId(),
                        Constants.ERROR_TYPE_TO_INDICATOR_ENUM.get(iDesc.getErrType()), faultIdThresholdMap);
                computeBussAffect(thr, iDesc, faultDetail);
            }
            // Level 1 is the most urgent, so taking the minimum picks the worst indicator.
            int maxUrgency = URGENCY_FOUR;
            Optional<IndicatorDesc> urgencyInd = indicators.stream()
                    .min(Comparator.comparing(IndicatorDesc::getUrgency));
            if (urgencyInd.isPresent()) {
                maxUrgency = urgencyInd.get().getUrgency();
            }
            faultDetail.setEmergency(maxUrgency);
            int maxImpact = IMPACT_FOUR;
            Optional<IndicatorDesc> impactInd = indicators.stream().min(Comparator.comparing(IndicatorDesc::getImpact));
            if (impactInd.isPresent()) {
                maxImpact = impactInd.get().getImpact();
            }
            faultDetail.setImpact(maxImpact);
            // The lookup uses the same impact-row, urgency-column order as the other compute
            // methods.
            Integer severity = mappingTable.get(maxImpact, maxUrgency);
            if (severity == null) {
                LOGGER.warn("faultId:{},:impact:{},emergency:{}", faultDetail.getFaultId(), maxImpact, maxUrgency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, maxUrgency, maxImpact);
            }
        }
    }

    /**
     * 计算指定onts光衰故障的影响与紧急程度
     */
    public void computeOpticalAttenuate(FaultDetail faultDetail, Map<String, ThresholdModel> faultIdThresholdMap,
                                        Table<Integer, Integer, Integer> mappingTable) {
        // Faults 5009 and 5010: urgency is the sum of the emergency thresholds. Fault 5010 bands
        // the count of comma-separated entries after the colon in currentValue. Fault 5009 adds
        // the four effect values instead.
        if (faultDetail.getFaultId() == 5009 || faultDetail.getFaultId() == 5010) {
            ThresholdModel thresholdModel = getThresholdModel(faultIdThresholdMap, faultDetail);
            int emergency = (int) (thresholdModel.getEmergencyVeryHigh() + thresholdModel.getEmergencyHigh()
                    + thresholdModel.getEmergencyMedium() + thresholdModel.getEmergencyLow());
            faultDetail.setEmergency(emergency);
            int impact = 0;
            if (faultDetail.getFaultId() == 5010) {
                // 批量子设备光发送故障
                int nums = 0;
                if (faultDetail.getCurrentValue().split(":").length > 1) {
                    nums = faultDetail.getCurrentValue().split(":")[1].split(",").length;
                }
                impact = getImpact(nums, thresholdModel);
            } else {
                impact = thresholdModel.getEffectVeryHigh() + thresholdModel.getEffectHigh()
                        + thresholdModel.getEffectMedium() + thresholdModel.getEffectLow();
            }
            faultDetail.setImpact(impact);
            Integer severity = mappingTable.get(impact, emergency);
            if (severity == null) {
                LOGGER.warn("{}:impact:{},emergency:{}", faultDetail.getFaultId(), impact, emergency);
            } else {
                faultDetail.setSeverity(severity);
                computeLog(faultDetail, emergency, impact);
            }
        }
    }

    /**
     * Builds the key as faultId_indicator directly and returns null when it is absent.
     */
    private ThresholdModel getThresholdByIndicator(int faultId, int indicator,
                                                   Map<String, ThresholdModel> faultIdThresholdMap) {
        return faultIdThresholdMap.get(faultId + "_" + indicator);
    }

    /**
     * Urgency comes from the indicator's max value. The 5007 check reads the threshold row's own
     * fault id, so for that row impact is the sum of its effect values, while other rows band the
     * record's current impact.
     */
    private void computeBussAffect(ThresholdModel thr, IndicatorDesc iDesc, FaultDetail faultDetail) {
        iDesc.setUrgency(computeUrgency(thr, iDesc));
        // 5007单独处理做特殊处理
        if (thr.getFaultId() == 5007) {
            iDesc.setImpact(thr.getEffectLow() + thr.getEffectMedium() + thr.getEffectHigh() + thr.getEffectVeryHigh());
        } else {
            iDesc.setImpact(computeImpact(thr, faultDetail));
        }
    }

    /**
     * Compares the impact already stored on the record against the effect thresholds, giving
     * levels 1 to 4 in the same order as getImpact.
     */
    private int computeImpact(ThresholdModel thr, FaultDetail faultDetail) {
        if (faultDetail.getImpact() >= thr.getEffectVeryHigh()) {
            return 1;
        }
        if (faultDetail.getImpact() >= thr.getEffectHigh()) {
            return 2;
        }
        if (faultDetail.getImpact() >= thr.getEffectMedium()) {
            return 3;
        }
        return CommonConstant.FOUR;
    }

    /**
     * Bands the indicator's max against the emergency thresholds without absolute values, unlike
     * getEmergency; with thresholds 100, 50, 10 a max of 60 gives 2.
     */
    private int computeUrgency(ThresholdModel thr, IndicatorDesc iDesc) {
        if (iDesc.getMax() >= thr.getEmergencyVeryHigh()) {
            return CommonConstant.ONE;
        }
        if (iDesc.getMax() >= thr.getEmergencyHigh()) {
            return CommonConstant.TWO;
        }
        if (iDesc.getMax() >= thr.getEmergencyMedium()) {
            return CommonConstant.THREE;
        }
        return CommonConstant.FOUR;
    }
}
