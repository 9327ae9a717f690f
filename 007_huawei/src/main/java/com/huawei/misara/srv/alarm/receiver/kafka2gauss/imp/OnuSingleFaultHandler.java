/*
 * Fills single-ONT fault records with ONU inventory fields and a PPPoE account read from
 * OnuCacheUtil, bulk-loading cache misses first. initOnuSingleFault runs once per config flag:
 * after a one-minute sleep it pages through the stored fault objects 300 at a time, enriches each
 * page and writes it through FaultDataUtils, then stores "1" under iniSingleOntFault so later
 * calls return early. handleOnuSingleFault enriches incoming faults with status 2 and a
 * single-user fault id in place, without writing them. Both paths share addUserKey and differ only
 * in how many band-account query attempts they allow.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.imp;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.FaultDataUtils;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.common.Constants;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.dao.FaultDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.model.OntDataInfo;
import com.huawei.misara.srv.alarm.receiver.model.RMDataInfo;
import com.huawei.misara.srv.alarm.receiver.utils.ConfigDaoUtil;
import com.huawei.misara.srv.alarm.receiver.utils.OnuCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * onu单用户故障 --进行初始化
 */
@Component
public class OnuSingleFaultHandler {
    private static final OssLog LOGGER = OssLogFactory.getLogger(OnuSingleFaultHandler.class);

    /**
     * Serves both as the page size of the startup scan and as the chunk size for incoming batches.
     */
    private static final int MAX_QUERY_NUM = 300;

    @Autowired
    FaultDao faultDao;

    public void initOnuSingleFault() {
        try {
            // The interrupt is only logged, and the scan goes ahead anyway.
            TimeUnit.MINUTES.sleep(1L);
        } catch (InterruptedException e) {
            LOGGER.error("[onuSingleFault]Interrupted Exception");
        }
        LOGGER.warn("[onuSingleFault]Initialization start.");
        String iniSingleOntFault = ConfigDaoUtil.getConfigValueByKey("iniSingleOntFault");
        // The "1" is written only by updateKeyValue at the end of a scan, so a scan that stops
        // early leaves the flag unset and the next call scans again.
        if ("1".equals(iniSingleOntFault)) {
            LOGGER.warn("[onuSingleFault]No need to initialize single faulty ONT.");
            return;
        }
        long totalSize = faultDao.queryFaultObjectSize();
        if (totalSize == 0) {
            LOGGER.warn("[onuSingleFault]The fault of a single ONT is empty.");
            return;
        }
        // This is the index of the last page, not a count of pages. For 650 rows it is 2, giving
        // offsets 0, 300 and 600. For exactly 600 rows it is also 2, and page 2 comes back empty,
        // so it is logged and skipped.
        long pageSize = totalSize / MAX_QUERY_NUM;
        int successSize = 0;
        for (int pageNum = 0; pageNum <= pageSize; pageNum++) {
            List<FaultDetail> faultDetails = queryFaultObject(pageNum);
            if (CollectionUtils.isEmpty(faultDetails)) {
                LOGGER.error("[onuSingleFault]The details is null.pageNum:{},totalSize:{}", pageNum, totalSize);
                continue;
            }
            // The startup scan allows up to 5 band-account query attempts per page, while live
            // faults get 1.
            addUserKey(faultDetails, 5);
            successSize += FaultDataUtils.getInstance().updateOnuSingleFaultInfo(faultDetails).size();
            // A short page means the end has been reached, even if the earlier count promised more
            // rows.
            if (faultDetails.size() < MAX_QUERY_NUM) {
                break;
            }
        }
        LOGGER.warn("[onuSingleFault]query size {}, insert size {}", totalSize, successSize);
        updateKeyValue();
        LOGGER.warn("[onuSingleFault]Initialization end.");
    }

    private void updateKeyValue() {
        KeyValueEntry keyValueEntry = new KeyValueEntry();
        keyValueEntry.setAttrName("iniSingleOntFault");
        keyValueEntry.setAttrValue("1");
        ConfigDaoUtil.saveConfig(keyValueEntry);
        LOGGER.warn("[onuSingleFault]update iniSingleOntFault sucess from table keyValue.");
    }

    private List<FaultDetail> queryFaultObject(int pageNum) {
        int offset = pageNum * MAX_QUERY_NUM;
        return faultDao.queryFaultObject(offset, MAX_QUERY_NUM);
    }

    public void handleOnuSingleFault(List<FaultDetail> faultDetailList, List<FaultDetail> ponFaultDetailList) {
        // Both lists must be non-null, since size() runs before the emptiness checks.
        List<FaultDetail> allFaultDetail = new ArrayList<>(faultDetailList.size() + ponFaultDetailList.size());
        if (CollectionUtils.isNotEmpty(faultDetailList)) {
            allFaultDetail.addAll(faultDetailList);
        }
        if (CollectionUtils.isNotEmpty(ponFaultDetailList)) {
            allFaultDetail.addAll(ponFaultDetailList);
        }
        List<FaultDetail> details = new ArrayList<>(allFaultDetail.size());
        for (FaultDetail detail : allFaultDetail) {
            if (detail.getStatus() == 2 && Constants.getSingleUserFault().contains(detail.getFaultId())) {
                details.add(detail);
            }
        }

        if (CollectionUtils.isEmpty(details)) {
            return;
        }
        // Enrichment changes the FaultDetail objects themselves, so the caller's lists see the new
        // fields; nothing is returned or saved here.
        for (List<FaultDetail> subIdList : CommUtil.splitList(details, MAX_QUERY_NUM)) {
            addUserKey(subIdList, 1);
        }
    }

