/*
 * Declares the MyBatis queries that read label details by type and status, by upper id and link
 * type, or by a single label id.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.dao.mapper;

import com.huawei.cloudsop.proactivemaintainservice.model.LabelDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LabelMapper {
    List<LabelDetail> getLabelByTypeAndStatus(@Param("labelType") Integer labelType, @Param("status") Integer status);

    List<LabelDetail> getLabelByUpperId(@Param("upperId") Long upperId, @Param("linkType") Integer linkType, @Param("status") Integer status);

    /**
     * The id is a primitive long, so callers can't pass null here.
     */
    LabelDetail getLabelById(@Param("labelId") long labelId);
}
