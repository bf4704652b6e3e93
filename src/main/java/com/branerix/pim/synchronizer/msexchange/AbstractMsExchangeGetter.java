/*
 * Fetches one item by Exchange id, asking for all properties, and runs it through the converter.
 * Returns null when the service finds no item. Service IOExceptions are wrapped in
 * DataIntegritySynchronizationException with the id in the message. Subclasses only fix the item
 * type and the object type.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IGetter;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.io.IOException;

/**
 * Gets single items from ms exchange by their id, converted to synchronizer objects.
 */
public abstract class AbstractMsExchangeGetter<T extends AbstractObject, M extends ItemType> implements IGetter<T>
{
    private final IMsExchangeService exchangeService;
    private final AbstractConverter<M, T> converter;

    public AbstractMsExchangeGetter(IMsExchangeService exchangeService, AbstractConverter<M, T> converter)
    {
        this.exchangeService = exchangeService;
        this.converter = converter;
    }

    @Override
    public T get(String id) throws DataIntegritySynchronizationException
    {
        try
        {
            ItemType item = exchangeService.getObjectByExchangeId(id, true);
            // The null check keeps an unknown id from reaching the converter, whose convertCommon
            // would fail on a null item.
            return item == null ? null : converter.convert((M) item);
        }
        catch (IOException ioe)
        {
            throw new DataIntegritySynchronizationException("Exception occurred attempting to get item [" + id + "] from MsExchangeService", ioe);
        }
    }
}
