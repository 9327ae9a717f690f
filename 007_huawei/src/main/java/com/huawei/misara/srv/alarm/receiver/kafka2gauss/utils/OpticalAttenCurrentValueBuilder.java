package com.huawei.misara.srv.alarm.receiver.kafka2gauss.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.OpticalAttenuateIndicatorModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * optical power current values builder
 *
 */
public final class OpticalAttenCurrentValueBuilder {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(OpticalAttenCurrentValueBuilder.class);

    // onu down stream static attenuation identifier
    private static final String STATIC_ONU_DS_ATTEN = "static_onu_ds_attenuation";

    // onu up stream static attenuation identifier
    private static final String STATIC_ONU_US_ATTEN = "static_onu_us_attenuation";

    // onu up and down stream attenuation deviation identifier
    private static final String STATIC_ONU_ATTEN_DEVI = "static_onu_attenuation_deviation";

    // olt rx deviation between onus identifier
    private static final String STATIC_OLT_RX_ONU_DEVI = "static_olt_rx_onu_deviation";

    // onu rx drop identifier
    private static final String SUDDEN_ONU_RX_DROP = "sudden_onu_rx_drop";

    // olt rx drop identifier
    private static final String SUDDEN_ONU_OLT_RX_DROP = "sudden_onu_olt_rx_drop";

    // onu rx slow drop identifier
    private static final String SLOW_ONU_RX_DROP = "slow_onu_rx_drop";

    // olt rx slow drop identifier
    private static final String SLOW_ONU_OLT_RX_DROP = "slow_onu_olt_rx_drop";

    private static final String AFFECTED_NUM_I18N = "detail_attenuation_affected_num";

    // optical power single ont fault identifier
    private static final int SINGLE_ONT_ATTEN_INDEX = 5009;

    // optical power multiple ont fault identifier
    private static final int MULTI_ONT_ATTEN_INDEX = 5010;

    // first message index of the multiple ont fault
    private static final int MULTI_MESSAGE_START_NUM = 11;

    private static final int POS_TWO = 2;

    private static final String ALL_TYPE_ONU = "allTypeOnu";

    private OpticalAttenCurrentValueBuilder() {
    }

    /**
     * Build the optical power attenuation current value of single or multiple ont fault
     *
     * @param fd         fault
     * @param indicators optical power index list
     * @return result
     */
    public static List<String> currentValueBuilder(FaultDetail fd, List<OpticalAttenuateIndicatorModel> indicators) {
        LOGGER.warn("build optical attenuation current value.");
        Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap = new HashMap<>();
        indicators.forEach(indicator -> {
            List<OpticalAttenuateIndicatorModel> modelList =
                eventTypeMap.getOrDefault(indicator.getEventType(), new ArrayList<>());
            modelList.add(indicator);
            eventTypeMap.put(indicator.getEventType(), modelList);
        });
        List<String> result = new ArrayList<>();
        if (fd.getFaultId() == SINGLE_ONT_ATTEN_INDEX) {
            result = buildSingleAttenValue(eventTypeMap);
        } else if (fd.getFaultId() == MULTI_ONT_ATTEN_INDEX) {
            result = buildMultiAttenValue(eventTypeMap, fd);
        }
        return result;
    }

    /**
     * Build the optical power attenuation current value of single ont fault
     *
     * @param eventTypeMap eventType Map
     * @return result
     */
    private static List<String> buildSingleAttenValue(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap) {
        LOGGER.info("build single optical attenuation current value.");
        List<String> result = new ArrayList<>();
        if (eventTypeMap.containsKey(SUDDEN_ONU_RX_DROP) || eventTypeMap.containsKey(SUDDEN_ONU_OLT_RX_DROP)) {
            result.addAll(
                getSingleAttenNeedAmplitude(eventTypeMap, "detail_sudden_onu_rx_drop", SUDDEN_ONU_RX_DROP,
                    SUDDEN_ONU_OLT_RX_DROP));
        } else if (eventTypeMap.containsKey(SLOW_ONU_RX_DROP) || eventTypeMap.containsKey(SLOW_ONU_OLT_RX_DROP)) {
            result.addAll(
                getSingleAttenNeedAmplitude(eventTypeMap, "detail_slow_onu_rx_drop", SLOW_ONU_RX_DROP,
                    SLOW_ONU_OLT_RX_DROP));
        } else if (eventTypeMap.containsKey(STATIC_ONU_DS_ATTEN) || eventTypeMap.containsKey(STATIC_ONU_US_ATTEN)) {
            result.addAll(getSingleAttenNeedAtten(eventTypeMap, "detail_static_onu_attenuation"));
        } else if (eventTypeMap.containsKey(STATIC_ONU_ATTEN_DEVI)){
            result.addAll(getSingleAttenDevi(eventTypeMap));
        }
        return result;
    }

