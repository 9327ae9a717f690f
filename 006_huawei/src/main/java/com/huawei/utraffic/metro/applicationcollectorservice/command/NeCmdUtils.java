/*
 * Sends CLI commands to a network element and collects the replies. execCommand resolves the
 * element's device ID from its UUID, wraps the commands in a CliMsg and hands it to MsgSender,
 * which fills a result map. The class is a lazily created singleton reached through getInstance.
 * It keeps no state between calls, so one instance can serve all callers.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.command;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 下发指令，查询指令返回结果
 */
public class NeCmdUtils {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(NeCmdUtils.class);

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile NeCmdUtils instance;

    /**
     * 获取单例
     *
     * @return com.huawei.utraffic.metro.applicationcollectorservice.command.NeCmdUtils
     */
    public static NeCmdUtils getInstance() {
        if (instance == null) {
            synchronized (NeCmdUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new NeCmdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 下发命令
     * @param neUuid neUuid
     * @param commands commands
     * @return java.util.Map<java.lang.String,java.lang.String>
     */
    public Map<String, String> execCommand(String neUuid, List<String> commands) {
        long start = System.currentTimeMillis();
        LOGGER.warn("[execCommand]start time is {}", start);
        String mcDevId = CommonUtil.getNeMcDevId(neUuid);
        // A null or empty device ID means the element cannot be addressed, so nothing is sent and
        // an empty immutable map is returned.
        if (StringUtils.isEmpty(mcDevId)) {
            LOGGER.error("mcDevId is fail.uuid:{}", neUuid);
            return Collections.emptyMap();
        }
        Map<String, String> result = new HashMap<>();
        CliMsg msg = new CliMsg();
        msg.setMeid(mcDevId);
        msg.setCmds(commands);
        int errorCode = MsgSender.send(msg, false, result, false);
        // A nonzero error code is only logged. The map is still returned with whatever MsgSender
        // put into it.
        if (errorCode != 0) {
            LOGGER.error("Execute Command failed errorCode is {}, neUuid is {}", errorCode, neUuid);
        }
        // end holds the elapsed milliseconds since start, not a clock time.
        long end = System.currentTimeMillis() - start;
        LOGGER.warn("[execCommand]end time is {}", end);
        return result;
    }
}
