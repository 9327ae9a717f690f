package com.huawei.misara.cbb.pathview.groupfault;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 路径链路两端的端口
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class PathPort {
    /**
     * 端口ID
     */
    private String portId;

    /**
     * 端口名称
     */
    private String portName;

    /**
     * 端口类型ID
     */
    private int typeId;

    /**
     * 端口类型名称
     */
    private String typeName;

    /**
     * 端口描述
     */
    private String descripton;

    /**
     * 子端口
     */
    private List<KeyValueModel> subPortList;

    /**
     * 端口所在节点
     */
    private PathNode sourceNode;

    /**
     * 端口方向，上联或下联
     */
    private EnumLinkDireType direction;
}
