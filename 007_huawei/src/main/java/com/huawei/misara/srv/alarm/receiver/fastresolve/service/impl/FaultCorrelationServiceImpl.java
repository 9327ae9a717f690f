/*
 * Correlates raised root faults with derived faults under switchable suppression rules, and lets
 * callers list and toggle those rules. handleCorrelationFault loads the open rules and a lookahead
 * window, then makes two passes over the same mutable batch. The root pass finds raised root
 * faults in the batch, strips matching derived faults from it, asks FaultDao for derived faults
 * within the window, marks them cleared and hands them to FaultDataProcessUtil. The derived pass
 * asks FaultDao for root faults matching the batch's derived faults and strips those derived
 * faults. Two static Guava tables filled by the constructor pick the pass handler and the match
 * predicate, and every match also requires the fault time to fall inside the rule's switched-on
 * interval.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.impl;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.AlarmConstant;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.FaultCorrelationDao;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultQueryModel;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultSuppressedRule;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultSuppressedRule.DerivedFaultTypeEnum;
import com.huawei.misara.srv.alarm.receiver.fastresolve.model.FaultSuppressedRule.RootFaultTypeEnum;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCorrelationService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataProcessUtil.PonFaultProcessInner;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.utils.LogTool;
import com.huawei.misara.srv.alarm.receiver.utils.OperateLogUtil;
import com.huawei.misara.srv.alarm.receiver.utils.TopoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 故障关联实现类
 *
 */
@Service
public class FaultCorrelationServiceImpl implements IFaultCorrelationService {

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(FaultCorrelationServiceImpl.class);

    /**
     * String results of updateFaultCorrelationRules, so callers receive "true" or "false" rather
     * than a boolean.
     */
    private static final String SUCCESS = "true";

    private static final String ERROR = "false";

    /**
     * Config key for the correlation window, read by getConfigTime as a whole number of minutes.
     */
    private static final String ADVANCE_TIME = "fault_correlation_advance_time";

    /**
     * Keys of LogTool buffers: entries are added per fault with addLog and emitted together by
     * printLog at the end of each pass.
     */
    private static final String RECOVERY_LOG_KEY = "[faultCorrelation][recoverFault]";

    private static final String SUPPRESSED_LOG_KEY = "[faultCorrelation][suppressed]";

    /**
     * Pieces of the suppression log entry, giving "ROOT=<key>;DERIVED_LOG=<key>;" with keys built
     * by getFaultLogKey.
     */
    private static final String ROOT_LOG = "ROOT=";

    private static final String DERIVED_LOG = ";DERIVED_LOG=";

    /**
     * Fallback window of 15 minutes, which getConfigTime turns into 15 * 60000 = 900000 ms.
     */
    private static final long DEFAULT_MIN = 15L;

    private static final long MINUTE_MILLIS = 60000L;

    /**
     * 第一次处理根故障
     */
    private static final boolean IS_ROOT_TYPE = true;

    /**
     * Message keys passed to OperateLogUtil.writeSysLog for suppression and recovery operation
     * logs.
     */
    private static final String SYS_LOG_FAULT_SUPPRESS_SOURCE = "operator.log.sys.fault.suppress.source";

    private static final String SYS_LOG_SUPPRESS_OPERATION = "operator.log.sys.fault.suppress.name";

    private static final String SYS_LOG_RECOVER_OPERATION = "operator.log.sys.fault.recover.name";

    /**
     * key: 根故障类型
     * value1: 是否是根故障
     * value2: 处理方法，是根故障则返回需要恢复的派生故障，否则返回对应的根故障
     */
    private static final Table<RootFaultTypeEnum, Boolean, FaultTypeHandler<List<FaultDetail>,
            List<FaultSuppressedRule>, Long, List<FaultDetail>>> FAULT_TYPE_TABLE = HashBasedTable.create();

    /**
     * 按根故障类型和派生故障类型找到判断方法
     * 入参：根故障，派生故障，规则对象；返回：是否需要剔除
     */
    private static final Table<RootFaultTypeEnum, DerivedFaultTypeEnum, FaultTypeHandler<FaultDetail,
            FaultDetail, FaultSuppressedRule, Boolean>> FILTER_FAULT_TABLE = HashBasedTable.create();

