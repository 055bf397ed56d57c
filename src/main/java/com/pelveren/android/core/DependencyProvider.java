/*
 * Lazily builds one shared Jackson ObjectMapper and one Retrofit converter factory around it, so
 * JSON from the network and JSON parsed from assets in RxFileManager are read with the same
 * settings.
 */
package com.pelveren.android.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;

import retrofit2.converter.jackson.JacksonConverterFactory;

public class DependencyProvider {
    static ObjectMapper sEspnObjectMapper;
    static JacksonConverterFactory sJacksonConverterFactory;

    public static ObjectMapper provideJacksonObjectMapper() {
        if (sEspnObjectMapper == null) {
            sEspnObjectMapper = new ObjectMapper();
            // Unknown JSON fields are skipped, an empty array where an object is expected reads as
            // null, objects with no properties serialize instead of failing, and camelCase Java
            // names map to snake_case keys.
            sEspnObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sEspnObjectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);
            sEspnObjectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            sEspnObjectMapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        }
        return sEspnObjectMapper;
    }

    /**
     * The argument is used only on the first call; after that the cached factory is returned
     * whatever mapper is passed.
     */
    public static JacksonConverterFactory provideJacksonConverterFactory(ObjectMapper espnObjectMapper) {
        if (sJacksonConverterFactory == null) {
            sJacksonConverterFactory = JacksonConverterFactory.create(espnObjectMapper);
        }
        return sJacksonConverterFactory;
    }
}
