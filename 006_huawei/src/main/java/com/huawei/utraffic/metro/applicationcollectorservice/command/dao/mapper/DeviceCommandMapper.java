package com.huawei.utraffic.metro.applicationcollectorservice.command.dao.mapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper
 */
public interface DeviceCommandMapper {

    /**
     * 查询命令
     *
     * @param type type
     * @param hide hide
     * @return java.util.List<java.lang.String>
     */
    List<String> queryCommandWhiteList(@Param("type") String type, @Param("hide") String hide);
}
