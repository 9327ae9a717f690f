/*
 * Reads and writes system parameters held by the configuration store, grouped by function and
 * name. Most queries pass straight through, while both update paths check the whole request before
 * any write. A parameter update looks up each entry and encrypts the value when the stored entry
 * is a cipher parameter. Only then does it write the collected updates. A region map update
 * accepts only entries of the RegionMap function and also saves them with RegionMap as their
 * section.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.SysConfigDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.ParaResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.KeyName;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 系统参数（tbl_sys_config）：查询、更新、功能列表、配置组查询、加密参数名、地图区域经纬度
 */
@Component
public class ParaResourceDelegateImpl implements ParaResourceDelegate {
    /**
     * 地图区域经纬度参数所属的功能
     */
    private static final String REGION_MAP_FUN = "RegionMap";

    private static final OssLog LOGGER = OssLogFactory.getLogger(ParaResourceDelegateImpl.class);

    @Autowired
    private SysConfigDBMgr sysConfigDBMgr;

    @Override
    public List<SysCfgPara> querySysConfig(HttpContext context, String ngisId, String funId) throws ServiceException {
        // ngisId and funId are passed through unchecked, including nulls.
        return sysConfigDBMgr.query(ngisId, funId);
    }

    @Override
    public void updateSysConfig(HttpContext context, List<SysCfgPara> sysCfgPara) throws ServiceException {
        if (sysCfgPara == null || sysCfgPara.isEmpty()) {
            throw ImplUtil.error(400, "no parameter given");
        }
        // 先确认所有参数都存在，再更新；加密参数的值加密保存
        List<SysCfgPara> updates = new ArrayList<>();
        for (SysCfgPara para : sysCfgPara) {
            // Each entry needs both fun and name; the first failure stops the request with nothing
            // written.
            if (StringUtils.isAnyEmpty(para.getFun(), para.getName())) {
                throw ImplUtil.error(400, "parameter without fun or name");
            }
            // An empty lookup result means the parameter does not exist, and the call stops with
            // 404.
            List<SysCfgPara> stored = sysConfigDBMgr.query(para.getFun(), para.getName());
            if (stored.isEmpty()) {
                throw ImplUtil.error(404, "parameter " + para.getFun() + "/" + para.getName() + " not found");
            }
            // A fresh object is built so that only fun, name and value reach updateValue, whatever
            // else the caller sent.
            SysCfgPara update = new SysCfgPara();
            update.setFun(para.getFun());
            update.setName(para.getName());
            // The cipher flag comes from the first stored match, not from the request.
            update.setValue(stored.get(0).isCipher() ? ImplUtil.encrypt(para.getValue()) : para.getValue());
            updates.add(update);
        }
        // Writes start only after every entry has passed, so a bad entry late in the list leaves
        // earlier ones unchanged.
        for (SysCfgPara update : updates) {
            sysConfigDBMgr.updateValue(update);
            LOGGER.info("parameter {}/{} updated", update.getFun(), update.getName());
        }
    }

    @Override
    public List<String> queryAllFunName(HttpContext context) throws ServiceException {
        return sysConfigDBMgr.allFunNames();
    }

    @Override
    public List<SysCfgPara> querySysConfigSec(HttpContext context, String ngisId, String value, String section,
        boolean distinct) throws ServiceException {
        return sysConfigDBMgr.querySection(ngisId, value, section, distinct);
    }

    @Override
    public List<KeyName> querySecKey(HttpContext context) throws ServiceException {
        return sysConfigDBMgr.secretKeys();
    }

    @Override
    public void updateMapRegionConfig(HttpContext context, List<SysCfgPara> sysCfgPara) throws ServiceException {
        if (sysCfgPara == null || sysCfgPara.isEmpty()) {
            throw ImplUtil.error(400, "no region given");
        }
        // 值为"经度,纬度"
        for (SysCfgPara para : sysCfgPara) {
            // Every entry must belong to RegionMap and have a name; one bad entry rejects the
            // whole list before any save.
            if (!REGION_MAP_FUN.equals(para.getFun()) || StringUtils.isEmpty(para.getName())) {
                throw ImplUtil.error(400, "not a region map parameter: " + para.getFun() + "/" + para.getName());
            }
        }
        for (SysCfgPara para : sysCfgPara) {
            SysCfgPara region = new SysCfgPara();
            region.setFun(REGION_MAP_FUN);
            region.setName(para.getName());
            // The value is trimmed, so " 116.4,39.9 " is stored as "116.4,39.9".
            region.setValue(para.getValue().trim());
            region.setSection(REGION_MAP_FUN);
            sysConfigDBMgr.save(region);
        }
    }
}
