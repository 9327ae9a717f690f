/*
 * Writes incident rows through IncidentDao and reports which rows were actually stored. Insert,
 * update and clear each try one batch call first. If that call throws, the same list is retried
 * item by item, and only the items whose call returned are collected, so callers get back the
 * subset that was processed. Update, clear and affect-range writes hold the write side of one
 * class-wide read-write lock, while inserts and reads do not take it. Reads turn string event
 * numbers into lookup models, and aging deletes rows before a time threshold, logging row counts
 * before and after.
 */
package com.huawei.misara.srv.alarm.receiver.incident.service;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.incident.dao.IncidentDao;
import com.huawei.misara.srv.alarm.receiver.incident.model.IncidentModel;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 事件入库
 *
 */
@Component
public class IncidentDBMgrService {
  /**
   * run日志
   */
  private static final Logger LOGGER = MisaraLogFactory.getRunLogger(
      IncidentDBMgrService.class);

  /**
   * Static, so one lock is shared by every instance. Only its write side is taken in this class,
   * which makes update, clear and affect-range writes run one at a time.
   */
  private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  @Autowired
  private IncidentDao incidentDao;

  /**
   * 插入事件
   * @param incidentList 待处理入库的事件数据
   * @return 实际处理事件数据
   */
  public List<IncidentModel> insertIncident(List<IncidentModel> incidentList) {
    // Null or empty input returns an immutable empty list without touching the database.
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    List<IncidentModel> successList = new ArrayList<>();
    boolean success = false;
    try {
      // One batch call covers the whole list. The success flag is set only if the call returns
      // without throwing, and then the whole input is reported as stored.
      incidentDao.insertIncidentByBatch(incidentList);
      success = true;
      successList.addAll(incidentList);
    } catch (Exception e) {
      LOGGER.error("[IncidentDB]insert incident batch sql failed.{}", e.getMessage());
    }
    // 批量处理失败使用单条数据插入，确保数据不会丢失
    if (!success) {
      // Fallback after a failed batch: each item is tried on its own, so one bad row costs only
      // itself. With three items where the second fails, the result holds the first and third.
      successList.addAll(insertSingleIncident(incidentList));
    }
    return successList;
  }

  // 单条数据插入，确保正常数据插入
  private List<IncidentModel> insertSingleIncident(List<IncidentModel> incidentList) {
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    List<IncidentModel> successList = new ArrayList<>();
    // Each insert has its own try, so an exception is logged and the loop moves on to the next
    // item. The returned list keeps input order.
    for (IncidentModel incidentModel : incidentList) {
      try {
        incidentDao.insertSingleIncident(incidentModel);
        // 存放插入成功的数据
        successList.add(incidentModel);
      } catch (Exception e) {
        LOGGER.error("[IncidentDB]incident insert failed. {}", e.getMessage());
      }
    }
    return successList;
  }

  /**
   * 更新事件
   * @param incidentList 待处理入库的事件数据
   * @return 实际处理事件数据
   */
  public List<IncidentModel> updateIncident(List<IncidentModel> incidentList) {
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    // The write lock is released in finally before any fallback runs. updateSingleIncident then
    // takes it again for the whole per-item loop.
    lock.writeLock().lock();
    boolean success = false;
    List<IncidentModel> successList = new ArrayList<>();
    try {
      incidentDao.updateIncidentByBatch(incidentList);
      successList.addAll(incidentList);
      success = true;
    } catch (Exception e) {
      LOGGER.error("[IncidentDB]update incident sql failed.e:{}", e.getMessage());
    } finally {
      lock.writeLock().unlock();
    }
    // 修改失败使用单条数据修改，确保能够处理正常数据
    if (!success) {
      successList.addAll(updateSingleIncident(incidentList));
    }
    return successList;
  }

  // 单条数据修改，确保正常数据修改
  private List<IncidentModel> updateSingleIncident(List<IncidentModel> incidentList) {
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    List<IncidentModel> successList = new ArrayList<>();
    try {
      lock.writeLock().lock();
      // The lock is held across the loop, so other locked writes wait until every item has been
      // tried.
      for (IncidentModel changeRecord : incidentList) {
        try {
          incidentDao.updateSingleIncident(changeRecord);
          // 存储修改成功数据
          successList.add(changeRecord);
        } catch (Exception e) {
          LOGGER.error("[IncidentDB]updte incident failed. {}", e.getMessage());
        }
      }
    } catch (Exception e) {
      LOGGER.error("[IncidentDB]updte incident server exception.{}", e.getMessage());
    } finally {
      lock.writeLock().unlock();
    }
    return successList;
  }

