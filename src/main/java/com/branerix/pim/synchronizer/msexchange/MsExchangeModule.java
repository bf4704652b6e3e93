/*
 * Holds what every Exchange module shares (the service, module state, synchronization category,
 * user details and push settings) and acts as its own source and target. Subclasses supply the
 * item-specific converter through createConverter and the folder to watch through the constructor.
 * registerPushNotifications ties these together. It retires any earlier NotificationHandler,
 * builds a new one around the listener, subscribes to folder events on Exchange, and records the
 * returned subscription id in NotificationRegistry with that handler.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.IModule;
import com.branerix.pim.synchronizer.INotificationListener;
import com.branerix.pim.synchronizer.ISource;
import com.branerix.pim.synchronizer.ITarget;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.branerix.pim.synchronizer.utils.LoggingUtils;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfBaseFolderIdsType;
import com.microsoft.schemas.exchange.services._2006.types.NonEmptyArrayOfNotificationEventTypesType;
import com.microsoft.schemas.exchange.services._2006.types.NotificationEventTypeType;

import org.apache.log4j.Logger;

public abstract class MsExchangeModule<I extends ItemType, T extends AbstractObject> implements IModule<T>, ISource<T>, ITarget<T>
{
    private static final Logger LOGGER = Logger.getLogger(MsExchangeModule.class);

    public static final String KEY_ID = "inforkey";

    private final IMsExchangeService service;
    private final ModuleState state;
    private final String synchronizationCategory;
    private final UserDetails userDetails;
    private final DistinguishedFolderIdNameType subscriptionFolderId;

    /**
     * The address passed to Exchange as the push target when subscribing; it also appears in the
     * failure log message.
     */
    private final String pushSubscriptionUrl;
    // Stores reference to allow unsubscribe.
    private NotificationHandler<I, T> notificationHandler;

    public MsExchangeModule(IMsExchangeService service, ModuleState state, String synchronizationCategory,
                    DistinguishedFolderIdNameType subscriptionFolderId, String pushSubsciptionUrl, UserDetails userDetails)
    {
        this.service = service;
        this.state = state;
        this.synchronizationCategory = synchronizationCategory;
        this.subscriptionFolderId = subscriptionFolderId;
        this.pushSubscriptionUrl = pushSubsciptionUrl;
        this.userDetails = userDetails;
    }

    public final String getSynchronizationCategory()
    {
        return synchronizationCategory;
    }

    public ISource<T> getSource()
    {
        // The same object answers both getSource and getTarget, so reading from and writing to
        // Exchange go through one module instance and one service.
        return this;
    }

    public ITarget<T> getTarget()
    {
        return this;
    }

    protected IMsExchangeService getService()
    {
        return service;
    }

    /**
     * Only flags the stored handler. The Exchange subscription ends when that handler answers its
     * next notification with UNSUBSCRIBE, not at this call. Before any registration this does
     * nothing.
     */
    public void unregisterPushNotification()
    {
        if (notificationHandler != null)
        {
            notificationHandler.unregister();
        }
    }

    public void registerPushNotifications(INotificationListener<T> notificationListener)
    {
        LOGGER.debug("Entering Register Push Notifications");
        
        // Unregister before registering again
        unregisterPushNotification();

        // Store reference to later allow unregistration
        notificationHandler = new NotificationHandler<>(getService(), createConverter(), synchronizationCategory,
                new PushNotifierObjectHandler<>(notificationListener));

        // A single distinguished folder, the one the subclass chose, is watched.
        NonEmptyArrayOfBaseFolderIdsType folderIdTypes = new NonEmptyArrayOfBaseFolderIdsType();
        DistinguishedFolderIdType folderIdType = new DistinguishedFolderIdType();
        folderIdType.setId(subscriptionFolderId);
        folderIdTypes.getFolderIdOrDistinguishedFolderId().add(folderIdType);

        NonEmptyArrayOfNotificationEventTypesType eventTypes = new NonEmptyArrayOfNotificationEventTypesType();
        // Created, modified, moved and copied events are requested; deleted events are not among
        // them.
        eventTypes.getEventType().add(NotificationEventTypeType.CREATED_EVENT);
        eventTypes.getEventType().add(NotificationEventTypeType.MODIFIED_EVENT);
        eventTypes.getEventType().add(NotificationEventTypeType.MOVED_EVENT);
        eventTypes.getEventType().add(NotificationEventTypeType.COPIED_EVENT);

        try
        {
            // If this call fails, the new handler stays stored in the field but is never put in
            // the registry; unregisterPushNotification can still flag it later.
            String subscriptionId = getService().subscribeForPushNotifications(folderIdTypes, eventTypes, pushSubscriptionUrl);

            LOGGER.debug("Add the Subscription Id [" + subscriptionId + "] to the registry...");
            // A null id skips the registry step without raising an error.
            if (subscriptionId != null)
            {
                NotificationRegistry.addToRegistry(subscriptionId, notificationHandler);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and swallowed, including one from the subscribe call, so
            // callers are not told that push notifications are inactive.
            LoggingUtils.logException(e, LOGGER, "Failed to subscribe to Exchange with URL [" + pushSubscriptionUrl + "]");
        }
    }

    /**
     * This method should return module specific ms exchange converter.
     *
     * @return module specific ms exchange converter.
     */
    protected abstract AbstractConverter<I, T> createConverter();

    public boolean isReadOnly()
    {
        // Compares the stored state with equals; a null state gives false, so the module then
        // counts as writable.
        return ModuleState.READ_ONLY.equals(getModuleState());
    }

    public UserDetails getUserDetails()
    {
        return userDetails;
    }

    public ModuleState getModuleState()
    {
        return state;
    }
}
