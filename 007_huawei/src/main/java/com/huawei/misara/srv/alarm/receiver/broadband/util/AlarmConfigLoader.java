/*
 * Reads three JSON resources from the classpath once and stores the parsed results in static
 * fields; the read happens when getInstance first touches the nested holder, which runs the
 * private constructor. The getters only return those fields, so they hold data only after that
 * single construction. A missing resource, a read failure or a null class loader leaves the
 * matching field null instead of throwing, and callers must handle null results.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.util;

import com.huawei.bsp.log.Logger;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.RegisteredAlarm;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 告警下发项加载类
 *
 */
public final class AlarmConfigLoader {
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(AlarmConfigLoader.class);

    /**
     * Assigned only during construction; stays null if its resource is absent or unreadable.
     */
    private static RegisteredAlarm u2000RegisteredAlarm;

    private static RegisteredAlarm u2000CommonRegisteredAlarm;

    private static List<ThresholdModel> defaultThresholdList;

    private static final String CONF_PATH_U2000_ALARM_REGISTER = "u2000-alarm-register.json";

    private static final String CONF_PATH_U2000_COMMON_ALARM_REGISTER = "u2000-alarm-common-register.json";

    private static final String CONF_PATH_DEFAULT_ALARM_THRESHOLD = "default_alarm_threshold.json";

    /**
     * Runs once via the holder; with a null class loader it logs and returns, leaving all three
     * fields null.
     */
    private AlarmConfigLoader() {
        ClassLoader classLoader = getClass().getClassLoader();
        if (classLoader == null) {
            RUNLOGGER.error("init AlarmConfigLoader error, classLoader is null.");
            return;
        }
        alarmConfigInit(classLoader);
    }

    private static void alarmConfigInit(ClassLoader classLoader) {
        // The three loads are independent, so one failed file nulls only its own field.
        u2000RegisteredAlarm = loadConfToBean(classLoader, CONF_PATH_U2000_ALARM_REGISTER, RegisteredAlarm.class);
        u2000CommonRegisteredAlarm = loadConfToBean(classLoader, CONF_PATH_U2000_COMMON_ALARM_REGISTER,
            RegisteredAlarm.class);
        defaultThresholdList = loadConfToBeanList(classLoader, CONF_PATH_DEFAULT_ALARM_THRESHOLD,
            ThresholdModel.class);
    }

    /**
     * Returns null silently when the resource is missing, and logs before returning null when
     * reading throws IOException; try-with-resources closes the stream in both cases.
     */
    private static <listType> List<listType> loadConfToBeanList(ClassLoader classLoader, String confPath,
            Class<listType> objClass) {
        try (InputStream is = classLoader.getResourceAsStream(confPath)) {
            if (is == null) {
                return null;
            }
            return JsonUtil.jsonToList(inputStreamToString(is), objClass);
        } catch (IOException e) {
            RUNLOGGER.error("init AlarmConfigLoader error, check if conf in the right path!");
            return null;
        }
    }

    /**
     * Single-object twin of loadConfToBeanList with the same null rules.
     */
    private static <type> type loadConfToBean(ClassLoader classLoader, String confPath, Class<type> objClass) {
        try (InputStream is = classLoader.getResourceAsStream(confPath)) {
            if (is == null) {
                return null;
            }
            return JsonUtil.fromJson(inputStreamToString(is), objClass);
        } catch (IOException e) {
            RUNLOGGER.error("init AlarmConfigLoader error, check if conf in the right path!");
            return null;
        }
    }

    /**
     * 单例
     *
     */
    private static class SingletonHolder {
        /**
         * Class initialization of this holder creates the instance on the first getInstance call
         * and at most once, even with concurrent callers.
         */
        private static final AlarmConfigLoader INSTANCE = new AlarmConfigLoader();
    }

    /**
     * 获取实例
     *
     * @return AlarmConfigLoader
     */
    public static AlarmConfigLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * U2000 alarm register property obj
     *
     * @return RegisteredAlarm
     */
    public RegisteredAlarm getU2000RegisteredAlarm() {
        return u2000RegisteredAlarm;
    }

    /**
     * U2000 common alarm register property obj
     *
     * @return RegisteredAlarm
     */
    public RegisteredAlarm getU2000CommonRegisteredAlarm() {
        return u2000CommonRegisteredAlarm;
    }

    /**
     * 获取默认告警门限配置
     *
     * @return List<ThresholdModel>
     */
    public List<ThresholdModel> getDefaultThresholdList() {
        return defaultThresholdList;
    }

    private static String inputStreamToString(InputStream inputStream) throws IOException {
        // Reads the whole stream into memory as UTF-8 text before parsing.
        return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
    }
}
