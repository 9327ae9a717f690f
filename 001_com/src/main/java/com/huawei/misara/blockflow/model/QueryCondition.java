package com.huawei.misara.blockflow.model;

import com.huawei.misara.blockflow.utils.StreamUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import org.apache.commons.lang3.math.NumberUtils;

public class QueryCondition
{
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getQuantityLogger(QueryCondition.class);

    /**
     * Bits per octet; mask % 8 and mask / 8 split a prefix length into leftover bits and a
     * whole-octet index.
     */
    private static final int MASK_8 = 8;

    /**
     * Value 255, the all-ones octet that getIPRange writes into each octet after the boundary
     * octet in the upper bound.
     */
    private static final int MASK_32 = 255;

    private static final int BINARY = 2;

    private static final int IP_INDEX_0 = 0;

    private static final int IP_INDEX_1 = 1;

    private static final int IP_INDEX_2 = 2;

    private static final int IP_INDEX_3 = 3;

    private static final int IP_ARR_LENGTH = 4;

    private static final int DEFAULT_MASK = 32;

    /**
     * Each numeric criterion starts at -1 and each IPv6 string at empty, and the getters return
     * these values until a setter runs.
     */
    private int protocal = -1;

    private int srcPort = -1;

    private int dstPort = -1;

    private long srcIp = -1;

    private String srcIpv6 = "";

    private int srcMask = -1;

    private long dstIp = -1;

    private String dstIpv6 = "";

    private int dstMask = -1;

    private long time = -1L;

    /**
     * Without a slash, srcMask keeps its earlier value (-1 if never set). With a slash it becomes
     * the parsed prefix, or 32 when the text after the slash is empty or not a number. A null ip
     * throws NullPointerException in getLongIP.
     */
    public void setSrcIp(String ip)
    {
        this.srcIp = this.getLongIP(ip);
        if (ip.contains("/"))
        {
            this.srcMask = getMaskFromIP(ip);
        }
    }

    public void setDstIp(String ip)
    {
        this.dstIp = this.getLongIP(ip);
        if (ip.contains("/"))
        {
            this.dstMask = getMaskFromIP(ip);
        }
    }

    /**
     * With a slash after index 0, only the text before the slash goes to ip2Long. Otherwise, text
     * with no dot or a leading dot returns -1 at once, so an IPv6 string or "/24" gives -1. Any
     * other text is passed whole to ip2Long, with -1 as its second argument.
     */
    public long getLongIP(String ip)
    {
        int index = ip.indexOf('/');
        String strIP;
        if (index > 0)
        {
            strIP = ip.substring(0, index);
        } else
        {
            if (IP_INDEX_0 >= ip.indexOf('.'))
            {
                return -1;
            }
            strIP = ip;
        }
        return StreamUtil.ip2Long(strIP, -1);
    }

    public int getMaskFromIP(String ip)
    {
        return getMaskFromIP(ip, DEFAULT_MASK);
    }

    public int getMaskFromIP(String ip, int defValue)
    {
        int index = ip.indexOf('/');
        if (index < 0)
        {
            return defValue;
        }
        int mask;
        String strMask = ip.substring(index + 1);
        if (!strMask.isEmpty())
        {
            mask = NumberUtils.toInt(strMask, defValue);
        } else
        {
            return defValue;
        }
        return mask;
    }

    public long[] getIPRange(long ip, int mask)
    {
        // Mask 32 or any negative mask, including the unset default -1, gives a single-address
        // range.
        if (mask == DEFAULT_MASK || mask < 0)
        {
            return new long[]{ip, ip};
        }
        // The long is turned back into dotted text and split into four octets so the boundary
        // octet can be edited as an int.
        String strIP = StreamUtil.long2IP(ip);
        String[] arrayIP = strIP.split("\\.");
        int[] ipMin = new int[IP_ARR_LENGTH];
        int[] ipMax = new int[IP_ARR_LENGTH];
        for (int i = 0; i < arrayIP.length; i++)
        {
            ipMin[i] = Integer.parseInt(arrayIP[i]);
            ipMax[i] = ipMin[i];
        }
        // maskA is the count of prefix bits inside the boundary octet and maskB is that octet's
        // index; for /20, maskB is 2 and maskA is 4.
        int maskA = mask % MASK_8;
        int maskB = mask / MASK_8;
        StringBuilder sb = new StringBuilder();
        StringBuilder sbo = new StringBuilder();
        // Builds the boundary octet's netmask in sb and its inverse in sbo as 8-character binary
        // strings; for maskA 4 they are 11110000 (240) and 00001111 (15).
        for (int i = 0; i < maskA; i++)
        {
            sb.append('1');
            sbo.append('0');
        }
        for (int i = 0; i < (MASK_8 - maskA); i++)
        {
            sb.append('0');
            sbo.append('1');
        }
        // AND with the netmask clears the host bits for the low end, and OR with the inverse sets
        // them for the high end; octet 37 under /20 gives 32 and 47.
        int min = Integer.parseInt(sb.toString(), BINARY);
        ipMin[maskB] = ipMin[maskB] & min;
        int max = Integer.parseInt(sbo.toString(), BINARY);
        ipMax[maskB] = ipMax[maskB] | max;
        for (int i = maskB + 1; i < IP_ARR_LENGTH; i++)
        {
            ipMin[i] = 0;
            ipMax[i] = MASK_32;
        }
        String minIP = String.join(".", String.valueOf(ipMin[IP_INDEX_0]), String.valueOf(ipMin[IP_INDEX_1]),
                String.valueOf(ipMin[IP_INDEX_2]), String.valueOf(ipMin[IP_INDEX_3]));
        String maxIP = String.join(".", String.valueOf(ipMax[IP_INDEX_0]), String.valueOf(ipMax[IP_INDEX_1]),
                String.valueOf(ipMax[IP_INDEX_2]), String.valueOf(ipMax[IP_INDEX_3]));
        // Both ends go back through ip2Long and are logged together with the inputs.
        long longMinIP = StreamUtil.ip2Long(minIP, -1);
        long longMaxIP = StreamUtil.ip2Long(maxIP, -1);
        LOGGER.info("get ip range:[{},{}], input:{},{}", longMinIP, longMaxIP, ip, mask);
        return new long[]{longMinIP, longMaxIP};
    }

    public int getProtocal()
    {
        return protocal;
    }

    public int getSrcPort()
    {
        return srcPort;
    }

    public int getDstPort()
    {
        return dstPort;
    }

    public long getSrcIp()
    {
        return srcIp;
    }

    public String getSrcIpv6()
    {
        return srcIpv6;
    }

    public int getSrcMask()
    {
        return srcMask;
    }

    public long getDstIp()
    {
        return dstIp;
    }

    public String getDstIpv6()
    {
        return dstIpv6;
    }

    public int getDstMask()
    {
        return dstMask;
    }

    public long getTime()
    {
        return time;
    }

    public void setProtocal(int protocal)
    {
        this.protocal = protocal;
    }

    public void setSrcPort(int srcPort)
    {
        this.srcPort = srcPort;
    }

    public void setDstPort(int dstPort)
    {
        this.dstPort = dstPort;
    }

    public void setSrcIpv6(String srcIpv6)
    {
        this.srcIpv6 = srcIpv6;
    }

    public void setSrcMask(int srcMask)
    {
        this.srcMask = srcMask;
    }

    public void setDstIpv6(String dstIpv6)
    {
        this.dstIpv6 = dstIpv6;
    }

    public void setDstMask(int dstMask)
    {
        this.dstMask = dstMask;
    }

    public void setTime(long time)
    {
        this.time = time;
    }
}
