/*
 * Reads and batch-updates alarm threshold configurations, each identified by a faultId plus
 * indicatorEnum pair. updateThreshold keys incoming models by "faultId_indicatorEnum" and runs two
 * reconciling passes over that map. handleStrongWeakThreshold runs first, then
 * handleSingleAndMultiThreshold, and both edit models in place and add linked records loaded
 * through the DAO. Selected PON fault values are then mirrored into a flat key/value config store
 * and the threshold cache is refreshed. The order of the passes matters: the first pass stamps
 * every batch model's updatetime, and the second copies that stamp onto multi-fault records it
 * loads. resetThresholdsToDefaultVal selects loader defaults and pushes them through the same
 * update path.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.misara.cbb.alarm.util.StringCheckUtil;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.broadband.util.AlarmConfigLoader;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IAlarmThresholdService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.odae.AlarmThreSyschronizer;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.utils.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class AlarmThresholdServiceImpl implements IAlarmThresholdService {

    /**
     * One to nine digits only, so "12" passes while "-1" or "1234567890" fail; nine digits stay
     * below Integer.MAX_VALUE, so the later parseInt cannot overflow.
     */
    private static final String FAULID_REGEX = "^[0-9]{1,9}$";

    /**
     * Each PON key prefix gets the fault id appended, for example PON_SWITCH_PREFIX with fault
     * 5007 gives "pon_config_switch_5007".
     */
    private static final String PON_SWITCH_PREFIX = "pon_config_switch_";

    private static final String PON_PRODUCE_ENUM_PREFIX = "pon_config_produce_enum_";

    private static final String PON_PRODUCE_PREFIX = "pon_config_produce_value_";

    private static final String PON_RECOVERED_PREFIX = "pon_config_recovered_value_";

    private static final String PON_PRODUCE_PERIOD = "pon_config_produce_period_";

    private static final String PON_RECOVERED_PERIOD = "pon_config_recovered_period_";

    /**
     * A type equal to this literal skips the digit check and returns every stored threshold.
     */
    private static final String ALL_ALARM = "all";

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmThresholdServiceImpl.class);

    private static final String SUCCESS = "success";

    /**
     * 光衰 静态类型
     */
    private static final int STATIC_ENUM = 1;

    /**
     * 光衰 突变类型
     */
    private static final int SUDDEN_ENUM = 2;

    /**
     * 光衰 渐变类型
     */
    private static final int SLOW_ENUM = 3;

    /**
     * 阈值配置类型关键字
     */
    private static final String TYPE = "type";

    /**
     * 阈值配置子类型关键字
     */
    private static final String INDICATOR_ENUM = "indicatorEnum";

    /**
     * 下划线
     */
    private static final String UNDERLINE = "_";

    /**
     * Supplies both single-record lookups used while reconciling linked faults and the final batch
     * write.
     */
    @Autowired
    private AlarmThreshodDao alarmThreshodDao;

    /**
     * <p>查询阈值配置</p>
     *
     * @param context context
     * @param type    type
     * @return List<ThresholdModel>
     */
    @Override
    public List<ThresholdModel> getThreshold(HttpContext context, String type) throws ServiceException {
        // 参数处理
        if (!type.equals(ALL_ALARM) && (StringUtils.isEmpty(type) || !StringCheckUtil.checkString(type, FAULID_REGEX))) {
            // Any type other than "all" must be a non-empty string of 1 to 9 digits, otherwise a
            // 400 service exception is thrown.
            LOGGER.error("the pramara aboout type :{} is error.", type);
            throw ServiceExceptionUtil.generateSvcException("bad param", 400);
        }
        LOGGER.warn("[getThreshold] start to getThreshold about type:{}", type);
        if (type.equals(ALL_ALARM)) {
            return alarmThreshodDao.getAllThreshold();
        }
        // The regex check above guarantees this parse yields a non-negative int.
        return alarmThreshodDao.getThresholdByType(Integer.parseInt(type));
    }

    /**
     * <p>批量修改阈值范围</p>
     *
     * @param context context
     * @param modules 要修改的故障配置
     * @return String
     */
    @Override
    public String updateThreshold(HttpContext context, List<ThresholdModel> modules) throws ServiceException {
        // A null or empty list returns null rather than SUCCESS, and nothing is written or synced.
        if (CollectionUtils.isEmpty(modules)) {
            LOGGER.error("the size of module about updateThreshold is empty");
            return null;
        }
        // 为了去除重复数据，将list转为map
        Map<String, ThresholdModel> thresholdMap = new HashMap<>();
        // Models sharing a faultId and indicatorEnum collapse to one entry, and the later one in
        // the list wins; for example two "1058_2" models keep only the second.
        modules.forEach(module -> {
            ThresholdModel model = thresholdMap.put(module.getFaultId() + UNDERLINE + module.getIndicatorEnum(), module);
        });
        // 处理强弱告警阈值字段
        handleStrongWeakThreshold(thresholdMap);
        // 处理单一多发
        handleSingleAndMultiThreshold(thresholdMap);
        // Snapshot of the map after both passes, including linked records added by them.
        List<ThresholdModel> handleModules = new ArrayList<>(thresholdMap.values());
        LOGGER.warn("before filter repeat module:{}", handleModules.size());
        Set<String> keys = new HashSet<>();
        // Keeps only the first model per faultId_indicatorEnum key in list order, so any model
        // whose composite key repeats after the merges is dropped before writing.
        List<ThresholdModel> filterModules = handleModules.stream().filter(module -> {
            String key = module.getFaultId() + UNDERLINE + module.getIndicatorEnum();
            boolean flag = !keys.contains(key);
            keys.add(key);
            return flag;
        }).collect(Collectors.toList());
        LOGGER.warn("after filter repeat module:{}", filterModules.size());
        try {
            // Steps run in order: database batch write, PON config mirror, cache sync. A failure
            // in a later step does not undo the earlier ones here, and any Throwable becomes a 500
            // service exception.
            alarmThreshodDao.batchUpdateThreshold(filterModules);
            // 处理pon告警回写阈值配置表中
            updatePonConfig(filterModules);
            // 阈值刷新到缓存
            AlarmThreSyschronizer.INSTANCE.sync();
        } catch (Throwable e) {
            ExceptionUtils.handleThrowable(e);
            LOGGER.error("[updateThreshold]  updateThresholdfailed {}", e);
            throw ServiceExceptionUtil.generateSvcException("server excption", 500);
        }
        return SUCCESS;
    }

    /**
     * 处理强弱告警阈值字段
     *
     * @param thresholdMap
     */
    private void handleStrongWeakThreshold(Map<String, ThresholdModel> thresholdMap) {
        // Only fault ids 1005 and 1058 with produceConditionEnum 0 or 1 are adjusted; every other
        // model only gets its update time stamped.
        LOGGER.warn("before handleStrongWeakThreshold about module:{}", thresholdMap.size());
        Map<String, ThresholdModel> strongModules = new HashMap<>();
        for (ThresholdModel model : thresholdMap.values()) {
            // 修改过的记录插入时间
            model.setUpdatetime(System.currentTimeMillis());
            // PON终端新增告警
            if (model.getFaultId() == 1005 && model.getProduceConditionEnum() == 0) {
                // For fault 1005 with condition 0, the stored lowProduceValue is kept instead of
                // the incoming one, and produceValue is copied into hisProduceValue even when no
                // stored record exists.
                Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(model.getFaultId(), model.getIndicatorEnum());
                // 沿用已保存的lowProduceValue
                if (modelOpt.isPresent()) {
                    ThresholdModel thresholdModel = modelOpt.get();
                    model.setLowProduceValue(thresholdModel.getLowProduceValue());
                }
                model.setHisProduceValue(model.getProduceValue());
            }
            // 光链路问题新增弱告警
            if (model.getFaultId() == 1058 && model.getProduceConditionEnum() == 0) {
                model.setHisProduceValue(model.getProduceValue());
            }
            // 光链路问题新增强告警
            if (model.getFaultId() == 1058 && model.getProduceConditionEnum() == 1) {
                // Fault 1058 with condition 1 pushes its produceValue onto the 1005 record with
                // the same indicatorEnum.
                handleStrongModel(thresholdMap, strongModules, model);
            }
            // pon终端问题编辑强告警
            if (model.getFaultId() == 1005 && model.getProduceConditionEnum() == 1) {
                // Fault 1005 with condition 1 has produce, recovered and low values all replaced
                // by the stored lowProduceValue, discarding incoming values; with no stored record
                // the incoming values stay.
                Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(model.getFaultId(), model.getIndicatorEnum());
                if (modelOpt.isPresent()) {
                    ThresholdModel thresholdModel = modelOpt.get();
                    model.setProduceValue(thresholdModel.getLowProduceValue());
                    model.setRecoveredValue(thresholdModel.getLowProduceValue());
                    model.setLowProduceValue((thresholdModel.getLowProduceValue()));
                }
            }
        }
        // Added only after the loop, because putting new keys into the HashMap while iterating its
        // values would fail with a ConcurrentModificationException.
        thresholdMap.putAll(strongModules);
        LOGGER.warn("after handleStrongWeakThreshold about module:{}, strongModules:{}", thresholdMap.size(), strongModules.size());
    }

    /**
     * Example: a 1058 model with indicatorEnum 3 and produceValue 10 targets key "1005_3". If that
     * record is in the batch with condition 1, its produce, recovered and low values become 10;
     * with another condition only low becomes 10. If it is not in the batch, the stored record is
     * loaded, changed the same way and queued in strongModules. If nothing is stored, nothing
     * happens.
     */
    private void handleStrongModel(Map<String, ThresholdModel> thresholdMap,
                                   Map<String, ThresholdModel> strongModules,
                                   ThresholdModel model) {
        // 查询关联的1005告警阈值
        String key = "1005" + UNDERLINE + model.getIndicatorEnum();
        if (thresholdMap.containsKey(key)) {
            ThresholdModel strongModel = thresholdMap.get(key);
            if (strongModel.getProduceConditionEnum() == 1) {
                strongModel.setProduceValue(model.getProduceValue());
                strongModel.setRecoveredValue(model.getProduceValue());
                strongModel.setLowProduceValue(model.getProduceValue());
            } else {
                strongModel.setLowProduceValue(model.getProduceValue());
            }
        } else {
            Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(1005, model.getIndicatorEnum());
            if (modelOpt.isPresent()) {
                ThresholdModel strongModel = modelOpt.get();
                if (strongModel.getProduceConditionEnum() == 1) {
                    strongModel.setProduceValue(model.getProduceValue());
                    strongModel.setRecoveredValue(model.getProduceValue());
                    strongModel.setLowProduceValue(model.getProduceValue());
                    strongModules.put(key, strongModel);
                } else {
                    strongModel.setLowProduceValue(model.getProduceValue());
                    strongModules.put(key, strongModel);
                }
            }
        }
    }

    /**
     * 处理单一多发
     *
     * @param thresholdMap
     */
    private void handleSingleAndMultiThreshold(Map<String, ThresholdModel> thresholdMap) {
        // Each model takes the first matching branch, in the order these AlarmConstant sets are
        // tested; linked records loaded from the DAO are queued in multiModules.
        Map<String, ThresholdModel> multiModules = new HashMap<>();
        LOGGER.warn("before handleSingleAndMultiThreshold module:{}", thresholdMap.size());
        for (ThresholdModel model : thresholdMap.values()) {
            // 紧急上报的单独处理
            if (AlarmConstant.URGENCY_IMPACT_FAULT.contains(model.getFaultId())) {
                // If the counterpart fault mapped by MULTI_SINGLE_FAULT is in this batch with the
                // same indicatorEnum, this model is left untouched here.
                String key = AlarmConstant.MULTI_SINGLE_FAULT.get(model.getFaultId()) + UNDERLINE + model.getIndicatorEnum();
                if (thresholdMap.containsKey(key)) {
                    continue;
                }
                // Otherwise the seven condition fields are overwritten from the stored copy of
                // this same record, so edits to those fields in this model are discarded while its
                // other fields are kept.
                Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(model.getFaultId(), model.getIndicatorEnum());
                if (modelOpt.isPresent()) {
                    ThresholdModel multiModel = modelOpt.get();
                    // 用已保存的配置覆盖当前配置的条件阈值
                    setConditionThreshold(multiModel, model);
                }
            } else if (AlarmConstant.CONDITION_SINGLE_FAULT.contains(model.getFaultId())) {
                // 大部分单一条件告警处理
                handleCommonConditionThreshold(thresholdMap, multiModules, model);
            } else if (AlarmConstant.IMPACT_FAULT.contains(model.getFaultId())) {
                // 影响告警单独处理
                String key = AlarmConstant.MULTI_SINGLE_FAULT.get(model.getFaultId()) + UNDERLINE + model.getIndicatorEnum();
                if (thresholdMap.containsKey(key)) {
                    continue;
                }
                // Same reset as the urgency branch, and the four emergency levels are also
                // restored from the stored record.
                Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(model.getFaultId(), model.getIndicatorEnum());
                if (modelOpt.isPresent()) {
                    ThresholdModel multiModel = modelOpt.get();
                    setConditionThreshold(multiModel, model);
                    // 设置影响告警的等级
                    setEmergencyValue(multiModel, model);
                }
            } else if (AlarmConstant.CONDITION_URGENCY_SINGLE_FAULT.contains(model.getFaultId())) {
                // 紧急上报有对应单发的故障处理,需要紧急上报
                handleCommonConditionEmergencyThreshold(thresholdMap, multiModules, model);
            } else {
                // Models outside all four sets pass through unchanged.
                LOGGER.info("other fault threshold model, No processing is required.");
            }
        }
        // Merged after iteration for the same reason as in handleStrongWeakThreshold.
        thresholdMap.putAll(multiModules);
        LOGGER.warn("after handleSingleAndMultiThreshold module:{}, multiModules:{}", thresholdMap.size(), multiModules.size());
    }

    /**
     * 处理对应单一告警的多发
     *
     * @param thresholdMap
     * @param multiModules
     * @param model
     */
    private void handleCommonConditionThreshold(Map<String, ThresholdModel> thresholdMap, Map<String, ThresholdModel> multiModules, ThresholdModel model) {
        // 单发映射多发
        String key = AlarmConstant.SINGLE_MULTI_FAULT.get(model.getFaultId()) + UNDERLINE + model.getIndicatorEnum();
        // The mapped multi record in the batch receives this single model's condition values.
        // Otherwise the stored multi record is loaded, given this model's update time and queued
        // for writing, and it is skipped if none is stored.
        if (thresholdMap.containsKey(key)) {
            ThresholdModel multiModel = thresholdMap.get(key);
            setConditionThreshold(model, multiModel);
        } else {
            Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(AlarmConstant.SINGLE_MULTI_FAULT.get(model.getFaultId()), model.getIndicatorEnum());
            if (modelOpt.isPresent()) {
                ThresholdModel multiModel = modelOpt.get();
                multiModel.setUpdatetime(model.getUpdatetime());
                setConditionThreshold(model, multiModel);
                multiModules.put(key, multiModel);
            }
        }
    }

    /**
     * 处理对应单一告警的多发 并且有紧急上报级别功能
     *
     * @param thresholdMap
     * @param multiModules
     * @param model
     */
    private void handleCommonConditionEmergencyThreshold(Map<String, ThresholdModel> thresholdMap, Map<String, ThresholdModel> multiModules, ThresholdModel model) {
        // 单发映射多发
        String key = AlarmConstant.SINGLE_MULTI_FAULT.get(model.getFaultId()) + UNDERLINE + model.getIndicatorEnum();
        // Same flow as handleCommonConditionThreshold, but the four emergency levels are copied to
        // the multi record as well.
        if (thresholdMap.containsKey(key)) {
            ThresholdModel multiModel = thresholdMap.get(key);
            setConditionThreshold(model, multiModel);
            setEmergencyValue(model, multiModel);
        } else {
            Optional<ThresholdModel> modelOpt = alarmThreshodDao.getThresholdByTypeEnum(AlarmConstant.SINGLE_MULTI_FAULT.get(model.getFaultId()), model.getIndicatorEnum());
            if (modelOpt.isPresent()) {
                ThresholdModel multiModel = modelOpt.get();
                multiModel.setUpdatetime(model.getUpdatetime());
                setConditionThreshold(model, multiModel);
                setEmergencyValue(model, multiModel);
                multiModules.put(key, multiModel);
            }
        }
    }

    /**
     * Copies all four emergency levels from the first argument to the second.
     */
    private void setEmergencyValue(ThresholdModel sourceModel, ThresholdModel targetModel) {
        targetModel.setEmergencyLow(sourceModel.getEmergencyLow());
        targetModel.setEmergencyMedium(sourceModel.getEmergencyMedium());
        targetModel.setEmergencyHigh(sourceModel.getEmergencyHigh());
        targetModel.setEmergencyVeryHigh(sourceModel.getEmergencyVeryHigh());
    }

    /**
     * 将sourceModel中配置的去覆盖targetModel中对应条件
     *
     * @param targetModel
     * @param sourceModel
     */
    private void setConditionThreshold(ThresholdModel sourceModel, ThresholdModel targetModel) {
        // The first argument is the source: all seven condition fields, including history and low
        // values, are copied onto the second.
        targetModel.setProduceValue(sourceModel.getProduceValue());
        targetModel.setRecoveredValue(sourceModel.getRecoveredValue());
        targetModel.setProducePeriod(sourceModel.getProducePeriod());
        targetModel.setRecoverPeriod(sourceModel.getRecoverPeriod());
        targetModel.setHisProduceValue(sourceModel.getHisProduceValue());
        targetModel.setLowProduceValue(sourceModel.getLowProduceValue());
        targetModel.setLowRecoveredValue(sourceModel.getLowRecoveredValue());
    }


    /**
     * 更新PON部分配置
     *
     * @param modules
     */
    private void updatePonConfig(List<ThresholdModel> modules) {
        // Only faults in Constants.INCIDENTLIST are mirrored. Fault 5009 uses the optical
        // attenuation keys and the rest use prefixed keys, and everything is saved in one call at
        // the end.
        Map<String, String> ponConfig = new HashMap<>();
        modules.stream().filter(item -> Constants.INCIDENTLIST.contains(item.getFaultId())).forEach(item -> {
            if (item.getFaultId() == 5009) {
                // 根据indicatorEnum判断光衰告警种类 1:静态类型， 2：突变， 3：渐变
                updateOpticalAttenuation(ponConfig, item);
            } else {
                // 普通/影响/紧急  告警
                updatePonConfig(ponConfig, item);
            }
        });
        ConfigDaoUtil.saveConfigValueByKey(ponConfig);
    }

    /**
     * 更新constant_value其他字段
     *
     * @param ponConfig
     * @param item
     */
    private void updatePonConfig(Map<String, String> ponConfig, ThresholdModel item) {
        // 告警开关以字符串存入ponConfig
        ponConfig.put(PON_SWITCH_PREFIX + item.getFaultId(), String.valueOf(item.getIsOn()));
        // 更新规则和阈值
        ponConfig.put(PON_PRODUCE_ENUM_PREFIX + item.getFaultId(), String.valueOf(item.getProduceConditionEnum()));
        // Faults 5007 and 5008 also append indicatorEnum, for example
        // "pon_config_produce_value_5007_2", so each indicator keeps its own value. For other
        // faults the key holds only the fault id, so the last item of that fault in the list wins.
        if (item.getFaultId() == 5007 || item.getFaultId() == 5008) {
            ponConfig.put(PON_PRODUCE_PREFIX + item.getFaultId() + UNDERLINE + item.getIndicatorEnum(),
                    String.valueOf(item.getProduceValue()));
            ponConfig.put(PON_RECOVERED_PREFIX + item.getFaultId() + UNDERLINE + item.getIndicatorEnum(),
                    String.valueOf(item.getRecoveredValue()));
        } else {
            ponConfig.put(PON_PRODUCE_PREFIX + item.getFaultId(), String.valueOf(item.getProduceValue()));
            ponConfig.put(PON_RECOVERED_PREFIX + item.getFaultId(), String.valueOf(item.getRecoveredValue()));
        }
        // Periods are keyed by fault id alone, so several indicators of one fault overwrite each
        // other here, and the last one processed is kept.
        ponConfig.put(PON_PRODUCE_PERIOD + item.getFaultId(),
                String.valueOf(item.getProducePeriod()));
        ponConfig.put(PON_RECOVERED_PERIOD + item.getFaultId(),
                String.valueOf(item.getRecoverPeriod()));
    }

    /**
     * 光衰告警更新ponConfig
     *
     * @param ponConfig
     * @param item
     */
    private void updateOpticalAttenuation(Map<String, String> ponConfig, ThresholdModel item) {
        // Only indicatorEnum 1, 2 or 3 writes anything; any other value leaves ponConfig unchanged
        // for this item. Only the sudden type also stores producePeriod.
        int indicatorEnum = item.getIndicatorEnum();
        if (indicatorEnum == STATIC_ENUM) {
            ponConfig.put("pon_config_optical_static_gen_input_num",
                    String.valueOf(item.getProduceValue()));
            ponConfig.put("pon_config_optical_static_rec_keep_num",
                    String.valueOf(item.getRecoveredValue()));
        }
        if (indicatorEnum == SUDDEN_ENUM) {
            ponConfig.put("pon_config_optical_sudden_gen_input_num",
                    String.valueOf(item.getProduceValue()));
            ponConfig.put("pon_config_optical_sudden_rec_keep_num",
                    String.valueOf(item.getRecoveredValue()));
            ponConfig.put("pon_config_optical_sudden_gen_keep_num",
                    String.valueOf(item.getProducePeriod()));
        }
        if (indicatorEnum == SLOW_ENUM) {
            ponConfig.put("pon_config_optical_slow_gen_input_num",
                    String.valueOf(item.getProduceValue()));
            ponConfig.put("pon_config_optical_slow_rec_keep_num",
                    String.valueOf(item.getRecoveredValue()));
        }
    }

    /**
     * 按配置类型(faultId)和子类型重置阈值配置
     *
     * @param context context
     * @param type    包含type和indicatorEnum
     * @return
     */
    @Override
    public String resetThresholdsToDefaultVal(HttpContext context, String type) throws ServiceException {
        // The loader's defaults are copied into a new list before filtering.
        AlarmConfigLoader configLoader = AlarmConfigLoader.getInstance();
        List<ThresholdModel> defaultVals = new ArrayList<>(configLoader.getDefaultThresholdList());
        // Missing defaults return null without touching stored thresholds.
        if (CollectionUtils.isEmpty(defaultVals)) {
            LOGGER.error("[resetThresholds] default thresholds init error.");
            return null;
        }
        // type is a JSON object such as {"type":"1058","indicatorEnum":"2"}. Its values must be
        // JSON strings, because toStringStringMap casts each one to String.
        Map<String, String> map = toStringStringMap(JSON.parseObject(type, Map.class));
        // 获取故障id和子类型
        int faultId = Integer.parseInt(map.get(TYPE));
        String indicatorEnum = map.get(INDICATOR_ENUM);
        List<ThresholdModel> resetItems;
        // With no indicatorEnum, every default for the fault is reset; otherwise only the matching
        // indicator is reset.
        if (StringUtils.isEmpty(indicatorEnum)) {
            resetItems = defaultVals.stream().filter(e -> e.getFaultId() == faultId).collect(Collectors.toList());
        } else {
            resetItems = defaultVals.stream().filter(e -> e.getFaultId() == faultId && e.getIndicatorEnum() == Integer.parseInt(indicatorEnum)).collect(Collectors.toList());
        }
        LOGGER.warn("[resetThresholds] size of threshold resetted is {}", resetItems.size());
        // Reusing updateThreshold applies the same linked-record reconciliation, PON mirroring and
        // cache sync. If no default matches, it returns null.
        return updateThreshold(context, resetItems);
    }

    /**
     * Each key and value is cast to String at runtime, so a non-String entry throws
     * ClassCastException.
     */
    private <K, V> Map<String, String> toStringStringMap(Map<K, V> input) {
        Map<String, String> output = new HashMap<>();
        for (Map.Entry<K, V> e : input.entrySet()) {
            output.put((String) e.getKey(), (String) e.getValue());
        }
        return output;
    }

}
