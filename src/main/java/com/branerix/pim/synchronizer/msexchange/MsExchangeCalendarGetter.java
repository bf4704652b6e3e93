/*
 * Binds the generic getter to calendar items and events. All behaviour, including null for an
 * unknown id and the wrapped IOException, comes from AbstractMsExchangeGetter.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;

/**
 * Gets single calendar events from ms exchange.
 */
public class MsExchangeCalendarGetter extends AbstractMsExchangeGetter<CalendarEvent, CalendarItemType>
{
    public MsExchangeCalendarGetter(IMsExchangeService exchangeService,
                    AbstractConverter<CalendarItemType, CalendarEvent> converter)
    {
        super(exchangeService, converter);
    }
}
