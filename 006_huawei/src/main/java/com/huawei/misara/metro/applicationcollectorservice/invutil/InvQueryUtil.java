/*
 * Builds inventory queries against several tables, sends them through PerfInventoryService and
 * turns the answers into UserAndNeInfo objects. queryInvData chooses which property codes to
 * return for the requested table, and setInvFilter builds an InvFilter whose criteria string joins
 * the condition ids with " and ". searchInvData runs the request and gives null on an empty result
 * or a ServiceException, and convertInventData maps each returned row to one result.
 * getOltNameByUuid takes the same build, search and read path for a single network element found
 * by UUID. The class holds no mutable instance state, and getInstance shares one instance.
 */
package com.huawei.misara.metro.applicationcollectorservice.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.perfinv.PerfInventoryService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * usid和uuid查询class
 */
public class InvQueryUtil
{
    // 表名
    public static final String ONU_TABLE = "8017";

    public static final String NE_TABLE = "1010";

    public static final String PON_TABLE = "8004";

    public static final String LSW_BARS_PORT_TABLE = "11013";

    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(InvQueryUtil.class);
    // 设备id
    private static final String DEV_ID_PROPERTY = "1011";

    // 网元状态
    private static final String STATUS_PROPERTY = "status";

    // showname信息
    private static final String SHOW_NAME = "1002";

    // uuid信息
    private static final String UUID_PROPERTY = "1004";

    // 绑定端口信息
    private static final String PARENT_PORT_NAME_PROPERTY = "1030";

    // 网络侧ONT Id
    private static final String ONU_ID_PROPERTY = "1039";

    // 网元IP信息
    private static final String IP_ADDRESS = "1012";

    // 指定查询属性长度
    private static final int PROPERTY_SIZE = 5;

    // 状态值0
    private static final String STATUS_ZERO = "0";

    // 表达式连接符
    private static final String AND = " and ";

    // 等号
    private static final String EQUALS = "=";

    // ont型号信息
    private static final String PRODUCT_NAME = "1017";

    // 设备角色
    private static final String NE_ROLE = "ne_Role";

    // 设备角色 OLT/LSW/BRAS
    private static final Map<String, String> ROLE_MAP = new HashMap<>();

    /**
     * Maps the type code that queryInvData passes for the NE table to the value used in the
     * ne_Role condition. A code missing from this map gives null, so that condition's only value
     * is null.
     */
    static
    {
        ROLE_MAP.put("2", "OLT");
        ROLE_MAP.put("4", "LSW");
        ROLE_MAP.put("6", "BRAS");
    }

    /**
     * Holder idiom: INSTANCE is created when LazyHolder is first initialised, on the first
     * getInstance call. The JVM runs that initialisation only once, even when calls happen at the
     * same time.
     */
    private static class LazyHolder
    {
        private static final InvQueryUtil INSTANCE = new InvQueryUtil();
    }

