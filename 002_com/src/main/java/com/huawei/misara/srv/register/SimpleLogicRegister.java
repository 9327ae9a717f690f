/*
 * Reads a resource type's dependency entry from depends.json and checks whether its properties map
 * onto a single main source resource. Conversion registration parses the entry and requires
 * exactly one dsrcResID value. It derives the main source type from that value. Then, for each
 * non-empty entry, it logs whether every source property mentions that type.
 */
package com.huawei.misara.srv.register;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.misara.srv.common.Constants;
import com.huawei.misara.srv.utils.FileUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleLogicRegister implements LogicRegister {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleLogicRegister.class);

    private static final int TWO = 2;

    static class ResultReference extends TypeReference<Map<String, JSONArray>> {
    }

    @Override
    public void regInvConvertLogic(InvResType invResType) {
        // 从depends.json中加载资源指向关系
        Map<String, JSONArray> dependsMap = resolveDepends(Constants.DEPENDS_PATH, invResType.getResType());
        Objects.requireNonNull(dependsMap, "dependsMap is null");

        // 没有唯一的主源资源时直接返回不用注册
        if (!dependsMap.containsKey(Constants.MAIN_SRC_KEY) || dependsMap.get(Constants.MAIN_SRC_KEY).size() != 1) {
            return;
        }
        // 主源资源ID按"."拆分，倒数第二段为主源资源类型
        String[] srcResArr = dependsMap.get(Constants.MAIN_SRC_KEY).get(0).toString().split("\\.");
        if (srcResArr.length < TWO) {
            return;
        }
        String mainSrcResType = srcResArr[srcResArr.length - TWO];

        // 所有源属性都来自主源资源时为简单拷贝
        Iterator<Map.Entry<String, JSONArray>> iter = dependsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, JSONArray> next = iter.next();
            if (next.getValue().isEmpty()) {
                continue;
            }
            boolean isSimpleCopy = true;
            for (Object srcProp : next.getValue()) {
                // Matching is by substring, so "x.SiteGroup.name" also counts as coming from
                // "Site". The dsrcResID entry itself is checked as well.
                if (!srcProp.toString().contains(mainSrcResType)) {
                    isSimpleCopy = false;
                }
            }
            LOGGER.info("isSimpleCopy is {}.", isSimpleCopy);
        }
    }

    @Override
    public void regInvQueryLogic(InvResType invResType) {

    }

    private Map<String, JSONArray> resolveDepends(String path, String resType) {
        StringBuilder json = FileUtil.resolveFile(path);
        JSONObject jsonObject = JSONObject.parseObject(String.valueOf(json));
        // The entry keyed by the resource type is turned back into text and parsed as a map from
        // key to JSON array.
        return JSON.parseObject(String.valueOf(jsonObject.get(resType)), new ResultReference());
    }
}
