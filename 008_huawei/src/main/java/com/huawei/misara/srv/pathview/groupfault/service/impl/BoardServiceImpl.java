/*
 * Implements the board queries by delegating to three DB managers: PON users, path links and ONT
 * health. The port KPI query splits the requested time range into eight-hour windows. It queries
 * the windows at the same time on a three-thread pool created for that call, then merges the lists
 * in the order the tasks finish. Empty results are logged at warn level and returned, not raised
 * as errors.
 */
package com.huawei.misara.srv.pathview.groupfault.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.videoexpanalyseservice.model.PortPerformance;
import com.huawei.misara.cbb.pathview.groupfault.OLTAndLSWPort;
import com.huawei.misara.cbb.pathview.groupfault.PONUserInfo;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.pathview.groupfault.dao.ONTHealthDBMgr;
import com.huawei.misara.srv.pathview.groupfault.dao.PONUserDBMgr;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.utraffic.srv.pathview.groupfault.model.ChartModel;
import com.huawei.utraffic.srv.pathview.groupfault.model.OfflineStatePoint;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IBoardService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BoardServiceImpl implements IBoardService
{
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(TopoPathImpl.class);

    /**
     * Window length in milliseconds: 1000*60*60*8 = 28,800,000.
     */
    private static final long EIGHTHOUR=1000*60*60*8;

    @Autowired
    private PONUserDBMgr ponUserDBMgr;

    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;

    @Autowired
    private ONTHealthDBMgr ontHealthDBMgr;


    @Override
    public List<PONUserInfo> queryPonUsersInfoFromOlt(String timeId, String oltId) throws ServiceException
    {
        // A non-numeric timeId makes Long.parseLong throw NumberFormatException.
        return ponUserDBMgr.queryPonUsersInfo(Long.parseLong(timeId), oltId);
    }



    @Override
    public ChartModel queryPortKpiPerfInfo(final long beginTime, final long endTime, final String portType, final String uuid, final String period) throws ServiceException
    {
        long actualBeginTime=beginTime;

        ChartModel chartModel = new ChartModel();
        List<PortPerformance> kpiPerfList = getPortPerformances(endTime, portType, uuid, period, actualBeginTime);
        // An empty result is only logged; the chart is still returned with the empty list.
        if(CollectionUtils.isEmpty(kpiPerfList)){
            RUNLOGGER.warn("[BoardServiceImpl]query failed.beginTime:{},endTime:{},portType:{},uuid:{},period:{}",
                    new Object[]{beginTime, endTime, portType, uuid, period});

        }
        chartModel.setPortPerfList(kpiPerfList);
        return chartModel;
    }

    private List<PortPerformance> getPortPerformances(final long endTime, final String portType,
                                                      final String uuid, final String period, final long actualBeginTime)
    {
        List<PortPerformance> kpiPerfList = new ArrayList<PortPerformance>();
        // A fresh pool is made per request and shut down at the end, so at most three windows are
        // queried at once and no threads outlive the call.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        //设置接收返回线程
        CompletionService<List<PortPerformance>> completionService = new ExecutorCompletionService<>(executorService);
        //定义要新建的线程数
        int threadSize = 0;
        // Example: begin 0 and end 20h give windows starting at 0, 8h and 16h, so threadSize is 3
        // and the last window is cut to end at 20h. If begin is not before end, no task is
        // submitted and an empty list is returned.
        for (long singleStart = actualBeginTime; singleStart < endTime; singleStart += EIGHTHOUR) {
            final long innerStart = singleStart;
            threadSize++;
            completionService.submit(new Callable<List<PortPerformance>>()
            {
                @Override
                public List<PortPerformance> call() throws Exception
                {
                    long nowTime = System.currentTimeMillis();
                    long innerEnd =innerStart+EIGHTHOUR;
                    if(innerEnd>endTime){
                        innerEnd=endTime;
                        
                    }
                    List<PortPerformance> kpiPerfList = new ArrayList<PortPerformance>();
                    // Only the "minute" period issues a query. Any other value gives an empty list
                    // for every window, and a null period throws inside the task.
                    if (period.equals("minute")) {
                        // The lower bound is innerStart+1 and the upper bound is innerEnd, so
                        // neighbouring windows give the DAO integer ranges that do not overlap on
                        // their shared boundary.
                        kpiPerfList = ponUserDBMgr.queryPortKpiPerfInfoMinute(innerStart+1, innerEnd, portType, uuid);
                    }
                    if (RUNLOGGER.isWarnEnabled())
                    {
                        RUNLOGGER.warn("query port kpi finished.beginTime:{}, endTime:{}, costTime:{}, uuid:{}",
                                new Object[]{(innerStart+1), innerEnd,
                                        System.currentTimeMillis() - nowTime, uuid});
                    }
                    return kpiPerfList;
                }
            });
        }
        try
        {
            // take() is called exactly once per submitted task. Results are appended in finishing
            // order, not in time order.
            for (int i=0;i<threadSize;i++)
            {
                Future<List<PortPerformance>> portKPIData = completionService.take();
                kpiPerfList.addAll(portKPIData.get());
            }
        }
        catch (InterruptedException | ExecutionException e)
        {
            RUNLOGGER.error("[BoardServiceImpl][queryPortKpiBadInfo24FromOlt]query port kpi failed");
        }
        // shutdown lets tasks already submitted finish but accepts no new ones.
        executorService.shutdown();
        return kpiPerfList;
    }

    @Override
    public ChartModel queryONUPerfInfo(final long beginTime, final long endTime, final String portType, final String uuid) throws ServiceException
    {
        ChartModel chartModel = new ChartModel();
        long nowTime = System.currentTimeMillis();
        //查询PON口下离线ONT数量
        List<OfflineStatePoint> offlineList = ontHealthDBMgr.queryOfflineOntNumByPon(beginTime, endTime, uuid);
        // Measures only the database call, for the warn-level cost log.
        long time = System.currentTimeMillis() - nowTime;
        RUNLOGGER.warn("query port onuNum finished.beginTime:{}, endTime:{}, costTime:{}, uuid:{}",
                new Object[]{beginTime, endTime, time, uuid});
        chartModel.setOfflineStateList(offlineList);
        return chartModel;
    }

    @Override
    public List<OLTAndLSWPort> queryOltAndLswPort(String toNodeUuid, List<String> fromNodeUuid)
    {
        List<OLTAndLSWPort> oltAndLSWPortList = pathLinkDBMgr.queryOltAndLswInfo(toNodeUuid, fromNodeUuid);
        // A null or empty DAO result becomes a new empty list, so callers can iterate without a
        // null check.
        if(CollectionUtils.isEmpty(oltAndLSWPortList)){
            RUNLOGGER.warn("[BoardServiceImpl]query olt and lsw port result is empty.toNodeUuid:{}, fromNodeUuid:{}",
                    toNodeUuid, fromNodeUuid);
            return new ArrayList<>();
        }
        return oltAndLSWPortList;
    }

    /**
     * Accessors for the injected managers, which allow setter wiring besides field injection.
     */
    public PONUserDBMgr getPonUserDBMgr()
    {
        return ponUserDBMgr;
    }

    public void setPonUserDBMgr(PONUserDBMgr ponUserDBMgr)
    {
        this.ponUserDBMgr = ponUserDBMgr;
    }

    public PathLinkDBMgr getPathLinkDBMgr()
    {
        return pathLinkDBMgr;
    }

    public void setPathLinkDBMgr(PathLinkDBMgr pathLinkDBMgr)
    {
        this.pathLinkDBMgr = pathLinkDBMgr;
    }
}
