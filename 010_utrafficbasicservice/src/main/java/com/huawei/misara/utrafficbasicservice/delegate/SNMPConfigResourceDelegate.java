package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.model.SNMPList;
import com.huawei.misara.utrafficbasicservice.model.SNMPRsp;

public interface SNMPConfigResourceDelegate {
    /**
     * 查询snmp配置信息
     * @param context context
     * @param number number
     * @param offset offset
     * @param sortColumn sort column
     * @param orderBy order by
     * @return SNMPRsp
     * @throws ServiceException ServiceException
     */
    SNMPRsp getSNMPConfig(HttpContext context, int number, int offset, String sortColumn, String orderBy)
        throws ServiceException;

    /**
     * 修改snmp配置信息
     * @param context context
     * @param snmpList snmpList
     * @return SNMPRsp
     * @throws ServiceException ServiceException
     */
    SNMPRsp updateSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;

    /**
     * 添加snmp用户
     * @param context context
     * @param snmpList snmpList
     * @return SNMPRsp
     * @throws ServiceException ServiceException
     */
    SNMPRsp addSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;

    /**
     * 删除snmp用户
     * @param context context
     * @param snmpList snmpList
     * @return SNMPRsp
     * @throws ServiceException ServiceException
     */
    SNMPRsp delSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;
}
