/*
 * Builds the calendar side of an Exchange synchronization module: a reader, a getter and a
 * session, each given the module's service and its own newly made CalendarConverter. That
 * converter combines the category held by MsExchangeModule with the user details and the
 * username-to-user map kept here. Push subscriptions set up through the base class watch the
 * calendar folder.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.ISession;
import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;
import com.branerix.pim.synchronizer.model.CalendarEvent;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.branerix.pim.synchronizer.msexchange.converter.CalendarConverter;
import com.microsoft.schemas.exchange.services._2006.types.CalendarItemType;
import com.microsoft.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;

import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;

public class MsExchangeCalendarModule extends MsExchangeModule<CalendarItemType, CalendarEvent>
{
    /**
     * Passed unchanged to every CalendarConverter this module creates; the module does nothing
     * else with it.
     */
    private final Map<String, User> usernameToUsersMapping;

    protected MsExchangeCalendarModule(IMsExchangeService service, ModuleState state, String synchronizationCategory,
                    String pushSubscriptionUrl, UserDetails userDetails, Map<String, User> usernameToUsersMapping)
    {
        // Fixes the subscription folder to CALENDAR, so push notifications registered through the
        // base class cover calendar items.
        super(service, state, synchronizationCategory, DistinguishedFolderIdNameType.CALENDAR, pushSubscriptionUrl, userDetails);
        this.usernameToUsersMapping = usernameToUsersMapping;
    }

    /**
     * The startDate argument is not passed on; the calendar reader selects items by the
     * synchronization category alone.
     */
    public IReader<CalendarEvent> getReader(DateTime startDate) throws DataIntegritySynchronizationException
    {
        return new MsExchangeCalendarReader(getService(), createConverter(), getSynchronizationCategory());
    }

    public IGetter<CalendarEvent> getGetter()
    {
        return new MsExchangeCalendarGetter(getService(), createConverter());
    }

    public ISession<CalendarEvent> createSession() throws DataIntegritySynchronizationException
    {
        // The session's read-only flag is taken from the module state when the session is made.
        return new MsExchangeCalendarSession(getService(), createConverter(), isReadOnly());
    }

    @Override
    protected AbstractConverter<CalendarItemType, CalendarEvent> createConverter()
    {
        // Called once per reader, getter, session and push registration, so none of those objects
        // share a converter instance.
        return new CalendarConverter(getSynchronizationCategory(), getUserDetails(), usernameToUsersMapping);
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("service", super.getService()).toString();
    }
}
