/*
 * Static entry point that builds the two Exchange modules from shared settings. These are the
 * service, the read-only or read-write state, the category that marks synchronized items, the push
 * URL and the account. Only the calendar module takes the username-to-user map, which its
 * converter uses to set event owners. Every argument is passed through unchanged.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.config.ModuleState;
import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.config.UserDetails;

import java.util.Map;

/**
 * Creates the Exchange modules, whose constructors are protected.
 */
public final class MsExchangeModuleFactory
{
    /**
     * The constructor is private, so only the static methods are used.
     */
    private MsExchangeModuleFactory()
    {
    }

    public static MsExchangeCalendarModule createCalendarModule(IMsExchangeService service, ModuleState state,
                    String synchronizationCategory, String pushSubscriptionUrl, UserDetails userDetails,
                    Map<String, User> usernameToUsersMapping)
    {
        return new MsExchangeCalendarModule(service, state, synchronizationCategory, pushSubscriptionUrl, userDetails,
                        usernameToUsersMapping);
    }

    public static MsExchangeContactModule createContactModule(IMsExchangeService service, ModuleState state,
                    String synchronizationCategory, String pushSubscriptionUrl, UserDetails userDetails)
    {
        return new MsExchangeContactModule(service, state, synchronizationCategory, pushSubscriptionUrl, userDetails);
    }
}
