/*
 * Shared constants and a lazily created singleton for the prediction tasks. It maps the three
 * prediction types 8003, 8004 and 8001 to fault ids 1060, 1061 and 1062. It also caches each
 * type's overflow threshold for 60 seconds, reloading from the threshold DAO and falling back to
 * 0.8 when nothing matches. isOverflow compares a predicted rate against that cached threshold,
 * and getSecondTimeStamp normalizes millisecond or second timestamps to seconds.
 * createDefaultFaultDetail supplies the common fault template.
 */
package com.huawei.misara.srv.alarm.receiver.predict;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.proactivemaintainservice.model.ThresholdModel;
import com.huawei.misara.srv.alarm.receiver.alarm.constant.FaultDetailEnum;
import com.huawei.misara.srv.alarm.receiver.alarm.model.AlarmDataStoreHouse;
import com.huawei.misara.srv.alarm.receiver.common.SpringContextUtils;
import com.huawei.misara.srv.alarm.receiver.fastresolve.dao.AlarmThreshodDao;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafkaconnectionthread.KafkaConnectUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PredictUtil {

    private static final OssLog LOGGER = OssLogFactory.getLogger(PredictUtil.class);

    /**
     * 8003 以太网 predict type
     */
    public static final int ETHERNET = 8003;

    /**
     * 8004 OLT_PON predict type
     */
    public static final int OLT_PON = 8004;

    /**
     * OLT_USER_AMOUNT predict type
     */
    public static final int NE = 8001;

    /**
     * 以太网扩容管理
     */
    protected static final int ETH_FAULT_ID = 1060;

    /**
     * OLT_PON流量预测
     */
    protected static final int OLT_FAULT_ID = 1061;

    /**
     * OLT挂载用户数预测
     */
    protected static final int OLT_USER_AMOUNT_FAULT_ID = 1062;

    /**
     * detail
     */
    protected static final String DETAIL_PREFIX = "detail_";

    /**
     * 故障类型 network
     */
    protected static final int FAULT_DETAIL_TYPE_NETWORK = 2;

    /**
     * 故障子类型 链路拥塞
     */
    protected static final int FAULT_DETAIL_SUB_TYPE_LINK_CONGESTION = 9;

    /**
     * 第一个月
     */
    protected static final int PREDICT_1ST_MONTH = 1;

    /**
     * 第二个月
     */
    protected static final int PREDICT_2ND_MONTH = 2;

    /**
     * 第三个月
     */
    protected static final int PREDICT_3RD_MONTH = 3;

    /**
     * 逗号
     */
    protected static final String COMMA = ",";

    /**
     * ip
     */
    protected static final String IP_EQUAL = "ip=";

    /**
     * fault_cause_key
     */
    protected static final String FAULT_CASE_KEY = ", fault_cause_key=";

    /**
     * typeid
     */
    protected static final String TYPE = ", typeid=";

    protected static final String NORMAL = "normal";

    protected static final String PON_REASON_CODE = "reason_1061";

    protected static final String ETH_REASON_CODE = "reason_1060";

    protected static final String AMOUNT_REASON_CODE = "reason_1062";

    protected static final int ONT_NUM_OF_SINGLE_OLT = 64;

    protected static volatile AlarmDataStoreHouse alarmDataStoreHouse = new AlarmDataStoreHouse();

    /**
     * OLT 8004 预测指标个数
     */
    private static final int OLT_INDICATORE_NUM = 2;

    /**
     * OLT 用户数预测指标个数
     */
    private static final int OLT_USER_AMOUNT_INDICATORE_NUM = 1;

    private static final KafkaConnectUtil KAFKA_CONNECT_UTIL = KafkaConnectUtil.getInstance();

    //60s
    private final long RELOAD_INTERVAL_MILLIS = 60*1000L;

    private final long NUM_ONE_THOUSAND = 1000L;

    //2286-11-20
    private final long TIME_STAMP_MAX_SECOND = 9999999999L;

    /**
     * Used when the database yields no threshold. The fallback is cached like a real value, so the
     * database is not asked again until the entry expires.
     */
    private BigDecimal defaultThreshold = BigDecimal.valueOf(0.8);

    /**
     * Both maps are keyed by prediction type, not by fault id; expiredMap holds the
     * epoch-millisecond instant until which the thresholdMap entry is served.
     */
    private ConcurrentHashMap<Integer,Long> expiredMap = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Integer,BigDecimal> thresholdMap= new ConcurrentHashMap<>();

    private AlarmThreshodDao alarmThreshodDao = (AlarmThreshodDao) SpringContextUtils.getBean("alarmThresholdDao");

    /**
     * A fixed offset taken once at construction from the system zone's rules at that moment, so it
     * does not follow later daylight-saving changes.
     */
    private ZoneOffset zoneOffset=ZoneOffset.systemDefault().getRules().getOffset(LocalDateTime.now());

    private DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM");

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * ensures it is built only once.
     */
    private static class SingletonHolder {
        private static final PredictUtil INSTANCE = new PredictUtil();
    }

    private PredictUtil(){}

    public static PredictUtil getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * A cache hit needs an expiry with now at or before it. An entry loaded at t=0 expires at
     * 60000 ms: it is still served at 60000 and reloaded at 60001. On a miss the threshold is
     * stored before its expiry.
     */
    public BigDecimal queryThreshold(int key){

        Long expiredTime = expiredMap.get(key);
        long now=System.currentTimeMillis();
        if(expiredTime!=null&&now<=expiredTime.longValue()){
            return thresholdMap.get(key);
        }else {
            BigDecimal threshold = queryfromDb(key);
            if(threshold==null){
                threshold=defaultThreshold;
                LOGGER.warn("Query "+key+" perdict overflow threshold from db but get null, set default threshold "+defaultThreshold);
            }
            thresholdMap.put(key,threshold);
            expiredMap.put(key,now+ RELOAD_INTERVAL_MILLIS);
            return threshold;
        }
    }

    /**
     * Equality counts as overflow: with a threshold of 0.8, a rate of 0.8 returns true and 0.79
     * returns false. A null rate returns false without touching the cache. A type outside the
     * three codes finds no database entry and uses the default threshold.
     */
    public  boolean isOverflow(int type,Double rate) {

        if(rate==null){
            return false;
        }

        BigDecimal threshold=queryThreshold(type);
        BigDecimal isOverflow=BigDecimal.valueOf(rate).subtract(threshold);
        return isOverflow.compareTo(BigDecimal.ZERO) >= 0;
    }

    public ZoneOffset getZoneOffset(){return zoneOffset;}

    public DateTimeFormatter getDateFormatter(){return dateFormatter;}

    /**
     * Values above TIME_STAMP_MAX_SECOND are taken as milliseconds and divided by 1000 with
     * truncation, so 1700000000123 becomes 1700000000, while 1700000000 is returned as is. A null
     * input logs an error and returns the current time in seconds.
     */
    public long getSecondTimeStamp(Long timeStamp){

        if(timeStamp==null){
            LOGGER.error("[PredictUtil]predict date is null,return current time");
            return System.currentTimeMillis()/NUM_ONE_THOUSAND;
        }

        if(timeStamp>TIME_STAMP_MAX_SECOND){
            return timeStamp/NUM_ONE_THOUSAND;
        }else{
            return timeStamp;
        }
    }

    /**
     * Each call returns a new detail stamped with the current time and marked as an uncleared,
     * low-severity network link-congestion incident. Callers overwrite the ids and text and may
     * replace the sub type.
     */
    protected FaultDetail createDefaultFaultDetail(){
        FaultDetail faultDetail = new FaultDetail();
        faultDetail.setType(FAULT_DETAIL_TYPE_NETWORK);
        faultDetail.setSubType(FAULT_DETAIL_SUB_TYPE_LINK_CONGESTION);
        faultDetail.setSeverity(FaultDetailEnum.Severity.LOW.getCode());
        faultDetail.setEventTime(System.currentTimeMillis());
        faultDetail.setCategory(FaultDetailEnum.Category.INCIDENT.getCode());
        faultDetail.setEmergency(FaultDetailEnum.Emergency.MEDIUM.getCode());
        faultDetail.setImpact(FaultDetailEnum.Impact.MINOR.getCode());
        faultDetail.setStatus(FaultDetailEnum.Status.NOTCLEAR.getCode());
        faultDetail.setAlarmStatus(1);
        return faultDetail;
    }

    /**
     * An unknown type and an empty DAO result both return null, which queryThreshold replaces with
     * the default.
     */
    private BigDecimal queryfromDb(int key) {
        Integer faultId;
        List<ThresholdModel> thresholdByType;
        switch (key){
            case PredictUtil.ETHERNET:
                faultId=ETH_FAULT_ID;
                break;
            case PredictUtil.OLT_PON:
                faultId=OLT_FAULT_ID;
                break;
            case PredictUtil.NE:
                faultId=OLT_USER_AMOUNT_FAULT_ID;
                break;
            default:
                return null;
        }
        thresholdByType=alarmThreshodDao.getThresholdByType(faultId);
        if(thresholdByType.isEmpty()){
            return null;
        }else{
            // Ethernet and OLT PON both take the first model whose indicator enum is 2, while the
            // user amount type takes indicator 1. With no matching model the method falls through
            // to null.
            if(key==PredictUtil.ETHERNET||key==PredictUtil.OLT_PON){
                for(ThresholdModel model:thresholdByType){
                    if(OLT_INDICATORE_NUM == model.getIndicatorEnum()){
                        return new BigDecimal(model.getProduceValue());
                    }
                }
            }else{
                for(ThresholdModel model:thresholdByType){
                    if(OLT_USER_AMOUNT_INDICATORE_NUM == model.getIndicatorEnum()){
                        return new BigDecimal(model.getProduceValue());
                    }
                }
            }
        }
        return null;
    }





}
