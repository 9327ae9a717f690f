/*
 * Service contract for looking up RMDataBean user records by key and value, by PON user, by NBI
 * query type or by account list, plus a count of stored records.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;

import java.util.List;

public interface RMDataService {
    public List<RMDataBean> queryRMDatasByUser(String key, String value);

    public List<RMDataBean> getPONUsersByUser(String user);

    public Integer queryRmdataSize();

    List<RMDataBean> getNbiRMUsers(String queryType, String queryKey);

    List<RMDataBean> queryBandAccount(List<RMDataBean> rmDataBeanList);
}
