package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.SolutionMap;

import java.util.List;

public interface LicenseFunctionManagerDelegate {
    /**
     * getSelectDomainlist
     *
     * @param context context
     * @param solutionId solutionId
     * @return List
     * @throws ServiceException ServiceException
     */
    List<String> getSelectDomainlist(HttpContext context, String solutionId)
        throws ServiceException;

    /**
     * getSupportDomainlist
     *
     * @param context context
     * @param solutionId solutionId
     * @return List
     * @throws ServiceException ServiceException
     */
    List<String> getSupportDomainlist(HttpContext context, String solutionId)
        throws ServiceException;

    /**
     * updateDomainByMap
     *
     * @param context context
     * @param map map
     * @param solutionId solutionId
     * @throws ServiceException ServiceException
     */
    void updateDomainByMap(HttpContext context, SolutionMap map, String solutionId)
        throws ServiceException;
}
