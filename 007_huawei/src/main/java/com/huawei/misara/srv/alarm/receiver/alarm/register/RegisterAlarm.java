/*
 * Subscribes the alarm ids from the loaded alarm configuration with the FM alarm service and
 * stores each returned subscription id in the key-value store, so later runs skip what is already
 * stored. registerAlarms runs two passes. The first makes one bulk subscription of the main U2000
 * list under a single key. The second subscribes each id of the common list on its own, under a
 * key made by appending that id to the same path. Each pass reports true only when it finds
 * everything already stored. Errors are logged, not thrown.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.register;

import com.huawei.bsp.cron.api.client.CronClient;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.KeyValueEntry;
import com.huawei.misara.srv.alarm.receiver.broadband.externalservice.FMAlarmRestfulService;
import com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo.RegisteredAlarm;
import com.huawei.misara.srv.alarm.receiver.broadband.util.AlarmConfigLoader;
import com.huawei.misara.srv.alarm.receiver.common.dao.KeyValueDBMgr;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RegisterAlarm {
   private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(RegisterAlarm.class);
   /**
    * Holds the subscription ids keyed by path. Both isRegistered overloads read it and
    * insertRegisterId writes it.
    */
   @Autowired
   private KeyValueDBMgr keyValueDBMgr;
   @Autowired
   FMAlarmRestfulService fmAlarmRestfulService;
   /**
    * register alarms. scan alarm config, get all alarmId from alarm config, subscribe them and delete the
    * register cron job once everything is subscribed.
    */
   public void registerAlarms() {
     boolean isRegisterU2000 = registerU2000Alarm("/rest/proactivemaintainservice/v1/subscribedAlarms/subscribedU2000Alarms");
     boolean isRegisterCommonU2000 = registerCommonU2000Alarm();
     // Each helper returns true only if it found its ids already stored, so a run that has just
     // subscribed keeps the cron job and a later run deletes it.
     if (isRegisterU2000 && isRegisterCommonU2000) {
     //delete register cron job
       RUNLOGGER.warn("cancel subscribe alarm  cron job ");
       CronClient cronClient = new CronClient();
       try {
         // A failed delete is only logged and the job keeps firing. Later runs find everything
         // stored and try the delete again.
         cronClient.jobDelete("ProactiveMaintainService-registerAlarm");
       } catch (ServiceException e) {
         RUNLOGGER.error("delete cron job error.{}", e.getMessage());
       }
     }
   }

   /**
    * invoke FM service subscribeU2000Alarm interface.
    *
    * @param key database key of the stored subscription id
    */
   private boolean registerU2000Alarm(String key) {
     // A stored entry under this key means the bulk subscription was made earlier, so no service
     // call is made.
     boolean isRegisterU2000 = isRegistered(key);
     if (isRegisterU2000){
       return true;
     }
     List<String> u2000AlarmIds = AlarmConfigLoader.getInstance().getU2000RegisteredAlarm().getAlarms()
             .parallelStream()
             .map(RegisteredAlarm.AlarmsBean::getAlarmId)
             .collect(Collectors.toList());
     try {
       String u2000SubcribedId  =  fmAlarmRestfulService.subscribeU2000Alarm(u2000AlarmIds);
       RUNLOGGER.warn("[registerAlarms]Subscribe alarms success.u2000Id:{} ",u2000SubcribedId );
       // If this write fails it is only logged, and the next run subscribes the whole list again.
       insertRegisterId(key,u2000SubcribedId);
       // Returns false even on success, so the cron job is cancelled only after a later run sees
       // the key.
       return false;
     } catch (ServiceException e) {
       RUNLOGGER.error("[registerAlarms]Subscribe alarms and u2000 alarms error.errorMessage:{}, errorcode:{} ", e.getMessage(), e.getHttpCode());
     }

     return false;
   }

   /**
    *  register common new u2000 alarmIds.
    */
   private boolean registerCommonU2000Alarm() {
     List<String> u2000NewAlarmIds = AlarmConfigLoader.getInstance().getU2000CommonRegisteredAlarm().getAlarms()
             .parallelStream()
             .map(RegisteredAlarm.AlarmsBean::getAlarmId)
             .collect(Collectors.toList());
    //check is registered
     boolean isRegisterNewU2000 = isRegistered(u2000NewAlarmIds);
     if (isRegisterNewU2000){
       return true;
     }
    //to register new u2000 alarm ids
     for (int i =0;i<u2000NewAlarmIds.size();i++){
       // The id is appended with no separator, e.g. id A1 gives the key ending
       // subscribedU2000AlarmsA1.
       String url = "/rest/proactivemaintainservice/v1/subscribedAlarms/subscribedU2000Alarms"+u2000NewAlarmIds.get(i);
       if (isRegistered(url)){
         RUNLOGGER.warn("[registerAlarms]u2000 Id {} has been subscribed",u2000NewAlarmIds.get(i));
         continue;
       }
       try {
         // Each id is subscribed alone so its own subscription id is stored under its own key. A
         // failure on one id does not stop the rest.
         String u2000SubcribedId  =  fmAlarmRestfulService.subscribeU2000Alarm(new ArrayList<>(Arrays.asList(u2000NewAlarmIds.get(i))));
         RUNLOGGER.warn("[registerAlarms]Subscribe alarms success.u2000  Id:{} ",u2000NewAlarmIds.get(i) );
         insertRegisterId(url,u2000SubcribedId);
         // Skips the failure log below, which is reached only through the catch.
         continue;
       } catch (ServiceException e) {
         RUNLOGGER.error("[registerAlarms]Subscribe u2000 rogue alarms error.errorMessage:{}, errorcode:{} ", e.getMessage(), e.getHttpCode());
       }
       RUNLOGGER.warn("[registerAlarms]Subscribe alarms failed.u2000 Id:{} ",u2000NewAlarmIds.get(i) );
     }
     // Returns false even when the loop stored every id; only a run that finds all keys present
     // returns true.
     return false;
   }

   /**
    *  check if already registered.
    *
    * @param url database key of the registration
    */
   private boolean isRegistered(String url) {
     try {
       KeyValueEntry keyValueEntry = keyValueDBMgr.getKeyValue(url);
       if (keyValueEntry == null) {
         return false;
       } else {
         return true;
       }
     } catch (Exception e) {
       // A read error is logged and treated as not registered, which leads the caller to subscribe
       // again.
       RUNLOGGER.error("registered error.{}", e);
     }

     return false;
   }

   /**
    * check if already registered.
    *
    * @param urls alarm ids appended to the registration key
    */
   private boolean isRegistered(List<String> urls){
     for (int i=0;i<urls.size();i++){
       String url = "/rest/proactivemaintainservice/v1/subscribedAlarms/subscribedU2000Alarms"+urls.get(i);
       try {
         KeyValueEntry keyValueEntry = keyValueDBMgr.getKeyValue(url);
         if (keyValueEntry == null) {
           return false;
         } else {
           continue;
         }
       } catch (Exception e) {
         RUNLOGGER.error("registered error.{}", e);
       }
       // Reached only after a read error, so the check stops at the first missing key or failure.
       return false;
     }
     return true;
   }

   /**
    * store registerId to Database.
    *
    * @param id registerId
    */
   private void insertRegisterId(String url, String id) {
     try {
       KeyValueEntry keyValueEntry = new KeyValueEntry();
       keyValueEntry.setAttrName(url);
       keyValueEntry.setAttrValue(id);
       keyValueEntry.setUpdateTime(System.currentTimeMillis());
       // Called only after the key was found absent, so this entry is what the next run's check
       // finds.
       keyValueDBMgr.updateKeyValue(keyValueEntry);
     } catch (Exception e) {
       RUNLOGGER.error("insert registerId error.{}", e);
     }
   }
}
