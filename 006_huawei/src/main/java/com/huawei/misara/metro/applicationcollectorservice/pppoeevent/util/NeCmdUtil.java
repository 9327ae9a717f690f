/*
 * Builds AAA display commands that ask a network element for the latest online-failure or offline
 * record of one broadband account, sends them through MsgSender, and parses the reply into a
 * FailReasonInfo. Both query methods follow the same path. They check the MEID, map it to a device
 * id with CommonUtil and reject an account holding control characters. They then send one command,
 * read the reply from the result map under the exact command text and pass it to the matching
 * parser. One shared instance comes from getInstance, and the class keeps no per-call state.
 */
package com.huawei.misara.metro.applicationcollectorservice.pppoeevent.util;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.misara.metro.applicationcollectorservice.pppoeevent.model.FailReasonInfo;
import com.huawei.misara.metro.applicationcollectorservice.utils.CommonUtil;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.puer.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * send cmd to ne
 *
 */

public class NeCmdUtil {

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(NeCmdUtil.class);

    /**
     * Online failure cause command
     */
    private static final String ONLINE_FAIL_CMD = "display aaa online-fail-record username ";

    /**
     * Offline failure cause command
     */
    private static final String OFFLINE_FAIL_CMD = "display aaa offline-record username ";

    /**
     * Command suffix limiting the query to one record
     */
    private static final String CMD_END = " count 1";

    /**
     * User name field
     */
    private static final String USER_NAME = "User name";

    /**
     * User login time field
     */
    private static final String USER_LOGIN_TIME = "User login time";

    /**
     * Online cause of failure
     */
    private static final String UEER_ONLINE_FAIL_REASON = "Online fail reason";

    /**
     * User offline time field
     */
    private static final String USER_OFFLINE_TIME = "User offline time";

    /**
     * Offline cause of failure
     */
    private static final String USER_OFFLINE_FAIL_REASON = "User offline reason";

    /**
     * array index 0
     */
    private static final int KEY_IDX = 0;

    /**
     * array index 1
     */
    private static final int VALUE_IDX = 1;

    /**
     * The array length
     */
    private static final int SPLIT_ARR_LENGTH = 2;

    /**
     * NeCmdUtil
     */
    private static volatile NeCmdUtil instance;

