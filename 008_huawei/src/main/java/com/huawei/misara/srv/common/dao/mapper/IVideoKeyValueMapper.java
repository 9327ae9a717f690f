package com.huawei.misara.srv.common.dao.mapper;

import com.huawei.cloudsop.videoexpanalyseservice.model.VideoKeyValueEntry;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IVideoKeyValueMapper {
    /**
     * 根据key获取value
     *
     * @param key key
     * @return VideoKeyValueEntry
     */
    VideoKeyValueEntry getKeyValue(@Param("key") String key);

    /**
     * 根据key获取value
     *
     * @param keyList keyList
     * @return List<VideoKeyValueEntry>
     */
    List<VideoKeyValueEntry> getKeyValueList(@Param("keyList") List<String> keyList);

    /**
     * 获取所有
     *
     * @return List<VideoKeyValueEntry>
     */
    List<VideoKeyValueEntry> getAllKeyValue();

    /**
     * 更新key对应的value.
     *
     * @param keyValueEntry value
     */
    void updateKeyValue(VideoKeyValueEntry keyValueEntry);

    /**
     * 批量更新
     *
     * @param list 配置参数
     */
    void batchUpdateConfig(List<VideoKeyValueEntry> list);
}
