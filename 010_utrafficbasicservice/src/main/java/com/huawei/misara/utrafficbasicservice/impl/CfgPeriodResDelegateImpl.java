/*
 * Serves the period configuration: it reads periods as JSON, validates and stores a type's start
 * time and period, and records a sync trigger time for a type. All storage goes through
 * SysConfigDBMgr. Replies are Result objects with code 0 for success and 1 for failure, except
 * doGetPeriod, which returns the JSON text directly.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.SysConfigDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.CfgPeriodResDelegate;
import com.huawei.misara.utrafficbasicservice.model.Result;
import com.misara.cbb.common.util.JsonUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 定时周期配置（tbl_config_period）：查询、更新，及按类型触发一次同步（记录触发时间）
 */
@Component
public class CfgPeriodResDelegateImpl implements CfgPeriodResDelegate {
    private static final OssLog LOGGER = OssLogFactory.getLogger(CfgPeriodResDelegateImpl.class);

    /**
     * Accepts 24-hour HH:mm from 00:00 to 23:59. For example, "23:59" matches, while "24:00" and
     * "9:30" do not.
     */
    private static final String START_TIME_PATTERN = "([01]\\d|2[0-3]):[0-5]\\d";

    private static final int FAILED = 1;

    @Autowired
    private SysConfigDBMgr sysConfigDBMgr;

    @Override
    public Result doSync(HttpContext context, String periodJson) throws ServiceException {
        long now = System.currentTimeMillis();
        // The empty check short-circuits, so markSync is never called with an empty type. A false
        // result from markSync means no row exists for that type, and it is reported with code 1.
        if (StringUtils.isEmpty(periodJson) || !sysConfigDBMgr.markSync(periodJson, now)) {
            return result(FAILED, "no period configured for type " + periodJson);
        }
        LOGGER.info("sync of {} triggered", periodJson);
        return result(0, "sync of " + periodJson + " triggered at " + now);
    }

    @Override
    public String doGetPeriod(HttpContext context, String periodId) throws ServiceException {
        return JsonUtil.toJson(sysConfigDBMgr.getPeriods(periodId));
    }

    @Override
    public Result updatePeriod(HttpContext context, String code, String key, String prevailingState)
        throws ServiceException {
        // code: 类型，key: 开始时间HH:mm，prevailingState: 周期（分钟，正整数）
        if (StringUtils.isBlank(code)) {
            return result(FAILED, "no type given");
        }
        if (key == null || !key.matches(START_TIME_PATTERN)) {
            return result(FAILED, "bad startTime (HH:mm): " + key);
        }
        // Requires a positive integer of 1 to 6 digits with no leading zero, so 1 to 999999
        // minutes. "0", "060" and "-5" are rejected.
        if (prevailingState == null || !prevailingState.matches("[1-9]\\d{0,5}")) {
            return result(FAILED, "bad period (minutes): " + prevailingState);
        }
        // Only the type is trimmed. The start time and period already matched patterns that allow
        // no whitespace.
        sysConfigDBMgr.savePeriod(code.trim(), key, prevailingState);
        return result(0, "success");
    }

    private static Result result(int code, String message) {
        Result result = new Result();
        result.setCode(code);
        result.setMessage(message);
        return result;
    }
}
