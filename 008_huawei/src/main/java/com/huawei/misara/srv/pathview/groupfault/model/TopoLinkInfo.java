/*
 * Carries a link id plus the node and port ids of both ends, with Lombok getters and setters.
 */
package com.huawei.misara.srv.pathview.groupfault.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopoLinkInfo {
    private String linkId;
    private String fromNodeId;
    private String fromPortId;
    private String toNodeId;
    private String toPortId;
}