    /**
     * ONT object ids: four dotted numbers from 0 to 255, then four slash-separated numbers of 1-2,
     * 1-2, 1-2 and 1-3 digits, shaped like "<ipv4>/0/0/1/4".
     */
    private final Pattern ontObjectIdPattern = Pattern.compile("^" +
            "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
            "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\/\\d{1,2}\\/\\d{1,2}\\/\\d{1,2}\\/\\d{1,3}$");

    /**
     * Only the PON root type is registered in both tables, so rules with any other root type get a
     * null handler and are skipped by both passes.
     */
    public FaultCorrelationServiceImpl() {
        FAULT_TYPE_TABLE.put(RootFaultTypeEnum.PON, IS_ROOT_TYPE, this::handleRootFaultWithPonType);
        FAULT_TYPE_TABLE.put(RootFaultTypeEnum.PON, !IS_ROOT_TYPE, this::handleDerivedFaultWithRootPon);

        FILTER_FAULT_TABLE.put(RootFaultTypeEnum.PON, DerivedFaultTypeEnum.PON, this::needRemoveWithBothPonType);
        FILTER_FAULT_TABLE.put(RootFaultTypeEnum.PON, DerivedFaultTypeEnum.ONT, this::needRemoveWithRootPonDerivedOnt);
        FILTER_FAULT_TABLE.put(RootFaultTypeEnum.PON, DerivedFaultTypeEnum.CABLE,
                this::needRemoveWithRootPonDerivedCable);
    }

    @Autowired
    private FaultCorrelationDao faultCorrelationDao;

    @Autowired
    private FaultDataProcessUtil faultDataProcessUtil;

    @Autowired
    private FaultDao faultDao;

    @Override
    public List<FaultCorrelationRule> getFaultCorrelationRules() {
        List<FaultCorrelationRule> rules = faultCorrelationDao.getFaultCorrelationRules();
        LOGGER.warn("[getFaultCorrelationRules]get all correlation rules, size:{}", rules.size());
        return rules;
    }

    @Override
    public String updateFaultCorrelationRules(List<FaultCorrelationRule> faultCorrelationRule) {
        // An empty request is rejected with "false" before any database access.
        if (CollectionUtils.isEmpty(faultCorrelationRule)) {
            LOGGER.error("faultCorrelationRule is empty");
            return ERROR;
        }

        // Stored rules for the requested pairs; if none come back the call returns "false" and
        // nothing is written.
        List<FaultSuppressedRule> dbList = faultCorrelationDao.getNeedUpdateList(faultCorrelationRule);
        if (CollectionUtils.isEmpty(dbList)) {
            LOGGER.error("query faultCorrelationRule get empty result.");
            return ERROR;
        }

        // Indexes stored rules by "root_derived" id, e.g. root 101 and derived 202 give "101_202";
        // on a duplicate pair the later rule wins.
        Map<String, FaultSuppressedRule> coupleMap = new HashMap<>(CollectionUtils.size(dbList));
        for (FaultSuppressedRule rule : dbList) {
            coupleMap.put(getRuleKey(rule.getRootFault(), rule.getDerivedFault()), rule);
        }
        // One timestamp shared by every rule changed in this call.
        long currentTimeMillis = System.currentTimeMillis();

        // 比对原始开关状态+入参,更改记录的开关状态
        List<FaultSuppressedRule> faultSuppressedRules = new ArrayList<>(faultCorrelationRule.size());
        faultCorrelationRule.forEach(inputRule -> {
            // 根据根故障+派生故障得到key map到数据库list中
            String ruleKey = getRuleKey(inputRule.getRootFault(), inputRule.getDerivedFault());
            FaultSuppressedRule suppressedRule = coupleMap.get(ruleKey);
            // 原始开关状态与现在的开关状态不同才进行更新
            if (suppressedRule != null && suppressedRule.getIsOn() != inputRule.getIsOn()) {
                // The old updateTime moves into lastUpdateTime, so a rule that is now switched off
                // keeps its last on-interval [lastUpdateTime, updateTime) for isFitRule.
                suppressedRule.setLastUpdateTime(suppressedRule.getUpdateTime());
                suppressedRule.setUpdateTime(currentTimeMillis);
                suppressedRule.setIsOn(inputRule.getIsOn());
                faultSuppressedRules.add(suppressedRule);
            } else {
                LOGGER.warn("[updateFaultCorrelationRules] db rules is empty or not need to change switch, {}", ruleKey);
            }
        });

        // 更新
        faultCorrelationDao.updateFaultCorrelationRules(faultSuppressedRules);
        // "true" is returned even when no switch changed and an empty list was passed to the DAO.
        LOGGER.warn("[updateFaultCorrelationRules] update fault correlation rules, size:{}",
                faultSuppressedRules.size());
        return SUCCESS;
    }

