package com.branerix.pim.synchronizer.msexchange;

import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfBaseFolderIdsType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfNotificationEventTypesType;

import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The module's connection to the Exchange server.
 */
public interface IMsExchangeService
{
    /** The calendar items carrying the category. */
    List<ItemType> getCalendarEventItems(String category) throws IOException;

    /** The contacts carrying the category and changed at or after modifiedSince (any time when null). */
    List<ItemType> getContactItems(String category, DateTime modifiedSince) throws IOException;

    /** The item with that id, null when there is none. */
    ItemType getObjectByExchangeId(String exchangeId, boolean allProperties) throws IOException;

    /** Returns the item stored in the folder, with its new ItemId and LastModifiedTime. */
    ItemType createItem(ItemType item, DistinguishedFolderIdNameType folder) throws IOException;

    /** Returns the item stored in place of the one with its ItemId. */
    ItemType updateItem(ItemType item) throws IOException;

    /** Deletes the item with its ItemId. */
    void deleteItem(ItemType item) throws IOException;

    /** Subscribes the URL to the event types in the folders; returns the subscription id. */
    String subscribeForPushNotifications(NonEmptyArrayOfBaseFolderIdsType folderIds,
                    NonEmptyArrayOfNotificationEventTypesType eventTypes, String url) throws IOException;
}
