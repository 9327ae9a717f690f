/*
 * Keeps exports for any one resource type from overlapping, using a static map shared by all
 * instances that marks each type as running (true) or idle (false); each export claims its type,
 * runs a collector task, then marks the type idle again.
 */
package com.huawei.misara.srv.rssinvutil.rssexport;

import com.huawei.misara.srv.rssinvutil.rssexport.exportmodel.SyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PKRssExportService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PKRssExportService.class);

    private static Map<String, Boolean> taskCenter = new ConcurrentHashMap<>();

    public boolean doExport(SyncTask task) {
        String resType = task.getSyncResType();
        // The type is claimed when putIfAbsent adds a new entry or replace atomically flips idle
        // to running; if a concurrent call already holds "A" as true, both fail and this call
        // returns false.
        if (taskCenter.putIfAbsent(resType, true) != null && !taskCenter.replace(resType, false, true)) {
            LOGGER.warn("this res:{} export task is running.", resType);
            return false;
        }
        PKRssCollectorTask collectorTask = new PKRssCollectorTask(task);
        if (collectorTask.startTask()) {
            // Resetting to false on both branches lets the next export of this type claim it.
            taskCenter.put(resType, false);
            return true;
        } else {
            taskCenter.put(resType, false);
            return false;
        }
    }
}
