/*
 * Process-wide map from push subscription id to the service that takes that subscription's
 * notifications, so an incoming call can be routed by its id.
 */
package com.branerix.pim.synchronizer.msexchange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notification services of the push subscriptions, by subscription id.
 */
public final class NotificationRegistry
{
    /**
     * ConcurrentHashMap lets subscriptions be added while lookups run. It rejects null ids and
     * null services, and a second add for the same id replaces the first.
     */
    private static final Map<String, INotificationService> REGISTRY = new ConcurrentHashMap<>();

    private NotificationRegistry()
    {
    }

    public static void addToRegistry(String subscriptionId, INotificationService notificationService)
    {
        REGISTRY.put(subscriptionId, notificationService);
    }

    public static INotificationService getFromRegistry(String subscriptionId)
    {
        // Returns null when no service was added for the id.
        return REGISTRY.get(subscriptionId);
    }
}
