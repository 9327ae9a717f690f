package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface FileUpDownResourceDelegate {
    /**
     * 返回可下载的文件或压缩文件路径
     *
     * @param context context
     * @param type type
     * @param identity identity
     * @return String 文件路径
     * @throws ServiceException ServiceException
     */
    String getFileName(HttpContext context, String type, String identity) throws ServiceException;

    /**
     * 动态生成特定格式的文件名
     *
     * @param context context
     * @param type type
     * @param content content
     * @param format format
     * @return String 文件路径
     * @throws ServiceException ServiceException
     */
    String generateFileName(HttpContext context, String type, String content, boolean format)
        throws ServiceException;

    /**
     * 删除磁盘文件
     * @param context context
     * @param type type
     * @param path path
     * @return Boolean
     * @throws ServiceException ServiceException
     */
    Boolean deleteFile(HttpContext context, String type, String path) throws ServiceException;
}