    public static InvQueryUtil getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    /**
     * 查询网元显示名称，网元Uuid，网元IP信息，ONT显示名称，ONT Uuid，绑定端口,onu Id信息
     *
     * @param tableName    表名
     * @param userInput    用户输入的特征值
     * @param neUuid       网元uuid
     * @param parameterMap 用户选择输入参数
     * @param type         设备角色类型
     * @return list集合 包含查询到的设备信息
     */
    public List<UserAndNeInfo> queryInvData(String tableName, String userInput, String neUuid, Map<String, String> parameterMap, String type)
    {
        Map<String, Map<String, List<String>>> invData = null;
        // A string switch throws NullPointerException for a null tableName. An unknown name leaves
        // invData null, and the empty check below turns that into an empty list.
        switch (tableName)
        {
            // ONT
            case ONU_TABLE:
                // The ONT list holds five codes, matching PROPERTY_SIZE. The first code is the
                // property being searched, taken as the first value of parameterMap in its
                // iteration order; an empty map makes next() throw NoSuchElementException.
                // convertInventData later reads the show name back under this same code.
                List<String> ontPropertyList = new ArrayList<>(PROPERTY_SIZE);
                // 当前搜索的ONT属性
                ontPropertyList.add(parameterMap.values().iterator().next());
                // 网元 ONT 网元UUID ONT UUID
                ontPropertyList.add(UUID_PROPERTY);
                ontPropertyList.add(DEV_ID_PROPERTY);
                ontPropertyList.add(PARENT_PORT_NAME_PROPERTY);
                ontPropertyList.add(ONU_ID_PROPERTY);
                // 设置过滤条件,id：主键id（不能重复）,resSpecID：ont type，propCondList：条件列表
                // criteria：表达式 invProperty：parameterMap中的属性编码
                InvFilter ontFilter = setInvFilter(tableName, userInput, null, null, parameterMap);
                //查询设备的属性的值并返回
                invData = searchInvData(ontPropertyList, ontFilter, tableName);
                break;
            // 网元
            case NE_TABLE:
                // 查询网元显示名称、网元Uuid,用户输入Ip
                List<String> nePropertyList = new ArrayList<>(PROPERTY_SIZE);
                nePropertyList.add(SHOW_NAME);
                nePropertyList.add(UUID_PROPERTY);
                nePropertyList.add(IP_ADDRESS);
                // For the NE table, userInput becomes the IP value and type becomes the ROLE_MAP
                // key. No parameterMap is needed because setInvFilter checks the NE table before
                // any other branch.
                InvFilter neFilter = setInvFilter(NE_TABLE, userInput, null, type, null);
                invData = searchInvData(nePropertyList, neFilter, NE_TABLE);
                break;
            // LSW 连接端口
            case LSW_BARS_PORT_TABLE:
                List<String> propertyList = new ArrayList<>(PROPERTY_SIZE);
                propertyList.add(SHOW_NAME);
                propertyList.add(UUID_PROPERTY);
                // A non-empty neUuid with no parameterMap selects setInvFilter's per-device
                // branch, where the fourth argument becomes the property code of the devID
                // condition. With an empty neUuid, only status and show name are matched.
                InvFilter filter = setInvFilter(LSW_BARS_PORT_TABLE, userInput, neUuid, "1016", null);
                invData = searchInvData(propertyList, filter, LSW_BARS_PORT_TABLE);
                break;
            // PON
            case PON_TABLE:
                List<String> ponPropertyList = new ArrayList<>(PROPERTY_SIZE);
                ponPropertyList.add(SHOW_NAME);
                ponPropertyList.add(UUID_PROPERTY);
                // Same shape as the LSW port case, but with a different property code for the
                // devID condition.
                InvFilter ponFilter = setInvFilter(PON_TABLE, userInput, neUuid, "1020", null);
                invData = searchInvData(ponPropertyList, ponFilter, PON_TABLE);
                break;
            default:
                LOGGER.error("[queryInvData] Invalid table");
                break;
        }
        // MapUtils.isEmpty is also true for null, so this check covers both the default branch and
        // the null returns from searchInvData.
        if (MapUtils.isEmpty(invData))
        {
            // 如果查询的数据为空，则报错
            LOGGER.error("[queryInvData] query inventory data is null");
            return Collections.emptyList();
        }
        return convertInventData(invData, tableName, parameterMap);
    }

    /**
     * 字段转换
     *
     * @param invData      查询的数据
     * @param tableName    软表编码
     * @param parameterMap 搜索的参数
     * @return 转换后数据
     */
    private List<UserAndNeInfo> convertInventData(Map<String, Map<String, List<String>>> invData, String tableName, Map<String, String> parameterMap)
    {
        // One UserAndNeInfo is made per returned row, in invData's entry order; the outer key of
        // each row is not copied into the result.
        List<UserAndNeInfo> results = new ArrayList<>(invData.size());
        invData.entrySet().forEach(entry -> {
            Map<String, List<String>> valueMaps = entry.getValue();
            UserAndNeInfo deviceInfo = new UserAndNeInfo();
            // Each value map is keyed by the requested property codes, and only the first element
            // of each value list is used. The NE branch and the final else call get(0) without a
            // check, so each requested code is expected to be present with at least one value.
            if (NE_TABLE.equals(tableName))
            {
                // 网元信息
                deviceInfo.setShowName(valueMaps.get(SHOW_NAME).get(0));
                deviceInfo.setNeUuid(valueMaps.get(UUID_PROPERTY).get(0));
                deviceInfo.setNeIP(valueMaps.get(IP_ADDRESS).get(0));
            }
            else if (ONU_TABLE.equals(tableName))
            {
                // ontName
                String value = parameterMap.values().iterator().next();
                // 添加搜索的key
                if (StringUtils.isNotEmpty(value))
                {
                    deviceInfo.setUSID(value);
                    // The searched property code itself is stored as USID, and the row's first
                    // value under that code becomes the show name. For example, with parameterMap
                    // {k: p}, USID is p and the show name is the row's first value under p.
                    if (StringUtils.isNotEmpty(valueMaps.get(value).get(0)))
                    {
                        // ont 信息
                        deviceInfo.setShowName(valueMaps.get(value).get(0));
                    }
                }
                deviceInfo.setNeUuid(valueMaps.get(DEV_ID_PROPERTY).get(0));
                deviceInfo.setOntUuid(valueMaps.get(UUID_PROPERTY).get(0));
                // Access port and ONT id are optional: each is set only when the row has a
                // non-empty list for that code.
                if (CollectionUtils.isNotEmpty(valueMaps.get(PARENT_PORT_NAME_PROPERTY)))
                {
                    deviceInfo.setAccessPort(valueMaps.get(PARENT_PORT_NAME_PROPERTY).get(0));
                }
                if (CollectionUtils.isNotEmpty(valueMaps.get(ONU_ID_PROPERTY)))
                {
                    deviceInfo.setOntID(valueMaps.get(ONU_ID_PROPERTY).get(0));
                }
            }
            else
            {
                deviceInfo.setShowName(valueMaps.get(SHOW_NAME).get(0));
            }
            results.add(deviceInfo);
        });
        return results;
    }

