/*
 * Loads user records from the database into the shared RMDataBeanBuf cache page by page, and
 * writes lists of RMDataBean records back through RMDataDBMgr in chunks of at most 1000 rows.
 * Several insert paths first derive a 16-character user id from band account plus ONT MAC, and
 * some also overwrite the band account and user type. The insert methods are synchronized on this
 * bean, so only one of them runs at a time; the two lookup methods are not. One path bypasses
 * RMDataDBMgr and drives a batch SqlSession directly, committing at fixed row counts.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.utraffic.cbb.alarm.util.GenerateUniqueUtil;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RMDataServiceNew
{
    /**
     * An insertType equal to this sends chunks to insertUserOnlineRMDatas in insertRmdataListToDB;
     * any other value, INSERT_TYPE_NORMAL included, goes to insertRMDatas.
     */
    public static final int INSERT_TYPE_BRAS_ONLINE = 1;

    public static final int INSERT_TYPE_NORMAL = 2;

    // 每次从数据库中获取10000条数据
    private static final int MAXPACKETSIZE = 10000;

    /**
     * 单次插入5w条提交一次
     */
    private static final int BATCH_COMMIT_NUM = 50000;

    // 插入数据库的时候，最大一次插入条数
    private static final int MAXPINSERTNUM = 1000;


    /**
     * Consecutive failed page queries tolerated while loading; the counter resets after each
     * successful page, so only an unbroken run of failures stops the load.
     */
    private static final int ERROR_MAX_TIME = 10;

    /**
     * 前16位生成uuid
     */
    private static final int SUB_LENGTH = 16;

    /**
     * Joined to the RMDataMapper class name to form the mapped statement id that
     * insertOntInv2RmdataDB passes to sqlSession.insert.
     */
    private static final String INSERT_OLT_MAC_DATAS_FOR_SWITZER = "insertOLTMacDatasForSwitzer";

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(RMDataServiceNew.class);

    /**
     * Shared id generator; every stored user id is the first SUB_LENGTH characters of its output
     * for band account concatenated with ONT MAC.
     */
    private static final GenerateUniqueUtil GENERATE_UNIQUE = new GenerateUniqueUtil();

    @Autowired
    private RMDataDBMgr rmDataDBMgr;

    @Autowired
    private MapperManager mapperMgr;

    /**
     * Guard flag, false while a load is running, so a second call made meanwhile returns at once
     * instead of loading twice.
     */
    private boolean loadCacheSwitch = true;

    /**
     * Reads rows at offsets index*10000 and keys them as bandAccount_ontMac in a local map, which
     * is handed to RMDataBeanBuf in one append at the end. For example, 25000 rows give pages of
     * 10000, 10000 and 5000, and the short page ends the loop; with exactly 20000 rows a third
     * query runs and its shorter result ends it.
     */
    public void loadRmDataNewMap()
    {
        RUN_LOGGER.info("The LoadRmDataNewMap begin.");

        if (!loadCacheSwitch)
        {
            return;
        }
        // Cleared before the try so the finally block restores it even when loading throws.
        loadCacheSwitch = false;
        try
        {

        Map<String, RMDataBean> rmDataMapTemp = new HashMap<>();
        long curTime = System.currentTimeMillis();
        int index = 0;
        List<RMDataBean> rmDataList = null;
        int errorTime = 0;
        do
        {
            try
            {
                // Logs the offset about to be queried.
                RUN_LOGGER.error("[queryLimitRowRMDatas] start get rmDataList={}", index * MAXPACKETSIZE);
                rmDataList = rmDataDBMgr.queryLimitRowRMDatas(index * MAXPACKETSIZE, MAXPACKETSIZE);
            }
            catch (SecurityException e)
            {
                RUN_LOGGER.error("[queryLimitRowRMDatas] rmDataList get fail.MAXPACKETSIZE={}", index * MAXPACKETSIZE);
                RUN_LOGGER.error("[queryLimitRowRMDatas] rmDataList get exception");

                // After a failure, continue re-evaluates the loop condition with rmDataList still
                // null or still holding the previous full page, so the same index is retried. The
                // eleventh consecutive failure breaks out, and whatever was collected is still
                // appended to the cache.
                errorTime++;
                if (errorTime > ERROR_MAX_TIME)
                {
                    break;
                }
                continue;
            }
            errorTime = 0;
            // A null page ends loading; rows gathered from earlier pages are still appended.
            if (null == rmDataList)
            {
                break;
            }
            String userKey = null;
            for (RMDataBean rmdata : rmDataList)
            {
                // Rows without a band account are not cached; a later row with the same account
                // and MAC replaces the earlier one in the map.
                if (StringUtils.isEmpty(rmdata.getBandAccount()))
                {
                    continue;
                }

                userKey = rmdata.getBandAccount() + "_" + rmdata.getOntMac();
                rmDataMapTemp.put(userKey, rmdata);
            }
            index++;
            long useTime = System.currentTimeMillis() - curTime;
            RUN_LOGGER.info("[queryLimitRowRMDatas] cur RM Data size:{}, use time:{}.", rmDataList.size(), useTime);

        }
        while (rmDataList == null || rmDataList.size() == MAXPACKETSIZE);

        /**
         * 加载所有用数据到缓存
         */
        RMDataBeanBuf.instance().appendAllRMDataMap(rmDataMapTemp);
        long useTime = System.currentTimeMillis() - curTime;

        // Size is read from the cache after the append, so it reports the whole cache, not just
        // this run's rows.
        int iSize = RMDataBeanBuf.instance().getRMDataSize();

        RUN_LOGGER.info("The loadRmDataNewMap end, rmdataSize={}, use time={}.", iSize, useTime);
        }
        finally
        {
            // Re-opens loading for the next call whatever happened above.
            loadCacheSwitch = true;
        }

    }

    /**
     * 自学习入库
     * 批量入库
     *@param rmDataList List<RMDataBean>
     *@param insertType 插入是DB策略
     */
    public synchronized void insertRmdataListToDB(List<RMDataBean> rmDataList, int insertType)
    {
        // A null list is ignored.
        if (rmDataList == null)
        {
            return;
        }
        if (CollectionUtils.isNotEmpty(rmDataList))
        {

            try
            {
                // Removes records whose ONT MAC already appeared earlier in the list, through the
                // iterator, so the caller's list is changed in place and must support remove. For
                // MACs A, B, A the third record is dropped and cnt is 1; only kept records receive
                // a user id.
                HashSet<String> insertMacSet = new HashSet<>();
                int cnt = 0;
                for (Iterator<RMDataBean> it = rmDataList.iterator(); it.hasNext();)
                {
                    RMDataBean rmDataBean = it.next();
                    if(insertMacSet.contains(rmDataBean.getOntMac())){
                        it.remove();
                        cnt++;
                    }else{
                        insertMacSet.add(rmDataBean.getOntMac());
                        rmDataBean.setUserUuid(GENERATE_UNIQUE.genIdByInput(rmDataBean.getBandAccount()+rmDataBean.getOntMac()).substring(0, SUB_LENGTH));
                    }
                }
                insertMacSet.clear();
                RUN_LOGGER.warn("[sigSelfLearning] remove same mac={}.",cnt);

                if (!CollectionUtils.isEmpty(rmDataList))
                {
                    int maxInsertSize = rmDataList.size();
                    int toIndex;
                    // Chunks are [i, min(i+1000, size)); setting i = toIndex in the body and in
                    // the update gives the same value. For 2500 rows: 0-1000, 1000-2000,
                    // 2000-2500. A SecurityException skips the chunks not yet sent.
                    for (int i = 0; i < maxInsertSize; i = toIndex)
                    {

                        toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                        if (insertType == INSERT_TYPE_BRAS_ONLINE)
                        {
                            rmDataDBMgr.insertUserOnlineRMDatas(rmDataList.subList(i, toIndex));
                        }
                        else
                        {
                            rmDataDBMgr.insertRMDatas(rmDataList.subList(i, toIndex));
                        }
                        i = toIndex;
                    }
                }
            }
            catch (SecurityException e)
            {
                RUN_LOGGER.error("[sigSelfLearning] insert selfLearning fail.", e.getMessage());
            }
        }
    }

    public synchronized void insertOltRmdataListToDB(List<RMDataBean> rmDataList , String scene)
    {
        int maxInsertSize = rmDataList.size();
        int toIndex;
        // Scene "999" prepares each record and uses insertOLTMacDatasForOltSelf; any other scene
        // inserts the records unchanged through insertOLTMacDatas.
        if ("999".equals(scene)){
            for(RMDataBean rmDataBean : rmDataList){
                // The id is computed from the original band account, so it must run before the
                // account is replaced by that id.
                rmDataBean.setUserUuid(GENERATE_UNIQUE.genIdByInput(rmDataBean.getBandAccount()+rmDataBean.getOntMac()).substring(0, SUB_LENGTH));
                // 用户账号默认为uuid
                rmDataBean.setBandAccount(rmDataBean.getUserUuid());

                // 自学习和采集规范，用户类型默认为：PPPoE
                rmDataBean.setUserType("PPPoE");
            }

            try{
                for (int i = 0; i < maxInsertSize; i = toIndex)
                {
                    toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                    rmDataDBMgr.insertOLTMacDatasForOltSelf(rmDataList.subList(i, toIndex));
                    i = toIndex;
                }
            }catch (SecurityException e)
            {
                RUN_LOGGER.error("[sigSelfLearning] insertOltRmdataListToDB fail.");
            }
        }else{
            try{
                for (int i = 0; i < maxInsertSize; i = toIndex)
                {
                    toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                    rmDataDBMgr.insertOLTMacDatas(rmDataList.subList(i, toIndex));
                    i = toIndex;
                }
            }catch (SecurityException e)
            {
                RUN_LOGGER.error("[sigSelfLearning] insertOltRmdataListToDB fail.");
            }
        }



    }

    // 批量会话插入ONT清单数据，每BATCH_COMMIT_NUM条提交一次
    public synchronized void insertOntInv2RmdataDB(List<RMDataBean> rmDataList)
        throws SQLException
    {
        // Opens a session from the mapper manager's factory, using the batch session's executor
        // type and exception translator, so inserts are queued until commit.
        SqlSession sqlSession = SqlSessionUtils.getSqlSession(mapperMgr.getSqlSession().getSqlSessionFactory(),
            mapperMgr.getSqlSessionBatch().getExecutorType(),
            mapperMgr.getSqlSessionBatch().getPersistenceExceptionTranslator());
        int resultSize = 0;
        int maxInsertSize = rmDataList.size();

        // Same preparation as scene "999", plus a data source value.
        for (RMDataBean rmDataBean : rmDataList){
            rmDataBean.setUserUuid(GENERATE_UNIQUE.genIdByInput(rmDataBean.getBandAccount()+rmDataBean.getOntMac()).substring(0, SUB_LENGTH));
            // 用户账号默认为uuid
            rmDataBean.setBandAccount(rmDataBean.getUserUuid());

            // 自学习和采集规范，用户类型默认为：PPPoE
            rmDataBean.setUserType("PPPoE");
            // 数据来源，2：自学习
            rmDataBean.setDataSource(2);
        }
        Connection connection = sqlSession.getConnection();
        try
        {
            // Auto-commit is turned off so rows are made durable only at the explicit commit
            // points below; the finally block restores it.
            connection.setAutoCommit(false);
            String excuteMethod = RMDataMapper.class.getName() + "." + INSERT_OLT_MAC_DATAS_FOR_SWITZER;
            int toIndex;
            for (int i = 0; i < maxInsertSize; i = toIndex)
            {
                toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                resultSize += sqlSession.insert(excuteMethod, rmDataList.subList(i, toIndex));
                i = toIndex;
                // Chunk ends are multiples of 1000 until the last, so a commit happens every 50
                // chunks and once at the end. For 120500 rows commits occur at 50000, 100000 and
                // 120500. The local cache is cleared after each commit.
                if (toIndex % BATCH_COMMIT_NUM == 0 || toIndex == maxInsertSize)
                {
                    sqlSession.commit();
                    sqlSession.clearCache();
                }
            }
            RUN_LOGGER.error("[sigSelfLearning] insertOntInv2RmdataDB size:{}.", resultSize);
        }
        catch (SQLException e)
        {
            RUN_LOGGER.error("[sigSelfLearning] insertOntInv2RmdataDB fail.");
        }
        finally
        {
            // Restores auto-commit, then closes the connection and the session; an SQLException
            // thrown here reaches the caller through the declared throws.
            connection.setAutoCommit(true);
            connection.close();
            sqlSession.close();
        }
    }


    /**
     * bras入库
     * 批量入库
     *@param rmDataList List<RMDataBean>
     */
    public synchronized void insertBrasRmdataListToDB(List<RMDataBean> rmDataList)
    {
        try{
            // Only the user id is set here; band account and user type keep their incoming values.
            for (RMDataBean rmDataBean : rmDataList){
                rmDataBean.setUserUuid(GENERATE_UNIQUE.genIdByInput(rmDataBean.getBandAccount()+rmDataBean.getOntMac()).substring(0, SUB_LENGTH));
            }

            int maxInsertSize = rmDataList.size();
            int toIndex;
            // Sent in 1000-row chunks; a SecurityException skips the chunks not yet sent.
            for (int i = 0; i < maxInsertSize; i = toIndex)
            {
                toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                rmDataDBMgr.insertBrasMacDatas(rmDataList.subList(i, toIndex));
                i = toIndex;
            }
        }catch (SecurityException e)
        {
            RUN_LOGGER.error("[sigSelfLearning] insertBrasRmdataListToDB fail.");
        }
    }

    /**
     * 升级设备属性入库
     * 批量入库
     *@param  rmDataList List<RMDataBean>
     */
    public synchronized void insertOntPropertyRmdataListToDB(List<RMDataBean> rmDataList)
    {
        try{
            int maxInsertSize = rmDataList.size();
            int toIndex;
            // No id is derived here: the records go as they are to updateOntInfo in 1000-row
            // chunks, and a SecurityException skips the rest.
            for (int i = 0; i < maxInsertSize; i = toIndex)
            {
                toIndex = Math.min(i + MAXPINSERTNUM, maxInsertSize);
                rmDataDBMgr.updateOntInfo(rmDataList.subList(i, toIndex));
                i = toIndex;
            }
        }catch (SecurityException e)
        {
            RUN_LOGGER.error("[sigSelfLearning] insertOntPropertyRmdataListToDB fail.");
        }
    }

    /**
     * 根据用户获取采集指标信息
     * @param bandAccount
     * @return
     */
    public RMDataBean getSingleRmDatabyUsername(String bandAccount)
    {
        // Delegates straight to the database manager; not synchronized, so it can run while an
        // insert is in progress.
        return rmDataDBMgr.getRMDataByUser(bandAccount);
    }

    /**
     * 根据用户获取采集指标信息
     * @param bandAccount
     * @return
     */
    public RMDataBean getSingleRmDatabyUsernameAndMac(String bandAccount, String ontMac)
    {
        // Same as above, narrowed by ONT MAC as well as band account.
        return rmDataDBMgr.getRMDataByUserAndMac(bandAccount, ontMac);
    }
}
