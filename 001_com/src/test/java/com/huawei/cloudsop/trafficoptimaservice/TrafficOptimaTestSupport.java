package com.huawei.cloudsop.trafficoptimaservice;

import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.await;
import static stubs.PlatformTestSupport.createTopic;
import static stubs.PlatformTestSupport.end;
import static stubs.PlatformTestSupport.startPlatform;

import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;

import stubs.ServiceContainer;
import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.admin.Admin;

/**
 * The trafficoptimaservice as its tests use it: the platform stand-in and the service, started once in this process
 * (NETSTREAM scene) on answers of the outside services that the tests make; the other helpers are in
 * stubs.PlatformTestSupport.
 */
public final class TrafficOptimaTestSupport {
    /** the store folder that the block-flow code opens (fixed in MemoryDBLock) */
    private static final String BLOCKFLOW_DIR = "/dev/shm/blockflow";

    /**
     * These topics are created before the service subscribes. Any new topic the service reads must
     * be added here.
     */
    private static final String[] TOPICS = {"topic_nsm_traceblockflow", "topic_bgp_origin_route", "topic_inv_ribout"};

    /** consumer groups of the ODAE stream datasets that the service reads */
    private static final List<String> GROUPS = Arrays.asList("odae_topic_nsm_traceblockflow", "odae_topic_inv_ribout");

    /**
     * One instance per test process, shared by every test class. It stays null until the first
     * call to service().
     */
    private static ServiceContainer service;

    private TrafficOptimaTestSupport() {
    }

    /**
     * Starts the platform stand-in and the service once for all tests.
     *
     * @return the running service
     * @throws Exception when they can not start
     */
    public static synchronized ServiceContainer service() throws Exception {
        // Synchronized together with this null check, so the platform and service start only once
        // even if test classes run concurrently. Later calls get the same running instance.
        if (service != null) {
            return service;
        }
        // A fresh folder per run, so preset files that an earlier run removed, or copies it left,
        // never clash with this run.
        Path dir = Files.createTempDirectory("trafficoptima");
        Path home = dir.resolve("home");
        // These properties are set before startPlatform and ServiceContainer.start so the started
        // service sees them.
        System.setProperty("misara.home", home.toString());
        System.setProperty("misara.scene.netstream", "true");
        System.setProperty("lvs-virtual-ip", "127.0.0.1");
        // This path is absolute and outside the temporary folder, so the flow store is kept
        // between runs. mkdirs does nothing when the folder exists.
        new File(BLOCKFLOW_DIR).mkdirs();
        copyAppFiles(home);
        presetFiles(home);
        startPlatform(dir);
        // prepareKafka runs first because the subscribe answer carries the end offset it returns.
        // All answers are registered before start, so the service's first calls find them.
        baseAnswers(prepareKafka());
        service = ServiceContainer.start("trafficoptimaservice", 0);
        return service;
    }

    /** @return a bean of the service's Spring context */
    public static <T> T bean(Class<T> type) throws Exception {
        return service().getContext().getBean(type);
    }

    private static void copyAppFiles(Path home) throws IOException {
        // This works whether the tests run from the repository root or from inside 001_com.
        Path app = Files.isDirectory(Path.of("001_com", "app")) ? Path.of("001_com", "app") : Path.of("app");
        Files.createDirectories(home.resolve("etc"));
        for (String name : new String[] {"pluginadapter.json", "productcommparammodel.json"}) {
            // Files.copy throws if the target exists. The fresh home folder keeps the copy from
            // clashing with earlier files.
            Files.copy(app.resolve("etc").resolve(name), home.resolve("etc").resolve(name));
        }
    }

    /** Files of the service-and-certificate preset: its conf, the stores and their manifest. */
    private static void presetFiles(Path home) throws Exception {
        // The preset files must exist before start. The service presets them and then deletes
        // them, as PresetServiceAndCertTest checks.
        Path ssl = Files.createDirectories(home.resolve("etc/ssl/bgpribout"));
        Files.createDirectories(home.resolve("conf"));
        Files.writeString(home.resolve("conf/bgpribout_cert.json"), "{\"presetService\":{\"serviceName\":\"bgpribout\","
            + "\"port\":27453},\"presetCert\":{\"serviceName\":\"bgpribout\",\"truststore\":{\"password\":"
            + "\"${truststorePass}\",\"content\":\"${truststoreContent}\"},\"keystore\":{\"password\":"
            + "\"${keystorePass}\",\"content\":\"${keystoreContent}\"}}}");
        // The store contents are plain markers. The preset test decodes the sent Base64 content
        // and expects "TRUST-STORE".
        Files.writeString(ssl.resolve("trust.jks"), "TRUST-STORE");
        Files.writeString(ssl.resolve("server.p12"), "KEY-STORE");
        // The store passwords are encrypted with the shared key. The service must decrypt them and
        // send back trustPass1 and keyPass2.
        Files.writeString(ssl.resolve("manifest.json"), "{\"filelist\":{\"trust.jks\":{\"storePass\":\""
            + encrypt("trustPass1") + "\"},\"server.p12\":{\"storePass\":\"" + encrypt("keyPass2") + "\"}}}");
    }

    private static String encrypt(String plain) throws Exception {
        return new String(CipherManager.getInstance().encrypt(plain.toCharArray(), KeyType.SHARE, "sqm"));
    }

