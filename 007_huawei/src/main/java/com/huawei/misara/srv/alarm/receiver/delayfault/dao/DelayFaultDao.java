/*
 * Data access for the fault-detail rows of the delay-fault flow; every data operation goes to a
 * DelayFaultMapper obtained from the MapperManager for the configured data source. Batch writes
 * and lookups keyed by a list are split through CommUtil.splitList with a chunk size of 150, one
 * mapper call per sublist. List-keyed lookups merge the sublist results, drop duplicates and
 * return an immutable empty list when nothing matches. The waiting-produce-or-update query instead
 * runs a count and then pages by offset in steps of 1000. dataSource and mapperManager must be set
 * through the setters first, since nothing checks them for null.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.dao;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.huawei.misara.srv.alarm.receiver.delayfault.dao.mapper.DelayFaultMapper;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetailLJ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

public class DelayFaultDao {
    /**
     * Chunk size for batch inserts and updates, and also for the list-keyed selects.
     */
    private static final int INSERT_ZENITH_PACKAGE_SIZE = 150;

    /**
     * Page size for the offset query in getWaitingProduceOrUpdate.
     */
    private static final int SELECT_ZENITH_PACKAGE_SIZE = 1000;

    private String dataSource;

    private MapperManager mapperManager;

    /**
     * insert alarm by batch
     *
     * @param faultList faultList
     * @throws ServiceException ServiceException
     */
    public void insertFaultByBatch(List<FaultDetailLJ> faultList) throws ServiceException {
        // An empty list returns before any mapper is fetched; a null list throws
        // NullPointerException here.
        if (faultList.isEmpty()) {
            return;
        }

        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);

        // Each sublist is its own mapper call, so if a later call fails, the earlier sublists have
        // already been sent.
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            mapper.insertFaultByBatch(subIdList);
        }
    }

    /**
     * insert alarm
     *
     * @param faultDetail faultDetail
     */
    public void insertSingleFault(FaultDetailLJ faultDetail) {

        // No batching or empty guard: the single row goes straight to the mapper.
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);

        mapper.insertSingleFault(faultDetail);
    }

    /**
     * update alarm by batch
     *
     * @param faultList faultList
     * @throws ServiceException ServiceException
     */
    public void updateFaultByBatch(List<FaultDetailLJ> faultList) throws ServiceException {
        // Same guard and chunking as insertFaultByBatch, reusing the insert chunk size of 150 for
        // updates.
        if (faultList.isEmpty()) {
            return;
        }

        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            mapper.updateFaultByBatch(subIdList);
        }
    }

    /**
     * update alarm
     *
     * @param faultDetail faultDetail
     */
    public void updateSingleFault(FaultDetailLJ faultDetail) {

        // A single-row update, with no guard, like insertSingleFault.
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);

        mapper.updateSingleFault(faultDetail);
    }

    /**
     * delete
     *
     * @param currentTime currentTime
     */
    public void deleteAgeingDataFromFaultDetail(long currentTime) {

        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);

        // The three cleanups run in this order on each call; only the last takes currentTime, and
        // the first two take no parameters.
        mapper.deleteAgeingFaultDetailByPonFault();
        mapper.deleteAgeingFaultDetailRecovered();
        mapper.deleteAgeingFaultDetailReportZero(currentTime);
    }

    /**
     * get details with object-id and point-id
     *
     * @param faultDetails List<FaultDetailLJ>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getDetailWithObjectIdPointId(List<FaultDetailLJ> faultDetails) {
        // Results from each chunk are appended, then deduplicated with distinct(). That relies on
        // FaultDetailLJ's equals and hashCode and keeps first-seen order, so a row returned by
        // more than one chunk appears once.
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultDetails, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getDetailWithObjectIdPointId(subIdList);
            result.addAll(tmpResult);
        }

        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        // Returns the shared immutable empty list, so callers must not add to an empty result; a
        // non-empty result is a fresh list from Collectors.toList().
        return Collections.emptyList();
    }

    /**
     * get detail with delay status
     *
     * @param statusNoDelay        statusNoDelay int
     * @param statusRecoveredDelay statusRecoveredDelay int
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getFaultDetailByDelayStatus(int statusNoDelay, int statusRecoveredDelay) {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // Both status codes go unchanged to the mapper query, with no chunking or deduplication.
        return mapper.getFaultDetailByDelayStatus(statusNoDelay, statusRecoveredDelay);
    }

    /**
     * get details with triple key
     *
     * @param faultDetails List<FaultDetailLJ>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getDetailWithTripleKey(List<FaultDetailLJ> faultDetails) {
        // Same chunk, merge and distinct pattern as getDetailWithObjectIdPointId; only the mapper
        // query differs.
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultDetails, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getDetailWithTripleKey(subIdList);
            result.addAll(tmpResult);
        }

        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * insert alarm by batch
     *
     * @param faultList faultList
     */
    public void insertDelayFaultByBatch(List<FaultDetailLJ> faultList) {
        // Guard and chunking match insertFaultByBatch, but the rows are written through the
        // mapper's delay-fault batch statement.
        if (faultList.isEmpty()) {
            return;
        }
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            mapper.insertDelayFaultByBatch(subIdList);
        }
    }

    /**
     * insert alarm
     *
     * @param faultDetail FaultDetailLJ
     */
    public void insertSingleDelayFault(FaultDetailLJ faultDetail) {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        mapper.insertSingleDelayFault(faultDetail);
    }

    /**
     * update alarm by batch
     *
     * @param faultList List<FaultDetailLJ>
     */
    public void updateDelayFaultByBatch(List<FaultDetailLJ> faultList) {
        if (faultList.isEmpty()) {
            return;
        }
        // Chunked in the same way as updateFaultByBatch, using the mapper's delay-fault update
        // statement.
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultList, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            mapper.updateDelayFaultByBatch(subIdList);
        }
    }

    /**
     * update alarm
     *
     * @param faultDetail FaultDetailLJ
     */
    public void updateSingleDelayFault(FaultDetailLJ faultDetail) {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        mapper.updateSingleDelayFault(faultDetail);
    }

    /**
     * get uncleared faults with report status 1
     *
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getUnclearedWithReportStatus1() {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // Returned as the mapper gives it, with no paging or deduplication.
        return mapper.getUnclearedWithReportStatus1();
    }

    /**
     * get cleared faults with report status 3
     *
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getClearedWithReportStatus3() {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        return mapper.getClearedWithReportStatus3();
    }

    /**
     * get waiting produce or update
     *
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getWaitingProduceOrUpdate() {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // The count decides how many pages to read and sizes the result list; with zero rows no
        // page query runs.
        int count = mapper.countWaitingProduceOrUpdate();
        if (count == 0) {
            return Collections.emptyList();
        }
        List<FaultDetailLJ> result = new ArrayList<>(count);
        // One params map is reused, and offset and size are overwritten on every page before the
        // query.
        Map<String, Object> params = new HashMap<>(2);
        // Ceiling division: 2500 rows gives 2500 / 1000 = 2 with remainder 500, so 3 pages, while
        // exactly 3000 rows gives 3 pages with no extra one.
        long totalPage = (count % SELECT_ZENITH_PACKAGE_SIZE == 0 ? (long) (count / SELECT_ZENITH_PACKAGE_SIZE)
                : (count / SELECT_ZENITH_PACKAGE_SIZE) + 1);
        // Offsets run 0, 1000 and 2000 for three pages. The count and each page are separate
        // queries, so rows that change in between can shift what the pages return.
        for (int page = 0; page < totalPage; page++) {
            params.put("offset", page * SELECT_ZENITH_PACKAGE_SIZE);
            params.put("size", SELECT_ZENITH_PACKAGE_SIZE);
            List<FaultDetailLJ> faultDetails = mapper.getWaitingProduceOrUpdate(params);
            result.addAll(faultDetails);
        }
        return result;
    }

    /**
     * get unrecovered with report status
     *
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getUnrecoveredWithReportStatus() {
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        return mapper.getUnrecoveredWithReportStatus();

    }

    /**
     * get unrecovered fault with triple key
     *
     * @param faultDetails List<FaultDetail>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getUnrecoveredFaultWithTripleKey(List<FaultDetail> faultDetails) {
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // Takes FaultDetail keys but returns FaultDetailLJ rows, merged and deduplicated like the
        // other chunked lookups.
        List<List<FaultDetail>> idLists = CommUtil.splitList(faultDetails, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetail> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getUnrecoveredFaultWithTripleKey(subIdList);
            result.addAll(tmpResult);
        }
        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * get recovered reported fault
     *
     * @param faultDetails List<FaultDetailLJ>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getRecoveredReportedFault(List<FaultDetailLJ> faultDetails) {
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // Chunked, merged and deduplicated in the same way as the other list lookups.
        List<List<FaultDetailLJ>> idLists = CommUtil.splitList(faultDetails, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<FaultDetailLJ> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getRecoveredReportedFault(subIdList);
            result.addAll(tmpResult);
        }
        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * get unrecovered fault with olt ip
     *
     * @param oltIPs List<String>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getUnrecoveredFaultWithOltIp(List<String> oltIPs) {
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // IP strings are chunked in groups of 150 like the fault lists, and duplicate rows across
        // chunks are removed below.
        List<List<String>> idLists = CommUtil.splitList(oltIPs, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<String> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getUnrecoveredFaultWithOltIp(subIdList);
            result.addAll(tmpResult);
        }
        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * get unrecovered fault by olt ip
     *
     * @param oltIPs List<String>
     * @return List<FaultDetailLJ>
     */
    public List<FaultDetailLJ> getUnrecoveredFaultByOltIp(List<String> oltIPs) {
        List<FaultDetailLJ> result = new ArrayList<>();
        DelayFaultMapper mapper = mapperManager.getMapper(DelayFaultMapper.class, dataSource);
        // Same shape as getUnrecoveredFaultWithOltIp, but calls the separate mapper query
        // getUnrecoveredFaultByOltIp.
        List<List<String>> idLists = CommUtil.splitList(oltIPs, INSERT_ZENITH_PACKAGE_SIZE);
        for (List<String> subIdList : idLists) {
            List<FaultDetailLJ> tmpResult = mapper.getUnrecoveredFaultByOltIp(subIdList);
            result.addAll(tmpResult);
        }
        if (CollectionUtils.isNotEmpty(result)) {
            return result.stream().distinct().collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Getter method
     *
     * @return the dataSource
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * Setter method
     *
     * @param dataSource the dataSource to set
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Getter method
     *
     * @return the mapperManager
     */
    public MapperManager getMapperManager() {
        return mapperManager;
    }

    /**
     * Setter method
     *
     * @param mapperManager the mapperManager to set
     */
    public void setMapperManager(MapperManager mapperManager) {
        this.mapperManager = mapperManager;
    }
}