    /**
     * Build the optical power attenuation current value of multi ont fault
     *
     * @param eventTypeMap eventType Map
     * @param fd fault detail
     * @return result
     */
    private static List<String> buildMultiAttenValue(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        FaultDetail fd) {
        LOGGER.info("build multi optical attenuation current value.");
        List<String> result = new ArrayList<>();
        if (eventTypeMap.containsKey(SUDDEN_ONU_RX_DROP) || eventTypeMap.containsKey(SUDDEN_ONU_OLT_RX_DROP)) {
            result.addAll(
            getMultiAttenNeedAmplitude(eventTypeMap, "detail_sudden_onu_rx_drop", SUDDEN_ONU_RX_DROP,
                SUDDEN_ONU_OLT_RX_DROP, fd));
        } else if (eventTypeMap.containsKey(SLOW_ONU_RX_DROP) || eventTypeMap.containsKey(SLOW_ONU_OLT_RX_DROP)) {
            result.addAll(
            getMultiAttenNeedAmplitude(eventTypeMap, "detail_slow_onu_rx_drop", SLOW_ONU_RX_DROP,
                SLOW_ONU_OLT_RX_DROP, fd));
        } else if (eventTypeMap.containsKey(STATIC_ONU_DS_ATTEN) || eventTypeMap.containsKey(STATIC_ONU_US_ATTEN)) {
            result.addAll(getMultiAttenNeedAtten(eventTypeMap, "detail_static_onu_attenuation", fd));
        } else if (eventTypeMap.containsKey(STATIC_ONU_ATTEN_DEVI)){
            result.addAll(getMultiAttenDevi(eventTypeMap, fd));
        }else if (eventTypeMap.containsKey(STATIC_OLT_RX_ONU_DEVI)){
            result.addAll(getMultiOnuDevi(eventTypeMap, fd));
        }
        return result;
    }

    private static String getAttenNeedMessage(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName, String firstCause, String secondCause, int messageKey) {
        OpticalAttenuateIndicatorModel targetOnuRxDrop =
            getMaxAmplitudeModel(eventTypeMap.getOrDefault(firstCause, new ArrayList<>()));
        OpticalAttenuateIndicatorModel targetOnuOltRxDrop =
            getMaxAmplitudeModel(eventTypeMap.getOrDefault(secondCause, new ArrayList<>()));
        String resMessage;
        if (targetOnuOltRxDrop != null && targetOnuRxDrop != null) {
            String prefix = i18nName + "_" + (messageKey + POS_TWO);
            String amplitudeUp =
                String.valueOf(Math.abs(Float.parseFloat(targetOnuOltRxDrop.getFaultAmplitude())));
            String amplitudeDown =
                String.valueOf(Math.abs(Float.parseFloat(targetOnuRxDrop.getFaultAmplitude())));
            resMessage = prefix + ":" + amplitudeUp + ";" + amplitudeDown;
        } else {
            String prefix = targetOnuOltRxDrop == null ? (i18nName + "_" + messageKey) :
                i18nName + "_" + (messageKey + 1);
            String amplitude = targetOnuOltRxDrop == null ?
                String.valueOf(Math.abs(Float.parseFloat(targetOnuRxDrop.getFaultAmplitude()))) :
                String.valueOf(Math.abs(Float.parseFloat(targetOnuOltRxDrop.getFaultAmplitude())));
            resMessage = prefix + ":" + amplitude;
        }
        return resMessage;
    }

    private static List<String> getSingleAttenNeedAtten(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", "detail_static_onu_attenuation");
        String resTemp = getAttenNeedAttenMessage(eventTypeMap, i18nName, "_1", "_2", "_3");
        String affected = AFFECTED_NUM_I18N + ":" + 1;
        return Arrays.asList(resTemp, affected);
    }