    /**
     * Joins the two ids with an underscore, e.g. 101 and 202 give "101_202".
     */
    private String getRuleKey(int rootFault, int derivedFault) {
        return rootFault + "_" + derivedFault;
    }

    @Override
    public void handleCorrelationFault(List<FaultDetail> faultList) {
        // Empty batch: nothing to correlate, and no rules are loaded.
        if (CollectionUtils.isEmpty(faultList)) {
            return;
        }
        List<FaultSuppressedRule> openRules = faultCorrelationDao.getIsOpenRules();
        if (CollectionUtils.isEmpty(openRules)) {
            LOGGER.warn("[handleCorrelationFault]empty open rules.");
            return;
        }
        LOGGER.warn("[handleCorrelationFault]fault size:{}, open rules size:{}.", faultList.size(), openRules.size());

        // Root types of the open rules decide which handlers run, but each handler still receives
        // the full openRules list. The root pass must run first: it can remove derived faults from
        // faultList, so the derived pass only sees what is left.
        Map<RootFaultTypeEnum, List<FaultSuppressedRule>> rootRules = openRules.stream().collect(Collectors.groupingBy(
                FaultSuppressedRule::getRootFaultType));
        // Window in milliseconds passed to every DAO query in both passes.
        long configTime = getConfigTime();
        LOGGER.warn("[handleCorrelationFault]get config advance time:{}", configTime);

        // 处理根故障
        handleRootFault(faultList, openRules, rootRules, configTime);

        // 处理派生故障
        handleDerivedFault(faultList, openRules, rootRules, configTime);
    }

    /**
     * Collects derived faults to recover from every registered root-type handler, then clears them
     * in one batch.
     */
    private void handleRootFault(List<FaultDetail> faultList, List<FaultSuppressedRule> openRules,
                                 Map<RootFaultTypeEnum, List<FaultSuppressedRule>> rootRules, long configTime) {
        List<FaultDetail> needRecoveredFaults = new ArrayList<>();

        for (Map.Entry<RootFaultTypeEnum, List<FaultSuppressedRule>> entry : rootRules.entrySet()) {
            // 是根故障，根据类型获取对应的处理方法
            FaultTypeHandler<List<FaultDetail>, List<FaultSuppressedRule>, Long, List<FaultDetail>> rootTypeHandler = FAULT_TYPE_TABLE
                    .get(entry.getKey(), IS_ROOT_TYPE);
            // Root types without a registered handler contribute nothing.
            if (rootTypeHandler != null) {
                List<FaultDetail> recovered = rootTypeHandler.apply(faultList, openRules, configTime);
                needRecoveredFaults.addAll(recovered);
            }
        }

        // Skips recoverFaults and its processing call when no handler found anything.
        if (CollectionUtils.isEmpty(needRecoveredFaults)) {
            LOGGER.warn("[handleRootFault] need recovered derived faults is empty.");
            return;
        }

        recoverFaults(needRecoveredFaults);
    }

