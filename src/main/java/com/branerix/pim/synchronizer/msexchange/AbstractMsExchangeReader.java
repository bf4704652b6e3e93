/*
 * Template for readers: subclasses choose which items to fetch in getItems, and read converts each
 * one into a fresh list in the order the service returned them. Fetch errors reach the caller as
 * DataIntegritySynchronizationException. Read adds no filtering, so an empty fetch gives an empty
 * list. The protected accessors let subclasses reach the shared service and converter.
 */
package com.branerix.pim.synchronizer.msexchange;

import com.branerix.pim.synchronizer.DataIntegritySynchronizationException;
import com.branerix.pim.synchronizer.IReader;
import com.branerix.pim.synchronizer.model.AbstractObject;
import com.branerix.pim.synchronizer.msexchange.converter.AbstractConverter;
import com.microsoft.schemas.exchange.services._2006.types.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads items from ms exchange and converts each of them to a synchronizer object.
 */
public abstract class AbstractMsExchangeReader<T extends AbstractObject, M extends ItemType> implements IReader<T>
{
    private final IMsExchangeService exchangeService;
    private final AbstractConverter<M, T> converter;

    public AbstractMsExchangeReader(IMsExchangeService exchangeService, AbstractConverter<M, T> converter)
    {
        this.exchangeService = exchangeService;
        this.converter = converter;
    }

    @Override
    public List<T> read() throws DataIntegritySynchronizationException
    {
        List<T> objects = new ArrayList<>();
        for (ItemType item : getItems())
        {
            // Each item is cast to M without a check, so getItems must return only items of that
            // type.
            objects.add(converter.convert((M) item));
        }
        return objects;
    }

    /** The ms exchange items to read. */
    protected abstract List<ItemType> getItems() throws DataIntegritySynchronizationException;

    protected IMsExchangeService getExchangeService()
    {
        return exchangeService;
    }

    protected AbstractConverter<M, T> getConverter()
    {
        return converter;
    }
}
