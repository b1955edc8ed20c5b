/*
 * Shared Gson instance that writes and reads only @Expose-annotated fields, skipping any field
 * that is final, static or transient.
 */
package config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonHolder {
    public static final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.STATIC,
                    Modifier.TRANSIENT)
            .create();
}
