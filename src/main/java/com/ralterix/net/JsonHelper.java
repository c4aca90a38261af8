/*
 * Deserializes a JSON string into the type captured by a Gson TypeToken. Only fields marked with
 * @Expose are filled, so all other fields keep their defaults.
 */
package com.ralterix.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class JsonHelper {

    /**
     * 转换json字串为对象
     * @param json json字串
     * @param typeToken 设置对象类型
     * @return
     * @throws JSONException
     */
    public static <T> T getResultBean(String json, TypeToken<T> typeToken)
            throws JSONException {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.fromJson(json, typeToken.getType());
    }

}
