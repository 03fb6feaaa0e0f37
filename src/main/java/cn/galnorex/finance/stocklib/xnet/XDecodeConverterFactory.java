/*
 * Plugs Gson-based conversion into Retrofit. Retrofit asks the factory for a converter per
 * endpoint type. Request bodies are built by XDecodeRequestBodyConverter from the type's Gson
 * adapter. Response bodies are decoded by XDecodeResponseBodyConverter, which checks the server's
 * error_code before mapping.
 */
package cn.galnorex.finance.stocklib.xnet;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class XDecodeConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static XDecodeConverterFactory create() {
        // A default Gson has no custom adapters or naming policy.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static XDecodeConverterFactory create(Gson gson) {
        return new XDecodeConverterFactory(gson);
    }

    private final Gson gson;

    private XDecodeConverterFactory(Gson gson) {
        // Fails at creation on a null Gson, so converters built later always have one.
        if (gson == null)
            throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeToken<?> typeAdapter = TypeToken.get(type);
        TypeAdapter<?> adapter = gson.getAdapter(typeAdapter);
        return new XDecodeRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeToken<?> typeAdapter = TypeToken.get(type);
        TypeAdapter<?> adapter = gson.getAdapter(typeAdapter);
        // Passes the raw Type, not the adapter, because the response converter creates instances
        // reflectively and deserializes by type.
        return new XDecodeResponseBodyConverter<>(gson, type);
    }
}
