/*
 * Holds a port's identity and descriptive fields and derives a display type name from its
 * description together with the owning element's node info. The type name is recomputed on every
 * getTypeName call and is not stored; typeId is a separate field that this derivation never reads.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

import com.huawei.cloudsop.videoexpanalyseservice.model.NeNodeInfo;
import com.huawei.misara.cbb.pathview.groupfault.KeyValueModel;

import java.util.List;
import java.util.Locale;

public class PortInfoModel {

    private String uuid;

    private String name;

    private int typeId;

    private List<KeyValueModel> subPortList;

    private String descripton;

    private String source;

    private String meId;

    private String role;

    private String nativeShowName;
    

    /**
     * Checks run in order and the first hit wins: a null or empty description gives "", a common
     * element with flag 1 gives "4KInterface" whatever the description says, then EPON is checked
     * before GPON, then GIGABIT, then ETHERNET only when the node's role is "OLT"; anything else
     * gives "4KInterface".
     */
    private String parseTypeName(NeNodeInfo nodeInfo) {
        if ( descripton == null || "".equals(descripton) ) {
            return "";
        }

        // nodeInfo is dereferenced from here on, so it must be non-null whenever the description
        // is non-empty.
        if( nodeInfo.getIsCommonNE() == 1 ) {
            return "4KInterface";
        }

        if (this.descripton.toUpperCase(Locale.getDefault()).contains("EPON")) {
            return "EPONPort";
        }

        if (this.descripton.toUpperCase(Locale.getDefault()).contains("GPON")) {
            return "GPONPort";
        }

        // A description such as "Gigabit Ethernet" stops here with "4KInterface" and never reaches
        // the Ethernet check, even on an OLT.
        if (this.descripton.toUpperCase(Locale.getDefault()).contains("GIGABIT")) {
            return "4KInterface";
        }

        // Uses the role carried by nodeInfo, not this object's own role field.
        if (this.descripton.toUpperCase(Locale.getDefault()).contains("ETHERNET")
            && ConstantDefine.NEROLE_OLT.equals(nodeInfo.getRole())) {
            return "Access_Ethernetport";
        }

        return "4KInterface";
    }

    // 根据端口描述和网元信息解析端口类型名称
    public String getTypeName(NeNodeInfo nodeInfo) {
        return parseTypeName(nodeInfo);
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getName() {
        return this.name;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public List<KeyValueModel> getSubPortList() {
        return this.subPortList;
    }

    public String getDescripton() {
        return this.descripton;
    }

    public String getSource() {
        return this.source;
    }

    public String getMeId() {
        return this.meId;
    }

    public String getRole() {
        return this.role;
    }

    public String getNativeShowName() {
        return this.nativeShowName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setSubPortList(List<KeyValueModel> subPortList) {
        this.subPortList = subPortList;
    }

    public void setDescripton(String descripton) {
        this.descripton = descripton;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setNativeShowName(String nativeShowName) {
        this.nativeShowName = nativeShowName;
    }
}
