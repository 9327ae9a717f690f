/*
 * Reads port and PON user data from the OLAP service. queryPortKpiPerfInfoMinute rejects a null
 * port type and hands off to the Port4k-based minute query, where Port4k builds the SQL and
 * converts the result rows. queryPonUsersInfo counts ONTs per PON port of one OLT at a single time
 * point.
 */
package com.huawei.misara.srv.pathview.groupfault.dao;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.videoexpanalyseservice.model.PortPerformance;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.misara.cbb.pathview.groupfault.PONUserInfo;
import com.huawei.misara.srv.constants.Port4k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * PONUserDBMgr
 *
 */
@Component
public class PONUserDBMgr {
    /**
     * OLAP SQL client injected by Spring; every query in this class goes through it.
     */
    @Autowired
    private OLAPRestfulService olapRestfulService;

    /**
     * 根据ID及时间范围查询端口的分钟性能信息
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param portType Port的类型
     * @param uuid 端口的UUID
     * @return 查询结果
     */
    public List<PortPerformance> queryPortKpiPerfInfoMinute(
            long beginTime, long endTime, String portType, String uuid)
            throws ServiceException {
        // 判断端口类型
        if (portType == null) {
            // With no port type there is no Port4k SQL to build, so an empty immutable list is
            // returned.
            return Collections.emptyList();
        }

        return query4KPortKpiPerfInfoMin(beginTime, endTime, portType, uuid);
    }

    /**
     * 根据ID及时间范围查询端口的分钟性能信息
     *
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param portType Port的类型
     * @param uuid 端口的UUID
     * @return 查询结果
     */
    public List<PortPerformance> query4KPortKpiPerfInfoMin(long beginTime, long endTime, String portType, String uuid)
            throws ServiceException {
        // 分订阅分类型分钟信息
        Port4k port4k = new Port4k(portType);
        // The resource type comes from the Port4k instance built for this portType. The same
        // portType and resType are passed to both SQL building and row conversion, so the two stay
        // consistent.
        String resType = port4k.getPortResType();
        String sql = port4k.getSQL(portType, resType);
        // 查询参数
        List<Object> args = new ArrayList<>();
        // Bound positionally as begin time, end time, port UUID.
        args.add(beginTime);
        args.add(endTime);
        args.add(uuid);
        SqlResponse sqlResponse = olapRestfulService.querySQL(sql, args);
        List<Map<String, String>> datas = olapRestfulService.getDataFromSqlResponse(sqlResponse);
        return port4k.getPortPerfofDataFromTQL(portType, resType, datas);
    }

    /**
     * 查询OLT下各PON口的ONT总数及掉线数
     *
     * @param timeId 时间点
     * @param oltId OLT的UUID
     * @return 各PON口的用户信息
     */
    public List<PONUserInfo> queryPonUsersInfo(long timeId, String oltId) throws ServiceException {
        // Groups rows by port id and port name. total counts all rows, and bad counts only rows
        // whose r8017_i10070 equals 2. The time matches exactly one __time value, not a range.
        String sql = "SELECT r8017_p1030 as portName, count(res_ins_id) as total, "
                + "count(case when r8017_i10070=2 then r8017_i10070 else null end) as bad "
                + "from tbl_data_res_8017_15 "
                + "where __time = ? AND r8017_p1011 = ? "
                + "group by r8017_p1018, r8017_p1030";
        // 查询参数
        List<Object> args = new ArrayList<>();
        args.add(timeId);
        args.add(oltId);
        SqlResponse sqlResponse = olapRestfulService.querySQL(sql, args);
        List<Map<String, String>> rsp = olapRestfulService.getDataFromSqlResponse(sqlResponse);
        List<PONUserInfo> result = new ArrayList<>(rsp.size());
        rsp.forEach(item -> {
            PONUserInfo info = new PONUserInfo();
            info.setPortName(item.get("portName"));
            // Missing counts become 0 here, unlike the -1 used for missing values in
            // ONTHealthDBMgr.
            info.setTotalNumber(StringUtils.isNotEmpty(item.get("total")) ? Integer.parseInt(item.get("total")) : 0);
            info.setBadNumber(StringUtils.isNotEmpty(item.get("bad")) ? Integer.parseInt(item.get("bad")) : 0);
            result.add(info);
        });
        return result;
    }
}
