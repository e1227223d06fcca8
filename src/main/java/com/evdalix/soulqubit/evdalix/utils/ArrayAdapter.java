/*
 * Gson TypeAdapter for List fields that lets one element stand in for a whole list. read peeks at
 * the next token: null gives a null list, and an array gives each element read by the default
 * adapter for adapterclass. Anything else is read as one element, so an empty array gives an empty
 * list. write always emits an array, so a single object read in is written back as a one-element
 * array.
 */
package com.evdalix.soulqubit.evdalix.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a List field that the JSON may give either as an array or as a single value; a single
 * value becomes a one-element list, and null stays null.
 */
public class ArrayAdapter<T> extends TypeAdapter<List<T>>
{
    private final Class<T> adapterclass;
    /**
     * A plain Gson with no factories. Elements are read by default adapters, so list fields inside
     * the elements don't get this single-value handling.
     */
    private final Gson gson = new Gson();

    public ArrayAdapter(Class<T> adapterclass)
    {
        this.adapterclass = adapterclass;
    }

    @Override
    public List<T> read(JsonReader reader) throws IOException
    {
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        List<T> list = new ArrayList<>();
        TypeAdapter<T> element = gson.getAdapter(adapterclass);
        if (token == JsonToken.BEGIN_ARRAY)
        {
            reader.beginArray();
            while (reader.hasNext())
            {
                list.add(element.read(reader));
            }
            reader.endArray();
        }
        else
        {
            list.add(element.read(reader));
        }
        return list;
    }

    @Override
    public void write(JsonWriter writer, List<T> list) throws IOException
    {
        if (list == null)
        {
            writer.nullValue();
            return;
        }
        TypeAdapter<T> element = gson.getAdapter(adapterclass);
        writer.beginArray();
        for (T item : list)
        {
            element.write(writer, item);
        }
        writer.endArray();
    }
}
