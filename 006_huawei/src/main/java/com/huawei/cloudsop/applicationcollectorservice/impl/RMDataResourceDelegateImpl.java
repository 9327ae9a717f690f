/*
 * Exposes resource-management user data to REST callers by forwarding each request to
 * RMDataService and reshaping the service's RMDataBean records into this layer's view models.
 * queryRMDatasByUser copies the beans field by field. getNbiRMUsers keeps only user identifiers.
 * queryBandAccount takes a URL-encoded JSON array of conditions and returns a JSON object keyed by
 * a composed fault-object string. The HttpContext argument is accepted but never read by any
 * method here.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.RMDataResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuUserInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataBean;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataFilter;
import com.huawei.misara.cbb.alarm.util.ServiceExceptionUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.RMDataService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class RMDataResourceDelegateImpl implements RMDataResourceDelegate {
    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(RMDataResourceDelegateImpl.class);

    /**
     * Injected by Spring; every query in this class reads through it.
     */
    @Autowired
    private RMDataService rmDataService;

    @Override
    public List<RMDataBean> queryRMDatasByUser(HttpContext context, RMDataFilter condition) throws ServiceException {
        String key = condition.getKey();
        String value = condition.getValue();

        // The key/value pair from the filter is passed through unchanged; no validation happens at
        // this layer.
        List<com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean> rmDataBeanList = rmDataService.queryRMDatasByUser(key, value);

        List<RMDataBean> list = new ArrayList<>(rmDataBeanList.size());
        for (com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean emdataBean : rmDataBeanList) {
            RMDataBean viewModel = new RMDataBean();
            try {
                // copyProperties matches properties by name, so ontAlias is set by hand below
                // because the source getter is getOntalias, which yields a property named ontalias
                // instead.
                BeanUtils.copyProperties(viewModel, emdataBean);
                viewModel.setPonPort(emdataBean.getPonPort());
                viewModel.setOntAlias(emdataBean.getOntalias());
            } catch (IllegalAccessException | InvocationTargetException e) {
                RUN_LOGGER.warn("RMDataBean convert failed!");
                // A bean that fails to copy is skipped with a warning, so the returned list can be
                // shorter than the service result.
                continue;
            }
            list.add(viewModel);
        }

        return list;
    }

    /**
     * 查询总用户数
     *
     * @param context 可选
     */
    @Override
    public Integer queryRmdataSize(HttpContext context) throws ServiceException {
        // The context is optional and unused; the count comes straight from the service.
        return rmDataService.queryRmdataSize();
    }

    /**
     * 通过查询条件查询宽带账号
     *
     * @param ontInfo 查询条件
     * @return List<NbiOnuUserInfo> 宽带账号列表
     * @throws ServiceException 异常
     */
    @Override
    public List<NbiOnuUserInfo> getNbiRMUsers(HttpContext context, NbiOnuInfo ontInfo) throws ServiceException {
        RUN_LOGGER.warn("getNbiRMUsers start.");
        if (ontInfo == null) {
            // A null filter is rejected with HTTP 400 before any lookup.
            throw ServiceExceptionUtil.generateSvcException("Check parm error.", "ontInfo is null.", 400);
        }
        String queryType = null;
        String queryKey = null;
        String sn = ontInfo.getSn();
        String mac = ontInfo.getMac();
        // sn
        if (!StringUtils.isEmpty(sn)) {
            queryType = "sn".toUpperCase(Locale.ENGLISH);
            queryKey = sn;
        }
        // mac
        else {
            if (StringUtils.isEmpty(mac)) {
                RUN_LOGGER.error("Check parm error.");
                // Reached only when both sn and mac are empty; the message mentions sn even though
                // mac was also checked.
                throw ServiceExceptionUtil.generateSvcException("Check parm error.", "sn is illegal", 400);
            }
            // This yields the query type "ONTMAC", the uppercase form of the literal.
            queryType = "ontMac".toUpperCase(Locale.ENGLISH);
            queryKey = mac;
        }
        List<com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean> rmDataBeanList = rmDataService.getNbiRMUsers(queryType, queryKey);
        List<NbiOnuUserInfo> nbiUserInfoList = new ArrayList<>(rmDataBeanList.size());
        for (com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean rmData : rmDataBeanList) {
            NbiOnuUserInfo nbiData = new NbiOnuUserInfo();
            // Only the user UUID is carried over; all other fields of the service bean are
            // dropped.
            nbiData.setUserId(rmData.getUserUuid());
            nbiUserInfoList.add(nbiData);
        }
        RUN_LOGGER.warn("getNbiRMUsers end.");
        return nbiUserInfoList;
    }

    @Override
    public String queryBandAccount(HttpContext context, String queryCondition) throws ServiceException {
        // A null or empty condition is rejected with HTTP 400, whereas malformed content below
        // returns "" instead of throwing.
        if (StringUtils.isEmpty(queryCondition)) {
            throw ServiceExceptionUtil.generateSvcException("check query condition error.", "", 400);
        }
        String decodeStr = "";
        try {
            // The condition arrives URL-encoded and must decode to a JSON array of RMDataBean
            // objects.
            decodeStr = URLDecoder.decode(queryCondition, "UTF-8");
            List<com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean> rmDataBeans =
                    JSON.parseArray(decodeStr, com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean.class);
            if (CollectionUtils.isEmpty(rmDataBeans)) {
                RUN_LOGGER.error("[queryBandAccount]The condition set cannot be empty.");
                // An array with no elements, or one that parses to nothing, yields an empty string
                // rather than "{}".
                return "";
            }
            return dedupByFaultObject(rmDataService.queryBandAccount(rmDataBeans));
        } catch (JSONException e) {
            RUN_LOGGER.error("[queryBandAccount]Failed to convert the character string to JSON format.", e);
        } catch (UnsupportedEncodingException e) {
            RUN_LOGGER.error("[queryBandAccount]The encoding format is not supported.");
        }
        // Reached only after a decoding or JSON parse failure, which is logged and turns into an
        // empty result.
        return "";
    }

    /**
     * Builds a fault-object key per bean, keeps the first bean for each key and serialises the map
     * as a JSON object. Example: oltNeIP "A", ponPort "GPON 0/1/2", ontID 5 gives key "A/0/1/2/5";
     * a later bean with the same key is dropped. HashMap order means the JSON keys follow no
     * particular order.
     */
    private String dedupByFaultObject(List<com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean> rmDataBeanList) {
        Map<String, RMDataBean> map = new HashMap<>(rmDataBeanList.size());
        StringBuilder sb = new StringBuilder();
        String faultObj;
        for (com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean rmDataBean : rmDataBeanList) {
            // A null ponPort becomes an empty segment, and only the "GPON " prefix including its
            // space is stripped.
            sb.append(rmDataBean.getOltNeIP())
                    .append('/').append(rmDataBean.getPonPort() == null ? "" : rmDataBean.getPonPort().replace("GPON ", ""))
                    .append('/').append(rmDataBean.getOntID());
            faultObj = sb.toString();
            if (!map.containsKey(faultObj)) {
                RMDataBean rmData = new RMDataBean();
                rmData.setBandAccount(rmDataBean.getBandAccount());
                rmData.setSn(rmDataBean.getSn());
                rmData.setFaultObject(faultObj);
                map.put(faultObj, rmData);
            }
            // The shared builder is cleared after each bean so keys never accumulate across
            // iterations.
            sb.setLength(0);
        }
        return JSON.toJSONString(map);
    }
}
