package com.huawei.misara.srv.rssinvutil.rssexport.exportmodel;

/**
 * simple row filter of an export query: {"name", "operator", "value"}
 */
public class PropertyFilterCondition {
}
