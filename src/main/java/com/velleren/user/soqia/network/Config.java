package com.velleren.user.soqia.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the shop server. The base URL is read on every call from the
 * system property "shop.url" (default https://localhost:8089/); callbacks run on the main thread.
 */
public class Config {

    /**
     * A new client is built per call, so a change to "shop.url" takes effect on the next call.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("shop.url", "https://localhost:8089/"))
                .addConverterFactory(new PlainTextFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /**
     * Sends String request bodies (the @Part String fields of the uploads) as plain text; Gson
     * would send them as quoted JSON strings.
     */
    private static class PlainTextFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // A null return lets Retrofit fall through to the Gson factory for every other type.
            if (type != String.class) {
                return null;
            }
            return (Converter<String, RequestBody>) value -> RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value);
        }
    }
}
