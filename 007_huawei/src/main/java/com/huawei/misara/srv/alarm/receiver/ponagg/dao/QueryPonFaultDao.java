/*
 * Reads PON fault and weak-optical-power records through a mapper that each query fetches from the
 * mapper manager, then shapes some of them for client responses. Most methods hand time bounds or
 * filters straight to the mapper and return its rows. getPonList runs a count query and then a
 * list query, filling in each row's OLT id from the topology service and a treatment suggestion.
 * getPonCsnStatusByCsn queries CSNs in batches. getWeakPowerList counts rows and caps the page
 * size, then turns each row's codes into localized messages, turns underscore-joined ONU strings
 * into lists and counts, and formats the power fields with the two private helpers.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerFilter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.OrderBy;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.constant.PonFaultConstant;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.mapper.QueryPonFaultMapper;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;
import com.huawei.misara.srv.alarm.receiver.uvmosagg.business.impl.FaultTopoServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Query PON Fault Data Access Object
 */
public class QueryPonFaultDao {
    /**
     * Batch size handed to CommUtil.splitList in getPonCsnStatusByCsn, so each mapper call there
     * gets its CSNs in groups of this size rather than all at once.
     */
    private static final int INSERT_ZENITH_PACKAGE_SIZE = 500;
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(QueryPonFaultDao.class);
    /**
     * Has no injection annotation and is only assigned by setMapperManager, so that setter must
     * run before any query that reaches the mapper.
     */
    private MapperManager mapperManager;

    /**
     * Injected topology service; getPonList uses it to turn each row's OLT IP into an NE UUID.
     */
    @Autowired
    private FaultTopoServiceImpl faultTopoService;

    /**
     * Message key whose localized text, followed by ": ", starts the string that handleRxPowerUp
     * builds.
     */
    private static final String RX_UPWARD_LEVEL = "fault_recovery_rxUpwardLevel";
    /**
     * Key searched for in recovery detail text; handleRxPowerUp formats only when this key and
     * MIN_RX_POWER both appear.
     */
    private static final String MAX_RX_POWER = "maxRxPowerChange";
    private static final String MIN_RX_POWER = "minRxPowerChange";
    /**
     * Unit appended after each min and max value in the recovery text.
     */
    private static final String RX_UNIT = "dBm";

