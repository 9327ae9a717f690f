/*
 * Removes repeat beans by ONT MAC from the given list, groups the rest under a key built for each
 * bean, and fetches inventory rows for all keys in one query. For each row, it copies SN, LOID,
 * ONT UUID and alias onto the beans under the same key whose OLT UUID equals the row's DEV_ID.
 * getOntInfoForUpdateRmdata drives this through updateRmdataByRsp, getParmArr and updateRmdata. An
 * alias that isGBKHex flags as colon-separated hex is turned back into text by hexString2String,
 * which picks UTF-8 or GBK through isUTF8 and isResult. Beans are changed in place and the changed
 * ones are returned.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.OnuNameIdEnum;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.misara.metro.applicationcollectorservice.invutil.OnuInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 通用工具类（根据ip和name查询，对rm中的ONT更新）
 */
@Component
public final class RMDataUtil
{

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(RMDataUtil.class);

    /**
     * Matches two letters or digits with a colon on each side, so "61:62:63" matches through
     * ":62:" but "61:62" does not; find() needs only one such piece anywhere in the alias.
     */
    private static final String HEX_REG_EXP = ":([0-9]|[a-zA-Z]){2}:";

    private static final int PARMSIZE = 5;// 下面数组存储的参数的个数

    /**
     * Slots of the five-element array filled in getParmArr and read in updateRmdata; both sides
     * must use these same indexes.
     */
    private static final int PARM_LOID = 0;// LOID

    private static final int PARM_SN = 1;// SN

    private static final int PARM_DEVID = 2;// OLTUUID

    private static final int PARM_ONTALIAS = 3;//OntAlias

    private static final int PARM_ONTUUID = 4;//ontUuid

    private static final int NUM_TWO = 2;

    private static final int NUM_SIXTEEN = 16;

    private RMDataUtil()
    {

    }

    /**
     *
     * 查询ONT信息,并更新到RM对象中
     *
     * @param rmdatas List
     * @return List
     */
    public static List<RMDataBean> getOntInfoForUpdateRmdata(List<RMDataBean> rmdatas)
    {
        List<RMDataBean> result = new ArrayList<RMDataBean>();

        // 按ONT的IP和名称对RM对象分组
        Map<String, List<RMDataBean>> rmdataMapByIPName = new HashMap<String, List<RMDataBean>>();

        // 用来过滤相同的MAC地址
        Set<String> filterMacSet = new HashSet<String>();

        int removeMacCount = 0;
        // An explicit iterator lets repeats be removed from the caller's own list while walking
        // it. The first bean with a MAC is kept and later ones are dropped; null counts as a MAC
        // too, so a second null-MAC bean is also removed.
        Iterator<RMDataBean> it = rmdatas.iterator();
        while (it.hasNext())
        {
            RMDataBean rmdata = it.next();

            String mac = rmdata.getOntMac();
            if (filterMacSet.contains(mac))
            {
                // 已经发现过此MAC地址,删除该节点
                it.remove();
                removeMacCount++;
                continue;
            }
            filterMacSet.add(mac);

            // Beans sharing a key land in one list; the key must later equal a row's IP_NAME value
            // for those beans to be updated.
            String devIPandName = RMDataBeanBuf.instance().getOntIPNameByRmData(rmdata);
            if (!(rmdataMapByIPName.containsKey(devIPandName)))
            {
                rmdataMapByIPName.put(devIPandName, new ArrayList<RMDataBean>());
            }
            rmdataMapByIPName.get(devIPandName).add(rmdata);
        }

        Set<String> ipNameSet = rmdataMapByIPName.keySet();

        // 打印重复的MacSize
        RUN_LOGGER.warn("[updateOntForRmdata]remove macSize={},nameSet count={}", removeMacCount, ipNameSet.size());

        // One query covers all distinct keys; a null or empty answer ends the run with an empty
        // result and no bean changed.
        List<Map<String, Object>> rsp = OnuInvQueryUtil.getOntInfoIPAndNames(ipNameSet);
        if (CollectionUtils.isEmpty(rsp))
        {
            RUN_LOGGER.warn("[updateOntForRmdata]tmpRsp is null.");
            return result;
        }
        return updateRmdataByRsp(rsp, rmdataMapByIPName);
    }

