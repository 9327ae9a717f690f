/*
 * Turns one ten-column CSV row into a device-interface record holding device and interface
 * identifiers, names and two interface indexes. parse returns empty for any other column count,
 * and columns 1, 5 and 6 are not read.
 */
package com.huawei.misara.odaehelper.model.input.inv;

import java.io.Serializable;
import java.util.Optional;

import lombok.Data;
import lombok.experimental.Accessors;

import org.apache.commons.lang.StringUtils;

@Data
@Accessors(chain = true)
public class IPIF implements Serializable{
    private static final long serialVersionUID = 3903055230242063565L;
    private static final int DEV_COMMON_UUID_INDEX = 0;
    private static final int DEV_IP_INDEX = 2;
    private static final int DEV_NAME_INDEX = 3;
    private static final int IF_COMMON_UUID_INDEX = 4;
    private static final int IF_NAME_INDEX = 7;
    private static final int IF_INDEX_32 = 8;
    private static final int IF_INDEX_16 = 9;
    private static final int COL_LEN = 10;

    public static Optional<IPIF> parse(String[] cols){
        if(cols.length == COL_LEN){
            // A blank (null or empty) 16-bit index column is stored as -1. The 32-bit index has no
            // such fallback, so a blank or non-numeric value there throws NumberFormatException.
            String ifIndex16Str = cols[IF_INDEX_16];
            IPIF ipIf = new IPIF()
                    .setDevCommonUUID(cols[DEV_COMMON_UUID_INDEX])
                    .setDevIp(cols[DEV_IP_INDEX]).setDevName(cols[DEV_NAME_INDEX])
                    .setIfCommonUUID(cols[IF_COMMON_UUID_INDEX]).setIfName(cols[IF_NAME_INDEX])
                    .setIfIndex32(Long.parseLong(cols[IF_INDEX_32]))
                    .setIfIndex16(StringUtils.isEmpty(ifIndex16Str) ? -1 : Long.parseLong(ifIndex16Str));
            return Optional.of(ipIf);
        }
        return Optional.empty();
    }

    private String devCommonUUID;
    private String devIp;
    private String devName;
    private String ifCommonUUID;
    private String ifName;
    /**
     * -1 is the value before parse sets a field, and for ifIndex16 it is also the value stored for
     * a blank column.
     */
    private long ifIndex32 = -1; //32位接口索引(index)
    private long ifIndex16 = -1; //16位接口索引(ifindex)
}
