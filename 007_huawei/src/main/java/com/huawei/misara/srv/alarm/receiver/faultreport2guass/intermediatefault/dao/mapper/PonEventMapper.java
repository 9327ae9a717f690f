/*
 * MyBatis mapper with two PonEvent queries: one takes the list of rogue-ONT impacted users as its
 * only argument, the other binds location, end time, match location and fault object by name.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.mapper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model.RogueONTImpactUser;
import com.huawei.misara.srv.alarm.receiver.model.PonEvent;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PonEventMapper {
    List<PonEvent> queryOfflineEvent(List<RogueONTImpactUser> rogueOntImpactUsers) throws ServiceException;
    List<PonEvent> queryEventByPon(@Param("location") String location, @Param("endTime") Long endTime,
                                   @Param("matchLocation") String matchLocation, @Param("faultObject") String faultObject);
}
