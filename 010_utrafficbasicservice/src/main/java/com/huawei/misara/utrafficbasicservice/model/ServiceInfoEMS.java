package com.huawei.misara.utrafficbasicservice.model;

/**
 * Service account of an EMS, as read from an EMS text. Only EmsWebResourceDelegate names it; no resource calls that
 * delegate, so nothing reads or fills it.
 */
public class ServiceInfoEMS {
}
