/*
 * Manages EMS servers and their service accounts through EmsDBMgr. Missing records become 404
 * errors and bad input becomes 400 errors, both built by ImplUtil. createEmsSrv validates every
 * item before it writes anything, then creates new EMS rows as needed, putting items of one
 * request that share type, IP text and port under a single EMS. Passwords are encrypted with
 * ImplUtil.encrypt before they are stored or exported. updateIVEmstxt writes a list of accounts as
 * a tab-separated file under the etc home directory, replacing its contents.
 */
package com.huawei.misara.utrafficbasicservice.impl;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.dao.EmsDBMgr;
import com.huawei.misara.utrafficbasicservice.delegate.EmsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.Ems;
import com.huawei.misara.utrafficbasicservice.model.ServiceItem;
import com.huawei.misara.utrafficbasicservice.model.UserInfo;

import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * EMS服务器及其业务账号的管理，记录在tbl_ems/tbl_ems_srv中（密码加密保存，查询不返回密码）
 */
@Component
public class EmsResourceDelegateImpl implements EmsResourceDelegate {
    private static final OssLog LOGGER = OssLogFactory.getLogger(EmsResourceDelegateImpl.class);

    /**
     * utamapps下的IPM、FPM服务的EMS类型
     */
    private static final List<String> IPFPM_TYPES = Arrays.asList("IPM", "FPM");

    /**
     * utaa（PUER）服务的EMS类型
     */
    private static final List<String> PUER_TYPES = Arrays.asList("PUER", "UTAA");

    private static final String IV_EMS_FILE = "iv-ems.txt";

    @Autowired
    private EmsDBMgr emsDBMgr;

    @Override
    public List<Ems> doGetEms(HttpContext context) throws ServiceException {
        List<Ems> result = new ArrayList<>();
        for (Map<String, Object> row : emsDBMgr.getEmsDetails()) {
            Ems ems = new Ems();
            // Numeric columns are read through Number, so any numeric column type works. A null
            // emsID or port throws here.
            ems.setEmsID(((Number) row.get("emsID")).intValue());
            ems.setEmsType((String) row.get("emsType"));
            ems.setEmsName((String) row.get("emsName"));
            ems.setEmsVersion((String) row.get("emsVersion"));
            // The comma-separated column becomes a trimmed list with empty entries removed.
            ems.setEmsIPList(splitIps((String) row.get("emsIPList")));
            ems.setPort(((Number) row.get("port")).intValue());
            ems.setSslMode((String) row.get("sslMode"));
            result.add(ems);
        }
        return result;
    }

    @Override
    public void createEmsSrv(HttpContext context, List<ServiceItem> srv) throws ServiceException {
        if (srv == null || srv.isEmpty()) {
            throw ImplUtil.error(400, "no service given");
        }
        // This validation pass throws before any insert, so one bad item leaves the database
        // untouched by this call. Items with a positive ID must reference an existing EMS, and all
        // other items must carry at least one IP.
        for (ServiceItem item : srv) {
            if (item.getEmsID() > 0) {
                requireEms(item.getEmsID());
            } else {
                checkIps(item.getEmsIPList());
            }
        }
        // EMS的新业务在同一请求中按 类型+IP+端口 归到同一个新EMS
        Map<String, Integer> created = new HashMap<>();
        for (ServiceItem item : srv) {
            if (item.getEmsID() <= 0) {
                String key = item.getEmsType() + "|" + item.getEmsIPList() + "|" + item.getPort();
                Integer emsId = created.get(key);
                if (emsId == null) {
                    ServiceItem ems = new ServiceItem();
                    ems.setEmsType(item.getEmsType());
                    ems.setEmsIPList(String.join(",", splitIps(item.getEmsIPList())));
                    // A port of 0 or less takes the default port of a fresh Ems object.
                    ems.setPort(item.getPort() > 0 ? item.getPort() : new Ems().getPort());
                    emsDBMgr.insertEms(ems);
                    // Reads back the ID that insertEms set on the passed item.
                    emsId = ems.getEmsID();
                    created.put(key, emsId);
                }
                // Writes the ID into the caller's item, so the srvId allocation and the save below
                // use it.
                item.setEmsID(emsId);
            }
            if (item.getSrvId() <= 0) {
                // An srvId of 0 or less takes the next srvId from the database for this EMS.
                item.setSrvId(emsDBMgr.nextSrvId(item.getEmsID()));
            }
            // The plain password on the item is replaced by the cipher text, so the caller's list
            // holds encrypted values afterwards. A null password stays null.
            item.setPwd(ImplUtil.encrypt(item.getPwd()));
            emsDBMgr.saveSrv(item);
            LOGGER.info("saved service {} of ems {}", item.getSrvId(), item.getEmsID());
        }
    }

    @Override
    public void delEms(HttpContext context, int id) throws ServiceException {
        if (!emsDBMgr.deleteEms(id)) {
            throw ImplUtil.error(404, "ems " + id + " not found");
        }
    }

