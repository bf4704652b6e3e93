/*
 * Reader for contacts: getItems asks the service for contacts that carry the synchronization
 * category and changed at or after startDate, and the inherited read converts them. Both filters
 * are fixed at construction, so every call to read runs the same query. For example, a reader
 * given the LastModifiedTime returned when a contact was created includes that contact. A reader
 * given one second later leaves it out unless it changed again.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.Contact;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.ContactItemType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;

/**
 * Reads the contacts from ms exchange that have the passed category set and changed at or after
 * the passed date.
 */
public class MsExchangeContactReader extends AbstractMsExchangeReader<Contact, ContactItemType>
{
    private final String synchronizationCategory;
    /**
     * Null means no lower bound on the change time, as the service contract states.
     */
    private final DateTime startDate;

    public MsExchangeContactReader(IMsExchangeService exchangeService,
                    AbstractConverter<ContactItemType, Contact> converter, String synchronizationCategory,
                    DateTime startDate)
    {
        super(exchangeService, converter);
        this.synchronizationCategory = synchronizationCategory;
        this.startDate = startDate;
    }

    @Override
    protected List<ItemType> getItems() throws DataIntegritySynchronizationException
    {
        try
        {
            return getExchangeService().getContactItems(synchronizationCategory, startDate);
        }
        catch (IOException ioe)
        {
            // The IOException is wrapped so that callers handle the one checked exception that
            // IReader declares.
            throw new DataIntegritySynchronizationException("Exception occurred attempting to obtain contact data from MsExchangeService", ioe);
        }
    }

    @Override
    public String toString()
    {
        // Shows the category and the start date, the two values that define the query.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("category", synchronizationCategory)
                        .append("startDate", startDate).toString();
    }
}
