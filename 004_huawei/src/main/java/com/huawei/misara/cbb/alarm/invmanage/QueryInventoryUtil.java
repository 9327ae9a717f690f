/*
 * Reads inventory records from the analysis inventory service, either through PerfInventoryUtil or
 * by building PerfInvQueryService queries that post JSON over REST. queryInvDataV2 asks for up to
 * PER_PAGE_SIZE rows per page and hands getQueryV2Response to the query as its transport, then
 * parsedQueryV2Response follows the returned mark page by page until it is empty.
 * queryInvDataByIds splits an id set into chunks and runs one queryInvDataV2 call per chunk.
 * queryRelByResIds does the same for link data in batches of QUERY_LINK_PAGE_SIZE, using
 * getQueryRelResponse as its transport. Most failures are logged and turn into empty or partial
 * results rather than exceptions.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import com.google.common.collect.Lists;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.nce.anly.inv.cbb.InvModelSource;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryUtil;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sdk.listutil.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers and no shared mutable state, so calls from several threads do not
 * share query objects.
 */
public final class QueryInventoryUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(QueryInventoryUtil.class);

    /**
     * Second status code, besides 200, that getQueryV2Response treats as success;
     * getQueryRelResponse does not use it.
     */
    private static final int HTTP_ERROR_OK = 202;

    /**
     * 查询单跳资源时，一次查询资源的数量
     */
    private static final int QUERY_LINK_PAGE_SIZE = 500;

    /**
     * 每页查询资源的最大条数
     */
    private static final int PER_PAGE_SIZE = 1000;

    /**
     * Private so the static helpers cannot be instantiated.
     */
    private QueryInventoryUtil() {

    }

    /**
     * 查询anly的资源库
     *
     * @param resType      资源类型
     * @param propertyList 查询字段
     * @param filterParam  过滤条件
     * @return 返回数据
     */
    public static List<Map<String, Object>> queryInvData(String resType, List<String> propertyList,
        Map<String, Object> filterParam) {
        // Delegates the whole query, including any paging, to PerfInventoryUtil.
        try {
            return PerfInventoryUtil.queryGPInventory(resType, propertyList, filterParam);
        } catch (ServiceException e) {
            // Logs only the resource type and the sizes of the filter and property collections,
            // not their contents.
            LOGGER
                .error("query LJ resource exception, resType {},filterMap:{},propertyList:{}", resType, filterParam.values().size(), propertyList.size());
            // A failed query and a query with no matches both yield an empty list, so callers
            // cannot tell them apart.
            return Collections.emptyList();
        }
    }

    /**
     * 查询anly的资源库v2接口
     *
     * @param resType      资源类型
     * @param whereLink    where过滤条件的连接词(and or)
     * @param wheres       where过滤列表
     * @param propertyList 查询字段
     * @return 返回数据
     */
    public static List<Map<String, Object>> queryInvDataV2(String resType, String whereLink,
        List<PerfInvFilterBody> wheres, List<String> propertyList) {
        // An empty resType, wheres or propertyList returns an empty list without any request;
        // propertyList itself must not be null.
        if (StringUtils.isEmpty(resType) || CollectionUtils.isEmpty(wheres) || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return Collections.emptyList();
        }
        try {
            PerfInvQueryService service = new PerfInvQueryService();
            // Properties are joined with commas, so ["A","B"] is sent as "A,B"; the method
            // reference is the transport that posts each built request.
            PerfInvQueryResponse response = service.select(String.join(",", propertyList))
                .from(resType)
                .owner(InvModelSource.ANLY)
                .where(whereLink, wheres)
                .take(PER_PAGE_SIZE) // 将一页资源的最大条数定为PER_PAGE_SIZE
                .queryInventory(QueryInventoryUtil::getQueryV2Response);
            // The first response holds page one; parsedQueryV2Response fetches any remaining pages
            // with the same service object.
            return parsedQueryV2Response(response, service);
        } catch (ServiceException e) {
            LOGGER.error("query inventory failed ! ");
            return Collections.emptyList();
        }
    }

    /**
     * queryInvDataByIds根据部分id查询anly数据
     *
     * @param resType          资源类型
     * @param filterIdList     过滤id列表
     * @param filterProperties 过滤字段
     * @param propertyList     查询字段
     * @param idListSize       分页大小
     * @return 查询返回的数据
     **/
    public static List<Map<String, Object>> queryInvDataByIds(String resType, Set<String> filterIdList,
        String filterProperties, List<String> propertyList, int idListSize) {
        // Any empty argument stops before querying; none of the four may be null.
        if (filterIdList.isEmpty() || resType.isEmpty() || filterProperties.isEmpty() || propertyList.isEmpty()) {
            LOGGER.warn("query inventory failed!");
            return Collections.emptyList();
        }
        // idListSize sets how many ids go into one "in" filter, so it also sets the number of
        // requests.
        List<List<String>> pageDataList = ListUtil.getInstance().splitList(new ArrayList<>(filterIdList), idListSize);
        List<Map<String, Object>> invData = new ArrayList<>();
        for (List<String> perData : pageDataList) {
            List<PerfInvFilterBody> wheres = new ArrayList<>();
            // filterProperties serves as both the filter name and the filtered property, with the
            // chunk's ids as the "in" values.
            wheres.add(new PerfInvFilterBody(filterProperties, filterProperties, "in", perData));
            // filterProperties is also passed as the where connector; each chunk has a single
            // filter, and the chunk results are appended in chunk order.
            invData.addAll(queryInvDataV2(resType, filterProperties, wheres, propertyList));
        }
        return invData;
    }

    /**
     * Transport for queryInvDataV2: serializes the request body to JSON and posts it to the URL
     * the query built.
     */
    private static PerfInvQueryResponse getQueryV2Response(PerfInvQueryReqBody body) {
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.setRawData(JsonUtil.toJson(body.getRequest()));
            RestfulOptions options = new RestfulOptions();
            // 30 * 60 * 1000 = 1,800,000 is passed as the timeout, and the body size limit is
            // raised to Integer.MAX_VALUE so large pages are not cut off.
            options.setRestTimeout(30 * 60 * 1000);
            options.setBodySize(Integer.MAX_VALUE);
            RestfulResponse response = RestfulProxy.post(body.getUrl(), restfulParametes, options);

            if (response == null) {
                throw new ServiceException("response is null.");
            }

            // Both 200 and 202 are accepted; any other status goes to the catch below.
            if (response.getStatus() != 200 && response.getStatus() != HTTP_ERROR_OK) {
                throw new ServiceException("response not 200 or 202");
            }

            // If the content does not parse, fromJson's null replaces the empty default, and that
            // null is what gets returned.
            perfInvQueryResponse = JsonUtil.fromJson(response.getResponseContent(), PerfInvQueryResponse.class);
            if (perfInvQueryResponse == null) {
                LOGGER.error("perfInvQueryResponse is null");
            }
        } catch (ServiceException e) {
            // On failure the method returns a new, empty PerfInvQueryResponse instead of throwing.
            LOGGER.error(e.getMessage());
        }
        return perfInvQueryResponse;
    }

    /**
     * Collects every row of a paged query: each page's invdata map values are appended, and a
     * non-empty mark means another page remains.
     */
    private static List<Map<String, Object>> parsedQueryV2Response(PerfInvQueryResponse response,
        PerfInvQueryService service) throws ServiceException {
        List<Map<String, Object>> tmpDatas = new ArrayList<>();
        PerfInvQueryResponse perfInvQueryResponse = response;
        // A null first response yields an empty list.
        if (perfInvQueryResponse == null) {
            LOGGER.error("perfInvQueryResponse is null");
            return tmpDatas;
        }
        String mark = perfInvQueryResponse.getMark();
        while (StringUtils.isNotEmpty(mark)) {
            final String[] markArr = mark.split("_");
            // The part after the first underscore of the mark is read as the next page number, so
            // a mark of "p_3" requests page 3; a mark without an underscore, or with a non-number
            // there, throws a runtime exception.
            int pageNo = Integer.parseInt(markArr[1]);
            Map<String, Map<String, Object>> retResult = perfInvQueryResponse.getInvdata();
            LOGGER.info("parsedResponse retResult map size is: {}", retResult.size());
            // Only the map values are kept; the keys of invdata are dropped.
            retResult.forEach((k, v) -> {
                tmpDatas.add(v);
            });
            try {
                // The next page is requested with the page size the server reported, on the same
                // service, so the earlier select, from and where settings carry over.
                perfInvQueryResponse = service.take(perfInvQueryResponse.getPageSize())
                    .page(pageNo)
                    .queryInventory(QueryInventoryUtil::getQueryV2Response);
            } catch (ServiceException e) {
                LOGGER.error("Query error inv data when split page, flag is {}, request is {}",
                    mark,
                    JsonUtil.toJson(service.getRequest()));
                // A failure while paging discards the rows already gathered, and queryInvDataV2
                // then returns an empty list.
                throw new ServiceException("Query inv data error when split page!");
            }
            mark = perfInvQueryResponse.getMark();
        }

        // The last page, whose mark is empty, ends the loop before its rows are added, so they are
        // added here; with a single page this adds all rows.
        Map<String, Map<String, Object>> retResult = perfInvQueryResponse.getInvdata();
        LOGGER.info("parsedResponse retResult map size is: {}", retResult.size());
        retResult.forEach((k, v) -> {
            tmpDatas.add(v);
        });
        LOGGER.warn("parsedResponse inv data size is: {}", tmpDatas.size());
        return tmpDatas;
    }

    /**
     * 根据resIdList查询resType的单跳
     *
     * @param resType    资源类型
     * @param resIdList  resIdList
     * @param properties 过滤property
     * @return rel的数据，与resIdList有关联的所有单跳
     **/
    public static List<Map<String, Object>> queryRelByResIds(String resType, List<String> resIdList,
        String properties) {

        // Logs the full id list, not just its size.
        LOGGER.warn("begin query rel inv restype:{},resIdList:{},property: {}", resType, resIdList, properties);

        if (CollectionUtils.isEmpty(resIdList) || StringUtils.isEmpty(resType) || StringUtils.isEmpty(properties)) {
            LOGGER.warn("query rel inventory failed!");
            return Collections.emptyList();
        }

        // Fixed columns for link rows: source and destination ids and uuids, destination type,
        // service type, relation and DSRCID.
        List<String> linkColumns = Arrays
            .asList("SRCRESID", "DSTRESID", "SRC_UUID", "DST_UUID", "DST_RESTYPE", "SERVICETYPE", "RELATION",
                "DSRCID");

        // 按每批QUERY_LINK_PAGE_SIZE个resId分批查询
        List<List<String>> pageList = Lists.partition(resIdList, QUERY_LINK_PAGE_SIZE);

        List<Map<String, Object>> result = new ArrayList<>();
        for (List<String> page : pageList) {
            try {
                PerfInvQueryService service = new PerfInvQueryService();
                // Every batch uses the same filter name and matches the given property against the
                // batch's ids.
                PerfInvFilterBody body = new PerfInvFilterBody("001_filter", properties, "in", page);
                PerfInvQueryResponse response = service.from(resType)
                    .select(String.join(",", linkColumns))
                    .where(body)
                    .queryLink(QueryInventoryUtil::getQueryRelResponse);

                List<Map<String, Object>> relData = response.getRelData();
                // Each batch's link rows are appended in batch order.
                result.addAll(relData);
            } catch (ServiceException e) {
                // A failed batch is logged and skipped, so the result can be partial.
                LOGGER.warn("query rel inventory failed ! ");
            }
        }
        LOGGER.warn("query Anly resType = {}, queryByIds num = {}", resType, result.size());
        return result;
    }

    /**
     * Transport for queryRelByResIds; it posts through a RestAdapter over RestfulBackendProxy
     * rather than RestfulProxy.
     */
    private static PerfInvQueryResponse getQueryRelResponse(PerfInvQueryReqBody body) {
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.setRawData(JsonUtil.toJson(body.getRequest()));
            RestfulOptions options = new RestfulOptions();
            options.setRestTimeout(30 * 60 * 1000);
            options.setBodySize(Integer.MAX_VALUE);
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                .post(body.getUrl(), restfulParametes, options);

            if (response == null) {
                throw new ServiceException("response is null.");
            }

            // Only 200 counts as success here, unlike getQueryV2Response.
            if (response.getStatus() != 200) {
                throw new ServiceException("response not 200 or 202");
            }

            // Parses with JSONParser instead of JsonUtil.
            perfInvQueryResponse = JSONParser
                .parseObjectClass(response.getResponseContent(), PerfInvQueryResponse.class);
        } catch (ServiceException e) {
            // Failures return the empty default response created at the start of the method.
            LOGGER.warn("query rel inventory failed ! ");
        }
        return perfInvQueryResponse;
    }
}
