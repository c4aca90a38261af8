/*
 * Gson adapter used only through INSTANCE, since the constructor is private. nullSafe() turns a
 * JSON null into a null list and a null list into JSON null, so read and write only ever see a
 * real array and list.
 */
package com.tortatix.esports.base.db.realm;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import io.realm.RealmList;

/**
 * Reads a JSON array of strings into a RealmList of RealmString, and writes it back the same way.
 */
public class RealmStringListTypeAdapter extends TypeAdapter<RealmList<RealmString>> {
    public static final TypeAdapter<RealmList<RealmString>> INSTANCE = new RealmStringListTypeAdapter().nullSafe();

    private RealmStringListTypeAdapter() {
    }

    @Override
    public void write(JsonWriter out, RealmList<RealmString> list) throws IOException {
        out.beginArray();
        for (RealmString item : list) {
            // A null element is written as JSON null, so the array keeps the list's length.
            out.value(item == null ? null : item.realmGet$value());
        }
        out.endArray();
    }

    @Override
    public RealmList<RealmString> read(JsonReader in) throws IOException {
        RealmList<RealmString> list = new RealmList<>();
        in.beginArray();
        while (in.hasNext()) {
            RealmString item = new RealmString();
            // A null entry still adds a RealmString with no value, so ["a", null] reads as two
            // items.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                item.realmSet$value(in.nextString());
            }
            list.add(item);
        }
        in.endArray();
        return list;
    }
}
