/*
 * Exercises three utility classes: the user-to-access-device lookup against a registered JSON
 * reply, checking and deleting a real temporary file, and the pure list slicing and port type
 * helpers. The lookup test also reads back the request bodies to see which user fields were sent
 * in each call.
 */
package com.huawei.utraffic.cbb.alarm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.body;
import static stubs.PlatformTestSupport.map;

import com.huawei.misara.cbb.alarm.common.AlarmServiceException;
import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;

import stubs.PlatformTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** User/ONT relation (CommonUtils), file checks (FileUtils), list slices and port types (CommUtil). */
class CommonUtilsTest {
    private static final String ONT_RELATION =
        "/rest/applicationcollectorservice/v1/selflearning/ontrelation/actions/query";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    @Test
    void getUserDeviceInfoAndOntReadsTheRelationsOfAUser() throws Exception {
        // no answer yet (404): nothing; without a second user it is not asked for
        assertTrue(CommonUtils.getUserDeviceInfoAndOnt("user@isp", "").isEmpty());
        // The reply is a JSON array, and each element is mapped by field name onto one
        // UserAccessDeviceRelation.
        answer("POST", ONT_RELATION, "[{\"neUuid\":\"olt-1\",\"neName\":\"OLT-1\",\"neIp\":\"10.1.1.1\","
            + "\"accessPort\":\"0/1/2\",\"ponUuid\":\"pon-1\",\"ontID\":\"7\",\"ontUuid\":\"ont-7\"}]");
        List<UserAccessDeviceRelation> relations = CommonUtils.getUserDeviceInfoAndOnt("user@isp", "user@isp");
        assertEquals(1, relations.size());
        UserAccessDeviceRelation relation = relations.get(0);
        assertEquals(List.of("olt-1", "0/1/2", "7", "ont-7"),
            List.of(relation.getNeUuid(), relation.getAccessPort(), relation.getOntID(), relation.getOntUuid()));
        // The first body comes from the failed call and holds only userName; the second call
        // passes the same user twice, which adds queryOntRelationUser.
        assertEquals(List.of(Map.of("userName", "user@isp"), Map.of("userName", "user@isp", "queryOntRelationUser",
            "user@isp")), List.of(map(body(ONT_RELATION, 0)), map(body(ONT_RELATION, 1))));
    }

    @Test
    void anUploadedFileIsCheckedAndDeleted() throws Exception {
        // The file is small and exists, so the length check passes; after deletion, the same File
        // object points at nothing.
        File file = Files.writeString(Files.createTempFile("ne_inventory", ".csv"), "neId,neName\n1,ne-1\n").toFile();
        assertTrue(FileUtils.checkFileLengthLegal(file));
        FileUtils.deleteFile(file, "misaRaResName");
        assertFalse(file.exists());
        // a missing file is refused by the check, and deleting it again only logs
        assertThrows(AlarmServiceException.class, () -> FileUtils.checkFileLengthLegal(file));
        FileUtils.deleteFile(file, "misaRaResName");
    }

    @Test
    void splitListAndPortType() {
        // Five items in slices of 2 give [1,2], [3,4] and a last short slice [5]; a set smaller
        // than the slice size yields one slice, and an empty list yields none.
        assertEquals(List.of(List.of(1, 2), List.of(3, 4), List.of(5)), CommUtil.splitList(List.of(1, 2, 3, 4, 5), 2));
        assertEquals(List.of(List.of("a")), CommUtil.splitList(Set.of("a"), 2000));
        assertTrue(CommUtil.splitList(List.of(), 3).isEmpty());
        // The type is taken from the start of the port name whatever its case, so GPON and epon
        // both map to lower case; GE0/0/1 matches no type and gives an empty string.
        assertEquals(List.of("gpon", "epon", "eth", "adl", "xdl", "vdl", ""), Stream.of("GPON 0/1/3", "epon 0/2/1",
            "Ethernet0/0/1", "ADSL 0/3/1", "XDSL 0/4/1", "VDSL 0/5/1", "GE0/0/1").map(CommUtil::getPortType)
            .collect(Collectors.toList()));
    }
}
