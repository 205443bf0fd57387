/*
 * Wraps one Jackson ObjectMapper, configured once in the constructor, that reads typed objects
 * from streams and writes objects to streams. Both methods share that mapper. They log I/O and
 * parsing errors and swallow them rather than throwing, so failure shows up only as a null result
 * or in the log.
 */
package ru.melrano.mobile.clickstream.network.parser;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AnalyticsJacksonParser {

    private final static String TAG = "JacksonParserAnalytics";

    private final ObjectMapper mObjectMapper;

    /**
     * Auto-detection of fields, getters, is-getters, setters and creators is switched off. Only
     * members that the bound classes mark explicitly with Jackson annotations are read or written.
     */
    public AnalyticsJacksonParser() {
        mObjectMapper = new ObjectMapper();
        // An unknown enum constant in the input maps to the constant marked with
        // @JsonEnumDefaultValue, instead of failing the whole parse.
        mObjectMapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE);
        // Unknown JSON properties are skipped. A bean with no mapped properties serializes as an
        // empty object instead of failing. Null-valued properties are left out of the output.
        mObjectMapper.setAnnotationIntrospector(new JacksonAnnotationIntrospector())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(MapperFeature.AUTO_DETECT_CREATORS, false)
                .configure(MapperFeature.AUTO_DETECT_FIELDS, false)
                .configure(MapperFeature.AUTO_DETECT_GETTERS, false)
                .configure(MapperFeature.AUTO_DETECT_IS_GETTERS, false)
                .configure(MapperFeature.AUTO_DETECT_SETTERS, false)
                .configure(MapperFeature.USE_GETTERS_AS_SETTERS, false)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
    }

    @Nullable
    public <T> T parse(@NonNull InputStream inputStream, @NonNull Class<T> type) {
        T result;
        try {
            // Jackson's parse exceptions are IOExceptions. Malformed JSON, a type mismatch and a
            // stream failure all reach the catch below and yield null, so callers must check for
            // null.
            result = mObjectMapper.readValue(inputStream, type);
        } catch (IOException e) {
            Log.e(TAG, "Can't parse value");
            result = null;
        }

        return result;
    }

    /**
     * Errors are only logged, so the caller gets no signal that serialization failed.
     */
    public void serialize(@NonNull OutputStream outputStream, @NonNull Object object) {
        try {
            mObjectMapper.writeValue(outputStream, object);
        } catch (IOException e) {
            Log.e(TAG, "Can't serialize value");
        }
    }

}
