/*
 * Turns an inventory record for an OLT or ONT into a MessageBody that marks the object as
 * recovered. Both public methods pass the record's object id, long id and event time to
 * getMessageBody, which differ only in the object type string. That type also becomes the
 * message's event ID, and the event time is converted from epoch milliseconds to "yyyy-MM-dd
 * HH:mm:ss" text in the default time zone.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;
import com.huawei.utraffic.metro.applicationcollectorservice.rmdata.model.UuidInventoryModel;
import com.huawei.misara.metro.applicationcollectorservice.rmdata.mq.FaultNotificationModel;
import com.huawei.misara.metro.applicationcollectorservice.rmdata.mq.MessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class QueryInvData {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(QueryInvData.class);
    private static final String OBJECT_OLT = "olt";
    private static final String OBJECT_ONT = "ont";
    private static final String RECOVER = "recover";

    /**
     * 查询OLT信息
     *
     * @param oltUuid oltUuid
     * @return MessageBody
     */
    public MessageBody queryOltIpFromInv(UuidInventoryModel oltUuid) {
        return getMessageBody(OBJECT_OLT, oltUuid.getObjectId(),
                oltUuid.getLongId(), String.valueOf(oltUuid.getEventtime()));
    }

    /**
     * 查询ONT信息
     *
     * @param ontUuid OntUuid
     * @return MessageBody
     */
    public MessageBody queryOntInfoFromInv(UuidInventoryModel ontUuid) {
        return getMessageBody(OBJECT_ONT, ontUuid.getObjectId(),
                ontUuid.getLongId(), String.valueOf(ontUuid.getEventtime()));
    }

    /**
     * The notification model keeps the raw millisecond string, while the message body gets the
     * formatted time.
     */
    private MessageBody getMessageBody(String objectOlt, String objectId, String uuid, String evenTime) {
        MessageBody messageBody = new MessageBody();
        FaultNotificationModel model = new FaultNotificationModel();
        model.setEvenTime(evenTime);
        model.setObjectId(objectId);
        model.setObjectType(objectOlt);
        model.setUuid(uuid);
        model.setOperation(RECOVER);
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A time that is not a decimal long, such as the text "null", makes Long.parseLong
            // throw NumberFormatException, a subclass of IllegalArgumentException. The method then
            // returns null, so callers must check for it.
            Date date = new Date(Long.parseLong(evenTime));
            String resTime = simpleDateFormat.format(date);
            messageBody.setEventTime(resTime);
        } catch (IllegalArgumentException errr) {
            LOGGER.error("[QueryInvData] illeagal time format,{}", evenTime);
            return null;
        }
        messageBody.setEventID(objectOlt);
        messageBody.setBody(model);
        return messageBody;
    }
}
