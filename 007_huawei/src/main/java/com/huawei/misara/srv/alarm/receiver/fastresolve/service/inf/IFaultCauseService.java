package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.CauseFrequencyFiter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCauseFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.LabelDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.RootCauseMark;

import java.util.List;
import java.util.Map;

public interface IFaultCauseService {
    /**
     * get cause details.
     *
     * @param causeFilter cause filter
     * @return cause details
     * @throws ServiceException
     */
    CauseDetailRet getCauseDetails(FaultCauseFilter causeFilter) throws ServiceException;

    /**
     * get fault details by cause frequency
     *
     * @param faultFilter cause filter
     * @return fault details
     * @throws ServiceException
     */
    FaultDetailRet getFaultDetailsByCauseFrequency(CauseFrequencyFiter faultFilter) throws ServiceException;

    /**
     * get cause details by fault uuid
     *
     * @param faultUuid fault uuid
     * @param limit     limit
     * @param page      page
     * @return cause details
     * @throws ServiceException
     */
    List<CauseDetail> getDetailsByFaultUuid(long faultUuid, int limit, int page) throws ServiceException;

    /**
     * 根据label类型获取标签列表
     *
     * @param type
     * @param topoType
     * @return
     */
    List<LabelDetail> queryLabelByType(int type, int topoType);

    /**
     * 根据label类型获取标签列表
     *
     * @param labelType
     * @param upperId
     * @param labelLevel
     * @return
     */
    List<LabelDetail> queryLabelByLinkTypeAndUpperId(int labelType, long upperId, int labelLevel);

    /**
     * 添加根因标签
     *
     * @param rootCauseMark
     * @return
     * @throws ServiceException
     */
    Map<Long,LabelDetail> addFaultMark(RootCauseMark rootCauseMark) throws ServiceException;
}
