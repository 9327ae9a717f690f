/*
 * Looks up XML configuration entries whose value matches the given key. An empty key is rejected
 * with 400; otherwise the store's list is returned unchanged.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.SysConfigDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.MisaraXmlConfigResDelegate;
import com.huawei.misara.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 按配置值查询配置项（tbl_xml_config_info）
 */
@Component
public class MisaraXmlConfigResDelegateImpl implements MisaraXmlConfigResDelegate {
    @Autowired
    private SysConfigDBMgr sysConfigDBMgr;

    @Override
    public List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context, String key) throws ServiceException {
        // Only null or empty text is refused; whitespace such as " " is passed on to the store as
        // it is.
        if (StringUtils.isEmpty(key)) {
            throw ImplUtil.error(400, "no value given");
        }
        return sysConfigDBMgr.xmlConfigByValue(key);
    }
}
