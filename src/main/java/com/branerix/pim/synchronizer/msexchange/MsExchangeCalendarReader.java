package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * This is the class used to read data from msexchange. It reads all calendar items from
 * msexchange that have the passed category set.
 *
 */
public class MsExchangeCalendarReader extends AbstractMsExchangeReader<CalendarEvent, CalendarItemType>
{
    /**
     * Category related to the module.
     */
    private final String synchronizationCategory;

    /**
     * Constructor for obtaining calendar items that have a certain category.
     *
     * @param exchangeService to make grab data from ms exchange.
     * @param converter to convert items coming from ms exchange.
     * @param synchronizationCategory to look for in ms exchange.
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    public MsExchangeCalendarReader(final IMsExchangeService exchangeService,
                    final AbstractConverter<CalendarItemType, CalendarEvent> converter, final String synchronizationCategory)
    {
        super(exchangeService, converter);
        this.synchronizationCategory = synchronizationCategory;
    }

    @Override
    protected List<ItemType> getItems() throws DataIntegritySynchronizationException
    {
        try
        {
            // Category selection happens in the service call, and this reader adds no filtering of
            // its own.
            return getExchangeService().getCalendarEventItems(synchronizationCategory);
        }
        catch (final IOException ioe)
        {
            // The IOException is wrapped with its cause attached, because this method may only
            // throw the synchronization exception.
            throw new DataIntegritySynchronizationException("Exception occured attempting to obtain calendar data from MsExchangeService", ioe);
        }
    }

    @Override
    public String toString()
    {
        // Only the category is shown, which is enough to tell readers apart in logs.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("category", synchronizationCategory).toString();
    }
}
