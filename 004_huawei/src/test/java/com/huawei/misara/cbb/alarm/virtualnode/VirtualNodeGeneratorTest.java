package com.huawei.misara.cbb.alarm.virtualnode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static stubs.PlatformTestSupport.answer;
import static stubs.PlatformTestSupport.requests;

import com.huawei.misara.cbb.alarm.virtualnode.model.VirtualModel;
import com.misara.cbb.common.data.util.DataUtil;

import stubs.PlatformTestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class VirtualNodeGeneratorTest {
    private static final String INV = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    @RegisterExtension
    final PlatformTestSupport platform = new PlatformTestSupport();

    /** @return a topolink from port aend to port zend, the NE id being the port id without its last character */
    private static Map<String, String> link(String uuid, String aend, String zend, String errorCode) {
        // AENDME/ZENDME are the first two characters of the port id ("cA1" gives "cA"). This holds
        // only for three-character port ids.
        return Map.of("UUID", uuid, "AEND", aend, "AENDME", aend.substring(0, 2), "ZEND", zend,
            "ZENDME", zend.substring(0, 2), "ERRORCODE", errorCode);
    }

    private static Map<String, Object> port(String side) {
        // For example, port("A") maps common port id cA1 to port pA1, device cA and NE A.
        return Map.of("commonuuid", "c" + side + "1", "uuid", "p" + side + "1", "devUUID", "c" + side, "devID", side);
    }

    /** Ids of every order of the port keys: the generator hashes them in the order of its hash set. */
    private static void nodeIds(List<String> keys, String prefix, Map<String, String> ids) {
        // Builds every order of the keys: three keys give six concatenations. Each is hashed with
        // hashCode64 and answered as "vn", so the lookup succeeds whatever order the generator's
        // hash set iterates in.
        if (keys.isEmpty()) {
            ids.put(String.valueOf(DataUtil.hashCode64(prefix)), "vn");
        }
        for (String key : keys) {
            List<String> rest = new ArrayList<>(keys);
            rest.remove(key);
            nodeIds(rest, prefix + key, ids);
        }
    }

    @Test
    void generateVirtualNodePutsOneNodeBehindAOneToNPort() throws Exception {
        // port cA1 of NE A (NPE) sees both B and C (ATN): a 1:N link; cA2-cD1 is a plain abnormal link.
        // Topolinks carry common ids, the port inventory maps them to port and NE ids.
        answer("GET", "/rest/svc/l2linkdscv/v2/topolinks/abnormalLink", List.of(link("l1", "cA1", "cB1", "1"),
            link("l2", "cA1", "cC1", "1"), link("l3", "cA2", "cD1", "0")));
        answer("GET", INV + "NEInterface", Map.of("errorCode", 0,
            "data", Map.of("1", port("A"), "2", port("B"), "3", port("C"))));
        answer("GET", INV + "NE", Map.of("errorCode", 0, "data", Map.of(
            "1", Map.of("uuid", "A", "deviceRole", "NPE"), "2", Map.of("uuid", "B", "deviceRole", "ATN"),
            "3", Map.of("uuid", "C", "deviceRole", "ATN"))));
        Map<String, String> ids = new HashMap<>();
        // "-N" marks the upper port of the NPE, "-P" the lower ports of the ATN NEs, as the link
        // directions asserted below show.
        nodeIds(List.of("A&pA1&-N", "B&pB1&-P", "C&pC1&-P"), "", ids);
        // Ids for virtual ports ("A&pA1&vn" gives vpA) and virtual links ("vn&vpA" gives vlA).
        // Together with the node ids, every id the generator asks for is known.
        for (String side : List.of("A", "B", "C")) {
            ids.put(side + "&p" + side + "1&vn", "vp" + side);
            ids.put("vn&vp" + side, "vl" + side);
        }
        answer("POST", "/rest/invidgeneratorservice/v1/longids/query", ids.entrySet().stream()
            .map(e -> Map.of("exid", e.getKey(), "uuid", e.getValue())).collect(Collectors.toList()));
        VirtualModel model = new VirtualNodeGenerator().generateVirtualNode();
        assertEquals(3, model.getPortList().size());
        assertEquals(List.of("vn/UNKNOWNNODE"), model.getNodeList().stream()
            .map(n -> n.getUuid() + "/" + n.getNeRole()).collect(Collectors.toList()));
        // the upper port (-N) links from the virtual node, the lower ports (-P) link to it
        assertEquals(Set.of("vlA:vn/vpA-A/pA1", "vlB:B/pB1-vn/vpB", "vlC:C/pC1-vn/vpC"), model.getLinkList().stream()
            .map(l -> l.getUuid() + ":" + l.getFromNode() + "/" + l.getFromPort() + "-" + l.getToNode() + "/"
                + l.getToPort()).collect(Collectors.toSet()));
        // the 1:N links are stored as the links of the N side to the virtual node
        assertEquals(Set.of("vlB:B/pB1-vn/vpB", "vlC:C/pC1-vn/vpC"), model.getLinks().stream()
            .map(l -> l.get("UUID") + ":" + l.get("AENDME") + "/" + l.get("AEND") + "-" + l.get("ZENDME") + "/"
                + l.get("ZEND")).collect(Collectors.toSet()));
        // l3 keeps its common ids cA/cA2 and cD/cD1, because ports cA2 and cD1 are not in the port
        // inventory.
        assertEquals(Set.of("l1:A/pA1-B/pB1#1", "l2:A/pA1-C/pC1#1", "l3:cA/cA2-cD/cD1#0"), model.getAbnormalLinks()
            .stream().map(l -> l.getUuid() + ":" + l.getFromNodeId() + "/" + l.getFromPortId() + "-"
                + l.getToNodeId() + "/" + l.getToPortId() + "#" + l.getErrorCode()).collect(Collectors.toSet()));
        // every id was known to the ID generator: none was created
        assertTrue(requests("/rest/invidgeneratorservice/v1/longids").isEmpty());
    }
}
