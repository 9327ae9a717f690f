/*
 * Subscribes to change notifications from another REST service, but only in a co-deployment, and
 * records the returned subscription ID in a key-value table keyed by the callback URL.
 * registerChange first looks for that row. If no row exists, it posts a subscription and stores
 * the ID. If a row already exists, it deletes the cron job named
 * ProactiveMaintainService-registerChange.
 */
package com.huawei.misara.srv.alarm.receiver.change.register;

import com.huawei.bsp.cron.api.client.CronClient;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.nce.anly.inv.cbb.nativekey.DeployScenariosUtil;
import com.huawei.misara.srv.alarm.receiver.change.model.SubScribeFanNbi;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.utils.RestfulUtil;
import com.misara.cbb.common.util.JsonUtil;

import org.apache.ibatis.session.SqlSessionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 操作变更订阅
 */
@Component
public class RegisterChange {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RegisterChange.class);


    @Autowired
    private KeyValueDBMgr keyValueDBMgr;

    /**
     * 订阅网管变更信息
     */
    public void registerChange() {
        boolean coDeployScenario = DeployScenariosUtil.getInstance().isCoDeployment();
        RUNLOGGER.warn("[RegisterChange]start subscribe change cron.isCoDeploy:{}", coDeployScenario);

        // Outside a co-deployment the method returns before touching the database or the cron job,
        // so nothing is subscribed and the job stays scheduled.
        if (!coDeployScenario) {
            return;
        }

        //订阅变更
        boolean isRegisterChange = isRegistered("/rest/proactivemaintainservice/v1/change/subscribed");
        // The only test is whether a row exists for the callback URL; the stored ID itself is not
        // examined.
        if (!isRegisterChange) {
            subscribeChange();

        }
        RUNLOGGER.warn("[RegisterChange]end subscribe change  cron job.");
        //取消自己的cron job
        if (isRegisterChange) {
            // The job is deleted only when the row existed before this run. A run that subscribes
            // keeps the job, so the next run finds the row and removes it. A failed delete is only
            // logged, and the job stays scheduled.
            RUNLOGGER.warn("[RegisterChange]cancel subscribe change  cron job ");
            CronClient cronClient = new CronClient();
            try {
                cronClient.jobDelete("ProactiveMaintainService-registerChange");
            } catch (ServiceException e) {
                RUNLOGGER.error("[RegisterChange]delete cron job error.{}", e.getMessage());
            }
        }
    }

    private void subscribeChange() {
        SubScribeFanNbi subScribe = new SubScribeFanNbi();
        subScribe.setTitle("ACCESS_INSIGHT_SUBSCRIBE_CHANGE");
        subScribe.setDataSource(2);
        subScribe.setSubscribeType("NOTIFICATION");
        subScribe.setCallUrl("/rest/proactivemaintainservice/v1/change/subscribed");
        subScribe.setCallUrlMethod("POST");
        try {
            // The response body is taken as the subscription ID and stored unchanged. If the post
            // throws ServiceException, nothing is stored, so the next run tries again.
            String subcribedId = RestfulUtil.post("/rest/fannbiintegrationservice/v1/subscribe",
                    JsonUtil.toJson(subScribe));
            RUNLOGGER.warn("[registerChange]subscribe change success.subscribeID:{} ", subcribedId);

            //注册成功后，需要保持到数据库
            insertRegisterId("/rest/proactivemaintainservice/v1/change/subscribed", subcribedId);
        } catch (ServiceException e) {
            RUNLOGGER.error("[registerChange]register error.{}", e.getMessage());
        }

    }

    private boolean isRegistered(String url) {

        try {
            KeyValueEntry keyValueEntry = keyValueDBMgr.getKeyValue(url);
            return keyValueEntry != null;
        } catch (SqlSessionException e) {
            RUNLOGGER.error("[registerChange]query error.{}", e.getMessage());
            return false;
        }
    }

    private void insertRegisterId(String url, String id) {
        try {
            KeyValueEntry keyValueEntry = new KeyValueEntry();
            keyValueEntry.setAttrName(url);
            keyValueEntry.setAttrValue(id);
            keyValueEntry.setUpdateTime(System.currentTimeMillis());
            // The row is stamped with the current epoch milliseconds. A failure here is only
            // logged, which leaves the subscription made but unrecorded, so a later run subscribes
            // again.
            keyValueDBMgr.updateKeyValue(keyValueEntry);
        } catch (SqlSessionException e) {
            RUNLOGGER.error("[registerChange]insert error.{}", e.getMessage());
        }

    }
}
