/*
 * Reconciles an incoming raised fault record with alarm records that are still open, where each
 * record can carry a KQI part, a U2000 part or both, each with its own status, event time and
 * cleared time. handleWithU2000ProcessingFault acts only on records whose overall status is 2 and
 * that carry exactly one raised part. It looks up a matching open record through
 * FaultU2000CommonUtil and then does one of four things: queues the new record as is, drops the
 * match on a duplicate event time, merges the new part into the match, or splits the match so its
 * old part is closed and its still-raised part moves onto the new record. Both records are changed
 * in place, and cacheFaults is the shared output list. A combined record keeps its current value
 * as the KQI value and the U2000 value joined by "<>". Recovered records are handed to
 * FaultU2000RecoverUtil.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 处理含有U2000处理缺陷的处理类
 */
final class FaultU2000ProcessUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(FaultU2000ProcessUtil.class);

    /**
     * Holds the lazily created single instance; volatile so a thread that sees it non-null also
     * sees it fully constructed.
     */
    private static volatile FaultU2000ProcessUtil instance;

    /**
     * Fixed offset used two ways: added to an event time to derive a cleared time (event 200000
     * gives cleared 230000), and subtracted to move a conflicting record's event time earlier.
     */
    private static final Long DURATION = 30000L;

    private FaultU2000ProcessUtil() {

    }

    public static synchronized FaultU2000ProcessUtil getInstance() {
        // The outer check returns an existing instance without taking the class lock; the inner
        // check under that lock makes sure only one instance is ever created.
        if (instance == null) {
            synchronized (FaultU2000ProcessUtil.class) {
                if (instance == null) {
                    instance = new FaultU2000ProcessUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 按照时间排序告警信息
     */
    public List<FaultDetail> sortFaultDetailsByTime(List<FaultDetail> faultDetails) {
        // A null or empty list is returned unchanged, so a null input gives a null result.
        if (CollectionUtils.isEmpty(faultDetails)) {
            return faultDetails;
        }
        LOGGER.info("[sortFaultDetailsByTime]sort fault details by time,faultDetails size is {}", faultDetails.size());
        // Collecting builds a new list; the caller's list keeps its original order.
        return faultDetails.stream().sorted((o1, o2) -> {
            // The key comes from the KQI times when only the KQI part is set, from the U2000 times
            // when only the U2000 part is set, and otherwise from the overall times. In each case
            // status 2 picks the event time and any other status picks the cleared time. For
            // example, kqiStatus 1, u2000Status 0 and kqiClearedTime 500 give a key of 500.
            long val1;
            if (o1.getKqiStatus() != 0 && o1.getU2000Status() == 0) {
                val1 = o1.getKqiStatus() == 2 ? o1.getKqiEventTime() : o1.getKqiClearedTime();
            } else if (o1.getKqiStatus() == 0 && o1.getU2000Status() != 0) {
                val1 = o1.getU2000Status() == 2 ? o1.getU2000EventTime() : o1.getU2000ClearedTime();
            } else {
                val1 = o1.getStatus() == 2 ? o1.getEventTime() : o1.getClearedTime();
            }

            // Same key rule as above, applied to the second record.
            long val2;
            if (o2.getKqiStatus() != 0 && o2.getU2000Status() == 0) {
                val2 = o2.getKqiStatus() == 2 ? o2.getKqiEventTime() : o2.getKqiClearedTime();
            } else if (o2.getKqiStatus() == 0 && o2.getU2000Status() != 0) {
                val2 = o2.getU2000Status() == 2 ? o2.getU2000EventTime() : o2.getU2000ClearedTime();
            } else {
                val2 = o2.getStatus() == 2 ? o2.getEventTime() : o2.getClearedTime();
            }
            // Ascending order; Stream.sorted is stable on an ordered stream, so records with equal
            // keys keep their input order.
            return Long.compare(val1, val2);
        }).collect(Collectors.toList());
    }

    /**
     * 处理正在处理的告警
     */
    public void handleWithU2000ProcessingFault(List<FaultDetail> unClearFaultDetails,
        FaultDetail faultDetail, List<FaultDetail> cacheFaults) {
        // Null records and records whose overall status is not 2 are ignored without logging.
        if (Objects.isNull(faultDetail) || faultDetail.getStatus() != 2) {
            return;
        }
        LOGGER.info("[handleWithU2000ProcessingFault]handle with U2000 processing fault");
        // The two flags cannot both be true. A record with both parts raised, or with neither
        // raised, matches neither flag, so nothing is done and nothing is queued.
        boolean onlyU2000Fault = faultDetail.getU2000Status() == 2
            && faultDetail.getKqiStatus() == 0;
        boolean onlyKqiFault = faultDetail.getU2000Status() == 0
            && faultDetail.getKqiStatus() == 2;

        if (onlyU2000Fault) {
            handleOnlyU2000ProcessFault(unClearFaultDetails, faultDetail, cacheFaults);
        }
        if (onlyKqiFault) {
            handleOnlyKqiProcessFault(unClearFaultDetails, faultDetail, cacheFaults);
        }
    }

    /**
     * 处理单独U2000缺陷
     */
    private void handleOnlyU2000ProcessFault(List<FaultDetail> unClearFaultDetails, FaultDetail faultDetail, List<FaultDetail> cacheFaults) {
        // 检查是否存在未恢复的告警，并获取要清除的告警
        FaultDetail unRecoverFault =
            FaultU2000CommonUtil.getInstance().filterUnRecoveredFaultsByType(faultDetail, unClearFaultDetails,
                cacheFaults);
        // No open record matches, so the new record is normalised and queued as a new alarm.
        if (Objects.isNull(unRecoverFault)) {
            // 不存在要清除的告警
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            cacheFaults.add(faultDetail);
            return;
        }
        // The same U2000 event time is treated as a duplicate. The matched record is removed from
        // cacheFaults if it is there, and the new record is not queued.
        if (faultDetail.getU2000EventTime() == unRecoverFault.getU2000EventTime()) {
            // 时间一致，同一条告警产生两次缺陷
            LOGGER.warn("[processingFault]found same u2000 event time fault,handle fault failed.{}"
                ,getLogMessage(unRecoverFault));
            cacheFaults.remove(unRecoverFault);
            return;
        }
        // 已经存在要清除的告警、根据存在的告警和缺陷组合 来确定是否要新增告警并更新原有告警
        u2000FaultNew(faultDetail, cacheFaults, unRecoverFault);
    }

    /**
     * u2000缺陷新增
     * @param faultDetail 新缺陷
     * @param cacheFaults 待保存告警集合
     * @param unRecoverFault 待清除告警
     */
    private void u2000FaultNew(FaultDetail faultDetail, List<FaultDetail> cacheFaults, FaultDetail unRecoverFault) {
        LOGGER.info("[u2000FaultNew]U2000 fault new");
        // Branches on the matched record's (U2000, KQI) status pair: (2,2) splits it, (2, not 2)
        // closes it, (0,2) merges into it, and (1,2) splits it. Any other pair, such as (1,0),
        // leaves both records unchanged and queues nothing.
        if (unRecoverFault.getU2000Status() == 2 &&
            unRecoverFault.getKqiStatus() == 2) {
            // U2000和KQI缺陷都在告警中
            addResetU2000AndKqi(faultDetail, unRecoverFault);
            // 将新添加的缺陷作为待添加的告警
            cacheFaults.add(faultDetail);
        } else if (unRecoverFault.getU2000Status() == 2 &&
            unRecoverFault.getKqiStatus() != 2) {
            // 仅有U2000缺陷在告警中，原有告警置为恢复，新的缺陷作为新告警保存
            // 更新原有告警为缺陷清除状态
            unRecoverFault.setU2000Status(1);
            // Closes the old U2000 part at its event time plus DURATION and marks the whole old
            // record as status 1. The old record is changed in place and is not added to
            // cacheFaults here.
            unRecoverFault.setU2000ClearedTime(unRecoverFault.getU2000EventTime() + DURATION);
            unRecoverFault.setStatus(1);
            // 格式化恢复时间（主要是原有的缺陷）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            cacheFaults.add(faultDetail);
        } else if (unRecoverFault.getU2000Status() == 0 &&
            unRecoverFault.getKqiStatus() == 2) {
            // 原有告警仅有KQI缺陷，合并新的U2000缺陷数据
            // 获取缺陷和告警中的指标值
            String mergeCurValue = mergeCurValue(unRecoverFault.getCurrentValue(), faultDetail.getCurrentValue());
            // The merge lives on the matched record: it takes over the new U2000 status, times and
            // csns, and the new record itself is not queued. The old value comes first because the
            // match has no U2000 part, so old "k1" and new "u1" become "k1<>u1".
            unRecoverFault.setU2000Status(faultDetail.getU2000Status());
            unRecoverFault.setU2000EventTime(faultDetail.getU2000EventTime());
            unRecoverFault.setU2000ClearedTime(faultDetail.getU2000ClearedTime());
            unRecoverFault.setCurrentValue(mergeCurValue);
            unRecoverFault.setCsns(faultDetail.getCsns());
            // 格式化恢复时间（要处理的告警）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        } else if (unRecoverFault.getU2000Status() == 1 &&
            unRecoverFault.getKqiStatus() == 2) {
            // 原有告警拆分：U2000缺陷已恢复，KQI缺陷仍在告警中
            String kqiCurValue = getKqiCurValue(unRecoverFault);
            // Splits the combined old value. With old "k1<>u0" and new "u1", the new record gets
            // "k1<>u1" and the old record keeps "u0".
            String u2000CurValue = getU2000CurValue(unRecoverFault);
            String mergeCurValue = mergeCurValue(kqiCurValue, faultDetail.getCurrentValue());
            faultDetail.setKqiEventTime(unRecoverFault.getKqiEventTime());
            faultDetail.setKqiClearedTime(unRecoverFault.getKqiClearedTime());
            faultDetail.setKqiStatus(unRecoverFault.getKqiStatus());
            faultDetail.setCurrentValue(mergeCurValue);
            // The new record remembers the matched record's csns as oldCsns, since it now carries
            // that record's KQI part.
            faultDetail.setOldCsns(unRecoverFault.getCsns());
            // 更新要处理的缺陷
            unRecoverFault.setKqiStatus(0);
            // The old record drops its KQI part and keeps only its U2000 value; its overall status
            // is left as it was.
            unRecoverFault.setKqiEventTime(0L);
            unRecoverFault.setKqiEventTime(0L);
            unRecoverFault.setCurrentValue(u2000CurValue);
            // 格式化恢复时间（主要是原有的缺陷）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);

            // Runs after both records are formatted, so any shift is applied to the formatted
            // times and the old record is formatted again.
            u2000EventTimeConflict(faultDetail, unRecoverFault);
            cacheFaults.add(faultDetail);
        }
    }

    /**
     * U2000和KQI缺陷都在告警中时，拆分原有告警
     */
    private void addResetU2000AndKqi(FaultDetail faultDetail, FaultDetail unRecoverFault) {
        // Same split as the (1,2) case in u2000FaultNew, except that the old U2000 part is also
        // closed at event time plus DURATION. The old KQI cleared time is zeroed as well, and the
        // old record is marked status 1.
        String kqiCurValue = getKqiCurValue(unRecoverFault);
        String u2000CurValue = getU2000CurValue(unRecoverFault);
        String mergeCurValue = mergeCurValue(kqiCurValue, faultDetail.getCurrentValue());
        faultDetail.setKqiEventTime(unRecoverFault.getKqiEventTime());
        faultDetail.setKqiClearedTime(unRecoverFault.getKqiClearedTime());
        faultDetail.setKqiStatus(unRecoverFault.getKqiStatus());
        faultDetail.setCurrentValue(mergeCurValue);
        faultDetail.setOldCsns(unRecoverFault.getCsns());
        // ------------------------------原有告警拆分
        // 更新原有告警为缺陷清除状态
        unRecoverFault.setU2000Status(1);
        unRecoverFault.setU2000ClearedTime(unRecoverFault.getU2000EventTime() + DURATION);
        unRecoverFault.setCurrentValue(u2000CurValue);
        unRecoverFault.setKqiStatus(0);
        unRecoverFault.setKqiClearedTime(0L);
        unRecoverFault.setKqiEventTime(0L);
        unRecoverFault.setStatus(1);
        // 格式化恢复时间（主要是原有的缺陷）
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);

        u2000EventTimeConflict(faultDetail, unRecoverFault);
    }

    /**
     * u2000时间一致处理
     */
    private void u2000EventTimeConflict(FaultDetail faultDetail, FaultDetail unRecoverFault) {
        // Only when both overall event times are equal and positive. The old U2000 event moves
        // back by DURATION and its cleared time is rebuilt from the moved value. For example,
        // event 500000 becomes 470000, cleared becomes 500000 and eventTime becomes 470000, so the
        // old record ends where the new one begins.
        if (faultDetail.getEventTime() == unRecoverFault.getEventTime() && faultDetail.getEventTime() > 0) {
            // 将原有告警的开始、结束时间前移
            unRecoverFault.setU2000EventTime(unRecoverFault.getU2000EventTime() - DURATION);
            unRecoverFault.setU2000ClearedTime(unRecoverFault.getU2000EventTime() + DURATION);
            // 修改原有字段的时间信息
            unRecoverFault.setEventTime(unRecoverFault.getU2000EventTime());
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        }
    }

    /**
     * 处理单独KQI缺陷
     */
    private void handleOnlyKqiProcessFault(List<FaultDetail> unClearFaultDetails, FaultDetail faultDetail, List<FaultDetail> cacheFaults) {
        // 检查是否存在未恢复的告警，并获取要清除的告警
        FaultDetail unRecoverFault =
            FaultU2000CommonUtil.getInstance().filterUnRecoveredFaultsByType(faultDetail, unClearFaultDetails,
                cacheFaults);
        // No open record matches, so the new KQI record is normalised and queued as a new alarm.
        if (Objects.isNull(unRecoverFault)) {
            // 不存在要进行修改的告警
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            cacheFaults.add(faultDetail);
            return;
        }
        // The same KQI event time is treated as bad data. The match is removed from cacheFaults if
        // it is there, and the new record is not queued.
        if (faultDetail.getKqiEventTime() == unRecoverFault.getKqiEventTime()) {
            // 时间一致，异常告警数据
            LOGGER.warn("[processingFault]found same kqi event time fault,handle fault failed.{}",
                getLogMessage(unRecoverFault));
            cacheFaults.remove(unRecoverFault);
            return;
        }
        kqiFaultNew(faultDetail, cacheFaults, unRecoverFault);
    }

    /**
     * KQI缺陷新增
     */
    private void kqiFaultNew(FaultDetail faultDetail, List<FaultDetail> cacheFaults, FaultDetail unRecoverFault) {
        LOGGER.info("[kqiFaultNew]kqi fault new");
        // Mirrors u2000FaultNew with the roles swapped. The second group below is a separate if,
        // but both branches here leave the old record with KQI status 1 and a U2000 status other
        // than 2, so at most one branch ever acts.
        if (unRecoverFault.getKqiStatus() == 2 &&
            unRecoverFault.getU2000Status() == 2) {
            // U2000和KQI缺陷都在告警中
            addResetU2000AndKqiNew(faultDetail, unRecoverFault);
            cacheFaults.add(faultDetail);
        } else if (unRecoverFault.getKqiStatus() == 2 &&
            unRecoverFault.getU2000Status() != 2) {
            // 仅有KQI缺陷在告警中，原有告警置为恢复，新的缺陷作为新告警保存
            // 更新原有告警为缺陷清除状态
            unRecoverFault.setKqiStatus(1);
            // Closes the old KQI part at its event time plus DURATION and marks the old record as
            // status 1, in place.
            unRecoverFault.setKqiClearedTime(unRecoverFault.getKqiEventTime() + DURATION);
            unRecoverFault.setStatus(1);
            // 格式化恢复时间（主要是原有的缺陷）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            cacheFaults.add(faultDetail);
        }
        // The old record has only a U2000 part, so its whole current value is its U2000 value. The
        // new KQI value goes in front of it, for example "k1<>u0". Unlike the U2000 merge, csns is
        // not copied.
        if (unRecoverFault.getKqiStatus() == 0 &&
            unRecoverFault.getU2000Status() == 2) {
            // 原有告警仅有U2000缺陷，合并新的KQI缺陷数据
            String u2000CurValue = unRecoverFault.getCurrentValue();
            String mergeCurValue = mergeCurValue(faultDetail.getCurrentValue(), u2000CurValue);
            unRecoverFault.setKqiStatus(faultDetail.getKqiStatus());
            unRecoverFault.setKqiEventTime(faultDetail.getKqiEventTime());
            unRecoverFault.setKqiClearedTime(faultDetail.getKqiClearedTime());
            unRecoverFault.setCurrentValue(mergeCurValue);
            // 格式化恢复时间（要处理的告警）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        } else if (unRecoverFault.getKqiStatus() == 1 &&
            unRecoverFault.getU2000Status() == 2) {
            // 原有告警拆分：KQI缺陷已恢复，U2000缺陷仍在告警中
            String kqiCurValue = getKqiCurValue(unRecoverFault);
            // The KQI value stays on the old record and the U2000 part with its value moves to the
            // new record; no oldCsns is set on this path.
            String u2000CurValue = getU2000CurValue(unRecoverFault);
            String mergeCurValue = mergeCurValue(faultDetail.getCurrentValue(), u2000CurValue);
            faultDetail.setU2000EventTime(unRecoverFault.getU2000EventTime());
            faultDetail.setU2000ClearedTime(unRecoverFault.getU2000ClearedTime());
            faultDetail.setU2000Status(unRecoverFault.getU2000Status());
            faultDetail.setCurrentValue(mergeCurValue);
            // 更新要处理的缺陷
            unRecoverFault.setU2000Status(0);
            // The old record drops its U2000 part and keeps only its KQI value; its overall status
            // is left as it was.
            unRecoverFault.setU2000EventTime(0L);
            unRecoverFault.setU2000EventTime(0L);
            unRecoverFault.setCurrentValue(kqiCurValue);
            // 格式化恢复时间（主要是原有的缺陷）
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);

            kqiEventtimeConflict(faultDetail, unRecoverFault);
            cacheFaults.add(faultDetail);
        }
    }

    /**
     * KQI缺陷新增时U2000和KQI缺陷都在告警中，拆分原有告警
     */
    private void addResetU2000AndKqiNew(FaultDetail faultDetail, FaultDetail unRecoverFault) {
        // The old KQI part is closed at its event time plus DURATION and keeps the KQI value. The
        // U2000 part and its value move onto the new record, the old U2000 fields are zeroed, and
        // the old record is marked status 1.
        String kqiCurValue = getKqiCurValue(unRecoverFault);
        String u2000CurValue = getU2000CurValue(unRecoverFault);
        String mergeCurValue = mergeCurValue(faultDetail.getCurrentValue(), u2000CurValue);
        faultDetail.setU2000EventTime(unRecoverFault.getU2000EventTime());
        faultDetail.setU2000ClearedTime(unRecoverFault.getU2000ClearedTime());
        faultDetail.setU2000Status(unRecoverFault.getU2000Status());
        faultDetail.setCurrentValue(mergeCurValue);
        unRecoverFault.setKqiStatus(1);
        unRecoverFault.setKqiClearedTime(unRecoverFault.getKqiEventTime() + DURATION);
        unRecoverFault.setCurrentValue(kqiCurValue);
        unRecoverFault.setU2000Status(0);
        unRecoverFault.setU2000ClearedTime(0L);
        unRecoverFault.setU2000EventTime(0L);
        unRecoverFault.setStatus(1);
        // 格式化恢复时间（主要是原有的缺陷）
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(faultDetail);
        FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);

        kqiEventtimeConflict(faultDetail, unRecoverFault);
    }

    /**
     * kqi时间一致处理
     */
    private void kqiEventtimeConflict(FaultDetail faultDetail, FaultDetail unRecoverFault) {
        LOGGER.info("[kqiEventtimeConflict]kqi event time conflict");
        // Same rule as u2000EventTimeConflict, but the shift is applied to the old record's KQI
        // event and cleared times.
        if (faultDetail.getEventTime() == unRecoverFault.getEventTime() && faultDetail.getEventTime() > 0) {
            unRecoverFault.setKqiEventTime(unRecoverFault.getKqiEventTime() - DURATION);
            unRecoverFault.setKqiClearedTime(unRecoverFault.getKqiEventTime() + DURATION);
            unRecoverFault.setEventTime(unRecoverFault.getKqiEventTime());
            FaultU2000CommonUtil.getInstance().formatU2000FaultProcessRecoverTime(unRecoverFault);
        }
    }

    /**
     * 处理恢复缺陷告警
     */
    public void handleWithU2000RecoveredFault(List<FaultDetail> unClearFaultDetails,
        FaultDetail faultDetail, List<FaultDetail> cacheFaults) {
        // Recovered records are handled entirely by FaultU2000RecoverUtil with the same arguments.
        FaultU2000RecoverUtil.getInstance().handleWithU2000RecoveredFault(unClearFaultDetails, faultDetail,
            cacheFaults);
    }

    /**
     * 获取KQI当前值
     */
    private String getKqiCurValue(FaultDetail faultDetail) {
        LOGGER.info("[getKqiCurValue]get kqi cur value");
        String currentValue = faultDetail.getCurrentValue();
        // A null or empty value yields "", which mergeCurValue later treats as absent.
        if (StringUtils.isEmpty(currentValue)) {
            return "";
        }
        // KQI only returns the whole value. Both parts return the text before the first "<>", so
        // "k1<>u1" gives "k1", or the whole value if there is no separator. A record with no KQI
        // part returns "".
        if (faultDetail.getKqiStatus() != 0 && faultDetail.getU2000Status() == 0) {
            // 仅仅只有KQI缺陷
            return currentValue;
        } else if (faultDetail.getKqiStatus() != 0 && faultDetail.getU2000Status() != 0) {
            // 同时存在
            if (currentValue.contains("<>")) {
                return currentValue.substring(0, currentValue.indexOf("<>"));
            } else {
                return currentValue;
            }
        }
        return "";
    }

    /**
     * 获取U2000当前值
     */
    private String getU2000CurValue(FaultDetail faultDetail) {
        String currentValue = faultDetail.getCurrentValue();
        if (StringUtils.isEmpty(currentValue)) {
            return "";
        }
        if (faultDetail.getKqiStatus() == 0 && faultDetail.getU2000Status() != 0) {
            // 仅仅只有U2000缺陷
            return currentValue;
        } else if (faultDetail.getKqiStatus() != 0 && faultDetail.getU2000Status() != 0) {
            // 同时存在
            if (currentValue.contains("<>")) {
                // Takes the text after the first "<>", so "k1<>u1" gives "u1" and "a<>b<>c" gives
                // "b<>c". A record with no U2000 part returns "".
                return currentValue.substring(currentValue.indexOf("<>") + "<>".length());
            } else {
                return currentValue;
            }
        }
        return "";
    }

    /**
     * 合并缺陷和告警
     */
    private String mergeCurValue(String kqiCurValue, String u2000CurValue) {
        // An empty side is dropped without a separator, so ("", "u1") gives "u1". When both are
        // empty, the U2000 argument is returned as is, whether null or "".
        if (StringUtils.isEmpty(kqiCurValue)) {
            return u2000CurValue;
        }
        if (StringUtils.isEmpty(u2000CurValue)) {
            return kqiCurValue;
        }
        // The KQI value always comes first, matching the order that getKqiCurValue and
        // getU2000CurValue split on.
        return kqiCurValue + "<>" + u2000CurValue;
    }

    /**
     * Builds a one-line identifier of a record for the warning logs, joining its object id, fault
     * id, times and status.
     */
    private String getLogMessage(FaultDetail model) {
        return model.getFaultObjectId() + "_" + model.getFaultObjectId() + "_" + model.getFaultId() +
            model.getEventTime() + "_" + model.getStatus() + "_" + model.getClearedTime();
    }
}