    /**
     * Root pass for PON rules: strips batch faults derived from the batch's raised root faults,
     * then queries each derived type for faults of the same roots within the window and returns
     * them for recovery.
     */
    private List<FaultDetail> handleRootFaultWithPonType(List<FaultDetail> faultList,
                                                         List<FaultSuppressedRule> openRules,
                                                         long configTime) {
        if (CollectionUtils.isEmpty(openRules)) {
            return Collections.emptyList();
        }
        LOGGER.warn("[handleRootFaultWithPonType] get pon fault size:{}, is open correlation rules size:{}",
                faultList.size(), openRules.size());

        // Keyed by root fault id, so the filter keeps only batch faults whose id is a root of some
        // open rule and whose status is 2.
        Map<Integer, List<FaultSuppressedRule>> ponRules = openRules.stream().collect(Collectors
                .groupingBy(FaultSuppressedRule::getRootFault));
        // 根据是否pon故障过滤
        List<FaultDetail> ponRootFaults = faultList.stream()
                // 故障状态是故障产生
                .filter(fd -> ponRules.containsKey(fd.getFaultId()) && fd.getStatus() == 2)
                .collect(Collectors.toList());

        // Without a raised root fault in the batch there is nothing to suppress or recover.
        if (CollectionUtils.isEmpty(ponRootFaults)) {
            return Collections.emptyList();
        }
        LOGGER.warn("[handleRootFaultWithPonType] get pon root fault size:{}", ponRootFaults.size());

        // 移除对应派生故障
        removeSamePeriodDerivedFault(faultList, ponRootFaults, openRules);
        // 根据派生故障类型查询需要恢复的派生故障
        Map<DerivedFaultTypeEnum, List<FaultSuppressedRule>> derivedMap = openRules.stream()
                .collect(Collectors.groupingBy(FaultSuppressedRule::getDerivedFaultType));

        // logBuilder gathers one line per derived fault to recover, written as a single recovery
        // operation log below.
        List<FaultDetail> needRecoveredFaults = new ArrayList<>();
        StringBuilder logBuilder = new StringBuilder();
        OperateLogUtil logUtil = OperateLogUtil.getInstance();
        // One DAO query per derived type, each using only the derived ids of the rules of that
        // type.
        for (Map.Entry<DerivedFaultTypeEnum, List<FaultSuppressedRule>> entry : derivedMap.entrySet()) {
            List<FaultDetail> derivedFault = getDerivedFault(ponRootFaults, configTime, entry.getKey(),
                    entry.getValue());

            derivedFault.forEach(fd -> logUtil.appendParam(logUtil.getFaultSuppressFaultLog(fd), logBuilder, "\n"));

            LOGGER.warn("[handleRootFaultWithPonType] get derived fault,size:{}, configTime:{}, type:{}",
                    derivedFault.size(), configTime, entry.getKey());

            needRecoveredFaults.addAll(derivedFault);
        }

        LOGGER.warn("[handleRootFaultWithPonType]pon root fault,need recovered fault.size:{}",
                needRecoveredFaults.size());

        // 记录恢复派生故障的操作日志
        if (logBuilder.length() > 0) {
            // The operation log is written only when at least one derived fault was found.
            String paramDetail = logUtil.getParamDetail(logBuilder);
            logUtil.writeSysLog(SYS_LOG_FAULT_SUPPRESS_SOURCE, SYS_LOG_RECOVER_OPERATION, paramDetail, IS_ROOT_TYPE);
        }

        return needRecoveredFaults;
    }

    /**
     * Removes from faultList, in place, every fault that one of the given root faults explains
     * under an open rule. The list must be modifiable.
     */
    private void removeSamePeriodDerivedFault(List<FaultDetail> faultList, List<FaultDetail> ponRootFaults,
                                              List<FaultSuppressedRule> ponRules) {
        // Root id by derived id gives the rule for a pair; if two rules share a pair, the later
        // one wins.
        Table<Integer, Integer, FaultSuppressedRule> mappingTable = getMappingTable(ponRules);
        StringBuilder logBuilder = new StringBuilder();
        faultList.removeIf(faultDetail -> needRemoveFault(faultDetail, ponRootFaults, mappingTable, logBuilder));
        LOGGER.warn("[removeSamePeriodDerivedFault] get pon fault size:{} after remove derived fault",
                faultList.size());

        OperateLogUtil logUtil = OperateLogUtil.getInstance();
        // A suppression operation log is written only if something was removed.
        if (logBuilder.length() > 0) {
            String paramDetail = logUtil.getParamDetail(logBuilder);
            logUtil.writeSysLog(SYS_LOG_FAULT_SUPPRESS_SOURCE, SYS_LOG_SUPPRESS_OPERATION, paramDetail, IS_ROOT_TYPE);
        }
        LogTool.getInstance().printLog(SUPPRESSED_LOG_KEY);
    }

