/*
 * Loads a classpath resource into a StringBuilder by reading 1024-byte chunks and decoding each
 * chunk as UTF-8. The dependency register uses it to read depends.json.
 */
package com.huawei.misara.srv.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 文件工具类 <br>
 *
 */
public final class FileUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

    private static final int READ_BYTES = 1024;

    /**
     * The private constructor keeps this utility static-only.
     */
    private FileUtil() {

    }

    /**
     * 读取资源文件
     *
     * @param path 路径
     * @return 文件信息
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static StringBuilder resolveFile(String path) {
        StringBuilder json = new StringBuilder();
        try (InputStream input = FileUtil.class.getClassLoader().getResourceAsStream(path);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(Objects.requireNonNull(input))) {
            byte[] buffer = new byte[READ_BYTES];
            int len = bufferedInputStream.read(buffer);
            while (len != -1) {
                json.append(new String(buffer, 0, len, StandardCharsets.UTF_8));
                len = bufferedInputStream.read(buffer);
            }
        } catch (IOException e) {
            // After a read error, the text read so far is still returned, and it may be empty.
            LOGGER.error("[ERROR] exception occurred while reading resource json file.");
        }
        return json;
    }
}
