package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.misara.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.misara.utrafficbasicservice.model.Response;

public interface MisaRaLicenseDelegate {
    /**
     * getCheckedDomainsInfo
     *
     * @param context context
     * @param scene scene
     * @return String
     * @throws ServiceException ServiceException
     */
    String getCheckedDomainsInfo(HttpContext context, String scene) throws ServiceException;

    /**
     * updateCheckedDomainsInfo
     *
     * @param context context
     * @param domainInfo domainInfo
     * @throws ServiceException ServiceException
     */
    void updateCheckedDomainsInfo(HttpContext context, CheckedDomainsInfo domainInfo) throws ServiceException;

    /**
     * getResourceSpecifications
     *
     * @param context context
     * @param scene scene
     * @return Response
     * @throws ServiceException ServiceException
     */
    Response getResourceSpecifications(HttpContext context, String scene) throws ServiceException;

    /**
     * getResourceSpec
     *
     * @param context context
     * @param resourceId resourceId
     * @return ResourceSpecification
     * @throws ServiceException ServiceException
     */
    ResourceSpecification getResourceSpec(HttpContext context, String resourceId) throws ServiceException;

    /**
     * getResource
     *
     * @param context context
     * @param scene scene
     * @return String
     * @throws ServiceException ServiceException
     */
    String getResource(HttpContext context, String scene) throws ServiceException;

    /**
     * setResourceInfo
     *
     * @param context context
     * @param domainId domainId
     * @param resourceId resourceId
     * @param addValue addValue
     * @return String
     * @throws ServiceException ServiceException
     */
    String setResourceInfo(HttpContext context, String domainId, String resourceId, int addValue)
        throws ServiceException;
}
