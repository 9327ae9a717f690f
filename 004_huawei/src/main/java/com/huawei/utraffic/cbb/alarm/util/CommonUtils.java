/*
 * Calls REST services through RestfulProxy4k to fetch the access device relations of a user and
 * that user's RM data. The two device queries share one pattern: build the parameters, send the
 * request, then parse the body as a JSON list of UserAccessDeviceRelation. Both return an empty
 * list on a ServiceException or on a status other than 200. getRMDataByUser instead returns null
 * on failure and parses a single RMDataBean.
 */
package com.huawei.utraffic.cbb.alarm.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.utraffic.cbb.alarm.provincencity.UserAccessDeviceRelation;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.cbb.alarm.selflearning.UserAccessRelationCondition;
import com.misara.cbb.common.util.JsonUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 通用工具类.包含调用外部微服务接口的方法
 *
 */

public final class CommonUtils {

    private static final Logger LOGGER = OssLogFactory.getLogger(CommonUtils.class);
    /**
     * Initial capacity for the POST parameter map, which holds at most two keys: userName and
     * queryOntRelationUser.
     */
    private static final int PARAMMAP_INIT = 2;

    private CommonUtils() {
    }

    /**
     * 根据查询条件获取用户的设备信息
     *
     * @param queryCondition 查询条件
     * @return 设备信息，失败时返回空列表
     */
    public static List<UserAccessDeviceRelation> getUserDeviceInfo(UserAccessRelationCondition queryCondition) {


        String historySrvUrl = "/rest/applicationcollectorservice/v1/selflearning/userdeviceinfo";
        RestfulParametes restfulParametes = new RestfulParametes();

        // The whole condition goes as one JSON string in the qCondition parameter of a GET
        // request, not as separate parameters.
        restfulParametes.put("qCondition", JsonUtil.toJson(queryCondition));

        RestfulResponse response;
        try {
            response = RestfulProxy4k.get(historySrvUrl, restfulParametes);
        } catch (ServiceException e) {
            LOGGER.error("getUserDeviceInfo:ServiceException.");

            return Collections.emptyList();
        }


        // Any status other than 200 gives an empty list, so a failed call and a user with no
        // devices look the same to callers.
        if (response.getStatus() != 200) {
            return Collections.emptyList();
        }

        return JsonUtil.jsonToList(response.getResponseContent(), UserAccessDeviceRelation.class);

    }
    /**
     * 获取指定宽带账号的开户信息
     *
     * @param userName 目标宽带账号
     * @return 设备信息
     */
  public static List<UserAccessDeviceRelation> getUserDeviceInfoAndOnt(String userName,String queryOntRelationUser) {
      String historySrvUrl = "/rest/applicationcollectorservice/v1/selflearning/ontrelation/actions/query";
      RestfulParametes restfulParametes = new RestfulParametes();

      Map<String ,String> paramMap = new HashMap<>(PARAMMAP_INIT);
      restfulParametes.putHttpContextHeader("Content-Type", "application/json");
      paramMap.put("userName", userName);
      // queryOntRelationUser is added only when it is non-null and non-empty; otherwise the JSON
      // body carries just userName.
      if (StringUtils.isNotEmpty(queryOntRelationUser)) {
          paramMap.put("queryOntRelationUser", queryOntRelationUser);
      }
      // The map is posted as a raw JSON body, matching the Content-Type header set above.
      restfulParametes.setRawData(JsonUtil.toJson(paramMap));

      RestfulResponse response = null;
      try {
          response = RestfulProxy4k.post(historySrvUrl, restfulParametes);
      } catch (ServiceException e) {
          LOGGER.error("getUserDeviceInfo:ServiceException.");

          return Collections.emptyList();
      }

      if (response.getStatus() != 200) {
          return Collections.emptyList();
      }

      return JsonUtil.jsonToList(response.getResponseContent(), UserAccessDeviceRelation.class);
    }


    public static RMDataBean getRMDataByUser(String userName) {
        String url = "/rest/misara/svc-alarm/v1/receiver/rmdata/getOltByUser";
        RestfulResponse response;
        try {
            RestfulParametes params = new RestfulParametes();
            params.put("userName", userName);
            response = RestfulProxy4k.get(url, params);
        } catch (ServiceException e) {
            LOGGER.error("getOltByUser error ");
            return null;
        }
        // A non-null response has its body parsed as an RMDataBean; a null response or a
        // ServiceException gives null.
        if (response != null) {
            return (RMDataBean) JsonUtil.fromJson(response.getResponseContent(), RMDataBean.class);
        } else {
            return null;
        }
    }
}
