package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.misara.utrafficbasicservice.model.PmsResTypeInfo;

import java.util.List;

public interface PmsResourceDelegate {
    /**
     * 根據指標查询ljId
     * @param context context
     * @param pmsIndicatorInfoList 指標信息列表
     * @return List<PmsLjInfo>
     * @throws ServiceException ServiceException
     */
    List<PmsLjInfo> queryLjIdByIndicator(HttpContext context, List<PmsIndicatorInfo> pmsIndicatorInfoList)
        throws ServiceException;

    /**
     * 根據资源类型查询ljId
     * @param context context
     * @param pmsResTypeInfoList 资源类型信息列表
     * @return List<PmsLjInfo>
     * @throws ServiceException ServiceException
     */
    List<PmsLjInfo> queryLjIdByResType(HttpContext context, List<PmsResTypeInfo> pmsResTypeInfoList)
        throws ServiceException;
}
