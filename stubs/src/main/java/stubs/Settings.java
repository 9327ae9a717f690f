/*
 * Stand-in settings: every setting of the platform stand-ins, read from Java system properties with a default.
 * All endpoints are on this machine (loopback).
 */
package stubs;

import java.io.File;

/**
 * The one place where the stand-ins read their settings.
 */
public final class Settings {
    private Settings() {
    }

    /**
     * Reads one setting.
     *
     * @param key system property name
     * @param def default value
     * @return the value
     */
    public static String get(String key, String def) {
        return System.getProperty(key, def);
    }

    /**
     * Reads a switch ("true"/"1" are on).
     *
     * @param key system property name
     * @param def default value
     * @return the value
     */
    public static boolean flag(String key, boolean def) {
        String value = System.getProperty(key);
        return value == null ? def : ("true".equalsIgnoreCase(value) || "1".equals(value));
    }

    /** @return app root of the running service: etc/, conf/, var/, temp/ under it */
    public static String home() {
        return get("misara.home", System.getProperty("user.dir"));
    }

    /** @return a folder under the app root */
    public static String homeDir(String name) {
        return home() + File.separator + name;
    }

    /** @return base URL of the platform stand-in, without a trailing slash */
    public static String gateway() {
        return get("misara.gateway", "http://127.0.0.1:18080").replaceAll("/+$", "");
    }

    /** @return JDBC URL of one PostgreSQL database */
    public static String dbUrl(String database) {
        return get("misara.db.url", "jdbc:postgresql://127.0.0.1:5432/") + database;
    }

    /** @return PostgreSQL user */
    public static String dbUser() {
        return get("misara.db.user", "postgres");
    }

    /** @return PostgreSQL password */
    public static String dbPassword() {
        return get("misara.db.password", "postgres");
    }

    /** @return Kafka bootstrap servers */
    public static String kafka() {
        return get("misara.kafka", "127.0.0.1:9092");
    }

    /** @return root of the ODAE file datasets */
    public static String datasets() {
        return get("misara.datasets", System.getProperty("java.io.tmpdir") + "/misara/datasets");
    }

    /** @return data folder of the platform stand-in (one JSON file per method and path) */
    public static String platformData() {
        return get("misara.platform.data", System.getProperty("java.io.tmpdir") + "/misara/platform");
    }

    /** @return data folder of the device/collector stand-in */
    public static String collectorData() {
        return get("misara.collector.data", System.getProperty("java.io.tmpdir") + "/misara/collector");
    }

    /** @return whether the NETSTREAM analyzer scene is deployed */
    public static boolean netstream() {
        return flag("misara.scene.netstream", false);
    }

    /** @return whether the service runs co-deployed with the access-network products */
    public static boolean coDeployment() {
        return flag("misara.scene.codeploy", false);
    }
}
