/*
 * Queries the OLAP service for the ONT offline count on one PON port over a time range. It returns
 * one OfflineStatePoint per time bucket. Missing cells are mapped to -1.
 */
package com.huawei.misara.srv.pathview.groupfault.dao;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.cbb.alarm.odae.OLAPRestfulService;
import com.huawei.misara.cbb.alarm.odae.SqlResponse;
import com.huawei.utraffic.srv.pathview.groupfault.model.OfflineStatePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 在线状态Mgr
 *
 */
public class ONTHealthDBMgr {
    /**
     * 查询参数个数
     */
    private static final int LIST_SIZE = 3;

    /**
     * Not referenced by the query below.
     */
    private static final String BIGGER= " >= ? AND ";

    @Autowired
    private OLAPRestfulService olapRestfulService;

    /**
     * 查询PON下ONT掉线数
     *
     * @param beginTime beginTime
     * @param endTime endTime
     * @param portId portId
     * @return List OfflineStatePoint
     */
    public List<OfflineStatePoint> queryOfflineOntNumByPon(long beginTime, long endTime, String portId)
            throws ServiceException {
        // For each __time bucket, counts the rows whose r8017_i10070 equals 2. Rows with other
        // values become null inside the CASE, and count skips nulls. Both time bounds are
        // inclusive.
        String sql = "SELECT cast(__time as bigint) as time_id, "
                + "count(case when r8017_i10070=2 then r8017_i10070 else null end) as count "
                + "from tbl_data_res_8017_15 "
                + "where __time >= ? AND __time <= ? AND r8017_p1018 = ? "
                + "group by time_id"

                ;
        // 查询参数
        List<Object> args = new ArrayList<>(LIST_SIZE);
        // Arguments are positional and must follow the placeholder order: begin time, end time,
        // port id.
        args.add(beginTime);
        args.add(endTime);
        args.add(portId);
        SqlResponse sqlResponse = olapRestfulService.querySQL(sql, args);
        List<Map<String, String>> rsp = olapRestfulService.getDataFromSqlResponse(sqlResponse);
        List<OfflineStatePoint> result = new ArrayList<>(rsp.size());
        rsp.forEach(item -> {
            OfflineStatePoint temp = new OfflineStatePoint();
            // An empty or missing time_id or count becomes -1, which marks the point as having no
            // data. Non-empty text is parsed directly.
            temp.setTimeId(StringUtils.isNotEmpty(item.get("time_id"))
                    ? Long.parseLong(item.get("time_id")) : -1);
            // The offline count is stored through setOnlineState.
            temp.setOnlineState(StringUtils.isNotEmpty(item.get("count"))
                    ? Integer.parseInt(item.get("count")) : -1);
            result.add(temp);
        });
        return result;
    }
}