    /**
     * Single instance mode
     *
     * @return NeCmdUtil
     */
    public static synchronized NeCmdUtil getInstance() {
        // The first check skips the lock once the instance exists, and the volatile field makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (NeCmdUtil.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new NeCmdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Query Online failure cause
     *
     * @param meid Ne MEID
     * @param bandAccount User bandaccount
     * @return FailReasonInfo
     */
    public Optional<FailReasonInfo> queryOnlineFailReason(String meid, String bandAccount) {
        // A null or empty MEID ends the call with an empty Optional before any lookup or send.
        if (meid != null && !meid.isEmpty()) {
            // The message is addressed with the device id from CommonUtil, not the raw MEID, and
            // an empty id means the element cannot be addressed.
            String mcDevId = CommonUtil.getNeMcDevId(meid);
            if (StringUtils.isEmpty(mcDevId)) {
                RUN_LOGGER.error("mcDevId is fail.uuid:{}", meid);
                return Optional.empty();
            }
            // Rejects an account holding a line break or other control character, so its text
            // stays inside the single command line built below.
            if (!isValidCmdArg(bandAccount)) {
                RUN_LOGGER.error("queryOnlineFailReason--param bandAccount is invalid!");
                return Optional.empty();
            }
            CliMsg climsg = new CliMsg();
            climsg.setMeid(mcDevId);
            // Example: account abc gives "display aaa online-fail-record username abc count 1", so
            // only the newest record is asked for.
            String cmd = ONLINE_FAIL_CMD + bandAccount + CMD_END;
            climsg.addCmd(cmd);
            Map<String, String> ret = new HashMap<>();
            // A nonzero code means the send failed and nothing is parsed. On success the reply is
            // read from ret under the exact command string, so cmd must stay unchanged between
            // addCmd and the lookup.
            int errorcode = MsgSender.send(climsg, false, ret, false);
            if (errorcode != 0) {
                RUN_LOGGER.warn("queryOnlineFailReason: errorcode={},MeID={}", errorcode, meid);
                return Optional.empty();
            }
            RUN_LOGGER.info("queryOnlineFailReason: response  MeID={} ", meid);
            String rsp = ret.get(cmd);
            // The parser returns a new object on every path, so after a successful send the
            // Optional is always present, even when the reply was missing or empty.
            return Optional.ofNullable(parseOnlineFailReasnRsp(rsp));
        } else {
            RUN_LOGGER.error("queryOnlineFailReason--param meID is null or empty!");
            return Optional.empty();
        }
    }

    /**
     * Qyery Offline failure cause
     *
     * @param meid Ne MEID
     * @param bandAccount User bandaccount
     * @return FailReasonInfo
     */
    public Optional<FailReasonInfo> queryOfflineFailReason(String meid, String bandAccount) {
        // Follows the online query step for step, and only the command prefix and the parser
        // differ.
        if (meid != null && !meid.isEmpty()) {
            String mcDevId = CommonUtil.getNeMcDevId(meid);
            if (StringUtils.isEmpty(mcDevId)) {
                RUN_LOGGER.error("mcDevId is fail.uuid:{}", meid);
                return Optional.empty();
            }
            if (!isValidCmdArg(bandAccount)) {
                RUN_LOGGER.error("queryOfflineFailReason--param bandAccount is invalid!");
                return Optional.empty();
            }
            CliMsg climsg = new CliMsg();
            climsg.setMeid(mcDevId);
            String cmd = OFFLINE_FAIL_CMD + bandAccount + CMD_END;
            climsg.addCmd(cmd);
            Map<String, String> ret = new HashMap<>();
            int errorcode = MsgSender.send(climsg, false, ret, false);
            if (errorcode != 0) {
                RUN_LOGGER.warn("queryOfflineFailReason: errorcode={},MeID={}", errorcode, meid);
                return Optional.empty();
            }
            RUN_LOGGER.info("queryOfflineFailReason: response  MeID={} ", meid);
            String rsp = ret.get(cmd);
            return Optional.ofNullable(parseOfflineFailReasnRsp(rsp));
        } else {
            RUN_LOGGER.error("queryOfflineFailReason--param meID is null or empty!");
            return Optional.empty();
        }
    }

    /**
     * Check that a command argument holds no line breaks or other control characters
     *
     * @param value command argument
     * @return true if the argument stays within one command line
     */
    private static boolean isValidCmdArg(String value) {
        // Character.isISOControl matches U+0000 to U+001F and U+007F to U+009F, which includes CR
        // and LF.
        return value == null || value.chars().noneMatch(Character::isISOControl);
    }

    /**
     * Pare failure cause
     *
     * @param rsp response message
     * @return FailReasonInfo
     */
    private FailReasonInfo parseOnlineFailReasnRsp(String rsp) {
        FailReasonInfo failReason = new FailReasonInfo();

        if (StringUtils.isEmpty(rsp)) {
            return failReason;
        }
        // NFKC folds compatibility forms, such as full-width letters or colons, to their plain
        // equivalents so the ASCII key text and the ": " separator can match.
        String newRsp = Normalizer.normalize(rsp, Normalizer.Form.NFKC);
        // Splitting on LF alone leaves a trailing CR on each row of a CRLF reply, which is why
        // every stored value has "\r" removed.
        String[] arr = newRsp.split("\\n");
        for (String row : arr) {
            // Example: "  User name: abc\r" splits into ["  User name", "abc\r"] and is stored as
            // "abc". A row whose value itself holds ": " splits into more than two parts and is
            // skipped. A time such as 10:20:30 has no space after its colons and passes.
            String[] arrRow = row.split(": ");
            if (arrRow.length == SPLIT_ARR_LENGTH) {
                // Keys are matched by containment after trimming, in this order, and when several
                // rows match the same key the last one wins.
                if (arrRow[KEY_IDX].trim().contains(USER_NAME)) {
                    failReason.setBandAccount(arrRow[VALUE_IDX].replace("\r", ""));
                } else if (arrRow[KEY_IDX].trim().contains(USER_LOGIN_TIME)) {
                    String timeStr = arrRow[VALUE_IDX].replace("\r", "");
                    failReason.setOnlineTime(timeStr);
                } else if (arrRow[KEY_IDX].trim().contains(UEER_ONLINE_FAIL_REASON)) {
                    failReason.setOnlineReason(arrRow[VALUE_IDX].replace("\r", ""));
                }
            }
        }
        RUN_LOGGER.info("parseOnlineFailReasnRsp: parseResponse  failReason={} ", failReason);
        return failReason;
    }

    /**
     * Pare failure cause
     *
     * @param rsp response message
     * @return FailReasonInfo
     */
    private FailReasonInfo parseOfflineFailReasnRsp(String rsp) {
        FailReasonInfo failReason = new FailReasonInfo();

        // An empty or null reply yields a FailReasonInfo with no fields set rather than null.
        if (StringUtils.isEmpty(rsp)) {
            return failReason;
        }
        // The reply is split without NFKC folding, so keys and the separator must arrive in plain
        // form to match.
        String[] arr = rsp.split("\\n");
        for (String row : arr) {
            String[] arrRow = row.split(": ");
            if (arrRow.length == SPLIT_ARR_LENGTH) {
                if (arrRow[KEY_IDX].trim().contains(USER_NAME)) {
                    failReason.setBandAccount(arrRow[VALUE_IDX].replace("\r", ""));
                } else if (arrRow[KEY_IDX].trim().contains(USER_OFFLINE_TIME)) {
                    String timeStr = arrRow[VALUE_IDX].replace("\r", "");
                    failReason.setOfflineTime(timeStr);
                } else if (arrRow[KEY_IDX].trim().contains(USER_OFFLINE_FAIL_REASON)) {
                    failReason.setOfflineReason(arrRow[VALUE_IDX].replace("\r", ""));
                }
            }
        }
        RUN_LOGGER.info("parseOfflineFailReasnRsp: parseResponse  failReason={} ", failReason);
        return failReason;
    }
}
