package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface IndiConfigResourceDelegate {
    /**
     * saveIndiConfig
     *
     * @param context context
     * @param ngisId ngisId
     * @param funcId funcId
     * @param indicators indicators
     * @param timeLevel timeLevel
     * @throws ServiceException ServiceException
     */
    void saveIndiConfig(HttpContext context, String ngisId, String funcId, String indicators, int timeLevel)
        throws ServiceException;

    /**
     * selectIndiConfig
     *
     * @param context context
     * @param ngisId  ngisId
     * @param funcId  funcId
     * @param timeLevel  timeLevel
     * @return String
     * @throws ServiceException ServiceException
     */
    String selectIndiConfig(HttpContext context, String ngisId, String funcId, int timeLevel)
        throws ServiceException;
}
