/*
 * Gson factory that supplies an ArrayAdapter for a List<E> whose element type E is a plain class,
 * and returns null for every other type so Gson falls back to its other adapters.
 */
package com.evdalix.soulqubit.evdalix.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory
{
    @SuppressWarnings("unchecked")
    @Override
    public<T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
    {
        TypeAdapter<T> adapter = null;
        try
        {
            if (type.getRawType() == List.class)
            {
                // A raw List or a nested generic such as List<List<X>> throws ClassCastException
                // here; the exception is caught and printed, and the factory returns null.
                Class<T> classtype = (Class<T>) ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
                adapter = (TypeAdapter<T>) new ArrayAdapter<T>(classtype);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return adapter;
    }
}
