/*
 * Answers Exchange push notifications for one subscription and passes changed, synchronized items
 * on to a handler. sendNotification collects the item ids from moved, copied, modified and base
 * change events across all response messages. It hands each distinct id once to
 * processNotificationEvent, which loads the full item, keeps it only if it carries the
 * synchronization category, converts it and gives it to the INotificationObjectHandler. The
 * volatile unregister flag is set from another thread by unregister and decides whether each
 * answer keeps the subscription or ends it.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.branerix.pim.synchronizer.utils.AbstractObjectPrinter;
import com.branerix.pim.synchronizer.utils.LoggingUtils;
import com.microsoft.schemas.exchange.services._2006.messages.ArrayOfResponseMessagesType;
import com.microsoft.schemas.exchange.services._2006.messages.ResponseMessageType;
import com.microsoft.schemas.exchange.services._2006.messages.SendNotificationResponseMessageType;
import com.microsoft.schemas.exchange.services._2006.types.ArrayOfStringsType;
import com.microsoft.schemas.exchange.services._2006.types.BaseNotificationEventType;
import com.microsoft.schemas.exchange.services._2006.types.BaseObjectChangedEventType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;
import com.microsoft.schemas.exchange.services._2006.types.ModifiedEventType;
import com.microsoft.schemas.exchange.services._2006.types.MovedCopiedEventType;
import com.microsoft.schemas.exchange.services._2006.types.NotificationType;
import com.microsoft.schemas.exchange.services._2006.types.SubscriptionStatusType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

public class NotificationHandler<I extends ItemType, T extends AbstractObject> implements INotificationService
{
    private static final Logger LOGGER = Logger.getLogger(NotificationHandler.class);

    /**
     * Used only to load the complete item for each id taken from a notification.
     */
    private final IMsExchangeService msExchangeService;
    private final AbstractConverter<I, T> converter;
    /**
     * Set by unregister() and read when answering the next notification, on another thread.
     */
    private volatile boolean unregister = false;
    private final String synchronizationCategory;
    /**
     * Receives each converted object; MsExchangeModule supplies a PushNotifierObjectHandler
     * wrapping the module's listener.
     */
    private final INotificationObjectHandler<T> notificationObjectHandler;

    public NotificationHandler(IMsExchangeService msExchangeService, AbstractConverter<I, T> converter,
                    String synchronizationCategory, INotificationObjectHandler<T> notificationObjectHandler)
    {
        this.msExchangeService = msExchangeService;
        this.converter = converter;
        this.synchronizationCategory = synchronizationCategory;
        this.notificationObjectHandler = notificationObjectHandler;
    }

    @Override
    public SubscriptionStatusType sendNotification(ArrayOfResponseMessagesType responseMessages)
    {
        List<JAXBElement<? extends ResponseMessageType>> responseMessage =
                responseMessages.getCreateItemResponseMessageOrDeleteItemResponseMessageOrGetItemResponseMessage();

        Set<String> exchangeIds = new HashSet<String>();
        for (JAXBElement<? extends ResponseMessageType> element : responseMessage)
        {
            ResponseMessageType responseMessageType = element.getValue();
            // Every response message is cast to SendNotificationResponseMessageType; a message of
            // any other type would make the cast throw ClassCastException out of this method.
            SendNotificationResponseMessageType sendNotificationResponse = (SendNotificationResponseMessageType) responseMessageType;
            NotificationType notification = sendNotificationResponse.getNotification();
            List<JAXBElement<? extends BaseNotificationEventType>> copiedEventOrCreatedEventOrDeletedEvent =
                    notification.getCopiedEventOrCreatedEventOrDeletedEvent();
            for (JAXBElement<? extends BaseNotificationEventType> notificationEvent : copiedEventOrCreatedEventOrDeletedEvent)
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.debug("Received notification event name " + notificationEvent.getName() + " of type "
                                    + notificationEvent.getDeclaredType() + " with value " + notificationEvent.getValue());
                }

                BaseObjectChangedEventType eventObject = null;
                // Events are matched on the JAXB declared type by exact class equality, not
                // instanceof. For example, an event declared as ModifiedEventType lands in the
                // second branch. Any other declared type, such as a plain
                // BaseNotificationEventType, leaves eventObject null and is skipped.
                if (MovedCopiedEventType.class.equals(notificationEvent.getDeclaredType()))
                {
                    eventObject = (MovedCopiedEventType) notificationEvent.getValue();
                }
                else if (ModifiedEventType.class.equals(notificationEvent.getDeclaredType()))
                {
                    eventObject = (ModifiedEventType) notificationEvent.getValue();
                }
                else if (BaseObjectChangedEventType.class.equals(notificationEvent.getDeclaredType()))
                {
                    eventObject = (BaseObjectChangedEventType) notificationEvent.getValue();
                }
                else
                {
                    LOGGER.debug("Notification event did not match to a class.");
                }

                // Matched events with no ItemId are skipped the same way as unmatched ones; only
                // the Id string is kept, not the ChangeKey.
                if (eventObject != null && eventObject.getItemId() != null)
                {
                    String exchangeId = eventObject.getItemId().getId();

                    // A set so that duplicate Exchange IDs are processed only once.
                    exchangeIds.add(exchangeId);
                }
                else
                {
                    LOGGER.debug("Object from the notification event is null and did not have an ItemId.");
                }
            }
        }

        // Processing starts only after every message has been read. An id seen in, say, both a
        // created and a modified event of one batch is therefore fetched and handed on once.
        // HashSet iteration means ids are not processed in arrival order.
        for (String exchangeId : exchangeIds)
        {
            processNotificationEvent(exchangeId);
        }

        // The flag is read after processing, so the batch in hand is still handled even when this
        // answer ends the subscription.
        return unregister ? SubscriptionStatusType.UNSUBSCRIBE : SubscriptionStatusType.OK;
    }

    /**
     * Get the whole object, convert to synchronizer object and run it via the assigned Notification Object Handler.
     * 
     * @param exchangeId the unique identifier of the exchange object.
     */
    protected void processNotificationEvent(String exchangeId)
    {
        try
        {
            LOGGER.debug("Processing Notification Event with received Exchange Id: [" + exchangeId + "]");
            ItemType exchangeObject = getMsExchangeService().getObjectByExchangeId(exchangeId, true);
            // A null result and an item without the category both take the else branch and are
            // dropped.
            if (exchangeObject != null && hasSynchronizationCategory(exchangeObject))
            {
                LOGGER.debug("Trying to convert Exchange object [" + exchangeObject + "]");
                // Unchecked cast to I: the converter assumes the fetched item is of this handler's
                // item type.
                T convertedObject = getConverter().convert((I) exchangeObject);
                LOGGER.debug("Converted Exchange object into " + AbstractObjectPrinter.toString(convertedObject));
                // When the converter returns null, the item is dropped without reaching the
                // handler.
                if (convertedObject != null)
                {
                    LOGGER.info("Notification received from Exchange: " + convertedObject.toString());
                    notificationObjectHandler.handleObject(convertedObject);
                }
            }
            else
            {
                LOGGER.debug("No exchange object with Id [" + exchangeId + "] has been found.");
            }
        }
        catch (Exception e)
        {
            // Exceptions are caught per id, so a failure for one item does not stop the rest of
            // the batch or change the returned status.
            LoggingUtils.logException(e, LOGGER, "Failed to process Notification Event with Exchange Id [" + exchangeId + "]");
        }
    }

    /**
     * True only when some category equals synchronizationCategory exactly, case included; a null
     * category list gives false.
     */
    private boolean hasSynchronizationCategory(ItemType exchangeObject)
    {
        ArrayOfStringsType categories = exchangeObject.getCategories();
        if (categories != null)
        {
            for (String category : categories.getString())
            {
                if (category.equals(synchronizationCategory))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return the msExchangeService
     */
    protected IMsExchangeService getMsExchangeService()
    {
        return msExchangeService;
    }

    /**
     * @return the converter
     */
    protected AbstractConverter<I, T> getConverter()
    {
        return converter;
    }
    
    /**
     * Only raises the flag; no call to Exchange is made, and the subscription ends when the next
     * notification is answered.
     */
    public void unregister()
    {
        unregister = true;
    }
}