  /**
   * 更新故障影响范围
   * 
   * @param changeRecord changeRecord
   */
  public void updateSingleIncidentAffect(IncidentModel changeRecord) {
    try {
      lock.writeLock().lock();
      // Exceptions are logged and swallowed, so the caller gets no signal whether the affect-range
      // update was written.
      incidentDao.updateSingleIncidentAffect(changeRecord);
    } catch (Exception e) {
      LOGGER.error("[DelayFaultDbMgr][updateSingleFault] server exception.{}", e.getMessage());
    } finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * 清除事件
   * @param incidentList 待处理清除的事件数据
   * @return 实际处理事件数据
   */
  public List<IncidentModel> clearIncident(List<IncidentModel> incidentList) {
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    // Same pattern as updateIncident: the lock covers only the batch call and is released before
    // clearSingleIncident takes it again.
    lock.writeLock().lock();
    boolean success = false;
    List<IncidentModel> successList = new ArrayList<>();
    try {
      incidentDao.clearIncidentByBatch(incidentList);
      successList.addAll(incidentList);
      success = true;
    } catch (Exception e) {
      LOGGER.error("[IncidentDB]update incident sql failed.e:{}", e.getMessage());
    } finally {
      lock.writeLock().unlock();
    }
    // 修改失败使用单条数据修改，确保能够处理正常数据
    if (!success) {
      // Per-item fallback keeps the rows that can be cleared even when the batch as a whole fails.
      successList.addAll(clearSingleIncident(incidentList));
    }
    return successList;
  }

  // 单个数据清除
  private List<IncidentModel> clearSingleIncident(List<IncidentModel> incidentList) {
    if (CollectionUtils.isEmpty(incidentList)) {
      return Collections.emptyList();
    }
    lock.writeLock().lock();
    List<IncidentModel> successList = new ArrayList<>();
    try {
      for (IncidentModel changeRecord : incidentList) {
        try {
          incidentDao.clearSingleIncident(changeRecord);
          // 存储清除成功数据
          successList.add(changeRecord);
        } catch (Exception e) {
          LOGGER.error("[IncidentDB]updte incident failed. {}", e.getMessage());
        }
      }
    } catch (Exception e) {
      LOGGER.error("[IncidentDB]updte incident server exception.{}", e.getMessage());
    } finally {
      lock.writeLock().unlock();
    }
    return successList;
  }

  /**
   * 通过id获取incident的详细信息
   * 
   * @param csnList 事件号列表
   */
  public List<IncidentModel> getIncidentDetailWithCsns(List<String> csnList) {
    // 参数校验
    if (CollectionUtils.isEmpty(csnList)) {
      return Collections.emptyList();
    }
    List<IncidentModel> incidentModelList = new ArrayList<>(csnList.size());
    // Null or empty strings are skipped. Any other value must parse as a long, or Long.parseLong
    // throws NumberFormatException, which is not caught here. For ["12", "", "7"], two models with
    // csn 12 and 7 are sent.
    csnList.forEach(e -> {
      if (!StringUtils.isEmpty(e)) {
        IncidentModel model = new IncidentModel();
        model.setCsn(Long.parseLong(e));
        incidentModelList.add(model);
      }
    });

    List<IncidentModel> details = incidentDao.getIncidentDetailWithCsns(incidentModelList);
    // A null or empty DAO result is normalised to an empty list, so callers never get null.
    if (CollectionUtils.isEmpty(details)) {
      return Collections.emptyList();
    }
    return details;
  }

  // 删除老化数据
  public void deleteIncidentData(long current) {
    // The counts taken before and after the delete only feed the log. Their difference shows how
    // many rows the aging removed.
    int beforeCount = incidentDao.getAllInicidentCount();
    incidentDao.deleteIncidentData(current);
    int endCount = incidentDao.getAllInicidentCount();
    LOGGER.warn("[IncidentMachanisn]finish delete aging data,deleteTime:{},"
        + "beforeCount:{},endCount:{}", current, beforeCount, endCount);
  }

  /**
   * getIncidentDetailByCsn
   * @param csn csn
   * @return IncidentModel
   */
  public IncidentModel getIncidentDetailByCsn(long csn) {
    // Returns whatever the DAO returns; getIncidentData treats null as no incident.
    return incidentDao.getIncidentDetailByCsn(csn);
  }

}