    /** Answers of the outside services that the service calls on its own (start, threads, scheduled syncs). */
    private static void baseAnswers(long localRibOffset) {
        // A trace time of 1 means 1 hour, per the block-flow test: a flow 2 hours old is left out
        // of the trace.
        answer("GET", "/rest/misara/svc-sysconfig/v1/paraconfig",
            "[{\"fun\":\"CommonParams\",\"name\":\"icbc_trace_time\",\"value\":\"1\"}]");
        answer("POST", "/rest/plat/audit/v1/logs", "{}");
        answer("POST", "/rest/ies/driverrouter/v1/drivers/instance", "{\"retCode\":\"00000000\"}");
        answer("POST", "/rest/snbcertmgmt/v1/service", "{\"returnCode\":0}");
        answer("POST", "/rest/snbcertmgmt/v1/preseted-cert", "{\"returnCode\":0}");
        answer("POST", "/rest/iptrafficservice/v1/bgp-origin-route/unsubscribe", "{}");
        // the local RIB messages of this run start at the end of topic_bgp_origin_route
        answer("POST", "/rest/iptrafficservice/v1/bgp-origin-route/subscribe",
            "{\"output\":{\"offset\":" + localRibOffset + "}}");
        answer("GET", "/rest/ies/systemaccesspoint/v1/instance", "[{\"nativeId\":\"ipcrystal-1\"}]");
        // This URL must equal CONNECTOR in RiboutDealServiceTest, which answers and inspects the
        // calls made to it.
        answer("GET", "/rest/ies/driverrouter/v1/connector/url", "{\"data\":{\"url\":\"/rest/ies/connector/v1/message\"}}");
        // one monitored NE with two IP interfaces, and its 16-bit interface indexes
        answer("POST", "/rest/performancemonitorservice/v1/unifiedinstance/instance",
            "{\"total\":1,\"rowList\":[{\"res_ins_id\":\"ne-7\"}]}");
        answer("GET", "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/NE", "{\"errorCode\":0,"
            + "\"data\":{\"ne-7\":{\"showName\":\"PE-7\",\"ipAddress\":\"10.0.0.7\",\"commonuuid\":\"ne-common-7\"}}}");
        answer("GET", "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/IPInterface", "{\"errorCode\":0,"
            + "\"data\":{\"1001\":{\"showName\":\"GE0/0/1\",\"ipAddress\":\"10.1.1.1\",\"ifIndex\":7,\"commonuuid\":"
            + "\"if-common-1001\"},\"1002\":{\"showName\":\"GE0/0/2\",\"ipAddress\":\"10.1.2.1\",\"ifIndex\":8,"
            + "\"commonuuid\":\"if-common-1002\"}}}");
        answer("GET", "/rest/sqminventoryservice/v1/networkelements/ne-7",
            "{\"uuid\":\"ne-7\",\"systemIp\":{\"ip\":\"10.0.0.7\"},\"snmpProtocolPara\":{\"getCommunity\":\"public\"}}");
        // RES_MIB_INDEX 7 is the ifIndex of GE0/0/1, which gives it the 16-bit index 3. GE0/0/2
        // has no entry, so its index is written as -1.
        answer("POST", "/rest/provisionservice/nescan/restype/Interface/status/resInfo", "{\"lstne\":[{\"neID\":\"ne-7\","
            + "\"resourceList\":[{\"resPortName\":\"GE0/0/1\",\"mapResAttribute\":{\"RES_MIB_INDEX16\":\"3\","
            + "\"RES_MIB_INDEX\":\"7\"}}]}]}");
        // Version 5 is the version the white-list sync records. A second sync of the same version
        // writes nothing.
        answer("GET", "/rest/iptrafficservice/v1/iptrafficoptimize/resource/if-topn", "{\"version\":5,\"total\":2,"
            + "\"ifTopns\":[{\"devIp\":\"10.0.0.7\",\"ifIndex\":\"7\",\"direction\":\"IN\",\"precision\":1},"
            + "{\"devIp\":\"10.0.0.7\",\"ifIndex\":\"8\",\"direction\":\"OUT\",\"precision\":5}]}");
        answer("GET", "/rest/iptrafficservice/v1/iptrafficoptimize/resource/custom-flows", "{\"timestamp\":1733800000000,"
            + "\"total\":1,\"datas\":[{\"flowId\":\"cf-1\",\"showName\":\"video\",\"srcType\":\"IP\",\"srcValue\":"
            + "\"10.8.0.0/16\",\"dstType\":\"AS\",\"dstValue\":\"65010\",\"trailDirection\":\"IN\"}]}");
        // The task count of 3 becomes the single line "3" in csv_inventory_res_aijob_count.
        answer("POST", "/rest/anlyaijobservice/v1/taskinfolist",
            "{\"data\":{\"taskNum\":3,\"taskList\":[{\"taskName\":\"t1\"},{\"taskName\":\"t2\"},{\"taskName\":\"t3\"}]}}");
    }

    /**
     * The topics exist before the service subscribes (a consumer of a missing topic waits for its retry), and the
     * members that an earlier run left in the stream consumer groups have left (until then a new member gets no
     * partition).
     *
     * @return end offset of topic_bgp_origin_route
     */
    private static long prepareKafka() throws Exception {
        for (String topic : TOPICS) {
            createTopic(topic);
        }
        try (Admin admin = Admin.create(Map.of("bootstrap.servers", Settings.kafka()))) {
            // The check waits until every stream group has no members. If a member is left over,
            // the new consumer gets no partition and reads nothing.
            await(90, () -> admin.describeConsumerGroups(GROUPS).all().get().values().stream()
                .allMatch(group -> group.members().isEmpty()));
        }
        // The offset is read after the topics exist and before the service subscribes. Only
        // messages sent by this run's tests come after it.
        return end("topic_bgp_origin_route");
    }
}
