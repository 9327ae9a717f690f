package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

public interface MisaraXmlConfigResDelegate {

    /**
     *getXmlConfigInfoByValue
     *
     * @param context HttpContext
     * @param key code
     * @return List<XmlConfigInfo>
     * @throws ServiceException ServiceException
     */
    List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context, String key) throws ServiceException;
}
