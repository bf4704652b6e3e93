/*
 * Binds the generic getter to contact items. A lookup returns null for an unknown id and wraps
 * service IOExceptions, as in AbstractMsExchangeGetter.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.ContactItemType;

/**
 * Gets single contacts from ms exchange.
 */
public class MsExchangeContactGetter extends AbstractMsExchangeGetter<Contact, ContactItemType>
{
    public MsExchangeContactGetter(IMsExchangeService exchangeService,
                    AbstractConverter<ContactItemType, Contact> converter)
    {
        super(exchangeService, converter);
    }
}
