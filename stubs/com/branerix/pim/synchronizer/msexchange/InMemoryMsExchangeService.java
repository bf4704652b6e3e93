/*
 * Stand-in for the Exchange server, which no machine here has: it keeps the items in memory by
 * folder and sends push notifications to the handlers in NotificationRegistry, as Exchange does at
 * the push URL.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.microsoft.schemas.exchange.services._2006.messages.ArrayOfResponseMessagesType;
import com.microsoft.schemas.exchange.services._2006.messages.SendNotificationResponseMessageType;
import com.microsoft.schemas.exchange.services._2006.types.BaseObjectChangedEventType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdType;
import com.microsoft.schemas.exchange.services._2006.types.ItemIdType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;
import com.microsoft.schemas.exchange.services._2006.types.ModifiedEventType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfBaseFolderIdsType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfNotificationEventTypesType;
import com.microsoft.schemas.exchange.services._2006.types.NotificationEventTypeType;
import com.microsoft.schemas.exchange.services._2006.types.NotificationType;
import com.microsoft.schemas.exchange.services._2006.types.ObjectFactory;
import com.microsoft.schemas.exchange.services._2006.types.SubscriptionStatusType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;

import org.joda.time.DateTime;

public class InMemoryMsExchangeService implements IMsExchangeService
{
    private final Map<String, ItemType> items = new LinkedHashMap<>();
    private final Map<String, DistinguishedFolderIdNameType> itemFolders = new LinkedHashMap<>();
    // What each subscription watches: the event type in the folder.
    private final Map<String, BiPredicate<DistinguishedFolderIdNameType, NotificationEventTypeType>> subscriptions = new LinkedHashMap<>();

    @Override
    public List<ItemType> getCalendarEventItems(String category) throws IOException
    {
        return select(DistinguishedFolderIdNameType.CALENDAR, category, null);
    }

    @Override
    public List<ItemType> getContactItems(String category, DateTime modifiedSince)
    {
        return select(DistinguishedFolderIdNameType.CONTACTS, category, modifiedSince);
    }

    private List<ItemType> select(DistinguishedFolderIdNameType folder, String category, DateTime modifiedSince)
    {
        List<ItemType> selected = new ArrayList<>();
        for (ItemType item : items.values())
        {
            if (itemFolders.get(item.getItemId().getId()) == folder && item.getCategories() != null
                            && item.getCategories().getString().contains(category)
                            && (modifiedSince == null || !new DateTime(item.getLastModifiedTime().toGregorianCalendar()).isBefore(modifiedSince)))
            {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public ItemType getObjectByExchangeId(String exchangeId, boolean allProperties)
    {
        return items.get(exchangeId);
    }

    @Override
    public ItemType createItem(ItemType item, DistinguishedFolderIdNameType folder)
    {
        // Any id the caller set is replaced by a random UUID and no change key is set, unlike
        // Exchange, which returns an item id with a change key.
        item.setItemId(new ItemIdType());
        item.getItemId().setId(UUID.randomUUID().toString());
        itemFolders.put(item.getItemId().getId(), folder);
        return store(item, NotificationEventTypeType.CREATED_EVENT,
                        new ObjectFactory().createNotificationTypeCreatedEvent(new BaseObjectChangedEventType()));
    }

    @Override
    public ItemType updateItem(ItemType item) throws IOException
    {
        checkKnown(item);
        return store(item, NotificationEventTypeType.MODIFIED_EVENT, new ObjectFactory().createNotificationTypeModifiedEvent(new ModifiedEventType()));
    }

    @Override
    public void deleteItem(ItemType item) throws IOException
    {
        // Deleting sends no notification here, whereas Exchange sends a deleted event to
        // subscriptions that watch for deleted events.
        checkKnown(item);
        items.remove(item.getItemId().getId());
        itemFolders.remove(item.getItemId().getId());
    }

    @Override
    public String subscribeForPushNotifications(NonEmptyArrayOfBaseFolderIdsType folderIds,
                    NonEmptyArrayOfNotificationEventTypesType eventTypes, String url) throws IOException
    {
        if (url == null)
        {
            throw new IOException("A push subscription needs a URL");
        }
        String subscriptionId = UUID.randomUUID().toString();
        subscriptions.put(subscriptionId, (folder, eventType) -> eventTypes.getEventType().contains(eventType)
                        && folderIds.getFolderIdOrDistinguishedFolderId().stream().anyMatch(
                                        id -> id instanceof DistinguishedFolderIdType && ((DistinguishedFolderIdType) id).getId() == folder));
        return subscriptionId;
    }

    private void checkKnown(ItemType item) throws IOException
    {
        if (item.getItemId() == null || !items.containsKey(item.getItemId().getId()))
        {
            throw new IOException("No item with the id of " + item);
        }
    }

    // Stores the item and sends the event to each subscription that watches the item's folder for it.
    private ItemType store(ItemType item, NotificationEventTypeType eventType, JAXBElement<? extends BaseObjectChangedEventType> event)
    {
        item.setLastModifiedTime(DatatypeFactory.newDefaultInstance().newXMLGregorianCalendar(new GregorianCalendar()));
        items.put(item.getItemId().getId(), item);
        event.getValue().setItemId(item.getItemId());
        // Handlers run synchronously inside the create or update call, before it returns, whereas
        // Exchange posts notifications to the push URL on its own schedule.
        for (String subscriptionId : new ArrayList<>(subscriptions.keySet()))
        {
            INotificationService notificationService = NotificationRegistry.getFromRegistry(subscriptionId);
            if (notificationService != null && subscriptions.get(subscriptionId).test(itemFolders.get(item.getItemId().getId()), eventType))
            {
                NotificationType notification = new NotificationType();
                notification.setSubscriptionId(subscriptionId);
                notification.getCopiedEventOrCreatedEventOrDeletedEvent().add(event);
                SendNotificationResponseMessageType message = new SendNotificationResponseMessageType();
                message.setNotification(notification);
                ArrayOfResponseMessagesType messages = new ArrayOfResponseMessagesType();
                messages.getCreateItemResponseMessageOrDeleteItemResponseMessageOrGetItemResponseMessage().add(
                                new com.microsoft.schemas.exchange.services._2006.messages.ObjectFactory()
                                                .createArrayOfResponseMessagesTypeSendNotificationResponseMessage(message));
                if (notificationService.sendNotification(messages) == SubscriptionStatusType.UNSUBSCRIBE)
                {
                    subscriptions.remove(subscriptionId);
                }
            }
        }
        return item;
    }
}
