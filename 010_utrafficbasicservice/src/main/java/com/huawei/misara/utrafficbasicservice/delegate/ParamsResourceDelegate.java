package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

public interface ParamsResourceDelegate {
    /**
     * GetAllFunName
     *
     * @param context HttpContext
     * @throws ServiceException not support this operation
     * @return String
     */
    String getAllFunName(HttpContext context) throws ServiceException;

    /**
     * GetParams
     *
     * @param context HttpContext
     * @param ngisId ngisId
     * @param funId funId
     * @return List
     * @throws ServiceException not support this operation
     */
    List<SysCfgPara> getParams(HttpContext context, String ngisId, String funId) throws ServiceException;

    /**
     * SetParams
     *
     * @param context HttpContext
     * @param sysCfgPara  sysCfgPara
     * @throws ServiceException not support this operation
     * @return String
     */
    String setParams(HttpContext context, List<SysCfgPara> sysCfgPara) throws ServiceException;
}