    /**
     * To obtain the amplitude of the singal ont, does not include static attenuation
     *
     * @param eventTypeMap eventTypeMap
     * @param i18nName     key
     * @param firstCause   firstCause Type
     * @param secondCause  secondCause Type
     * @return List
     */
    private static List<String> getSingleAttenNeedAmplitude(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName, String firstCause, String secondCause) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", i18nName);
        String resMessage = getAttenNeedMessage(eventTypeMap, i18nName, firstCause, secondCause, 1);
        String affected = AFFECTED_NUM_I18N + ":" + 1;
        return Arrays.asList(resMessage, affected);
    }

    /**
     * To obtain deivation of the singal ont
     * one cause: [onu_attenuation_deviation]
     *
     * @param eventTypeMap eventTypeMap
     * @return List
     */
    private static List<String> getSingleAttenDevi(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", "detail_static_onu_attenuation_deviation");
        OpticalAttenuateIndicatorModel maxUpAttenDeviModel = getMaxCurrAttenModel(
            eventTypeMap.getOrDefault(STATIC_ONU_ATTEN_DEVI, new ArrayList<>()), false);
        OpticalAttenuateIndicatorModel minDownAttenDeviModel = getMinCurrAttenModel(
            eventTypeMap.getOrDefault(STATIC_ONU_ATTEN_DEVI, new ArrayList<>()), true);
        double maxCurrUsAtten = maxUpAttenDeviModel != null ?
            Double.parseDouble(maxUpAttenDeviModel.getCurrUsAtten()) : 0.00;
        double minCurrDsAtten = minDownAttenDeviModel != null ?
            Double.parseDouble(minDownAttenDeviModel.getCurrDsAtten()) : 0.00;
        String prefix = "detail_static_onu_attenuation_deviation_1";
        String value = String.format(Locale.ENGLISH, "%.2f",
            Double.valueOf(Math.abs(maxCurrUsAtten - minCurrDsAtten)));
        String res = prefix + ":" + value;
        String affected = AFFECTED_NUM_I18N + ":" + 1;
        return Arrays.asList(res, affected);
    }

    /**
     * To obtain the amplitude of the multiple ont, does not include static attenuation
     *
     * @param eventTypeMap eventTypeMap
     * @param i18nName     key
     * @param firstCause   firstCause type
     * @param secondCause  secondCause type
     * @param fd fault detail
     * @return List
     */
    private static List<String> getMultiAttenNeedAmplitude(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName, String firstCause, String secondCause, FaultDetail fd) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", i18nName);
        String resMessage = getAttenNeedMessage(eventTypeMap, i18nName, firstCause, secondCause,
            MULTI_MESSAGE_START_NUM);
        Set<String> onuSet = getAffectedOntNum(eventTypeMap, firstCause);
        onuSet.addAll(getAffectedOntNum(eventTypeMap, secondCause));
        String affected = AFFECTED_NUM_I18N + ":" + onuSet.size();
        resetUserDataAndImpact(fd, onuSet);
        return Arrays.asList(resMessage, affected);
    }

    /**
     * Acquiring Static Ont Attenuation Messages
     *
     * @param eventTypeMap eventTypeMap
     * @param i18nName     key
     * @param fd fault detail
     * @return List
     */
    private static List<String> getMultiAttenNeedAtten(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName, FaultDetail fd) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", "detail_static_onu_attenuation");
        String resTemp = getAttenNeedAttenMessage(eventTypeMap, i18nName, "_11", "_12", "_13");
        Set<String> onuSet = getAffectedOntNum(eventTypeMap, STATIC_ONU_DS_ATTEN);
        onuSet.addAll(getAffectedOntNum(eventTypeMap, STATIC_ONU_US_ATTEN));
        String affected = AFFECTED_NUM_I18N + ":" + onuSet.size();
        resetUserDataAndImpact(fd, onuSet);
        return Arrays.asList(resTemp, affected);
    }

    /**
     * get the attenuation of the need attenuation event type.
     *
     * @param eventTypeMap eventTypeMap
     * @param i18nName     key
     * @param message1     suffix when only the down stream attenuation exists
     * @param message2     suffix when only the up stream attenuation exists
     * @param message3     suffix when both attenuations exist
     * @return String
     */
    private static String getAttenNeedAttenMessage(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String i18nName, String message1, String message2, String message3) {
        OpticalAttenuateIndicatorModel targetOnuRxDrop =
            getMaxCurrAttenModel(eventTypeMap.getOrDefault(STATIC_ONU_DS_ATTEN, new ArrayList<>()), true);
        OpticalAttenuateIndicatorModel targetOnuOltRxDrop =
            getMaxCurrAttenModel(eventTypeMap.getOrDefault(STATIC_ONU_US_ATTEN, new ArrayList<>()), false);
        String resTemp;
        if (targetOnuOltRxDrop != null && targetOnuRxDrop != null) {
            String prefix = i18nName + message3;
            String amplitudeUp = targetOnuOltRxDrop.getCurrUsAtten();
            String amplitudeDown = targetOnuRxDrop.getCurrDsAtten();
            resTemp = prefix + ":" + amplitudeUp + ";" + amplitudeDown;
        } else {
            String prefix = targetOnuOltRxDrop == null ? (i18nName + message1) : (i18nName + message2);
            String amplitude = targetOnuOltRxDrop == null ? targetOnuRxDrop.getCurrDsAtten() :
                targetOnuOltRxDrop.getCurrUsAtten();
            resTemp = prefix + ":" + amplitude;
        }
        return resTemp;
    }

    /**
     * Acquiring Static Ont Deviation Messages
     *
     * @param eventTypeMap eventTypeMap
     * @param fd fault detail
     * @return List
     */
    private static List<String> getMultiAttenDevi(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap, FaultDetail fd) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", "detail_static_onu_attenuation_deviation");
        OpticalAttenuateIndicatorModel maxUpAttenDeviModel = getMaxCurrAttenModel(
            eventTypeMap.getOrDefault(STATIC_ONU_ATTEN_DEVI, new ArrayList<>()), false);
        OpticalAttenuateIndicatorModel minDownAttenDeviModel = getMinCurrAttenModel(
            eventTypeMap.getOrDefault(STATIC_ONU_ATTEN_DEVI, new ArrayList<>()), true);
        Set<String> onuList = getAffectedOntNum(eventTypeMap, STATIC_ONU_ATTEN_DEVI);
        double maxCurrUsAtten = maxUpAttenDeviModel != null ?
            Double.parseDouble(maxUpAttenDeviModel.getCurrUsAtten()) : 0.00;
        double minCurrDsAtten =  minDownAttenDeviModel != null ?
            Double.parseDouble(minDownAttenDeviModel.getCurrDsAtten()) : 0.00;
        String prefix = "detail_static_onu_attenuation_deviation_2";
        String value = String.format(Locale.ENGLISH,"%.2f",
            Double.valueOf(Math.abs(maxCurrUsAtten - minCurrDsAtten)));
        String res = prefix + ":" + value;
        String affected = AFFECTED_NUM_I18N + ":" + onuList.size();
        resetUserDataAndImpact(fd, onuList);
        return Arrays.asList(res, affected);
    }

    /**
     * Acquiring Static Ont RX Deviation Messages
     *
     * @param eventTypeMap eventTypeMap
     * @param fd fault detail
     * @return List
     */
    private static List<String> getMultiOnuDevi(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap, FaultDetail fd) {
        LOGGER.info("[getSingleAttenNeedAmplitude] event Type : {}", "detail_static_olt_rx_onu_deviation");
        OpticalAttenuateIndicatorModel maxOltRxModel = getMaxMinCurrOltRxModel(
            eventTypeMap.getOrDefault(STATIC_OLT_RX_ONU_DEVI, new ArrayList<>()), true);
        OpticalAttenuateIndicatorModel minOltRxModel = getMaxMinCurrOltRxModel(
            eventTypeMap.getOrDefault(STATIC_OLT_RX_ONU_DEVI, new ArrayList<>()), false);
        Set<String> onuList = getAffectedOntNum(eventTypeMap, STATIC_OLT_RX_ONU_DEVI);
        String prefix = "detail_static_olt_rx_onu_deviation";
        String maxRx = maxOltRxModel == null ? "-" : maxOltRxModel.getCurrOltRx();
        String minRx = minOltRxModel == null ? "-" : minOltRxModel.getCurrOltRx();
        String res = prefix + ":" + maxRx + ";" + minRx;
        String affected = AFFECTED_NUM_I18N + ":" + onuList.size();
        resetUserDataAndImpact(fd, onuList);
        return Arrays.asList(res, affected);
    }

    /**
     * get the max model value.
     *
     * @param orgModelList event model
     * @return OpticalAttenuateIndicatorModel
     */
    private static OpticalAttenuateIndicatorModel getMaxAmplitudeModel(List<OpticalAttenuateIndicatorModel> orgModelList) {
        if (!orgModelList.isEmpty()) {
            orgModelList.sort((m1, m2) -> {
                Double oneValue = Math.abs(Double.parseDouble(m1.getFaultAmplitude()));
                Double twoValue = Math.abs(Double.parseDouble(m2.getFaultAmplitude()));
                return twoValue.compareTo(oneValue);
            });
            return orgModelList.get(0);
        }
        return null;
    }

    /**
     * get the max currUsAtten or currDsAtten model value.
     *
     * @param orgModelList event model
     * @param isDs True, query currDsAtten; false, query currUsAtten
     * @return OpticalAttenuateIndicatorModel
     */
    private static OpticalAttenuateIndicatorModel getMaxCurrAttenModel(List<OpticalAttenuateIndicatorModel> orgModelList,
        boolean isDs) {
        if (!orgModelList.isEmpty()) {
            if (isDs) {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrDsAtten());
                    Double twoValue = Double.parseDouble(m2.getCurrDsAtten());
                    return twoValue.compareTo(oneValue);
                });
            } else {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrUsAtten());
                    Double twoValue = Double.parseDouble(m2.getCurrUsAtten());
                    return twoValue.compareTo(oneValue);
                });
            }
            return orgModelList.get(0);
        }
        return null;
    }

    /**
     * get the minimum currUsAtten or currDsAtten model value.
     *
     * @param orgModelList event model
     * @param isDs True, query currDsAtten minimum; false, query currUsAtten minimum
     * @return OpticalAttenuateIndicatorModel
     */
    private static OpticalAttenuateIndicatorModel getMinCurrAttenModel(List<OpticalAttenuateIndicatorModel> orgModelList,
        boolean isDs) {
        if (!orgModelList.isEmpty()) {
            if (isDs) {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrDsAtten());
                    Double twoValue = Double.parseDouble(m2.getCurrDsAtten());
                    return oneValue.compareTo(twoValue);
                });
            } else {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrUsAtten());
                    Double twoValue = Double.parseDouble(m2.getCurrUsAtten());
                    return oneValue.compareTo(twoValue);
                });
            }
            return orgModelList.get(0);
        }
        return null;
    }

    /**
     * get the max and min  currOltRx model value.
     *
     * @param orgModelList event model
     * @param isMax True, get the maximum value of currOltRx; false, get the minimum value of currOltRx
     * @return OpticalAttenuateIndicatorModel
     */
    private static OpticalAttenuateIndicatorModel getMaxMinCurrOltRxModel(List<OpticalAttenuateIndicatorModel> orgModelList,
        boolean isMax) {
        if (!orgModelList.isEmpty()) {
            if (isMax) {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrOltRx());
                    Double twoValue = Double.parseDouble(m2.getCurrOltRx());
                    return twoValue.compareTo(oneValue);
                });
            } else {
                orgModelList.sort((m1, m2) -> {
                    Double oneValue = Double.parseDouble(m1.getCurrOltRx());
                    Double twoValue = Double.parseDouble(m2.getCurrOltRx());
                    return oneValue.compareTo(twoValue);
                });
            }
            return orgModelList.get(0);
        }
        return null;
    }

    /**
     * Obtain the set of onu ids affected by the event type.
     *
     * @param eventTypeMap eventTypeMap
     * @param eventType    eventType
     * @return Set
     */
    private static Set<String> getAffectedOntNum(Map<String, List<OpticalAttenuateIndicatorModel>> eventTypeMap,
        String eventType) {
        List<OpticalAttenuateIndicatorModel> targetList =
            eventTypeMap.getOrDefault(eventType, new ArrayList<>());
        return targetList.stream().map(OpticalAttenuateIndicatorModel::getOnuId).collect(Collectors.toSet());
    }

    /**
     * reset userData and impact
     *
     * @param fd fault
     * @param onuSet onu collection
     */
    private static void resetUserDataAndImpact(FaultDetail fd, Set<String> onuSet) {
        LOGGER.info("[resetUserDataAndImpact] reset userData and impact.");
        String userData = fd.getUserData();
        String[] userDatas = userData.split("impactOnu=");
        if (userDatas.length < 2) {
            LOGGER.warn("[resetUserDataAndImpact] userDatas {} is not need reset", userData);
            return;
        }
        List<Integer> onuListInt = new ArrayList<>(onuSet.size());
        onuSet.forEach(onu -> onuListInt.add(Integer.parseInt(onu)));
        Collections.sort(onuListInt);
        StringBuilder onuBuilder = new StringBuilder();
        onuListInt.forEach(onu -> onuBuilder.append(onu).append("_"));
        String onuStr = onuBuilder.substring(0, onuBuilder.length() - 1);
        String allTypeOnu = userDatas[1].substring(0, userDatas[1].lastIndexOf(","));
        fd.setUserData(
            userDatas[0] + ALL_TYPE_ONU + "=" + allTypeOnu + "," + "impactOnu" + "=" + onuStr + "," + "broken_onu"
                + "=" + onuStr);
        fd.setImpact(onuListInt.size());
    }
}