    private static List<RMDataBean> updateRmdataByRsp(List<Map<String, Object>> rsp,
        Map<String, List<RMDataBean>> rmdataMapByIPName)
    {
        RUN_LOGGER.info("updateRmdataByRsp start, rsp size is {},rmdataMapByIPName size is {}", rsp.size(),
            rmdataMapByIPName.size());
        List<RMDataBean> result = new ArrayList<RMDataBean>();
        for (Map<String, Object> invValue : rsp)
        {
            // A missing IP_NAME becomes "", which matches only beans grouped under an empty key.
            String ipName =
                invValue.get(OnuNameIdEnum.IP_NAME.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.IP_NAME.getName()));
            List<RMDataBean> rmdataList = rmdataMapByIPName.get(ipName);
            if (CollectionUtils.isEmpty(rmdataList))
            {
                // rm中没有与该IP和名称对应的ONT时跳过
                continue;
            }
            String[] parmArr = getParmArr(invValue);
            List<RMDataBean> updateList = updateRmdata(rmdataList, parmArr);
            if (CollectionUtils.isNotEmpty(updateList))
            {
                result.addAll(updateList);
            }
        }
        return result;
    }

    // 获取参数列表
    private static String[] getParmArr(Map<String, Object> invValue)
    {
        RUN_LOGGER.info("getParmArr start, invValue size is {}", invValue.size());
        // Every slot gets a value, "" when absent, so updateRmdata can call equals and isNotEmpty
        // without null checks.
        String[] parmArr = new String[PARMSIZE];
        String loid =
            invValue.get(OnuNameIdEnum.LOID.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.LOID.getName()));
        parmArr[PARM_LOID] = loid;

        String sn =
            invValue.get(OnuNameIdEnum.SN.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.SN.getName()));
        parmArr[PARM_SN] = sn;

        String devId =
            invValue.get(OnuNameIdEnum.DEV_ID.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.DEV_ID.getName()));
        parmArr[PARM_DEVID] = devId;

        String ontAlias =
            invValue.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.ALIAS_NAME_LIST.getName()));
        parmArr[PARM_ONTALIAS] = ontAlias;

        String ontUuid =
            invValue.get(OnuNameIdEnum.UUID.getName()) == null ? "" : String.valueOf(invValue.get(OnuNameIdEnum.UUID.getName()));
        parmArr[PARM_ONTUUID] = ontUuid;

        return parmArr;
    }

    // 更新rm中的ONT信息
    private static List<RMDataBean> updateRmdata(List<RMDataBean> rmdataList, String[] parmArr)
    {
        boolean isUpdate;
        List<RMDataBean> result = new ArrayList<RMDataBean>();

        String devId = parmArr[PARM_DEVID];
        String sn = parmArr[PARM_SN];
        String loid = parmArr[PARM_LOID];
        String ontAlias = parmArr[PARM_ONTALIAS];
        String ontUuid = parmArr[PARM_ONTUUID];
        for (RMDataBean rmdata : rmdataList)
        {
            isUpdate = false;
            String rmOltUuid = rmdata.getOltUuid();
            // devId is never null, so a bean with a null OLT UUID never matches; a row lacking
            // DEV_ID updates only beans whose OLT UUID is "".
            if (devId.equals(rmOltUuid))
            {
                if (StringUtils.isNotEmpty(sn))
                {
                    isUpdate = true;
                    String oltSn = sn;
                    // Colons are stripped and the rest upper-cased, e.g. "ab:cd:12" is stored as
                    // "ABCD12"; Locale.US keeps the case mapping independent of the default
                    // locale.
                    oltSn = oltSn.replace(":", "");
                    rmdata.setSn(oltSn.toUpperCase(Locale.US));
                }
                if (StringUtils.isNotEmpty(loid))
                {
                    isUpdate = true;
                    rmdata.setLoID(loid);
                }
                if (StringUtils.isNotEmpty(ontUuid))
                {
                    isUpdate = true;
                    rmdata.setOntUuid(ontUuid);
                }
                if (StringUtils.isNotEmpty(ontAlias))
                {
                    isUpdate = true;
                    // A pair that is not valid hex, as in "zz:zz:zz", passes isGBKHex but throws
                    // NumberFormatException in Integer.valueOf, so the raw alias is kept.
                    if (isGBKHex(ontAlias))
                    {
                        try
                        {
                            rmdata.setOntalias(hexString2String(ontAlias));
                        }
                        catch (NumberFormatException e)
                        {
                            rmdata.setOntalias(ontAlias);
                        }
                    }
                    else
                    {
                        rmdata.setOntalias(ontAlias);
                    }
                    RUN_LOGGER.info("[updateOntForRmdata]ontAlias={}", ontAlias);
                }
            }
            // Only beans that received at least one non-empty field get a new timestamp and enter
            // the result.
            if (isUpdate)
            {
                rmdata.setUpdatetime(System.currentTimeMillis());// 更新RMData的更新时间
                result.add(rmdata);
            }
        }
        return result;
    }

    /**
     * 判断ONT的别名是否是冒号分隔的16进制编码
     * @param hexString 编码字符串
     * @return boolean
     */
    public static boolean isGBKHex(String hexString)
    {
        if (StringUtils.isEmpty(hexString))
        {
            return false;
        }

        Pattern patternFormat = Pattern.compile(HEX_REG_EXP);
        Matcher formatMat = patternFormat.matcher(hexString);
        return formatMat.find();
    }

    // 16进制转字符串
    public static String hexString2String(String src)
    {
        if (StringUtils.isEmpty(src))
        {
            return src;
        }
        RUN_LOGGER.info("hexString2String start");
        // Colons go first so pairs line up: "61:62:63" becomes "616263", then three bytes, all
        // ASCII, so isUTF8 is false and GBK yields "abc".
        String newSrc = src.replace(":", "");
        byte[] bts = hexString2Bytes(newSrc);
        try
        {
            if (isUTF8(bts))
            {
                return new String(bts, "UTF-8");
            }
            return new String(bts, "GBK");
        }
        catch (UnsupportedEncodingException e)
        {
            return "";
        }
    }

    // 16进制字符串转byte
    private static byte[] hexString2Bytes(String src)
    {
        RUN_LOGGER.info("hexString2Bytes start");
        // Integer division drops a trailing odd digit, e.g. "616" gives one byte.
        int len = src.length() / NUM_TWO;
        byte[] ret = new byte[len];
        for (int i = 0; i < len; i++)
        {
            // Values above 7f become negative once cast, e.g. "e4" is 228 and is stored as -28.
            ret[i] = (byte) Integer.valueOf(src.substring(i * NUM_TWO, i * NUM_TWO + NUM_TWO), NUM_SIXTEEN).intValue();
        }
        return ret;
    }

    // 判断结果是否是UTF-8格式
    private static boolean isUTF8(byte[] bts)
    {
        int i = 0;
        int btslength = 0;
        int resultbytes = 0;
        int asciibytes = 0;
        btslength = bts.length;
        for (i = 0; i < btslength; i++)
        {
            if ((bts[i] & 0x7F) == bts[i])
            {
                asciibytes++;
            }
            else if (bts[i] >= (byte) 0xC0 && bts[i] <= (byte) 0xDF)
            {
                // The lead ranges C0–DF and E0–EF need one or two continuation bytes in 80–BF, as
                // in UTF-8. Lone lead bytes, stray continuations and bytes from F0 up count toward
                // nothing, which lowers the score.
                if ((i + 1) < btslength && bts[i + 1] >= (byte) 0x80 && bts[i + 1] <= (byte) 0xBF)
                {
                    resultbytes += 2;
                    i++;
                }
            }
            else if (bts[i] >= (byte) 0xE0 && bts[i] <= (byte) 0xEF)
            {
                if ((i + 2) < btslength && bts[i + 1] >= (byte) 0x80 && bts[i + 1] <= (byte) 0xBF
                    && bts[i + 2] >= (byte) 0x80 && bts[i + 2] <= (byte) 0xBF)
                {
                    resultbytes += 3;
                    i += 2;
                }
            }
        }
        return isResult(btslength, resultbytes, asciibytes);
    }

    /**
     * Scores the share of non-ASCII bytes that form complete sequences. All-ASCII input, including
     * an empty array, returns false, which also prevents a zero divisor. E.g. E4 B8 AD gives 3 of
     * 3, score 100, so true; 39 of 40 gives 97, true only because 39 exceeds 30.
     */
    private static boolean isResult(int btslength, int resultbytes, int asciibytes)
    {
        if (asciibytes == btslength)
        {
            return false;
        }
        int score = 100 * resultbytes / (btslength - asciibytes);
        if (score > 98)
        {
            return true;
        }
        if (score > 95 && resultbytes > 30)
        {
            return true;
        }
        return false;
    }
}