    /**
     * 设置过滤条件
     *
     * @param tableName    软表名
     * @param condition    条件
     * @param neUuid       网元uuid
     * @param devId        搜索条件
     * @param parameterMap 入参条件，ont搜索条件
     * @return 过滤条件对象
     */
    private InvFilter setInvFilter(String tableName, String condition, String neUuid, String devId, Map<String, String> parameterMap)
    {
        // The status condition always comes first, and every criteria string begins with
        // STATUS_PROPERTY, so each filter keeps only rows whose status equals STATUS_ZERO.
        // Condition ids must match the words used in the criteria string.
        List<InvCondition> propCondList = new ArrayList<>();
        // 上线状态 第一个条件
        addInvCondition(STATUS_PROPERTY, STATUS_PROPERTY, STATUS_ZERO, propCondList, tableName);
        InvFilter filter = new InvFilter();
        // Example for type "2": the conditions are status=0, ipAddress=condition and ne_Role=OLT,
        // and the criteria reads "status and ipAddress and ne_Role".
        if (NE_TABLE.equals(tableName))
        {
            // 匹配条件 第二个条件 属性
            addInvCondition("ipAddress", IP_ADDRESS, condition, propCondList, tableName);
            // 设备类型 第三个条件 属性
            addInvCondition(NE_ROLE, PARENT_PORT_NAME_PROPERTY, ROLE_MAP.get(devId), propCondList, tableName);
            // 表达式
            filter.setCriteria(STATUS_PROPERTY + AND + "ipAddress" + AND + NE_ROLE);
        }
        // PON、LSW端口：按网元过滤
        else if (MapUtils.isEmpty(parameterMap) && StringUtils.isNotEmpty(neUuid))
        {
            // 匹配条件 第二个条件 属性
            addInvCondition("showName", SHOW_NAME, condition, propCondList, tableName);
            // Here devId is a property code, not a value: the condition matches that property
            // against neUuid, and the criteria becomes "status and showName and devID".
            addInvCondition("devID", devId, neUuid, propCondList, tableName);
            // 表达式
            filter.setCriteria(STATUS_PROPERTY + AND + "showName" + AND + "devID");
        }
        else if (MapUtils.isEmpty(parameterMap) || StringUtils.isNotEmpty(parameterMap.get(tableName)))
        {
            // 匹配条件 第二个条件 属性
            addInvCondition("showName", SHOW_NAME, condition, propCondList, tableName);
            // 表达式
            filter.setCriteria(STATUS_PROPERTY + AND + "showName");
        }
        // ONT
        else
        {
            // Only the first entry in iteration order is used. Its key is the condition id and its
            // value is the property code, so {k: p} adds condition k (p = condition) and the
            // criteria "status and k". An empty map cannot get here, because the branch above
            // takes it.
            for (Map.Entry<String, String> entry : parameterMap.entrySet())
            {
                // 匹配条件 第二个条件，只取第一个参数
                addInvCondition(entry.getKey(), entry.getValue(), condition, propCondList, tableName);
                // 表达式
                filter.setCriteria(STATUS_PROPERTY + AND + entry.getKey());
                break;
            }
        }
        // 过滤条件列表
        filter.setPropCondList(propCondList);
        return filter;
    }