    @Override
    public List<ServiceItem> getAllEms(HttpContext context) throws ServiceException {
        return emsDBMgr.getAllEms();
    }

    @Override
    public ServiceItem getOneEms(HttpContext context, int id) throws ServiceException {
        return requireEms(id);
    }

    @Override
    public List<ServiceItem> getAllEmsSrv(HttpContext context) throws ServiceException {
        return emsDBMgr.getSrvs(null);
    }

    @Override
    public void delEmsSrv(HttpContext context, int emsId, int srvId) throws ServiceException {
        if (!emsDBMgr.deleteSrv(emsId, srvId)) {
            throw ImplUtil.error(404, "service " + srvId + " of ems " + emsId + " not found");
        }
    }

    @Override
    public String getSrvUser(HttpContext context, int emsId, int srvId) throws ServiceException {
        return requireSrv(emsId, srvId).getUser();
    }

    @Override
    public List<ServiceItem> getIPFPMService(HttpContext context) throws ServiceException {
        return emsDBMgr.getSrvs(IPFPM_TYPES);
    }

    @Override
    public void updateIVEmstxt(HttpContext context, List<ServiceItem> rtn) throws ServiceException {
        StringBuilder text = new StringBuilder();
        // A null list writes an empty file rather than failing.
        for (ServiceItem item : rtn == null ? new ArrayList<ServiceItem>() : rtn) {
            // Writes one line per item with eight tab-separated fields: emsID, type, IP list,
            // port, srvId, auth type, user and encrypted password. Null text fields become empty
            // strings.
            text.append(item.getEmsID()).append('\t').append(StringUtils.defaultString(item.getEmsType()))
                .append('\t').append(StringUtils.defaultString(item.getEmsIPList())).append('\t')
                .append(item.getPort()).append('\t').append(item.getSrvId()).append('\t')
                .append(StringUtils.defaultString(item.getAuthtype())).append('\t')
                .append(StringUtils.defaultString(item.getUser())).append('\t')
                .append(StringUtils.defaultString(ImplUtil.encrypt(item.getPwd()))).append('\n');
        }
        File file = new File(Settings.homeDir("etc"), IV_EMS_FILE);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            // Files.write with no options truncates an existing file, so each export replaces the
            // earlier content.
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ServiceException("write " + IV_EMS_FILE + " failed", e);
        }
        LOGGER.info("wrote {} services to {}", rtn == null ? 0 : rtn.size(), file);
    }

    @Override
    public List<ServiceItem> getPuerService(HttpContext context) throws ServiceException {
        return emsDBMgr.getSrvs(PUER_TYPES);
    }

    @Override
    public ServiceItem getOneSrv(HttpContext context, int emsId, int srvId) throws ServiceException {
        return requireSrv(emsId, srvId);
    }

    @Override
    public void updateEmsIp(HttpContext context, int emsId, String baseUrl) throws ServiceException {
        checkIps(baseUrl);
        if (!emsDBMgr.updateEmsIp(emsId, String.join(",", splitIps(baseUrl)))) {
            throw ImplUtil.error(404, "ems " + emsId + " not found");
        }
    }

    @Override
    public void updateSrvPw(HttpContext context, UserInfo user) throws ServiceException {
        // A null or empty password is refused before encryption or any database call.
        if (user == null || StringUtils.isEmpty(user.getPwd())) {
            throw ImplUtil.error(400, "no password given");
        }
        if (!emsDBMgr.updateSrvPwd(user.getEmsID(), user.getSrvId(), ImplUtil.encrypt(user.getPwd()))) {
            throw ImplUtil.error(404, "service " + user.getSrvId() + " of ems " + user.getEmsID() + " not found");
        }
    }

    private ServiceItem requireEms(int emsId) throws ServiceException {
        ServiceItem ems = emsDBMgr.getOneEms(emsId);
        if (ems == null) {
            throw ImplUtil.error(404, "ems " + emsId + " not found");
        }
        return ems;
    }

    private ServiceItem requireSrv(int emsId, int srvId) throws ServiceException {
        ServiceItem srv = emsDBMgr.getOneSrv(emsId, srvId);
        if (srv == null) {
            throw ImplUtil.error(404, "service " + srvId + " of ems " + emsId + " not found");
        }
        return srv;
    }

    private static List<String> splitIps(String ipList) {
        // Splitting "a,,b " keeps ["a","b"]. Null gives an empty list, which checkIps rejects with
        // a 400.
        return ipList == null ? new ArrayList<>() : Arrays.stream(ipList.split(",")).map(String::trim)
            .filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    private static void checkIps(String ipList) throws ServiceException {
        List<String> ips = splitIps(ipList);
        if (ips.isEmpty()) {
            throw ImplUtil.error(400, "no ems IP given");
        }
    }
}
