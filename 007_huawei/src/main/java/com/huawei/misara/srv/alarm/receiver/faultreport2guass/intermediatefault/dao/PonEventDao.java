/*
 * Reads PON events through the mapper and keeps only the newest event for each location and cause.
 * getLastPonAndOntEventsByPon queries events for a PON location and the locations under it,
 * bounded by an end time and a fault object. It then passes the rows to getLastEventFromEventList,
 * which groups them and keeps the one with the largest numeric event time.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.dao.mapper.PonEventMapper;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.huawei.misara.srv.alarm.receiver.model.PonEvent;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class PonEventDao {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(PonEventDao.class);

    @Autowired
    private PonEventMapper ponEventMapper;

    /**
     * 查询此端口名下（包含自身）所有UNCLEARED的事件
     *
     * @param ponLocation pon线路
     * @param endTime     查询结束时间
     * @return 事件List
     */
    public List<PonEvent> getLastPonAndOntEventsByPon(String ponLocation, Long endTime, String faultObject) {
        RUN_LOGGER.info("[getLastPonAndOntEventsByPon] query pon and ont uncleared events before endTime.");

        // The third argument is the location followed by "/%" inside single quotes, a LIKE-style
        // pattern for child locations.
        List<PonEvent> tempPonEvent = ponEventMapper.queryEventByPon(ponLocation, endTime,
                "'" + ponLocation + "/%'", faultObject);

        return getLastEventFromEventList(tempPonEvent);
    }

    /**
     * 将每个端口ID、对应事件类型的事件按照时间取较新的一个
     *
     * @param ponEvents 事件列表
     * @return 处理结果
     */
    public List<PonEvent> getLastEventFromEventList(List<PonEvent> ponEvents) {
        // The key joins location and cause with "-", so location "0/1/2" with cause "5" gives
        // "0/1/2-5". An empty input list yields an empty result.
        Map<String, List<PonEvent>> ponEventGroup = ponEvents.stream()
                .collect(Collectors.groupingBy(event -> event.getLocation() + "-" + event.getCause()));

        return ponEventGroup.values().stream()
                .map(eventList -> {
                    // Sorts each group newest first by parsing eventTime as a long, so a null or
                    // non-numeric time throws. For example, times 100 and 250 keep the 250 event.
                    eventList.sort((e1, e2) ->
                            Long.compare(Long.parseLong(e2.getEventTime()), Long.parseLong(e1.getEventTime())));
                    // groupingBy never makes an empty group, so index 0 always exists. The
                    // result's order follows the map, not time.
                    return eventList.get(0);
                }).collect(Collectors.toList());
    }
}
