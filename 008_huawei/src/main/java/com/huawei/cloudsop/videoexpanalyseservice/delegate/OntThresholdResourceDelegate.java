package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.model.OntThreshold;

public interface OntThresholdResourceDelegate {
    /**
     * 查询ONT光功率阈值
     *
     * @param context context
     * @param ontuuid ONT uuid
     * @return OntThreshold
     * @throws ServiceException ServiceException
     */
    OntThreshold getOntThreshold(HttpContext context, String ontuuid) throws ServiceException;
}
