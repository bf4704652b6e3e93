/*
 * Builds the contact side of an Exchange synchronization module, handing out a reader, a getter
 * and a session. Each gets the shared service and a fresh ContactConverter built only from the
 * synchronization category. Push subscriptions set up by MsExchangeModule watch the contacts
 * folder.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.branerix.pim.synchronizer.msexchange.converter.ContactConverter;
import com.microsoft.schemas.exchange.services._2006.types.ContactItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;

public class MsExchangeContactModule extends MsExchangeModule<ContactItemType, Contact>
{
    protected MsExchangeContactModule(IMsExchangeService service, ModuleState state, String synchronizationCategory,
                    String pushSubscriptionUrl, UserDetails userDetails)
    {
        // CONTACTS is the folder that registerPushNotifications in the base class subscribes to
        // for this module.
        super(service, state, synchronizationCategory, DistinguishedFolderIdNameType.CONTACTS, pushSubscriptionUrl, userDetails);
    }

    public IReader<Contact> getReader(DateTime dateTime) throws DataIntegritySynchronizationException
    {
        // Unlike the calendar module, the given date is passed on to the contact reader together
        // with the category.
        return new MsExchangeContactReader(getService(), createConverter(), getSynchronizationCategory(), dateTime);
    }

    public IGetter<Contact> getGetter()
    {
        return new MsExchangeContactGetter(getService(), createConverter());
    }

    public ISession<Contact> createSession() throws DataIntegritySynchronizationException
    {
        // The session is read-only only when the module state equals ModuleState.READ_ONLY.
        return new MsExchangeContactSession(getService(), createConverter(), isReadOnly());
    }

    @Override
    protected AbstractConverter<ContactItemType, Contact> createConverter()
    {
        // A new converter on every call; unlike CalendarConverter it needs no user details or user
        // mapping.
        return new ContactConverter(getSynchronizationCategory());
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("service", super.getService()).toString();
    }
}
