/*
 * Serves fault-management requests by passing each filter or argument to one of several
 * Spring-injected data-access objects or services and returning their result. The HttpContext
 * parameter is accepted to satisfy the delegate interface, but none of these methods passes it on.
 * The only method with logic of its own is getRootCauseByCsn: it skips the query for an empty list
 * and fills in a treatment suggestion on each returned row. The two ODN fault methods share one
 * service but read different sources, self-learned topology and imported topology. No state is
 * kept between calls apart from the injected collaborators.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultTrend;
import com.huawei.cloudsop.proactivemaintainservice.model.ManualClearFaultList;
import com.huawei.cloudsop.proactivemaintainservice.model.OdnFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PMSFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetail;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.PonFaultFilter;
import com.huawei.cloudsop.proactivemaintainservice.model.SummaryInfo;
import com.huawei.cloudsop.proactivemaintainservice.model.TopoTypeCondition;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerDetailRet;
import com.huawei.cloudsop.proactivemaintainservice.model.WeakPowerFilter;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultManualRecoveryService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IOdnFaultService;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IOdnTypeService;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryCauseDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.QueryFaultDao;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.ponagg.dao.QueryPonFaultDao;
import com.huawei.misara.srv.alarm.receiver.utils.CommonUtils;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 故障管理
 *
 */
@Component
public class FaultServiceDelegateImpl implements FaultServiceDelegate {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(FaultServiceDelegateImpl.class);
    private static final int CAPACITY_THIRTY = 30;

    /**
     * Backs the general fault queries: counts, paged details, export, frequency, summary, trend,
     * unstable-fault figures and single lookups by alarm serial number.
     */
    @Autowired
    private QueryFaultDao queryFaultDao;

    /**
     * Backs the PON-level queries: root causes by incident serial number, the PON count and list,
     * and the weak-power list.
     */
    @Autowired
    private QueryPonFaultDao queryPonFaultDao;

    @Autowired
    private QueryCauseDao queryCauseDao;

    /**
     * Used only by recoveryFault, which delegates manual clearing of the listed faults.
     */
    @Autowired
    private IFaultManualRecoveryService faultManualRecoveryService;

    /**
     * Used only by getTopoType.
     */
    @Autowired
    private IOdnTypeService odnTypeService;

    /**
     * Shared by getPonDetailCause and getOdnFault, which call different methods on it.
     */
    @Autowired
    private IOdnFaultService odnFaultService;

    @Override
    public List<PonFaultDetail> getRootCauseByCsn(HttpContext context, List<String> incidentCsnList)
        throws ServiceException {
        // A null or empty list returns an immutable empty list without touching the DAO, so
        // callers must not add to the result.
        if (CollectionUtils.isEmpty(incidentCsnList)) {
            return Collections.emptyList();
        }
        // The for-each below needs a non-null list here; a null would throw NullPointerException.
        List<PonFaultDetail> rootCauseList = queryPonFaultDao.getRootCauseByCsn(incidentCsnList);
        // Rows are changed in place, so the list handed back is the DAO's own list with each row's
        // suggestion derived from its root-cause proposals by CommonUtils.
        for (PonFaultDetail detail : rootCauseList) {
            detail.setTreatSuggestion(CommonUtils.getTreatSuggestionByProposes(detail.getRootCauseProposes()));
        }
        return rootCauseList;
    }

    @Override
    public Integer getAllFaultCount(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        // The filter is forwarded unchanged; paging and criteria handling happen in the DAO.
        return queryFaultDao.getAllDetailsCount(condition);
    }

    @Override
    public Integer getAllPonFaultCount(HttpContext context, PonFaultFilter condition) throws ServiceException {
        return queryPonFaultDao.getAllCount(condition);
    }

    @Override
    public Integer getUnstableCount(HttpContext context, long startTime, long endTime) throws ServiceException {
        // Both time bounds are passed as given, and their order is not checked here.
        return queryFaultDao.getUnstableCount(startTime, endTime);
    }

    @Override
    public FaultDetailRet getDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return queryFaultDao.getDetails(condition);
    }

    @Override
    public FaultDetailRet getExportFaultdetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        // Export uses its own DAO query instead of getDetails, so export output can differ from
        // the paged view for the same filter.
        return queryFaultDao.getFaultDetailForExport(condition);
    }

    @Override
    public FaultDetailRet getFrequencyDetails(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return queryFaultDao.getFrequencyDetails(condition);
    }

    @Override
    public FaultDetailRet recoveryFault(HttpContext context, ManualClearFaultList faultList) throws ServiceException {
        // The outcome of manual clearing is reported in the same FaultDetailRet shape as the
        // detail queries.
        return faultManualRecoveryService.manualRecovery(faultList);
    }

    @Override
    public List<OdnFaultDetail> getPonDetailCause(HttpContext context, PMSFaultFilter condition)
        throws ServiceException {
        // Reads faults against the self-learned topology; getOdnFault below reads the imported
        // topology.
        return odnFaultService.getSelfLearnTopoFaults(condition);
    }

    @Override
    public PonFaultDetailRet getPonDetails(HttpContext context, PonFaultFilter condition) throws ServiceException {
        return queryPonFaultDao.getPonList(condition);
    }

    @Override
    public List<SummaryInfo> getSummary(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return queryFaultDao.getSummary(condition);
    }

    @Override
    public List<FaultTrend> getTrend(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        return queryFaultDao.getTrend(condition);
    }

    @Override
    public List<FaultDetail> getUnstableDetails(HttpContext context, PonFaultFilter condition)
        throws ServiceException {
        return queryFaultDao.getUnstableDetails(condition);
    }

    @Override
    public FaultDetail getDetailByAlarmSn(HttpContext context, long faultAlarmSn) throws ServiceException {
        // The numeric serial is turned into its decimal text for the DAO, for example 1024 becomes
        // "1024".
        return queryFaultDao.getDetailByAlarmSn(String.valueOf(faultAlarmSn));
    }

    @Override
    public WeakPowerDetailRet getWeakPowerDetails(HttpContext context, WeakPowerFilter condition)
        throws ServiceException {
        return queryPonFaultDao.getWeakPowerList(condition);
    }

    @Override
    public String getTopoType(HttpContext context, TopoTypeCondition req) throws ServiceException {
        return odnTypeService.getTopoType(req);
    }

    @Override
    public List<OdnFaultDetail> getOdnFault(HttpContext context, PMSFaultFilter condition) throws ServiceException {
        // Counterpart of getPonDetailCause for imported topology, taking the same filter type.
        return odnFaultService.getImportTopoFaults(condition);
    }
}