    /**
     * Returns true at the first root fault whose rule for this pair exists and whose predicate
     * accepts the fault, after logging the pair. Each batch fault is checked against every root
     * fault, so the cost grows with batch size times root count.
     */
    private boolean needRemoveFault(FaultDetail faultDetail, List<FaultDetail> ponRootFaults,
                                    Table<Integer, Integer, FaultSuppressedRule> mappingTable,
                                    StringBuilder logBuilder) {
        LOGGER.info("[needRemoveFault]start to run needRemoveFault");
        OperateLogUtil logUtil = OperateLogUtil.getInstance();
        for (FaultDetail rootFault : ponRootFaults) {
            // 故障列表中的故障在根对应的派生故障列表中不包含该故障直接看下一个故障
            FaultSuppressedRule correlationRule = mappingTable.get(rootFault.getFaultId(), faultDetail.getFaultId());
            if (correlationRule == null) {
                continue;
            }
            // The predicate is chosen by the rule's root and derived types; a missing entry means
            // the pair never causes removal.
            FaultTypeHandler<FaultDetail, FaultDetail, FaultSuppressedRule, Boolean> handler = FILTER_FAULT_TABLE
                    .get(correlationRule.getRootFaultType(), correlationRule.getDerivedFaultType());
            // 根据派生故障的类型，再通过根故障类型溯源过滤故障
            if (handler != null && handler.apply(rootFault, faultDetail, correlationRule)) {
                LogTool.getInstance().addLog(SUPPRESSED_LOG_KEY, ROOT_LOG + getFaultLogKey(rootFault) +
                        DERIVED_LOG + getFaultLogKey(faultDetail) + ";");

                logUtil.appendParam(logUtil.getFaultSuppressFaultLog(faultDetail), logBuilder, "\n");
                return true;
            }
        }

        return false;
    }

    /**
     * PON-derived-from-PON match: same object id and same point id, compared null-safely, so two
     * nulls count as equal, and a fault time within the rule's on-interval.
     */
    private boolean needRemoveWithBothPonType(FaultDetail root, FaultDetail derived,
                                              FaultSuppressedRule rule) {
        LOGGER.info("[needRemoveWithBothPonType]start to run needRemoveWithBothPonType");
        // 派生pon类型，需要匹配网元IP和pon接口序号
        if (!StringUtils.equals(root.getFaultObjectId(), derived.getFaultObjectId())) {
            return false;
        }

        if (!StringUtils.equals(root.getFaultPointId(), derived.getFaultPointId())) {
            return false;
        }

        return isFitRule(rule, derived.getEventTime());
    }

    /**
     * 判断故障时间是否在规则有效时间范围内
     *
     * @param rule 故障关联规则
     * @param eventTime 故障发生时间
     * @return 是否在规则有效时间范围内
     */
    private boolean isFitRule(FaultSuppressedRule rule, long eventTime) {
        // 开关开，比较故障时间>= 开关打开的时间，否则判断故障时间>= 上一次改变开关时间，且故障时间 < 开关关闭时间
        if (rule.getIsOn()) {
            // Switched on: any time from the switch-on moment counts, e.g. updateTime 1000 accepts
            // eventTime 1200.
            return eventTime >= rule.getUpdateTime();
        }
        // Switched off: only times in the last on-interval count, e.g. lastUpdateTime 1000 and
        // updateTime 5000 accept 3000 but reject 5000.
        return eventTime >= rule.getLastUpdateTime() && eventTime < rule.getUpdateTime();
    }

    /**
     * ONT match: the derived object id must start with "<root object id>/<root point id>/". For
     * example root point "0/0/1" accepts "<ip>/0/0/1/4", and the trailing slash keeps it from
     * accepting "<ip>/0/0/10/4".
     */
    private boolean needRemoveWithRootPonDerivedOnt(FaultDetail root, FaultDetail derived,
                                                    FaultSuppressedRule rule) {
        LOGGER.info("[needRemoveWithRootPonDerivedOnt]start to run needRemoveWithRootPonDerivedOnt");
        // faultObjectId:203.0.113.16/0/0/1/4, 需以根故障的网元IP/pon接口/开头
        if (StringUtils.isEmpty(derived.getFaultObjectId())) {
            return false;
        }
        if (!derived.getFaultObjectId().startsWith(root.getFaultObjectId() + "/" + root.getFaultPointId() + "/")) {
            return false;
        }

        return isFitRule(rule, derived.getEventTime());
    }