    /**
     * queryCount 为查询宽带账号的最大次数
     */
    private void addUserKey(List<FaultDetail> faultDetails, int queryCount) {
        // The first pass collects cache misses: an OntDataInfo for each fault with no ONU detail,
        // and an RMDataInfo for each fault with no band account. These are loaded in bulk. The
        // second pass then reads the cache again and copies whatever is now found onto each fault.
        List<RMDataInfo> bandAccountList = new ArrayList<>(faultDetails.size());
        List<OntDataInfo> ontDataList = new ArrayList<>(faultDetails.size());
        for (FaultDetail detail : faultDetails) {
            String faultObjectId = detail.getFaultObjectId();
            String ipAddress = getIpAddress(detail.getFaultObjectId());
            OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(faultObjectId);
            if (onuDetail == null) {
                OntDataInfo ontDataInfo = new OntDataInfo();
                ontDataInfo.setDevIp(ipAddress);
                if (ipAddress != null) {
                    // The format source is the object id after the IP and its slash; for IP/0/2/7
                    // it is 0/2/7.
                    ontDataInfo.setFormatSource(faultObjectId.substring(ipAddress.length() + 1));
                }
                ontDataList.add(ontDataInfo);
            }
            String bandAccount = OnuCacheUtil.instance().getBandAccount(detail.getFaultObjectId());
            dealWithPppoe(bandAccountList, detail, faultObjectId, ipAddress, bandAccount);
        }
        if (CollectionUtils.isNotEmpty(ontDataList)) {
            // The return value is ignored; the second pass reads results back only through
            // OnuCacheUtil.getOnuDetail.
            OnuCacheUtil.instance().getOnuList(ontDataList);
        }

        queryBandAccountMethod(queryCount, bandAccountList);

        int onuInvCount = 0;
        int ppoeCount = 0;
        // Faults still missing from the cache after the bulk loads keep their fields unset and are
        // left out of the logged counts.
        for (FaultDetail detail : faultDetails) {
            OntDataInfo onuDetail = OnuCacheUtil.instance().getOnuDetail(detail.getFaultObjectId());
            if (onuDetail != null) {
                detail.setSn(onuDetail.getSn());
                detail.setLoid(onuDetail.getLoid());
                detail.setAlias(onuDetail.getAliasNameList());
                detail.setPassword(onuDetail.getPassword());
                onuInvCount++;
            }
            String bandAccount = OnuCacheUtil.instance().getBandAccount(detail.getFaultObjectId());
            if (StringUtils.isNotEmpty(bandAccount)) {
                detail.setPppoe(bandAccount);
                ppoeCount++;
            }
        }
        LOGGER.warn("[onuSingleFault]The onu  size:{}.the pppoe size:{}", onuInvCount, ppoeCount);
    }

    private void dealWithPppoe(List<RMDataInfo> bandAccountList, FaultDetail detail, String faultObjectId, String ipAddress,
        String bandAccount) {
        // Only a null account triggers a query. An empty string counts as present here, yet it is
        // skipped when copying in the second pass.
        if (bandAccount == null) {
            RMDataInfo rmDataInfo = new RMDataInfo();
            rmDataInfo.setOltNeIP(ipAddress);
            String portNum = "";
            if (ipAddress != null) {
                // The port is the text between the IP's slash and the last slash: IP/0/2/7 gives
                // PON port "GPON 0/2" and ONT id "7". With a null IP the port is "GPON ".
                portNum = faultObjectId.substring(ipAddress.length() + 1, faultObjectId.lastIndexOf("/"));
            }
            rmDataInfo.setPonPort("GPON " + portNum);
            rmDataInfo.setOntID(detail.getFaultObjectId().substring(faultObjectId.lastIndexOf("/") + 1));
            bandAccountList.add(rmDataInfo);
        }
    }

    private void queryBandAccountMethod(int queryCount, List<RMDataInfo> bandAccountList) {
        if (CollectionUtils.isNotEmpty(bandAccountList)) {
            int result;
            int resultCount = 0;
            // Repeats the bulk query until it returns 0 or the number of attempts equals
            // queryCount. With queryCount 5 and a non-zero result every time, it runs five times.
            do {
                result = OnuCacheUtil.instance().queryBandAccount(bandAccountList);
                resultCount++;
            } while (result != 0 && resultCount != queryCount);
        }
    }

    public String getIpAddress(String faultObjectId) {
        // Returns the text before the first slash, or the whole id when there is no slash; null
        // only when split yields no elements.
        String[] meInfos = faultObjectId.split("/");
        if (meInfos.length >= 1) {
            return meInfos[0];
        }
        return null;
    }
}