    /**
     * 通过UUID到9000查询OLT的设备信息
     *
     * @param uuid OLT的Uuid
     * @return Olt的设备信息
     */
    public UserAndNeInfo getOltNameByUuid(String uuid)
    {
        // 返回属性列表
        List<String> propertyList = new ArrayList<>(PROPERTY_SIZE);
        // The UUID is not requested back; the caller's uuid is copied into the result below
        // instead.
        propertyList.add(SHOW_NAME);
        propertyList.add(IP_ADDRESS);
        propertyList.add(PRODUCT_NAME);
        // 过滤条件列表
        List<InvCondition> propCondList = new ArrayList<>(PROPERTY_SIZE);
        addInvCondition(STATUS_PROPERTY, STATUS_PROPERTY, STATUS_ZERO, propCondList, NE_TABLE);
        addInvCondition("uuid", UUID_PROPERTY, uuid, propCondList, NE_TABLE);
        InvFilter filter = new InvFilter();
        // 表达式
        filter.setCriteria(STATUS_PROPERTY + AND + "uuid");
        filter.setPropCondList(propCondList);
        Map<String, Map<String, List<String>>> invData = searchInvData(propertyList, filter, NE_TABLE);
        if (MapUtils.isEmpty(invData))
        {
            LOGGER.error("[getOLTNameByUuid] The OLT name queried by UUID invData is empty.");
            // Returns null, not an empty object, when nothing matches or the query fails, so
            // callers must check for null.
            return null;
        }
        Map<String, List<String>> entry = invData.entrySet().iterator().next().getValue();
        if (MapUtils.isEmpty(entry))
        {
            LOGGER.error("[getOLTNameByUuid] The OLT name queried by UUID entry is empty.");
            return null;
        }
        UserAndNeInfo userAndNeInfo = new UserAndNeInfo();
        // Each field is set only when it is present and non-empty; a missing field keeps the
        // UserAndNeInfo default instead of causing an error.
        if (CollectionUtils.isNotEmpty(entry.get(SHOW_NAME)))
        {
            String showName = entry.get(SHOW_NAME).get(0);
            if (StringUtils.isNotEmpty(showName))
            {
                userAndNeInfo.setShowName(showName);
            }
        }
        if (CollectionUtils.isNotEmpty(entry.get(IP_ADDRESS)))
        {
            String ipAddress = entry.get(IP_ADDRESS).get(0);
            if (StringUtils.isNotEmpty(ipAddress))
            {
                userAndNeInfo.setNeIP(ipAddress);
            }
        }
        if (CollectionUtils.isNotEmpty(entry.get(PRODUCT_NAME)))
        {
            String productName = entry.get(PRODUCT_NAME).get(0);
            if (StringUtils.isNotEmpty(productName))
            {
                // The product name is carried in the ontID field of the returned object.
                userAndNeInfo.setOntID(productName);
            }
        }
        // The role is always set to OLT; no role property is read from the row.
        userAndNeInfo.setNeRole("OLT");
        userAndNeInfo.setNeUuid(uuid);
        return userAndNeInfo;
    }

    /**
     * 查询设备的属性的值并返回
     *
     * @param propertyList 返回属性列表
     * @param filter       过滤条件对象
     * @param tableName    软表编码
     * @return 查询的数据
     */
    private Map<String, Map<String, List<String>>> searchInvData(List<String> propertyList, InvFilter filter, String tableName)
    {
        try
        {
            InvQueryRequest request = new InvQueryRequest();
            request.setResSpecType(tableName);
            request.setInventoryFields(propertyList);
            request.setFilter(filter);
            // The request names the table, the property codes to return and the filter; only the
            // added-data part of the response is read.
            InvQueryData data = PerfInventoryService.qryInventory(request);
            Map<String, Map<String, List<String>>> invData = data.getInvAddedData();
            if (!MapUtils.isEmpty(invData))
            {
                return invData;
            }
            // 如果查询的数据为空，则报错
            LOGGER.error("[searchInvData] inventory data is null");
            // Both an empty answer and a ServiceException give null rather than an empty map.
            // Callers test the result with MapUtils.isEmpty, which also treats null as empty.
            return null;
        }
        catch (ServiceException e)
        {
            // 如果模糊查询ServiceException异常，则报错
            LOGGER.error("[searchInvData] fuzzy search inventory data is ServiceException");
            return null;
        }
    }

    /**
     * 添加过滤条件
     *
     * @param id            主键id
     * @param invProperty   属性字段
     * @param value         过滤值
     * @param propCondList  过滤条件列表
     * @param resSpecID     软表编码
     */
    private void addInvCondition(String id, String invProperty, String value, List<InvCondition> propCondList, String resSpecID)
    {
        InvCondition invCondition = new InvCondition();
        invCondition.setId(id);
        invCondition.setResSpecID(resSpecID);
        invCondition.setInvProperty(invProperty);
        invCondition.setOperator(EQUALS);
        // Each condition holds a single value and matches with a case-sensitive "=", so the match
        // is exact; a null value becomes a one-element list that holds null.
        invCondition.setValues(Arrays.asList(value));
        invCondition.setCaseSensitive(true);
        propCondList.add(invCondition);
    }

}