    /**
     * Cable match: same object id, and the derived user data must contain "fault_location=<root
     * point id>,". The trailing comma keeps point "0/0/1" from matching "0/0/10".
     */
    private boolean needRemoveWithRootPonDerivedCable(FaultDetail root, FaultDetail derived,
                                                      FaultSuppressedRule rule) {
        LOGGER.info("[needRemoveWithRootPonDerivedCable]start to run needRemoveWithRootPonDerivedCable");
        // 设备IP一致且userData中fault_location与根故障pon接口一致
        if (!StringUtils.equals(root.getFaultObjectId(), derived.getFaultObjectId())) {
            return false;
        }

        // 包含线路故障标志，说明是派生的
        if (StringUtils.isEmpty(derived.getUserData())) {
            return false;
        }
        if (!derived.getUserData().contains("fault_location=" + root.getFaultPointId() + ",")) {
            return false;
        }

        return isFitRule(rule, derived.getEventTime());
    }

    /**
     * Builds the root-by-derived lookup used by needRemoveFault, one cell per rule.
     */
    private Table<Integer, Integer, FaultSuppressedRule> getMappingTable(List<FaultSuppressedRule> rules) {
        Table<Integer, Integer, FaultSuppressedRule> mappingTable = HashBasedTable.create();
        for (FaultSuppressedRule rule : rules) {
            mappingTable.put(rule.getRootFault(), rule.getDerivedFault(), rule);
        }
        LOGGER.info("[getMappingTable]get getMappingTable size:{}", mappingTable.size());
        return mappingTable;
    }

