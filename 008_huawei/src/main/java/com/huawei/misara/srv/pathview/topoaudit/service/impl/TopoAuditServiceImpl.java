/*
 * Runs a physical topology audit on a background thread and stores the abnormal ports and NE
 * statuses it finds. topoAudit starts a TopoAuditThread, and a static lock lets only one audit run
 * at a time. startAudit first syncs NE inventory, then loads NEs, normal links, recorded abnormal
 * links and the previous abnormal ports. It queries CTP and FTP up/import ports, filters them by
 * name and NE role, and groups the survivors by NE. neAudit then classifies each NE's ports as
 * being on an abnormal link, on a normal link, or on no link. The instance sets hold state for one
 * run, so the steps must run in the order startAudit calls them.
 */
package com.huawei.misara.srv.pathview.topoaudit.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.misara.srv.invutil.TpInvQueryUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.neinvmgr.neinvsync.service.inf.INeInvSyncService;
import com.huawei.misara.srv.pathview.groupfault.dao.PathLinkDBMgr;
import com.huawei.misara.srv.pathview.groupfault.dao.TopoLinkDBMgr;
import com.huawei.utraffic.srv.pathview.groupfault.model.PortInfoModel;
import com.huawei.misara.srv.pathview.groupfault.model.TopoLinkInfo;
import com.huawei.misara.srv.pathview.topoaudit.dao.PhyTopoAuditInfoDBMgr;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalLinkModel;
import com.huawei.misara.srv.pathview.topoaudit.model.AbnormalPortModel;
import com.huawei.misara.srv.pathview.topoaudit.service.inf.ITopoAuditService;
import com.misara.cbb.common.util.JsonUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ibatis.binding.BindingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class TopoAuditServiceImpl implements ITopoAuditService {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(TopoAuditServiceImpl.class);
    
    private static final int NE_STATUS_NORMAL = 0;
    
    /**
     * NE status that updateNeStatus writes for every NE collected in abnormalNeIds.
     */
    private static final int NE_STATUS_ABNORMAL = 1;
    
    /**
     * NE status that updateNeStatus writes for NEs with no abnormal link that are also absent from
     * every normal link.
     */
    private static final int NE_STATUS_NOLINK = 2;
    
    /**
     * Error code that getNoLinkPorts gives to up/import ports left with no link of any kind.
     */
    private static final int PORT_ERRORCODE_NOLINK = 100;
    
    /**
     * Held by the running audit thread; tryLock means a second thread gives up at once instead of
     * waiting.
     */
    private static ReentrantLock lock = new ReentrantLock();
    
    /**
     * True only while an audit thread holds the lock; checkTopoAudit and topoAudit read it.
     */
    private static Boolean isAuditing = false;
    
    /**
     * NE role whose ports named starting with ETHERNET are dropped in delUserAccessPort.
     */
    private static final String ROLE_ACCESSLSW = "AccessLSW";
    
    /**
     * NE role whose EPON/GPON ports are dropped in delUserAccessPort.
     */
    private static final String ROLE_OLT = "OLT";
    
    /**
     * Path of the PUT sent by notifyApplicationCollector after each completed audit.
     */
    private static final String REST_APPLICATIONCOLLECTORSERVICE_CONFIG =
            "/rest/applicationcollectorservice/v1/config";
    
    /*
     * 全局成员变量，按网元ID存储up及import的端口ID
     */
    Map<String, Set<String>> allUpAndImportPort;
    
    /**
     * Abnormal ports stored by the previous run, loaded before this run refreshes them; a new port
     * equal to an old one inherits the old status.
     */
    List<AbnormalPortModel> previousAbnormalPortList;
    
    /**
     * Per NE id, the non-empty port ids that appear at either end of a normal link.
     */
    Map<String, Set<String>> nePortIdRelationMap;
    
    /**
     * Uuids of every port reported abnormal in this run; buildAbnormalPorts splits them into FTP
     * and CTP ids to fetch their inventory details.
     */
    Set<String> abnormalPortIds;
    
    /**
     * Up/import ports found on no link, collected across all NEs and later turned into no-link
     * abnormal ports.
     */
    Set<String> remainPorts;
    
    /**
     * FTP uuids seen on a link; fiterFtp uses them to prune remainPorts.
     */
    Set<String> ftpInLinkSet;
    
    /**
     * Every FTP uuid in inventory, used to tell FTP ports from CTP ports.
     */
    Set<String> ftpIdSet;
    
    /**
     * NE ids at either end of any normal link, even when the link has no port id.
     */
    Set<String> neIdSetFromNormalLink;
    
    /**
     * NEs with no abnormal link and no normal link.
     */
    Set<String> noLinkNeIds;
    
    /**
     * NEs that have at least one abnormal port with non-zero status; filled in buildAbnormalPorts.
     */
    Set<String> abnormalNeIds;
    
    @Autowired
    private PathLinkDBMgr pathLinkDBMgr;
    
    @Autowired
    private TopoLinkDBMgr topoLinkDBMgr;
    
    @Autowired
    private PhyTopoAuditInfoDBMgr phyTopoAuditInfoDBMgr;
    
    @Autowired
    private INeInvSyncService neInvSyncService;
    
    /**
     * Reports whether an audit is running right now.
     */
    @Override
    public Boolean checkTopoAudit() {
        return isAuditing;
    }
    
    /**
     * Returns true without starting anything when an audit is already running, else starts a new
     * audit thread and returns false. Two near-simultaneous calls may both start threads, but only
     * the one that wins tryLock does any work.
     */
    @Override
    public Boolean topoAudit() {
        RUNLOGGER.info("topoAudit start");
        if (isAuditing) {
            return true;
        }
        TopoAuditThread topoAuidtThread = new TopoAuditThread();
        topoAuidtThread.start();
        return false;
    }
    
    private class TopoAuditThread extends Thread {
        @Override
        public void run() {
            try {
                // If another audit already holds the lock, this thread ends without doing
                // anything.
                if ((TopoAuditServiceImpl.lock).tryLock()) {
                    TopoAuditServiceImpl.isAuditing = true;
                    TopoAuditServiceImpl.this.startAudit();
                }
            } catch (BindingException e) {
                RUNLOGGER.debug("Failed to topoAudit.", e);
            } finally {
                // The check keeps a thread that lost tryLock from calling unlock, which
                // ReentrantLock would reject with IllegalMonitorStateException.
                if ((TopoAuditServiceImpl.lock).isHeldByCurrentThread()) {
                    TopoAuditServiceImpl.isAuditing = false;
                    (TopoAuditServiceImpl.lock).unlock();
                }
            }
        }
    }
    
    /**
     * Collects the inputs and builds the per-NE port maps that neAudit reads; each run starts with
     * fresh sets, so no results leak between runs.
     */
    private void startAudit() {
        RUNLOGGER.warn("[startAudit]start to sync puer");
        // Inventory is synced first so the queries below see current NEs and ports.
        neInvSyncService.sync();
        RUNLOGGER.warn("[startAudit]end to sync puer!");
        
        abnormalPortIds = new HashSet<String>();
        remainPorts = new HashSet<String>();
        ftpInLinkSet = new HashSet<String>();
        ftpIdSet = new HashSet<String>();
        noLinkNeIds = new HashSet<String>();
        abnormalNeIds = new HashSet<String>();
        
        List<NeNodeInfo> neList = pathLinkDBMgr.getAllNeInfo();
        // Only NEs with a non-empty IP get an entry, so ports of NEs without an IP skip the role
        // filtering in delUserAccessPort.
        Map<String, NeNodeInfo> neIdToNeMap = getNeIdIpMap(neList);
        List<TopoLinkInfo> normalLinks = pathLinkDBMgr.getAllTopoLinkInfo();
        List<AbnormalLinkModel> abnormalLinks = phyTopoAuditInfoDBMgr.getAbnormalLinkList();
        // Must be read before updateAbnormalPort overwrites the stored list, so that statuses can
        // carry over.
        previousAbnormalPortList = phyTopoAuditInfoDBMgr.getAbnormalPortList();
        RUNLOGGER.warn("[startAudit]end to get  neInfo!");
        Set<AbnormalPortModel> ctpList = TpInvQueryUtil.getCtpAllEthAndImportPort(ResTypeIdEnum.CTP);
        RUNLOGGER.warn("[startAudit]end to ctp from pme!ctpList:{}", ctpList.size());
        Set<AbnormalPortModel> ftpList = TpInvQueryUtil.getftpAllUpPortAndImportPort(ResTypeIdEnum.FTP);
        RUNLOGGER.warn("[startAudit]end to ftp from pme!ftpList:{}", ftpList.size());
        ftpIdSet = TpInvQueryUtil.getPortUuids(ResTypeIdEnum.FTP);
        RUNLOGGER.warn("[startAudit]end to ftpId from pme!ftpIdSet:{}", ftpIdSet.size());
        
        // Keyed by hashCode, so ports with the same hash keep only the last one seen.
        Map<Integer, AbnormalPortModel> ctpMap = new HashMap<Integer, AbnormalPortModel>();
        for (AbnormalPortModel ctp : ctpList) {
            ctpMap.put(ctp.hashCode(), ctp);
        }
        // Drops ports whose names fail the pattern in fiterPort.
        fiterPort(ctpMap);
        
        Map<Integer, AbnormalPortModel> ftpMap = new HashMap<Integer, AbnormalPortModel>();
        for (AbnormalPortModel ftp : ftpList) {
            ftpMap.put(ftp.hashCode(), ftp);
        }
        fiterPort(ftpMap);
        
        ctpList.clear();
        ftpList.clear();
        
        RUNLOGGER.warn("[startAudit]end to fiter port!ctpMap:{},ftpMap:{}", ctpMap.size(), ftpMap.size());
        // Role filtering applies only to CTP ports; FTP ports are merged in afterwards without it.
        delUserAccessPort(ctpMap, neIdToNeMap);
        RUNLOGGER.warn("[startAudit]end to delUserAccessPort!ctpMap:{}", ctpMap.size());
        // An FTP entry with the same hash key replaces the CTP entry.
        if (!CollectionUtils.isEmpty(ftpMap)) {
            ctpMap.putAll(ftpMap);
        }
        RUNLOGGER.warn("[startAudit]end to delUserAccessPort!ctpMap:{}", ctpMap.size());
        
        // The per-NE sets built here are consumed during the audit: abnormalNeAnalyse and
        // neNormalLinkAnalyse remove ports from them.
        allUpAndImportPort = getAllUpAndImportPort(new ArrayList<AbnormalPortModel>(ctpMap.values()));
        ctpMap.clear();
        ftpMap.clear();
        // Must exist before getNePortIdRelationByNormalLink, which adds to it.
        neIdSetFromNormalLink = new HashSet<String>();
        nePortIdRelationMap = getNePortIdRelationByNormalLink(normalLinks);
        // Relies on allUpAndImportPort, nePortIdRelationMap and neIdSetFromNormalLink all being
        // set above.
        neAudit(neList, abnormalLinks);
        notifyApplicationCollector();
        RUNLOGGER.warn("[startAudit]end to audit!");
    }
    
    /**
     * Sends a JSON list holding one entry, invState set to 1, to the collector config path. A
     * non-200 reply is turned into a ServiceException that the catch below only logs, so a failed
     * notification never fails the audit.
     */
    private void notifyApplicationCollector() {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        VideoKeyValueEntry keyValueEntry = new VideoKeyValueEntry();
        keyValueEntry.setAttrName("invState");
        keyValueEntry.setAttrValue("1");
        List<VideoKeyValueEntry> keyValueList = new ArrayList<VideoKeyValueEntry>();
        keyValueList.add(keyValueEntry);
        restParametes.setRawData(JsonUtil.toJson(keyValueList));
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RestfulOptions options = new RestfulOptions();
            RestfulResponse res =
                    new RestAdapter(RestfulBackendProxy.getRestful())
                            .put(REST_APPLICATIONCOLLECTORSERVICE_CONFIG, restParametes, options);
            if (res.getStatus() != 200) {
                RUNLOGGER.error("[notifyApplicationCollector]modify response status: {}", res.getStatus());
                throw ServiceExceptionUtil.generateSvcException(res.getResponseContent(), res.getStatus());
            }
        } catch (ServiceException e) {
            RUNLOGGER.error("[notifyApplicationCollector]modify failed.");
        }
    }
    
    /**
     * Maps NE uuid to the whole node; NEs with null or empty IP are skipped, and a repeated uuid
     * keeps the last node.
     */
    private Map<String, NeNodeInfo> getNeIdIpMap(List<NeNodeInfo> neList) {
        RUNLOGGER.info("getNeIdIpMap start, neList size is {}", neList.size());
        Map<String, NeNodeInfo> neIdToIpMap = new HashMap<String, NeNodeInfo>();
        for (NeNodeInfo tmpNe : neList) {
            if (StringUtils.isEmpty(tmpNe.getIp())) {
                continue;
            }
            neIdToIpMap.put(tmpNe.getUuid(), tmpNe);
        }
        return neIdToIpMap;
    }
    
    /**
     * Removes ports in place through the iterator. A port whose NE has no entry in neIdToIpMap is
     * kept. On an AccessLSW NE, "Ethernet0/0/1" is removed but "GigabitEthernet0/0/1" is kept,
     * since only names starting with ETHERNET count. On an OLT NE, any name containing EPON or
     * GPON is removed; ports on NEs with other roles are untouched.
     */
    private void delUserAccessPort(Map<Integer, AbnormalPortModel> upAndImportPortMap,
            Map<String, NeNodeInfo> neIdToIpMap) {
        RUNLOGGER.info("delUserAccessPort start, upAndImportPortMap size is {}, neIdToIpMap size is {}",
                upAndImportPortMap.size(), neIdToIpMap.size());
        Iterator<Map.Entry<Integer, AbnormalPortModel>> iter = upAndImportPortMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, AbnormalPortModel> expEntry = iter.next();
            AbnormalPortModel tmpPort = expEntry.getValue();
            NeNodeInfo me = neIdToIpMap.get(tmpPort.getMeId());
            if (me == null) {
                continue;
            }
            
            if (ROLE_ACCESSLSW.equals(me.getRole())) {
                if (tmpPort.getPortName().toUpperCase(Locale.getDefault()).startsWith("ETHERNET")) {
                    iter.remove();
                    continue;
                }
                continue;
            }
            
            if (ROLE_OLT.equals(me.getRole())) {
                if (tmpPort.getPortName().toUpperCase(Locale.getDefault()).contains("EPON")
                        || tmpPort.getPortName().toUpperCase(Locale.getDefault()).contains("GPON")) {
                    iter.remove();
                }
            }
            
        }
    }
    
    /**
     * Groups port uuids by NE id; for example (ne1,p1), (ne1,p2), (ne2,p3) gives {ne1: {p1, p2},
     * ne2: {p3}}. An NE with no surviving port gets no entry, so later lookups can return null.
     */
    private Map<String, Set<String>> getAllUpAndImportPort(List<AbnormalPortModel> upAndImportPorts) {
        RUNLOGGER.info("getAllUpAndImportPort start, upAndImportPorts size is {}", upAndImportPorts.size());
        Map<String, Set<String>> allUpAndImportPortMap = new HashMap<String, Set<String>>();
        for (AbnormalPortModel tmpPort : upAndImportPorts) {
            Set<String> portIds = allUpAndImportPortMap.get(tmpPort.getMeId());
            if (portIds == null) {
                portIds = new HashSet<String>();
                allUpAndImportPortMap.put(tmpPort.getMeId(), portIds);
            }
            portIds.add(tmpPort.getUuid());
        }
        return allUpAndImportPortMap;
    }
    
    /**
     * Both endpoint NEs go into neIdSetFromNormalLink even when a port id is empty; only non-empty
     * port ids are recorded per NE.
     */
    private Map<String, Set<String>> getNePortIdRelationByNormalLink(List<TopoLinkInfo> links) {
        RUNLOGGER.info("getNePortIdRelationByNormalLink start, links size is {}", links.size());
        Map<String, Set<String>> nePortRelationMap = new HashMap<String, Set<String>>();
        for (TopoLinkInfo link : links) {
            neIdSetFromNormalLink.add(link.getFromNodeId());
            neIdSetFromNormalLink.add(link.getToNodeId());
            if (!StringUtils.isEmpty(link.getFromPortId())) {
                Set<String> tmpList = nePortRelationMap.get(link.getFromNodeId());
                if (tmpList == null) {
                    tmpList = new HashSet<String>();
                    nePortRelationMap.put(link.getFromNodeId(), tmpList);
                }
                tmpList.add(link.getFromPortId());
            }
            
            if (!StringUtils.isEmpty(link.getToPortId())) {
                Set<String> tmpList = nePortRelationMap.get(link.getToNodeId());
                if (tmpList == null) {
                    tmpList = new HashSet<String>();
                    nePortRelationMap.put(link.getToNodeId(), tmpList);
                }
                tmpList.add(link.getToPortId());
            }
        }
        return nePortRelationMap;
    }
    
    /**
     * NEs with role "F" are skipped. The later steps need this order: per-NE analysis fills
     * remainPorts, ftpInLinkSet and abnormalPortIds; fiterFtp prunes remainPorts; getNoLinkPorts
     * turns what is left into models; buildAbnormalPorts needs the full abnormalPortIds and fills
     * abnormalNeIds; updateNeStatus comes last because it reads abnormalNeIds.
     */
    private void neAudit(List<NeNodeInfo> neList, List<AbnormalLinkModel> abnormalLinks) {
        RUNLOGGER.info("neAudit start, neList size is {},abnormalLinks size is {}", neList.size(),
                abnormalLinks.size());
        Set<String> abnormalNeIdSet = getAbnormalNeIdSet(abnormalLinks);
        List<AbnormalPortModel> abnormalPortModels = new ArrayList<AbnormalPortModel>();
        for (NeNodeInfo neNodeTopoInfo : neList) {
            if ("F".equals(neNodeTopoInfo.getRole())) {
                continue;
            }
            
            if (abnormalNeIdSet.contains(neNodeTopoInfo.getUuid())) {
                abnormalPortModels.addAll(abnormalNeAnalyse(neNodeTopoInfo.getUuid(), abnormalLinks));
            } else {
                normalNeAnalyse(neNodeTopoInfo.getUuid());
            }
        }
        fiterFtp();
        abnormalPortModels.addAll(getNoLinkPorts());
        buildAbnormalPorts(abnormalPortModels, abnormalNeIds);
        updateAbnormalPort(abnormalPortModels);
        updateNeStatus();
    }
    
    /**
     * Writes only the abnormal and no-link statuses; NEs in neither set are not passed to either
     * call.
     */
    private void updateNeStatus() {
        topoLinkDBMgr.updateNeStatus(NE_STATUS_ABNORMAL, abnormalNeIds);
        topoLinkDBMgr.updateNeStatus(NE_STATUS_NOLINK, noLinkNeIds);
    }
    
    /**
     * Models with null or empty meId are dropped. No-link ports start with meId "", so they are
     * stored only if buildAbnormalPorts found them in inventory and copied a non-empty NE id.
     */
    private void updateAbnormalPort(List<AbnormalPortModel> abnormalPortModels) {
        RUNLOGGER.info("updateAbnormalPort start, abnormalPortModels size is {}", abnormalPortModels.size());
        List<AbnormalPortModel> processedModels = new ArrayList<AbnormalPortModel>(abnormalPortModels.size());
        for (AbnormalPortModel abnormalPortModel : abnormalPortModels) {
            if (abnormalPortModel.getMeId() == null || "".equals(abnormalPortModel.getMeId())) {
                continue;
            }
            processedModels.add(abnormalPortModel);
        }
        phyTopoAuditInfoDBMgr.refreshAbnormalPorts(processedModels);
    }
    
    /**
     * Looks up inventory details for every abnormal port, FTP ids and CTP ids separately, and
     * removes the FTP ids from abnormalPortIds along the way. A model with no inventory match is
     * counted in errCount and left unchanged. Otherwise it inherits the previous status when the
     * stored port isEqual, marks its NE abnormal when the status is non-zero, and takes NE id,
     * source and name from inventory.
     */
    private void buildAbnormalPorts(List<AbnormalPortModel> abnormalPortModels, Set<String> abnormalNeIdList) {
        Set<String> abnormalFTPPortIdList = new HashSet<String>();
        for (String portId : abnormalPortIds) {
            if (ftpIdSet.contains(portId)) {
                abnormalFTPPortIdList.add(portId);
            }
        }
        List<PortInfoModel> portInfoModels = new ArrayList<PortInfoModel>();
        portInfoModels.addAll(TpInvQueryUtil.getPortInfoByUuIdList(ResTypeIdEnum.FTP, abnormalFTPPortIdList));
        abnormalPortIds.removeAll(abnormalFTPPortIdList);
        portInfoModels.addAll(TpInvQueryUtil.getPortInfoByUuIdList(ResTypeIdEnum.CTP, abnormalPortIds));
        Map<String, AbnormalPortModel> previousAbnormalPortMap = new HashMap<String, AbnormalPortModel>();
        for (AbnormalPortModel previousPort : previousAbnormalPortList) {
            previousAbnormalPortMap.put(previousPort.getUuid(), previousPort);
        }
        int errCount = 0;
        Map<String, PortInfoModel> portMap = parsePortListToMap(portInfoModels);
        for (AbnormalPortModel abnormalPortModel : abnormalPortModels) {
            PortInfoModel portInfoModel = portMap.get(abnormalPortModel.getUuid());
            if (portInfoModel == null) {
                errCount++;
                continue;
            }
            AbnormalPortModel previousPort = previousAbnormalPortMap.get(abnormalPortModel.getUuid());
            // The status copy happens before meId is overwritten, so isEqual compares against the
            // model as the audit built it.
            if (previousPort != null && previousPort.isEqual(abnormalPortModel)) {
                abnormalPortModel.setStatus(previousPort.getStatus());
            }
            if (!StringUtils.isEmpty(portInfoModel.getMeId()) && abnormalPortModel.getStatus() != 0) {
                abnormalNeIdList.add(portInfoModel.getMeId());
            }
            abnormalPortModel.setMeId(portInfoModel.getMeId());
            abnormalPortModel.setSource(portInfoModel.getSource());
            abnormalPortModel.setPortName(portInfoModel.getName());
        }
        RUNLOGGER.info("buildAbnormalPorts errCount:{}", errCount);
    }
    
    private Map<String, PortInfoModel> parsePortListToMap(List<PortInfoModel> portInfoModels) {
        Map<String, PortInfoModel> portMap = new HashMap<String, PortInfoModel>();
        for (PortInfoModel portInfoModel : portInfoModels) {
            portMap.put(portInfoModel.getUuid(), portInfoModel);
        }
        return portMap;
    }
    
    /**
     * Any NE at either end of a stored abnormal link counts as abnormal.
     */
    private Set<String> getAbnormalNeIdSet(List<AbnormalLinkModel> abnormalLinkList) {
        Set<String> abnormalNeIdSet = new HashSet<String>();
        for (AbnormalLinkModel abnormalLink : abnormalLinkList) {
            abnormalNeIdSet.add(abnormalLink.getFromNodeId());
            abnormalNeIdSet.add(abnormalLink.getToNodeId());
        }
        return abnormalNeIdSet;
    }
    
    /**
     * Skips a port already in this NE's list by isEqual, so the first occurrence wins. Each port
     * it adds is also recorded in abnormalPortIds, and in ftpInLinkSet when it is an FTP.
     */
    private void addCurrentAbnormalPort(AbnormalPortModel abnormalPortModel, List<AbnormalPortModel> currentAbnormalPortModels) {
        for (AbnormalPortModel currentPort : currentAbnormalPortModels) {
            if (currentPort.isEqual(abnormalPortModel)) {
                return;
            }
        }
        
        if (ftpIdSet.contains(abnormalPortModel.getUuid())) {
            ftpInLinkSet.add(abnormalPortModel.getUuid());
        }
        currentAbnormalPortModels.add(abnormalPortModel);
        abnormalPortIds.add(abnormalPortModel.getUuid());
    }
    
    /**
     * For each abnormal link touching this NE, builds a port model from the matching end with that
     * link's error code. It removes that port from the NE's up/import set so the port is not also
     * reported as unlinked. A link whose two ends are both on this NE yields two models.
     * upAndImportPorts may be null when the NE has no up/import ports, which the isEmpty checks
     * cover.
     */
    private List<AbnormalPortModel> abnormalNeAnalyse(String neId, List<AbnormalLinkModel> abnormalLinks) {
        RUNLOGGER.info("abnormalNeAnalyse start,abnormalLinks size is {}", abnormalLinks.size());
        Set<String> upAndImportPorts = allUpAndImportPort.get(neId);
        List<AbnormalPortModel> currentAbnormalPortModels = new ArrayList<AbnormalPortModel>();
        for (AbnormalLinkModel abnormalLink : abnormalLinks) {
            if (neId.equals(abnormalLink.getFromNodeId())) {
                AbnormalPortModel abnormalPortModel = new AbnormalPortModel();
                abnormalPortModel.setUuid(abnormalLink.getFromPortId());
                abnormalPortModel.setMeId(abnormalLink.getFromNodeId());
                abnormalPortModel.setErrorcode(abnormalLink.getErrorcode());
                addCurrentAbnormalPort(abnormalPortModel, currentAbnormalPortModels);
                if (!CollectionUtils.isEmpty(upAndImportPorts)) {
                    upAndImportPorts.remove(abnormalLink.getFromPortId());
                }
            }
            if (neId.equals(abnormalLink.getToNodeId())) {
                AbnormalPortModel abnormalPortModel = new AbnormalPortModel();
                abnormalPortModel.setUuid(abnormalLink.getToPortId());
                abnormalPortModel.setMeId(abnormalLink.getToNodeId());
                abnormalPortModel.setErrorcode(abnormalLink.getErrorcode());
                addCurrentAbnormalPort(abnormalPortModel, currentAbnormalPortModels);
                
                if (!CollectionUtils.isEmpty(upAndImportPorts)) {
                    upAndImportPorts.remove(abnormalLink.getToPortId());
                }
            }
        }
        // Passing true keeps an abnormal NE out of noLinkNeIds even when it is absent from every
        // normal link.
        neNormalLinkAnalyse(neId, upAndImportPorts, true);
        return currentAbnormalPortModels;
    }
    
    /**
     * Removes the NE's normal-link ports from its up/import set and adds the rest to remainPorts.
     * For example, up/import {a, b, c} with link ports {a} adds b and c. An NE that is not
     * abnormal and is absent from neIdSetFromNormalLink is recorded as no-link.
     */
    private void neNormalLinkAnalyse(String neId, Set<String> upAndImportPorts, boolean isAbnormalNe) {
        if (!isAbnormalNe && !neIdSetFromNormalLink.contains(neId)) {
            noLinkNeIds.add(neId);
        }
        if (!CollectionUtils.isEmpty(upAndImportPorts)) {
            RUNLOGGER.info("neNormalLinkAnalyse start,upAndImportPorts size is {}", upAndImportPorts.size());
            Set<String> linkPorts = nePortIdRelationMap.get(neId);
            if (linkPorts != null) {
                for (String linkPort : linkPorts) {
                    if (ftpIdSet.contains(linkPort)) {
                        ftpInLinkSet.add(linkPort);
                    }
                    upAndImportPorts.remove(linkPort);
                }
            }
            remainPorts.addAll(upAndImportPorts);
        }
    }
    
    /**
     * Ports returned by getIfMembers for the FTP ids seen on links are taken out of remainPorts,
     * so they are not reported as unlinked.
     */
    private void fiterFtp() {
        Set<String> ctpSet = TpInvQueryUtil.getIfMembers(new ArrayList<String>(ftpInLinkSet), true);
        remainPorts.removeAll(ctpSet);
    }
    
    /**
     * Each remaining port becomes a model with empty meId and the no-link code, keeping the
     * previous status when the stored port isEqual. The ids join abnormalPortIds so that
     * buildAbnormalPorts looks them up in inventory.
     */
    private List<AbnormalPortModel> getNoLinkPorts() {
        RUNLOGGER.info("getNoLinkPorts start");
        Map<String, AbnormalPortModel> previousAbnormalPortMap = new HashMap<String, AbnormalPortModel>();
        for (AbnormalPortModel previousPort : previousAbnormalPortList) {
            previousAbnormalPortMap.put(previousPort.getUuid(), previousPort);
        }
        List<AbnormalPortModel> abnormalPortModels = new ArrayList<AbnormalPortModel>(remainPorts.size());
        for (String remainingPort : remainPorts) {
            AbnormalPortModel abnormalPortModel = new AbnormalPortModel();
            abnormalPortModel.setUuid(remainingPort);
            abnormalPortModel.setMeId("");
            abnormalPortModel.setErrorcode(PORT_ERRORCODE_NOLINK);
            AbnormalPortModel previousPort = previousAbnormalPortMap.get(abnormalPortModel.getUuid());
            if (previousPort != null && previousPort.isEqual(abnormalPortModel)) {
                abnormalPortModel.setStatus(previousPort.getStatus());
            }
            abnormalPortModels.add(abnormalPortModel);
        }
        abnormalPortIds.addAll(remainPorts);
        return abnormalPortModels;
    }
    
    /**
     * allUpAndImportPort may have no entry for this NE; neNormalLinkAnalyse then only does the
     * no-link check.
     */
    private void normalNeAnalyse(String neId) {
        Set<String> upAndImportPorts = allUpAndImportPort.get(neId);
        neNormalLinkAnalyse(neId, upAndImportPorts, false);
    }
    
    /**
     * Keeps a port only when its NFKC-normalised name starts with a listed prefix, contains no dot
     * and does not end with "mpls". "GigabitEthernet0/0/1" and "Eth-Trunk1" are kept;
     * "GigabitEthernet0/0/1.100" and "Vlanif10" are removed. Matching is case-sensitive, so
     * "gigabitethernet1" fails. NFKC first turns compatibility forms such as full-width letters
     * into plain ones.
     */
    private void fiterPort(Map<Integer, AbnormalPortModel> portMap) {
        RUNLOGGER.info("fiterPort start, portMap size is {}", portMap.size());
        String regEx =
                "^(GigabitEthernet|XGigabitEthernet|100GE|POS|Pos|pos|ge|Eth-Trunk|EPON|GPON|ethernet)[^.]*(?<!mpls)$";
        Pattern pattern = Pattern.compile(regEx);
        Iterator<Map.Entry<Integer, AbnormalPortModel>> iter = portMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, AbnormalPortModel> expEntry = iter.next();
            AbnormalPortModel port = expEntry.getValue();
            String portName = Normalizer.normalize(port.getPortName(), Normalizer.Form.NFKC);
            Matcher matcher = pattern.matcher(portName);
            if (!matcher.find()) {
                iter.remove();
            }
        }
    }
}
