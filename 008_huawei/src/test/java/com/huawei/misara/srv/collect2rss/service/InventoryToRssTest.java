/*
 * Runs the inventory sync against stubbed resource-store endpoints. Setup answers the object
 * endpoints, starts the service's consumer loop for each topic by reflection on daemon threads,
 * and waits until the consumer group holds both topics. The incremental test sends change messages
 * on the raw topic and checks the object requests the service made. The full-sync test places a
 * zipped NE CSV under the HFS root and stubs an export task whose file a background thread writes,
 * then checks the add, modify and delete requests, the progress reports and the stored sync
 * status. All checks read the shared stub request log through the kit.
 */
package com.huawei.misara.srv.collect2rss.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.pause;
import static stubs.PlatformTestSupport.read;
import static stubs.PlatformTestSupport.requests;
import static stubs.PlatformTestSupport.rows;
import static stubs.PlatformTestSupport.send;
import static stubs.PlatformTestSupport.sql;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.cloudsop.videoexpanalyseservice.VideoExpAnalyseTestKit;
import com.huawei.nce.hfs.api.HFSUtil;

import stubs.Settings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.ConsumerGroupDescription;
import org.apache.kafka.clients.admin.MemberDescription;
import org.apache.kafka.common.ConsumerGroupState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Inventory to the RSS resource store from the MQ topics: incremental changes (NCE_Anly_Inv_Raw) and full syncs
 * (NCE_Anly_Inv_Event with an HFS zip, compared with the RSS export).
 */
class InventoryToRssTest {
    private static final String RAW = "NCE_Anly_Inv_Raw";

    private static final String EVENT = "NCE_Anly_Inv_Event";

    /**
     * Base path of the object endpoints; the object type or a query action is appended, as in
     * OBJECTS + "ONU".
     */
    private static final String OBJECTS = "/rest/resource/v3/instances/objects/";

    /**
     * The full sync posts its progress and error codes here.
     */
    private static final String PROGRESS = "/rest/resdiscoveryservice/v1/collectors/action/sync/progress";

    /**
     * Set once in start and shared by both tests and the export thread.
     */
    private static VideoExpAnalyseTestKit kit;

