/*
 * Gathers the result of a port inventory over links as a mutable bean. It holds a link count, the
 * frames, slots and ports the links use, nested lookups from frame to slot to port, one data map
 * per link, and lists of port names. Nothing here keeps row equal to the size of data, so callers
 * must keep them consistent. Each collection is stored and returned by reference, so a change made
 * through a getter's result is seen by every holder of this object.
 */
package com.huawei.misara.cbb.pathview.groupfault;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CtpInvRsp {
    //链路数目
    private int row;

    //链路用到的机框
    private List<Integer> machineSet;

    //链路用到的槽位set
    private List<String> slotSet;

    //链路用到的端口
    private Set<Integer> portSet;

    /**
     * key:机框，value:(Map: key:槽位，value:端口列表)
     */
    private Map<Integer, Map<String, List<Integer>>> samePortMap;

    //端口相关信息
    private Map<Integer, Map<String, Map<Integer,List<CtpNode>>>> portsInfo;

    //链路唯一用到的数据项（出现在一个以上链路上的端口名称）
    private List<String> monitoredPorts;

    /**
     * 链路是否支持rssi
     * 0：不支持; 1:支持
     * 默认0不支持
     * */
    private int rssiSupport;

    /**
     * 链路数据项，每条链路一个Map
     */
    private List<Map<String, Object>> data;

    //链路上包含的端口
    private List<String> allSupportAccessPort;

    public int getRow() {
        return row;
    }

    public List<Integer> getMachineSet() {
        return machineSet;
    }

    public List<String> getSlotSet() {
        return slotSet;
    }

    /**
     * portSet is a Set while machineSet and slotSet are Lists, so only the port numbers cannot
     * hold duplicates.
     */
    public Set<Integer> getPortSet() {
        return portSet;
    }

    /**
     * Keys mirror the first two levels of portsInfo (Integer frame, then String slot), but the
     * values here are plain port numbers rather than CtpNode lists.
     */
    public Map<Integer, Map<String, List<Integer>>> getSamePortMap() {
        return samePortMap;
    }

    /**
     * Reaching the CtpNode list for one port takes three lookups: frame number, then slot string,
     * then port number.
     */
    public Map<Integer, Map<String, Map<Integer, List<CtpNode>>>> getPortsInfo() {
        return portsInfo;
    }

    public List<String> getMonitoredPorts() {
        return monitoredPorts;
    }

    /**
     * Reads 0 when never set, which the field comment defines as not supported. Only 0 and 1 are
     * documented, and any other int is stored unchecked.
     */
    public int getRssiSupport() {
        return rssiSupport;
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public List<String> getAllSupportAccessPort() {
        return allSupportAccessPort;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setMachineSet(List<Integer> machineSet) {
        this.machineSet = machineSet;
    }

    public void setSlotSet(List<String> slotSet) {
        this.slotSet = slotSet;
    }

    public void setPortSet(Set<Integer> portSet) {
        this.portSet = portSet;
    }

    public void setSamePortMap(Map<Integer, Map<String, List<Integer>>> samePortMap) {
        this.samePortMap = samePortMap;
    }

    public void setPortsInfo(Map<Integer, Map<String, Map<Integer, List<CtpNode>>>> portsInfo) {
        this.portsInfo = portsInfo;
    }

    public void setMonitoredPorts(List<String> monitoredPorts) {
        this.monitoredPorts = monitoredPorts;
    }

    public void setRssiSupport(int rssiSupport) {
        this.rssiSupport = rssiSupport;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
    }

    public void setAllSupportAccessPort(List<String> allSupportAccessPort) {
        this.allSupportAccessPort = allSupportAccessPort;
    }
}
