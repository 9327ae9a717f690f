/*
 * Lists the topology link fields, each with an upper-case name and a lower-case id.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public enum TopoLinkFiledEnum {
    UUID("UUID", "uuid"),
    SHOW_NAME("SHOWNAME", "showname"),
    AEND("AEND", "aend"),
    AENDME("AENDME", "aendme"),
    ZEND("ZEND", "zend"),
    ZENDME("ZENDME", "zendme"),
    END_TYPE("ENDTYPE", "endtype"),
    LINK_TYPE("LINKTYPE", "linktype"),
    SPEED("SPEED", "speed"),
    DIRECTION("DIRECTION", "direction"),
    OWNER("OWNER", "owner"),
    SOURCE("SOURCE", "source"),
    ERROR_CODE("ERRORCODE", "errorcode"),
    CREATE_TIME("CREATETIME", "createtime"),
    UPDATE_TIME("UPDATETIME", "updatetime");


    /**
     * Arguments come in the order name, then id, so SHOW_NAME gets name SHOWNAME and id showname;
     * a new constant written with the two swapped would flip what the getters return.
     */
    TopoLinkFiledEnum(String name, String id) {
        this.name = name;
        this.id = id;
    }

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
