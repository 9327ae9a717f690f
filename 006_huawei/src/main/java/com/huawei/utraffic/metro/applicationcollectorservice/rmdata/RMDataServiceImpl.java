/*
 * Answers user-record lookups by querying RMDataDBMgr first and, when that finds nothing, falling
 * back to ONT inventory in one configured scene. ONT-name keys are split into OLT IP, PON name and
 * ONT id before the database query, while other keys go straight through. On fallback the
 * inventory rows become RMDataBean objects with a generated identifier, are written back through
 * the manager and are returned. The remaining methods delegate to the manager.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.cbb.alarm.util.GenerateUniqueUtil;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * RMData操作实现类
 */
@Component
public class RMDataServiceImpl implements RMDataService {
    private static final Logger RUN_LOGGER =
            MisaraLogFactory.getRunLogger(RMDataServiceImpl.class);
    private static final int ONT_NAME_INDEX_ZERO = 0;
    private static final int ONT_NAME_INDEX_ONE = 1;
    private static final int ONT_NAME_INDEX_TWO = 2;
    private static final int ONT_NAME_INDEX_THREE = 3;
    private static final int ONT_NAME_INDEX_FOUR = 4;
    private static final int ONT_NAME_SPLIT_SIZE = 5;
    private static final int USER_UUID_SUB_LENGTH = 16;
    /**
     * Translates the key accepted by queryRMDatasByUser into the field name
     * OnuInvQueryUtil.getOntInfos expects; a key missing here ends the inventory fallback with an
     * empty list.
     */
    private static final Map<String, String> KEY_NAME = new HashMap<>();
    private static final GenerateUniqueUtil GENERATE_UNIQUE;

    static {
        KEY_NAME.put("ontAlias", "aliasNameList");
        KEY_NAME.put("loID", "loid");
        KEY_NAME.put("sn", "sn");
        KEY_NAME.put("ontName", "ipOntName");
        GENERATE_UNIQUE = new GenerateUniqueUtil();
    }

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    public List<RMDataBean> queryRMDatasByUser(String key, String value) {
        List<RMDataBean> result;
        if ("ontName".equals(key)) {
            // An ONT name is read as OLT/x/y/z/ONT, so for "A/0/1/2/5" oltIp is "A", ponName is
            // "0/1/2" and ontId is "5".
            String str[] = value.split("/");
            // Any other segment count, including names with extra slashes, returns an empty list
            // without a query or fallback.
            if (str.length != ONT_NAME_SPLIT_SIZE) {
                return Collections.emptyList();
            }
            String oltIp = str[ONT_NAME_INDEX_ZERO];
            String ponName = str[ONT_NAME_INDEX_ONE] + "/" + str[ONT_NAME_INDEX_TWO] + "/" +
                    str[ONT_NAME_INDEX_THREE];
            String ontId = str[ONT_NAME_INDEX_FOUR];
            result = this.rmDataDBMgr.queryRMDatasByIpAndName(oltIp, ponName, ontId);
        } else {
            result = this.rmDataDBMgr.queryRMDatasKey(key, value);
        }
        // A non-empty database result is returned as is; the inventory path only runs on a null or
        // empty result.
        if (CollectionUtils.isNotEmpty(result)) {
            return result;
        }
        String scene = ConfigDaoUtil.getConfigValueByKey("scene");
        // Any scene value other than "4", including a missing one, skips the inventory lookup.
        if (!"4".equals(scene)) {
            return Collections.emptyList();
        }
        // 当前是交换机接入场景
        String keyName = KEY_NAME.get(key);
        if (StringUtils.isEmpty(keyName)) {
            return Collections.emptyList();
        }
        // The original value is passed unchanged, so for ontName the inventory is searched with
        // the full slash-separated string, not its split parts.
        List<Map<String, Object>> invOnts = OnuInvQueryUtil.getOntInfos(keyName, value);
        if (CollectionUtils.isEmpty(invOnts)) {
            return Collections.emptyList();
        }
        List<RMDataBean> rmDataBeans = new ArrayList<>(invOnts.size());
        convertToRmDatas(invOnts, rmDataBeans);
        // The converted beans are persisted before being returned, so the caller gets the same
        // objects that were written.
        this.rmDataDBMgr.insertOLTMacDatasForSwitzer(rmDataBeans);
        return rmDataBeans;
    }

    /**
     * Appends one bean per usable inventory row, stamping each with one timestamp taken for the
     * whole batch; rows for which ParseOnuInvUtil yields no bean are skipped, so the output can be
     * shorter than the input.
     */
    private void convertToRmDatas(List<Map<String, Object>> invOnts, List<RMDataBean> rmDataBeans) {
        long dbTime = new Date().getTime();
        for (Map<String, Object> invValue : invOnts) {
            Optional<RMDataBean> rmDataOpt = ParseOnuInvUtil.getRmDataBeanFromInv(invValue);
            if (!rmDataOpt.isPresent()) {
                continue;
            }
            RMDataBean rmData = rmDataOpt.get();
            ParseOnuInvUtil.buildRmdataByOntInv(rmData, dbTime);
            // The identifier is generated from bandAccount plus ontMac and cut to its first 16
            // characters; it must be computed before the next line overwrites bandAccount with it.
            rmData.setUserUuid(GENERATE_UNIQUE.genIdByInput(rmData.getBandAccount() + rmData.getOntMac())
                    .substring(0, USER_UUID_SUB_LENGTH));
            rmData.setBandAccount(rmData.getUserUuid());
            rmData.setDataSource(2);
            rmDataBeans.add(rmData);
        }
    }

    @Override
    public List<RMDataBean> getPONUsersByUser(String user) {
        return this.rmDataDBMgr.getPONUsersByUser(user);
    }

    public Integer queryRmdataSize() {
        return this.rmDataDBMgr.queryRmdataSize();
    }

    @Override
    public List<RMDataBean> getNbiRMUsers(String queryType, String queryKey) {
        return this.rmDataDBMgr.getNbiRMUsers(queryType, queryKey);
    }

    @Override
    public List<RMDataBean> queryBandAccount(List<RMDataBean> rmDataBeanList) {
        return rmDataDBMgr.queryBandAccountList(rmDataBeanList);
    }

    /**
     * Replaces the autowired manager, for example when the class is built outside Spring.
     */
    public void setRmDataDBMgr(RMDataDBMgr rmDataDBMgr) {
        this.rmDataDBMgr = rmDataDBMgr;
    }
}
