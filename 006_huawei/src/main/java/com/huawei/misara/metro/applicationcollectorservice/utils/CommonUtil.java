/*
 * Static helpers that deep-copy an object and look up a device's mc id. The copy is made by
 * serializing the object into an in-memory byte array and deserializing it through
 * SecureObjectInputStream, which is given one package name. The id lookup checks NeDataBuf's cache
 * first and queries inventory only on a miss.
 */
package com.huawei.misara.metro.applicationcollectorservice.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.cbb.alarm.inputstrean.SecureObjectInputStream;
import com.huawei.misara.metro.applicationcollectorservice.invutil.NeInvQueryUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.uvmosagg.business.impl.NeDataBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public final class CommonUtil {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(CommonUtil.class);

    private CommonUtil() {
        RUN_LOGGER.info("CommonUtil");
    }

    /**
     * Any failure to write or read is logged and yields null, so a null return can mean an error
     * as well as a null source.
     */
    public static <T> T deepClone(T src) {

        T ret = null;

        // Write the object out to a byte array
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bos)) {

            out.writeObject(src);

            try (ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
                    ObjectInputStream ois = new SecureObjectInputStream(bais,
                            Arrays.asList("com.huawei.misara.metro.applicationcollectorservice.utils"))) {
                // This cast is unchecked, but the copy comes from src's own bytes, so it has src's
                // runtime class.
                ret = (T) ois.readObject();
            }

        } catch (IOException e) {
            RUN_LOGGER.error("Failed to deep clone");
        } catch (ClassNotFoundException e) {
            RUN_LOGGER.error("Failed to deep clone", e);
        }

        return ret;
    }

    /**
     * 根据uuid查找mcId
     */
    public static String getNeMcDevId(String devId) {
        String mcDevId = NeDataBuf.instance().getNeMcIdByNeDevId(devId);
        // Both a null and an empty cached id count as a miss and trigger the inventory lookup.
        if (StringUtils.isEmpty(mcDevId)) {
            mcDevId = NeInvQueryUtil.getCommUuidByUuid(devId);
        }
        return mcDevId;
    }

}