    /**
     * Collects the rules' derived ids and sends them to the FaultDao query for the given derived
     * type with the root faults and window. Unknown types return an empty list.
     */
    private List<FaultDetail> getDerivedFault(List<FaultDetail> ponRootFaults, long configTime,
                                              DerivedFaultTypeEnum derivedFaultTypeEnum,
                                              List<FaultSuppressedRule> rules) {
        if (CollectionUtils.isEmpty(rules)) {
            return Collections.emptyList();
        }
        List<Integer> derivedFaultIds = rules.stream().map(FaultSuppressedRule::getDerivedFault).collect(
                Collectors.toList());
        if (DerivedFaultTypeEnum.PON.equals(derivedFaultTypeEnum)) {
            LOGGER.warn("[getDerivedFault] query pon type derived fault");
            return faultDao.getDerivedPonFault(ponRootFaults, derivedFaultIds, configTime);
        } else if (DerivedFaultTypeEnum.ONT.equals(derivedFaultTypeEnum)) {
            LOGGER.warn("[getDerivedFault] query ont type derived fault");
            return faultDao.getDerivedOntFault(ponRootFaults, derivedFaultIds, configTime);
        } else if (DerivedFaultTypeEnum.CABLE.equals(derivedFaultTypeEnum)) {
            LOGGER.warn("[getDerivedFault] query cable type derived fault");
            return faultDao.getDerivedCableFault(ponRootFaults, derivedFaultIds, configTime);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * 恢复派生故障，pon类故障和其他故障分别处理
     *
     * @param needRecoveredFaults 需要恢复的派生故障
     */
    private void recoverFaults(List<FaultDetail> needRecoveredFaults) {
        List<FaultDetail> recovered = new ArrayList<>(needRecoveredFaults.size());
        List<FaultDetail> ponRecovered = new ArrayList<>(needRecoveredFaults.size());
        long currentTimeMillis = System.currentTimeMillis();
        LOGGER.warn("[recoverFaults]derived faults recover time:{}", currentTimeMillis);

        needRecoveredFaults.forEach(fd -> recoverFault(fd, recovered, ponRecovered, currentTimeMillis));
        LogTool.getInstance().printLog(RECOVERY_LOG_KEY);
        List<FaultDetail> emptyList = Collections.emptyList();
        faultDataProcessUtil.processingFault(emptyList, emptyList, recovered,
                new PonFaultProcessInner(emptyList, emptyList, ponRecovered));
    }

    /**
     * Marks the fault as cleared (status 1) and sets its cleared and insert times to now.
     * existTime is now minus eventTime, e.g. event 1000 and now 61000 give 60000 ms. Ids in
     * PON_WEEK_FAULT go to ponRecovered and all others to recovered.
     */
    private void recoverFault(FaultDetail fd, List<FaultDetail> recovered, List<FaultDetail> ponRecovered,
                              long currentTimeMillis) {
        LOGGER.info("[recoverFault]start to run recoverFault");
        fd.setStatus(1);
        fd.setClearedTime(currentTimeMillis);
        fd.setInsertTime(currentTimeMillis);
        fd.setExistTime(currentTimeMillis - fd.getEventTime());
        int faultId = fd.getFaultId();
        LogTool.getInstance().addLog(RECOVERY_LOG_KEY, getFaultLogKey(fd));
        if (PonFaultConstant.PON_WEEK_FAULT.contains(faultId)) {
            ponRecovered.add(fd);
        } else {
            // U2000和KQI故障同步设置各自的恢复状态和恢复时间
            if (AlarmConstant.U2000_KQI_FAULT.contains(fd.getFaultId())) {
                // Secondary statuses are overwritten with status 1 and the clear time only while
                // they are 2 or more; values already below 2 keep their own clear time.
                if (fd.getU2000Status() >= 2) {
                    fd.setU2000Status(fd.getStatus());
                    fd.setU2000ClearedTime(fd.getClearedTime());
                }
                if (fd.getKqiStatus() >= 2) {
                    fd.setKqiStatus(fd.getStatus());
                    fd.setKqiClearedTime(fd.getClearedTime());
                }
            }
            recovered.add(fd);
        }
    }

    /**
     * Reads the window in minutes and returns milliseconds, e.g. "30" gives 1800000. A missing,
     * empty or non-numeric value falls back to 15 minutes.
     */
    private long getConfigTime() {
        String advanceTime = ConfigDaoUtil.getConfigValueByKey(ADVANCE_TIME);
        long advanceMin = DEFAULT_MIN;
        try {
            if (StringUtils.isNotEmpty(advanceTime)) {
                advanceMin = Long.parseLong(advanceTime);
            }
        } catch (NumberFormatException e) {
            LOGGER.error("[getConfigTime]parse advance time error, {}", e);
        }
        LOGGER.warn("[getConfigTime]advance time is {}", advanceMin);

        return advanceMin * MINUTE_MILLIS;
    }

    /**
     * Derived pass: gathers root faults that explain the batch's derived faults, then removes
     * those derived faults from faultList. When no root is found, the removal step removes
     * nothing.
     */
    private void handleDerivedFault(List<FaultDetail> faultList, List<FaultSuppressedRule> openRules,
                                    Map<RootFaultTypeEnum, List<FaultSuppressedRule>> rootRules, long configTime) {
        List<FaultDetail> rootFaults = new ArrayList<>();
        for (Map.Entry<RootFaultTypeEnum, List<FaultSuppressedRule>> entry : rootRules.entrySet()) {
            // 不是根故障 即是派生故障，根据类型获取对应的处理方法
            FaultTypeHandler<List<FaultDetail>, List<FaultSuppressedRule>, Long, List<FaultDetail>> rootTypeHandler =
                    FAULT_TYPE_TABLE.get(entry.getKey(), !IS_ROOT_TYPE);
            if (rootTypeHandler != null) {
                List<FaultDetail> rootFaultsWithType = rootTypeHandler.apply(faultList, openRules, configTime);
                rootFaults.addAll(rootFaultsWithType);
            }
        }

        LOGGER.warn("[handleDerivedFault]root fault size:{}", rootFaults.size());
        removeSamePeriodDerivedFault(faultList, rootFaults, openRules);
    }

    /**
     * Indexes open rules by derived id and gathers every root id. It then builds a query model for
     * each batch fault that is a derived fault of some rule and asks FaultDao for root faults of
     * those ids within the window.
     */
    private List<FaultDetail> handleDerivedFaultWithRootPon(List<FaultDetail> faultList,
                                                            List<FaultSuppressedRule> openRules,
                                                            long configTime) {
        // Lists in derivedMap are only created when a rule is added, so every entry holds at least
        // one rule.
        Map<Integer, List<FaultSuppressedRule>> derivedMap = new HashMap<>(openRules.size());
        Set<Integer> rootFaultIds = new HashSet<>(openRules.size());
        openRules.forEach(rule -> {
            List<FaultSuppressedRule> list = derivedMap.computeIfAbsent(rule.getDerivedFault(), k -> new ArrayList<>());
            list.add(rule);
            rootFaultIds.add(rule.getRootFault());
        });

        List<FaultDetail> derivedFaults = faultList
                .stream()
                .filter(fd -> derivedMap.containsKey(fd.getFaultId()))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(derivedFaults)) {
            return Collections.emptyList();
        }

        LOGGER.warn("[handleDerivedFaultWithRootPon]derived fault size:{}, derived rules size:{}, root rules size: {}",
                derivedFaults.size(), derivedMap.size(), rootFaultIds.size());

        // Only faults for which a query model can be built reach the DAO; others are dropped from
        // the root lookup.
        List<FaultQueryModel> faultQueryModels = new ArrayList<>(faultList.size());
        derivedFaults.forEach(fd -> {
            List<FaultSuppressedRule> rules = derivedMap.get(fd.getFaultId());
            if (CollectionUtils.isEmpty(rules)) {
                return;
            }
            // 同一派生故障的规则类型一致，取第一个规则的派生故障类型
            DerivedFaultTypeEnum type = rules.get(0).getDerivedFaultType();
            // 根据故障和对应规则找到相应的查询对象
            Optional<FaultQueryModel> queryModel = getQueryModelWithType(fd, type);

            // An empty Optional, for an unmatched ONT object id or an unknown type, adds nothing.
            queryModel.ifPresent(faultQueryModels::add);
        });

        LOGGER.warn("[handleDerivedFaultWithRootPon]query model size:{}", faultQueryModels.size());
        List<FaultDetail> rootPonFault = faultDao.getRootPonFault(faultQueryModels, rootFaultIds, configTime);
        LOGGER.warn("[handleDerivedFaultWithRootPon]query root pon fault.size:{}", rootPonFault.size());

        return rootPonFault;
    }

    /**
     * Fills eventTime and faultId, then neIp and ponName for the derived type. PON copies the
     * object and point ids, CABLE takes ponName from the user data through TopoUtil, and ONT
     * parses the object id. Other types yield an empty result.
     */
    private Optional<FaultQueryModel> getQueryModelWithType(FaultDetail fd, DerivedFaultTypeEnum type) {
        LOGGER.info("[getQueryModelWithType]start to run getQueryModelWithType");
        FaultQueryModel model = new FaultQueryModel();
        model.setEventTime(fd.getEventTime());
        model.setFaultId(fd.getFaultId());
        if (DerivedFaultTypeEnum.PON.equals(type)) {
            model.setNeIp(fd.getFaultObjectId());
            model.setPonName(fd.getFaultPointId());
        } else if (DerivedFaultTypeEnum.ONT.equals(type)) {
            return getOntQueryModel(fd, model);
        } else if (DerivedFaultTypeEnum.CABLE.equals(type)) {
            model.setNeIp(fd.getFaultObjectId());
            model.setPonName(TopoUtil.getFaultLocation(fd.getUserData()));
        } else {
            return Optional.empty();
        }
        return Optional.of(model);
    }

    private Optional<FaultQueryModel> getOntQueryModel(FaultDetail fd, FaultQueryModel model) {
        LOGGER.info("[getOntQueryModel]start to run getOntQueryModel");
        // faultObjectId:203.0.113.16/0/0/1/4, 需要正则匹配
        String faultObjectId = fd.getFaultObjectId();
        // The pattern check keeps the substring calls below from working on ids that lack the
        // expected slashes.
        if (StringUtils.isNotEmpty(faultObjectId) && ontObjectIdPattern.matcher(faultObjectId).matches()) {
            // For "<ip>/0/0/1/4", neIp is the part before the first slash and ponName is "0/0/1",
            // the part between the first and last slash, so the ONT number 4 is dropped.
            model.setNeIp(faultObjectId.substring(0, faultObjectId.indexOf("/")));
            model.setPonName(faultObjectId.substring(faultObjectId.indexOf("/") + 1, faultObjectId.lastIndexOf("/")));
        } else {
            return Optional.empty();
        }
        return Optional.of(model);
    }

    /**
     * Log key "object_point_id_eventTime_status", used in both the suppression and recovery logs.
     */
    private String getFaultLogKey(FaultDetail faultDetail) {
        return faultDetail.getFaultObjectId() + "_" + faultDetail.getFaultPointId() + "_"
                + faultDetail.getFaultId() + "_" + faultDetail.getEventTime() + "_" + faultDetail.getStatus();
    }

    /**
     * Three-argument function type, since java.util.function has none, letting the static tables
     * hold both the pass handlers and the match predicates as method references.
     */
    @FunctionalInterface
    private interface FaultTypeHandler<T, U, V, R> {

        R apply(T t, U u, V v);
    }
}
