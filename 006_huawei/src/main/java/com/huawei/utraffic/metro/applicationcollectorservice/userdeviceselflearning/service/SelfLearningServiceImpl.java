/*
 * Runs the self-learning of user-to-access-device relations and answers queries about those
 * relations. saveUserDeviceSelfLearning reads two cached switches through getLearningPara and six
 * polling settings through getKeyValue. It hands the settings to queryUserDeviceInfoService only
 * when both the self-learning switch and pollingStatus are "1". Relation queries build a filter
 * map from a condition, fetch RMDataBean rows through rmDataDBMgr and convert each row with the
 * RMDataBeanBuf singleton. The ONT lookup splits an underscore-joined id string and maps the
 * matching rows into OntInfo objects.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.service;

import com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.service.QueryUserDeviceInfoServiceImpl;
import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.applicationcollectorservice.model.OntInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.OntRelationUserFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserDeviceRelation;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.cbb.alarm.selflearning.LearningCondition;
import com.huawei.utraffic.cbb.alarm.selflearning.UserAccessRelationCondition;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataBeanBuf;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataDBMgr;
import com.huawei.misara.metro.applicationcollectorservice.utils.ConfigDaoUtil;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SelfLearningServiceImpl implements SelfLearningService {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(SelfLearningServiceImpl.class);

    /**
     * Seconds that getLearningPara sleeps, once, before it reads the cached switches again when
     * either one was empty on the first read.
     */
    private static final int WAIT_TIME = 60;

    @Autowired
    private QueryUserDeviceInfoServiceImpl queryUserDeviceInfoService;

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Override
    public void saveUserDeviceSelfLearning() {
        RUNLOGGER.warn("[saveUserDeviceSelfLearning]start saveUserDeviceSelfLearning.");
        // 自动学习开关,发现信息开关
        String startSelfLearning = getLearningPara().getLearnValue();
        // getLearningPara is called a second time here, so with a missing cache entry each call
        // can sleep WAIT_TIME, and this method can block for about 120 seconds before reaching the
        // check below.
        String sqmType = getLearningPara().getSqmValue();
        RUNLOGGER.warn("[saveUserDeviceSelfLearning]startSelfLearning is:{},sqmType:{}", startSelfLearning, sqmType);
        // Putting the literal first means a learn value that was never set skips learning instead
        // of throwing.
        if (!"1".equals(startSelfLearning)) {
            RUNLOGGER.warn("[saveUserDeviceSelfLearning]end because selfLearningStatus is zero.");
            return;
        }

        Map<String, String> pollLearningMap = getKeyValue();
        if (pollLearningMap.isEmpty()) {
            RUNLOGGER.error("[saveUserDeviceSelfLearning]end because pollingStatus is zero.");
            return;
        }
        String pollingStatus = pollLearningMap.get("pollingStatus");
        // Only the exact string "1" starts the handler; null, empty or any other value goes to the
        // log branch.
        if (StringUtils.isNotEmpty(pollingStatus) && "1".equals(pollingStatus)) {
            // The whole map is passed, so the handler receives all six polling settings read by
            // getKeyValue.
            queryUserDeviceInfoService.starSelfLearningHandler(pollLearningMap);
        } else {
            RUNLOGGER.warn("[saveUserDeviceSelfLearning]end because pollingStatus is zero.");
        }
        RUNLOGGER.warn("[saveUserDeviceSelfLearning]end saveUserDeviceSelfLearning.");
    }

    @Override
    public List<UserDeviceRelation> getUserAccessDeviceRelation(String qCondition, boolean isUserAgg) {
        RUNLOGGER.warn("[getUserAccessDeviceRelation]start getUserAccessDeviceRelation.");
        // A null or empty condition returns null rather than an empty list, so callers must check
        // for null.
        if (StringUtils.isEmpty(qCondition)) {
            RUNLOGGER.error("[getUserAccessDeviceRelation]qCondition is empty.");
            return null;
        }

        UserAccessRelationCondition condition = JsonUtil.fromJson(qCondition, UserAccessRelationCondition.class);
        return getRelation(condition);
    }

    private List<UserDeviceRelation> getRelation(UserAccessRelationCondition condition) {
        Map<String, Object> filterMap = fillQueryCondition(condition);
        List<RMDataBean> rmdataList = null;
        rmdataList = rmDataDBMgr.getUserDeviceRelation(filterMap);
        // A null or empty query result returns the shared immutable empty list, so callers must
        // not add to it.
        if (CollectionUtils.isEmpty(rmdataList)) {
            RUNLOGGER.warn("[getUseAccessDeviceRelation]user and accessDevice relation is empty!");
            return Collections.emptyList();
        }

        RUNLOGGER.warn("[getUserAccessDeviceRelation]radusListSize:{}.", rmdataList.size());
        List<UserDeviceRelation> result = new ArrayList<>();
        for (RMDataBean rmdata : rmdataList) {
            // Rows whose conversion returns null are dropped, so the result can be shorter than
            // rmdataList.
            UserDeviceRelation tmpResult = RMDataBeanBuf.instance().getUserInfoFromRmData(rmdata);
            if (tmpResult != null) {
                result.add(tmpResult);
            }
        }

        return result;
    }

    /**
     * Only one of userName, oltIPList or userIDList enters the filter, in that order of priority,
     * while accessPort is added on its own. For example, userName "a" plus a non-empty oltIPList
     * gives {userName=a}, and a condition with none of the four set gives an empty map.
     */
    private Map<String, Object> fillQueryCondition(UserAccessRelationCondition condition) {
        // The capacity of 1 is only an initial size; the map grows when accessPort is added as a
        // second entry.
        Map<String, Object> filterMap = new HashMap<>(1);
        if (StringUtils.isNotEmpty(condition.getUserName())) {
            filterMap.put("userName", condition.getUserName());
        }
        else if (!CollectionUtils.isEmpty(condition.getOltIPList())) {
            filterMap.put("oltIPList", condition.getOltIPList());
        }
        else if (!CollectionUtils.isEmpty(condition.getUserIDList())) {
            filterMap.put("userIDList", condition.getUserIDList());
        }

        if (StringUtils.isNotEmpty(condition.getAccessPort())) {
            filterMap.put("accessPort", condition.getAccessPort());
        }

        return filterMap;
    }

    /**
     * Each of the six keys is read through ConfigDaoUtil.getConfigValueByKey on every call, and
     * every key is put into the map even when its value is null.
     */
    private Map<String, String> getKeyValue() {
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put("pollingStatus", ConfigDaoUtil.getConfigValueByKey("pollingStatus"));
        keyValueMap.put("pollingDayTime", ConfigDaoUtil.getConfigValueByKey("pollingDayTime"));
        keyValueMap.put("pollingPoolSize", ConfigDaoUtil.getConfigValueByKey("pollingPoolSize"));
        keyValueMap.put("selfLearningPoolSize", ConfigDaoUtil.getConfigValueByKey("selfLearningPoolSize"));
        keyValueMap.put("OLTInterval", ConfigDaoUtil.getConfigValueByKey("OLTInterval"));
        keyValueMap.put("NotOLTInterval", ConfigDaoUtil.getConfigValueByKey("NotOLTInterval"));
        return keyValueMap;
    }

    /**
     * Reads the SelfLearning and SqmType switches from ConfigDaoUtil's key-value cache. Both must
     * be non-empty before either is copied into the condition. Otherwise the method sleeps
     * WAIT_TIME seconds and tries once more, and if a value is still missing it returns a
     * condition with neither value set.
     */
    private LearningCondition getLearningPara() {

        LearningCondition learnCondition = new LearningCondition();
        // 自动学习开关
        String selfValue = ConfigDaoUtil.getKeyValueCache("SelfLearning");
        // sqm开关
        String sqmValue = ConfigDaoUtil.getKeyValueCache("SqmType");
        RUNLOGGER.warn("[getLearningCondition]selfValue :{},sqmValue:{}", selfValue, sqmValue);
        if (StringUtils.isNotEmpty(selfValue) && StringUtils.isNotEmpty(sqmValue)) {
            learnCondition.setSqmValue(sqmValue);
            learnCondition.setLearnValue(selfValue);
        }else {
            try {
                TimeUnit.SECONDS.sleep(WAIT_TIME);
            } catch (InterruptedException e) {
                RUNLOGGER.error("[getSelfLearnningParm]sleep for start run! ");
            }
            selfValue = ConfigDaoUtil.getKeyValueCache("SelfLearning");
            sqmValue = ConfigDaoUtil.getKeyValueCache("SqmType");
            RUNLOGGER.warn("[getLearningCondition]selfValue :{},sqmValue:{}", selfValue, sqmValue);
            if (StringUtils.isNotEmpty(selfValue) && StringUtils.isNotEmpty(sqmValue)) {
                learnCondition.setSqmValue(sqmValue);
                learnCondition.setLearnValue(selfValue);
            }
        }
        return learnCondition;
    }

    /**
     * 获取ONT旁挂用户和接入设备信息关系
     *
     * @param condition 查询条件
     */
    @Override
    public List<UserDeviceRelation> getOntUseAccessDeviceRelation(OntRelationUserFilter condition) {
        RUNLOGGER.info("[getUserAccessDeviceRelation]start getUserAccessDeviceRelation.");
        String userName = condition.getUserName();
        // A null or empty user name returns an empty list before any lookup is made.
        if (StringUtils.isEmpty(userName)) {
            RUNLOGGER.error("[getUserAccessDeviceRelation]userName is empty.");
            return Collections.emptyList();
        }
        UserAccessRelationCondition condition2 = new UserAccessRelationCondition();
        condition2.setUserName(userName);
        String queryRelationUser = condition.getQueryOntRelationUser();
        // Only an empty queryOntRelationUser leads to a lookup; any non-empty value returns an
        // empty list.
        if (StringUtils.isEmpty(queryRelationUser)) {
            // 查询用户默认为宽带用户，从RMdata中查询绑定了用户与OLT关系的信息
            List<UserDeviceRelation> relations = new ArrayList<>();
            // The in-memory bean from RMDataBeanBuf is tried first. On a miss the database is
            // queried through getRelation with a filter that holds only userName.
            RMDataBean rmDataBean = RMDataBeanBuf.instance().getRMData(userName);
            if (null == rmDataBean) {
                relations = getRelation(condition2);
            } else {
                UserDeviceRelation tmpResult = RMDataBeanBuf.instance().getUserInfoFromRmData(rmDataBean);
                relations.add(tmpResult);
            }
            return relations;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public List<OntInfo> getUseAccountAndOntMacByOnts(String oltIp, String ponName, String ontIds) {
        // ontIds is an underscore-joined list, so "3_7_12" becomes ["3", "7", "12"]; a null ontIds
        // throws NullPointerException.
        String [] ids = ontIds.split("_");
        List<String> idList = Arrays.asList(ids);
        List<RMDataBean> rmDataBeans = rmDataDBMgr.getRMDataByOntIdList(oltIp, ponName, idList);
        // The capacity is sized to the number of requested ids, but the result holds one entry per
        // returned row.
        List<OntInfo> ontInfos = new ArrayList<>(idList.size());
        if (CollectionUtils.isEmpty(rmDataBeans)) {
            return ontInfos;
        }
        for (RMDataBean rmDataBean : rmDataBeans) {
            OntInfo ontInfo = new OntInfo();
            ontInfo.setAlias(rmDataBean.getOntalias());
            // The stored ONT id must be decimal integer text, or Integer.parseInt throws
            // NumberFormatException.
            ontInfo.setOnuId(Integer.parseInt(rmDataBean.getOntID()));
            String pppoe = rmDataBean.getBandAccount();
            // When the band account equals the user UUID, "--" is shown in place of a PPPoE
            // account; otherwise the band account is copied as it is, even if it is null or empty.
            if (StringUtils.isNotEmpty(pppoe) && pppoe.equals(rmDataBean.getUserUuid())) {
                ontInfo.setPppoe("--");
            } else {
                ontInfo.setPppoe(rmDataBean.getBandAccount());
            }

            ontInfos.add(ontInfo);
        }
        return ontInfos;
    }
}