    @BeforeAll
    static void start() throws Exception {
        kit = VideoExpAnalyseTestKit.get();
        // Every POST, PUT and DELETE on the three object types gets an empty map, so the service's
        // writes succeed and are recorded for the assertions.
        for (String method : Arrays.asList("POST", "PUT", "DELETE")) {
            for (String type : Arrays.asList("FixedNetworkElement", "FixedNetworkLTP", "ONU")) {
                answer(method, OBJECTS + type, Collections.emptyMap());
            }
        }
        // the service starts its consumers five minutes after its start: here at once, on the same code path
        MsgConsumerService consumers = kit.service().getContext().getBean(MsgConsumerService.class);
        // startAnlyConsumeMessage is not public, so reflection with setAccessible is needed to run
        // it here.
        Method consume = MsgConsumerService.class.getDeclaredMethod("startAnlyConsumeMessage", String.class);
        consume.setAccessible(true);
        for (String topic : Arrays.asList(RAW, EVENT)) {
            // One thread per topic; as daemons they do not keep the JVM running after the tests.
            Thread thread = new Thread(() -> {
                try {
                    consume.invoke(consumers, topic);
                } catch (ReflectiveOperationException e) {
                    // Thrown on the consumer thread, so it does not reach the test directly; a
                    // failed start shows up as awaitConsumers timing out.
                    throw new IllegalStateException(e);
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
        // Messages sent before the service's consumers hold the partitions might not reach them,
        // so setup blocks until they do.
        awaitConsumers();
    }

    /** Waits until the service's two consumers (and no one else) hold the partitions of both topics. */
    private static void awaitConsumers() throws Exception {
        Properties props = new Properties();
        props.put("bootstrap.servers", Settings.kafka());
        try (Admin admin = Admin.create(props)) {
            // At most 1200 polls with a 100 ms pause each, about two minutes, before giving up.
            for (int i = 0; i < 1200; i++) {
                ConsumerGroupDescription group = admin.describeConsumerGroups(
                    Collections.singletonList("VideoExpAnalyseService")).all().get().get("VideoExpAnalyseService");
                Collection<MemberDescription> members = group.members();
                Set<String> topics = members.stream().flatMap(m -> m.assignment().topicPartitions().stream())
                    .map(tp -> tp.topic()).collect(Collectors.toSet());
                // Ready only when the group is stable, has exactly two members and both topics
                // have partitions assigned; a further one-second pause follows before returning.
                if (group.state() == ConsumerGroupState.STABLE && members.size() == 2
                    && topics.containsAll(Arrays.asList(RAW, EVENT))) {
                    pause(1000);
                    return;
                }
                pause(100);
            }
        }
        throw new IllegalStateException("the service's consumers got no partitions");
    }

    private static String body(Map<String, Object> request) {
        // An absent body becomes the text "null", so contains checks simply fail instead of
        // throwing.
        return String.valueOf(request.get("body"));
    }

    @Test
    void incrementalChangesGoToRss() {
        // a port whose rate is no number (if-188, handled before if-100) and an ONT whose vendor id is no number are left out
        answer("POST", OBJECTS + "FIXEDNETWORKLTP/actions/query",
            Map.of("isTruncated", false, "objList", List.of(Map.of("resId", "if-100", "refParentNE", "ne-100"))));
        // Four change messages: an NE add, two interface adds, an ONT modify, and a SCAN.Port add
        // whose x-1 must cause no request at all.
        send(RAW,
            "{\"className\": \"SCAN.NE\", \"action\": \"add\", \"changeTime\": 1, \"objList\": [{\"resId\": "
                + "\"ne-100\", \"showName\": \"OLT-100\", \"osRoleName\": \"OLT\", \"ip\": \"10.2.0.1\", "
                + "\"mac\": \"00:11:22:33:44:55\", "
                + "\"devBigTypeName\": \"MA5800\", \"productVersion\": \"V100\", \"realProductVersion\": \"\"}]}",
            "{\"className\": \"SCAN.Interface\", \"action\": \"add\", \"changeTime\": 2, \"objList\": [{\"resId\": "
                + "\"if-188\", \"meId\": \"ne-100\", \"ifName\": \"GPON 0/1/1\", \"ifIndex\": \"4194304256\", "
                + "\"tpType\": \"250\", \"operStatus\": \"1\", \"role\": \"\", \"ifSpeed\": \"2488320000\", "
                + "\"ifUpRate\": \"n/a\"}, {\"resId\": "
                + "\"if-100\", \"meId\": \"ne-100\", \"ifName\": \"GPON 0/1/0\", \"ifIndex\": \"4194304000\", "
                + "\"tpType\": \"250\", \"operStatus\": \"1\", \"role\": \"\", \"ifSpeed\": \"2488320000\", "
                + "\"ifHighSpeed\": \"\", \"ifUpRate\": \"1244160\", \"ifDownRate\": \"2488320\", "
                + "\"opticalModule\": \"1\", "
                + "\"opticsModuleSubType\": \"2\"}]}",
            "{\"className\": \"SCAN.Ont\", \"action\": \"modify\", \"changeTime\": 3, \"objList\": [{\"resId\": "
                + "\"ont-101\", \"vendorId\": \"x\"}, {\"resId\": "
                + "\"ont-100\", \"alias\": \"room 12\", \"authMode\": \"\"}]}",
            "{\"className\": \"SCAN.Port\", \"action\": \"add\", \"changeTime\": 4, \"objList\": "
                + "[{\"resId\": \"x-1\"}]}");

        // Waits for the POST whose body names ne-100 and takes the object of its first entry.
        Map<String, Object> ne = objects(kit.awaitRequests("POST", OBJECTS + "FixedNetworkElement",
            r -> body(r).contains("\"ne-100\""), 1).get(0));
        // The expected fields are the MAC with colons turned into dashes, the role as a JSON array
        // and nativeId as NE= plus the resId.
        assertEquals(List.of("OLT-100", "[\"OLT\"]", "NE=ne-100", "00-11-22-33-44-55", "10.2.0.1"),
            List.of(ne.get("name"), ne.get("roles"), ne.get("nativeId"), ne.get("mac"), ne.get("ipAddress")));
        Map<String, Object> ltp = objects(kit.awaitRequests("POST", OBJECTS + "FixedNetworkLTP",
            r -> body(r).contains("\"if-100\""), 1).get(0));
        // The expected bandwidth 2488320 matches ifDownRate rather than ifSpeed, and nativeId ends
        // in PP=||0|, matching port 0 of GPON 0/1/0.
        assertEquals(List.of("ne-100", "GPON", 1902, 2488320, "NE=ne-100,FR=0,S=1,CP=-1,SS=65535,SC=-1,PP=||0|"),
            List.of(ltp.get("refParentNE"), ltp.get("ltpTypeName"), ltp.get("portType"), ltp.get("bandwidth"),
                ltp.get("nativeId")));
        // The PUT must carry only resId and alias: the empty authMode is dropped, and ont-101 with
        // vendor id x is absent.
        assertEquals("[{\"resId\":\"ont-100\",\"alias\":\"room 12\"}]",
            body(kit.awaitRequests("PUT", OBJECTS + "ONU", r -> body(r).contains("ont-100"), 1).get(0)));

        send(RAW, "{\"className\": \"SCAN.NE\", \"action\": \"delete\", \"changeTime\": 5, \"objList\": "
            + "[{\"resId\": \"ne-100\"}]}");
        // Delete ids travel URL-encoded in the query string, so they are decoded before comparing.
        assertEquals(1, kit.awaitRequests("DELETE", OBJECTS + "FixedNetworkElement",
            r -> "ids=[\"ne-100\"]".equals(decoded(r)), 1).size());
        // the NE's ports go with it
        assertEquals(1, kit.awaitRequests("DELETE", OBJECTS + "FixedNetworkLTP",
            r -> "ids=[\"if-100\"]".equals(decoded(r)), 1).size());
        // No recorded body mentions x-1, so the SCAN.Port change led to no request.
        assertTrue(requests().stream().noneMatch(r -> String.valueOf(r.get("body")).contains("x-1")));
    }

    private static String decoded(Map<String, Object> request) {
        // An absent query becomes "null" and so matches no expected id list.
        return java.net.URLDecoder.decode(String.valueOf(request.get("query")), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> objects(Map<String, Object> request) {
        List<Map<String, Object>> list = read(body(request),
            new TypeReference<List<Map<String, Object>>>() { });
        return (Map<String, Object>) list.get(0).get("object");
    }

    @Test
    void fullSyncComparesTheUploadedNesWithRssAndReportsProgress() throws Exception {
        // A random file name keeps this run apart from zips left by other runs.
        String name = "analyzer/inv/SCAN/NE/" + UUID.randomUUID() + ".zip";
        File zip = new File(HFSUtil.root(), name);
        zip.getParentFile().mkdirs();
        // Four NEs: ne-200, ne-201 and ne-203 are OLTs, ne-202 has role AggLSW.
        writeZip(zip, "ne.csv", "resId,showName,ip,mac,osRoleName,devBigTypeName,productVersion,realProductVersion\n"
            + "ne-200,OLT-200,10.3.0.1,00:11:22:33:44:66,OLT,MA5800,V1,\n"
            + "ne-201,OLT-201,10.3.0.2,00:11:22:33:44:67,OLT,MA5800,V1,\n"
            + "ne-202,AGG-202,10.3.0.3,00:11:22:33:44:68,AggLSW,S6700,V2,\n"
            + "ne-203,OLT-203,10.3.0.4,00:11:22:33:44:69,OLT,MA5800,V1,\n");
        answer("POST", PROGRESS, Collections.emptyMap());
        answer("POST", "/rest/resource/v3/objects/action/export", Map.of("taskId", "exp-1"));
        // Two answers for the export task status, RUNNING and then FINISHED; the finished one
        // names the file that playRssExport writes.
        answer("GET", "/rest/resource/v3/export-tasks/exp-1", 1, Map.of("taskId", "exp-1", "status", "RUNNING"));
        answer("GET", "/rest/resource/v3/export-tasks/exp-1", 2, Map.of("taskId", "exp-1", "status", "FINISHED",
            "fileNameList", List.of("FixedNetworkElement-v3.0-1.zip")));
        // Started before the events are sent, so it is already waiting when the service asks for
        // the export.
        Thread rss = new Thread(InventoryToRssTest::playRssExport);
        rss.setDaemon(true);
        rss.start();
        try {
            // DiscoveryFinished comes first, then UploadFinished names the NE zip by its HFS path;
            // ev-1 is the task id expected in the progress reports.
            send(EVENT, "{\"eventName\": \"DiscoveryFinished\", \"eventId\": \"ev-0\", \"changeTime\": 1}",
                "{\"eventName\": \"UploadFinished\", \"eventId\": \"ev-1\", \"changeTime\": 2, \"objList\": "
                    + "[{\"resType\": \"NE\", \"hfsPath\": \"" + name + "\"}]}");

            // The final report carries progress 100, errcode 1001 and the upload event id; an
            // earlier report at 80 with errcode 1003 is also expected in the log.
            assertEquals(1, kit.awaitRequests("POST", PROGRESS,
                r -> body(r).contains("\"progress\":100,\"errcode\":1001,\"task-uuid\":\"ev-1\""), 1).size());
            assertTrue(requests().stream().anyMatch(r -> body(r).contains("\"progress\":80,\"errcode\":1003")));
            // RSS holds ne-200 (same), ne-201 (other name), ne-299 (gone); the AggLSW ne-202 is no OLT
            List<String> added = kit.awaitRequests("POST", OBJECTS + "FixedNetworkElement",
                r -> body(r).contains("ne-20"), 1).stream().map(r -> (String) objects(r).get("resId"))
                .collect(Collectors.toList());
            // Only ne-203 is new: ne-200 and ne-201 already exist, and ne-202 is left out.
            assertEquals(List.of("ne-203"), added);
            List<Map<String, Object>> modified = read(body(kit.awaitRequests("PUT",
                OBJECTS + "FixedNetworkElement", r -> body(r).contains("ne-20"), 1).get(0)),
                new TypeReference<List<Map<String, Object>>>() { });
            // ne-201 is modified because its name differs from OLT-201-old; ne-200 is identical,
            // so it is not sent.
            assertEquals("ne-201/OLT-201", modified.get(0).get("resId") + "/" + modified.get(0).get("name"));
            assertEquals(1, modified.size());
            // ne-299 is in the export but not in the CSV, so it is deleted.
            assertEquals(1, kit.awaitRequests("DELETE", OBJECTS + "FixedNetworkElement",
                r -> "ids=[\"ne-299\"]".equals(decoded(r)), 1).size());
            // A finished sync leaves SyncStatus at 1; the finally block resets it to 0 and removes
            // the zip so other runs start from the same state.
            assertEquals(List.of(Map.of("attr_value", "1")), rows("videoexpanalysedb",
                "select attr_value from tbl_video_key_value where attr_name = 'SyncStatus'"));
        } finally {
            zip.delete();
            sql("videoexpanalysedb",
                "update tbl_video_key_value set attr_value = '0' where attr_name = 'SyncStatus'");
        }
    }

    /** Plays the RSS export: writes the rows RSS holds into the HFS folder that the export request names. */
    private static void playRssExport() {
        // Three JSON objects, one per line: the same ne-200, ne-201 under an old name and ne-299,
        // which is absent from the CSV.
        String rows = "{\"resId\": \"ne-200\", \"name\": \"OLT-200\", \"ipAddress\": \"10.3.0.1\", \"mac\": "
            + "\"00-11-22-33-44-66\", \"roles\": [\"OLT\"], \"softwareVersion\": \"V1\", \"nativeId\": \"NE=ne-200\", "
            + "\"container\": \"true\", \"ownerId\": 100, \"typeId\": 100, \"interfaceId\": \"V1\"}\n"
            + "{\"resId\": \"ne-201\", \"name\": \"OLT-201-old\", \"ipAddress\": \"10.3.0.2\", \"mac\": "
            + "\"00-11-22-33-44-67\", \"roles\": [\"OLT\"], \"softwareVersion\": \"V1\", \"nativeId\": \"NE=ne-201\", "
            + "\"container\": \"true\", \"ownerId\": 100, \"typeId\": 100, \"interfaceId\": \"V1\"}\n"
            + "{\"resId\": \"ne-299\", \"name\": \"OLT-299\", \"ipAddress\": \"10.3.0.9\", \"mac\": "
            + "\"00-11-22-33-44-70\", \"roles\": [\"OLT\"], \"softwareVersion\": \"V1\", \"nativeId\": \"NE=ne-299\", "
            + "\"container\": \"true\", \"ownerId\": 100, \"typeId\": 100, \"interfaceId\": \"V1\"}\n";
        Map<String, Object> request = kit.awaitRequests("POST", "/rest/resource/v3/objects/action/export",
            r -> true, 1).get(0);
        Map<String, Object> param = read(body(request),
            new TypeReference<Map<String, Object>>() { });
        // The export request names the target folder under export.text.directory, relative to the
        // HFS root.
        Map<?, ?> text = (Map<?, ?>) ((Map<?, ?>) param.get("export")).get("text");
        File folder = new File(HFSUtil.root(), (String) text.get("directory"));
        try {
            // The file name must match the fileNameList of the FINISHED answer.
            writeZip(new File(folder, "FixedNetworkElement-v3.0-1.zip"), "FixedNetworkElement-v3.0-1.json", rows);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeZip(File zip, String entry, String text) throws IOException {
        // Creates missing folders so both the HFS upload path and the export folder can be
        // written.
        zip.getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(zip.toPath());
            ZipOutputStream zipped = new ZipOutputStream(out)) {
            zipped.putNextEntry(new ZipEntry(entry));
            zipped.write(text.getBytes(StandardCharsets.UTF_8));
            zipped.closeEntry();
        }
    }
}
