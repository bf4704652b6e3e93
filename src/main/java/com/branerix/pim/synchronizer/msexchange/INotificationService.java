package com.branerix.pim.synchronizer.msexchange;

import com.microsoft.schemas.exchange.services._2006.messages.ArrayOfResponseMessagesType;
import com.microsoft.schemas.exchange.services._2006.types.SubscriptionStatusType;

/**
 * What Exchange calls at the push URL of a subscription.
 */
public interface INotificationService
{
    /** Takes a subscription's notifications; the answer keeps (OK) or ends (UNSUBSCRIBE) it. */
    SubscriptionStatusType sendNotification(ArrayOfResponseMessagesType responseMessages);
}