    /**
     * 获取开始时间内新增的弱光故障ont信息
     */
    public List<PonFaultDetail> getAddedWeakOnus(long startTime, long current) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getAddedWeakOnus(startTime, current);
    }

    /**
     * 获取开始时间内弱光故障ont信息
     */
    public List<PonFaultDetail> getDetaWeakOnus(long startTime, long current) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getDetaWeakOnus(startTime, current);
    }

    /**
     * 查询故弱光故障ont信息
     */
    public List<PonFaultDetail> getWeakOnus(long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getWeakOnus(endTime);
    }

    /**
     * 查询开始时间内已恢复的弱光故障
     */
    public List<PonFaultDetail> getRecoveredWeakOnus(long startTime, long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getRecoveredWeakOnus(startTime, endTime);
    }


    /**
     * PON故障查询接口返回客户端
     */
    public PonFaultDetailRet getPonList(PonFaultFilter ponFaultFilter) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        // Rewrites the caller's filter in place, so the normalized ordering is also what the
        // caller sees after the call.
        ponFaultFilter.setOrderBy(OrderBy.formatOrderBy(ponFaultFilter.getOrderBy(), 1));
        Integer totalPonDetails = mapper.getAllCount(ponFaultFilter);
        PonFaultDetailRet result = new PonFaultDetailRet();
        // A null count returns an empty result and skips the list query, but a count of 0 still
        // runs it.
        if (totalPonDetails == null) {
            return result;
        }
        List<PonFaultDetail> ponFaultDetailList = new ArrayList<>();
        ponFaultDetailList.addAll(mapper.getPonList(ponFaultFilter));
        if (CollectionUtils.isNotEmpty(ponFaultDetailList)) {
            // Each row gets its OLT id and treatment suggestion here, one topology lookup per row.
            for (PonFaultDetail ponFaultDetail : ponFaultDetailList) {
                // OLT:ip->NeUUid
                ponFaultDetail.setOltId(faultTopoService.getNeUuidByIp(ponFaultDetail.getOltIp()));
                // 根据根因建议获取处置建议
                ponFaultDetail.setTreatSuggestion(
                    CommonUtils.getTreatSuggestionByProposes(ponFaultDetail.getRootCauseProposes()));
            }
        }
        result.setPonFaultDetailList(ponFaultDetailList);
        // recordSum is the full count from the filter, not the size of the page returned.
        result.setRecordSum(totalPonDetails);
        return result;
    }

    /**
     * 按过滤条件查询PON故障总数，无结果时返回0
     */
    public Integer getAllCount(PonFaultFilter ponFaultFilter) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        Integer totalCountPonDetails = mapper.getAllCount(ponFaultFilter);
        // Maps a null count from the mapper to 0, so callers never get null.
        return Objects.isNull(totalCountPonDetails) ? 0 : totalCountPonDetails;
    }

    /**
     * 不带过滤条件查询PON故障总数，无结果时返回0
     */
    public Integer getAllCountWithNOFilter() {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        Integer totalCountPonDetails = mapper.getAllCountWithNOFilter();
        return Objects.isNull(totalCountPonDetails) ? 0 : totalCountPonDetails;
    }

    /**
     * 根据CSN分批查询ONT状态信息
     *
     * @param csns ONT csns
     * @return PonFaultDetail
     */
    public List<PonFaultDetail> getPonCsnStatusByCsn(List<String> csns) {
        // A null or empty input returns an empty list without touching the mapper.
        if (CollectionUtils.isEmpty(csns)) {
            return Collections.emptyList();
        }
        List<PonFaultDetail> details = new ArrayList<>(csns.size());
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        // Batching caps how many CSNs one mapper call receives; the results of all batches are
        // joined in batch order.
        List<List<String>> splitList = CommUtil.splitList(csns, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<String> csnList : splitList) {
            details.addAll(mapper.getPonCsnStatusByCsn(csnList));
        }
        return details;
    }

    /**
     * 查询开始时间内弱光故障ont信息
     */
    public List<com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel> getWeakFaults(
        long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getWeakFaults(endTime);
    }

    /**
     * 查询开始时间内弱光故障ont信息
     */
    public List<com.huawei.cloudsop.proactivemaintainservice.model.WeakFaultsStatisticsModel> getDetaWeakFaults(
        long startTime, long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getDetaWeakFaults(startTime, endTime);
    }

    /**
     * 查询开始时间结束时间内新增的ont信息
     */
    public List<WeakFaultsStatisticsModel> getAddedFaults(long startTime, long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getAddedFaults(startTime, endTime);
    }

    /**
     * 查询开始时间结束时间内已恢复的ont信息
     */
    public List<WeakFaultsStatisticsModel> getRecoveredFaults(long startTime, long endTime) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        return mapper.getRecoveredFaults(startTime, endTime);
    }

    /**
     * 根据ONTCSN查询根因
     *
     * @param alarmCsnList 告警CSN列表
     * @return PonFaultDetail
     */
    public List<PonFaultDetail> getRootCauseByCsn(List<String> alarmCsnList) {
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        // Unlike getPonCsnStatusByCsn, the whole list goes to the mapper in one call, with no
        // batching and no empty check.
        return mapper.getRootCauseByCsn(alarmCsnList);
    }

    /**
     * 弱光预警查询接口返回客户端
     *
     * @return WeakPowerDetailRet
     */
    public WeakPowerDetailRet getWeakPowerList(WeakPowerFilter weakPowerFilter) {
        LOGGER.warn("[getWeakPowerList] Query weak power infos task start!");
        WeakPowerDetailRet result = new WeakPowerDetailRet();
        QueryPonFaultMapper mapper = mapperManager.getMapper(QueryPonFaultMapper.class);
        Integer totalWeakPowerDetails = mapper.getAllCountByWeakPowerFilter(weakPowerFilter);
        // The total is set before paging, so even an out-of-range offset returns it.
        result.setTotal(totalWeakPowerDetails);
        int offset = weakPowerFilter.getOffset();
        // An offset at or past the total returns only the total and leaves the list unset, e.g.
        // total 30 with offset 30.
        if (offset >= totalWeakPowerDetails) {
            return result;
        }

        // 要查询的记录数不超过总记录数与偏移量之差
        int limit = weakPowerFilter.getLimit();
        // Caps the page to the rows left, e.g. total 45, offset 40, limit 20 gives limit 5; this
        // also changes the caller's filter.
        weakPowerFilter.setLimit(Math.min(totalWeakPowerDetails - offset, limit));

        List<WeakPowerDetail> weakPowerDetailList = new ArrayList<>();
        weakPowerDetailList.addAll(mapper.getWeakPowerList(weakPowerFilter));
        if (CollectionUtils.isNotEmpty(weakPowerDetailList)) {
            for (WeakPowerDetail weakPowerDetail : weakPowerDetailList) {
                // Fault point, status and affected flag are codes that go through constant maps to
                // message keys and are then replaced by their localized text.
                weakPowerDetail.setFaultPoint(
                    ResourceUtil.getMessage(PonFaultConstant.FAULT_POINT_MAP.get(weakPowerDetail.getFaultPoint())));
                // The root cause itself, upper-cased with the default locale, is used as the
                // message key.
                weakPowerDetail.setRootCause(
                    ResourceUtil.getMessage(weakPowerDetail.getRootCause().toUpperCase(Locale.getDefault())));
                weakPowerDetail.setStatus(
                    ResourceUtil.getMessage(PonFaultConstant.FAULT_REASON_MAP.get(weakPowerDetail.getStatus())));
                weakPowerDetail.setExistAffected(ResourceUtil.getMessage(
                    PonFaultConstant.EXIST_BIP_ERROR_MAP.get(weakPowerDetail.getExistAffected())));

                // 对弱光功率值进行处理
                weakPowerDetail.setWeakOpticalPower(parseTypicalPower(weakPowerDetail.getWeakOpticalPower()));

                String onuCount;
                // onuCount arrives as an underscore-joined ONU list and is replaced by its element
                // count, e.g. "a_b_c" becomes "3"; an empty value becomes "0".
                if (StringUtils.isEmpty(weakPowerDetail.getOnuCount())) {
                    onuCount = String.valueOf(0);
                } else {
                    int ontSum = weakPowerDetail.getOnuCount().trim().split("_").length;
                    onuCount = String.valueOf(ontSum);
                }
                weakPowerDetail.setOnuCount(onuCount);

                // The online, affected and broken fields follow the same pattern, but they also
                // keep the split list; an empty value sets the list to null and the count to "0".
                if (StringUtils.isEmpty(weakPowerDetail.getOnlineOnuCount())) {
                    weakPowerDetail.setOnlineOnuList(null);
                    weakPowerDetail.setOnlineOnuCount(String.valueOf(0));
                } else {
                    // Arrays.asList gives a fixed-size list, so later code cannot add to or remove
                    // from the stored ONU list.
                    List<String> onus = Arrays.asList(weakPowerDetail.getOnlineOnuCount().trim().split("_"));
                    weakPowerDetail.setOnlineOnuList(onus);
                    weakPowerDetail.setOnlineOnuCount(String.valueOf(onus.size()));
                }
                if (StringUtils.isEmpty(weakPowerDetail.getAffectedOnuCount())) {
                    weakPowerDetail.setAffectedOnuList(null);
                    weakPowerDetail.setAffectedOnuCount(String.valueOf(0));
                } else {
                    List<String> onus = Arrays.asList(weakPowerDetail.getAffectedOnuCount().trim().split("_"));
                    weakPowerDetail.setAffectedOnuList(onus);
                    weakPowerDetail.setAffectedOnuCount(String.valueOf(onus.size()));
                }
                if (StringUtils.isEmpty(weakPowerDetail.getBrokenOnuCount())) {
                    weakPowerDetail.setBrokenOnuList(null);
                    weakPowerDetail.setBrokenOnuCount(String.valueOf(0));
                } else {
                    List<String> onus = Arrays.asList(weakPowerDetail.getBrokenOnuCount().trim().split("_"));
                    weakPowerDetail.setBrokenOnuList(onus);
                    weakPowerDetail.setBrokenOnuCount(String.valueOf(onus.size()));
                }
                // Replaced by the formatted min/max text, or by "--" when either key is missing.
                weakPowerDetail.setRecoveryDetail(handleRxPowerUp(weakPowerDetail.getRecoveryDetail()));
            }
        }
        result.setWeakPowerDetailList(weakPowerDetailList);
        return result;
    }

    /**
     * Returns the value part of the first ';'-separated key=value pair, e.g.
     * "typical=-25.3;max=-20" gives "-25.3". A null or empty input, or a first part that does not
     * split into exactly two pieces, gives "--".
     */
    private static String parseTypicalPower(String currentValue) {
        if (currentValue == null || currentValue.isEmpty()) {
            return "--";
        }
        String[] segments = currentValue.trim().split(";");
        // Happens when the trimmed text contains only separators, e.g. ";" splits into an empty
        // array.
        if (segments.length < 1) {
            return "--";
        }
        String[] keyValue = segments[0].trim().split("=");
        if (keyValue.length != 2) {
            return "--";
        }
        return keyValue[1];
    }

    /**
     * Builds "<label>: MIN(x dBm), MAX(y dBm)" from ';'-separated key=value parts, e.g.
     * "minRxPowerChange=1.2;maxRxPowerChange=3.4" gives "<label>: MIN(1.2dBm), MAX(3.4dBm)". Parts
     * are handled in order, and the loop stops after the first max part.
     */
    private String handleRxPowerUp(String recoveryDetail) {
        // The label is fetched before the input is checked, but it is only used when both keys are
        // present.
        StringBuilder builder = new StringBuilder(ResourceUtil.getMessage(RX_UPWARD_LEVEL) + ": ");
        if (StringUtils.isNotEmpty(recoveryDetail)
            && recoveryDetail.contains(MIN_RX_POWER) && recoveryDetail.contains(MAX_RX_POWER)) {
            String[] details = recoveryDetail.split(";");
            for (String detail : details) {
                if (detail.contains(MIN_RX_POWER)) {
                    builder.append("MIN(")
                        .append(detail.split("=")[1])
                        .append(RX_UNIT)
                        .append("), MAX(");
                } else if (detail.contains(MAX_RX_POWER)) {
                    builder.append(detail.split("=")[1]).append(RX_UNIT).append(")");
                    break;
                }
            }
            return builder.toString();
        }
        return "--";
    }

    /**
     * Setter injection point for the mapper manager; every mapper-backed query depends on it
     * having been called.
     */
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
