/*
 * Snapshots, at construction, the class-keyed map held inside a Glide instance's GlideExperiments
 * object, reading that class's declared experiments field by reflection.
 */
package com.bumptech.glide;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** The experiment classes set on a Glide (GlideExperiments' map, read from Glide's package). */
public final class ExperimentKeys {
    public final Map<Class<?>, ?> values;

    @SuppressWarnings("unchecked")
    public ExperimentKeys(Glide glide) {
        // Fallback: if the field cannot be found or read, values keeps this empty map.
        Map<Class<?>, ?> map = Collections.emptyMap();
        try {
            Field f = GlideExperiments.class.getDeclaredField("experiments");
            f.setAccessible(true);
            map = (Map<Class<?>, ?>) f.get(glide.getGlideContext().getExperiments());
        } catch (ReflectiveOperationException ignored) {
        }
        values = map;
    }
}
