/*
 * Copies annotated fields between step objects and one Bundle by reflection. setContext must come
 * first; until then both methods do nothing.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Passes a wizard's values from step to step: each field marked with @RuntimeFieldMarker is copied
 * by name into the shared Bundle when its step is left, and from it when a step is shown.
 */
public class StepContextStore {
    private Bundle context;

    public void setContext(Bundle context) {
        this.context = context;
    }

    public void persistStepContext(Object step) {
        if (context == null) {
            return;
        }
        // The loop climbs to Object, so marked fields of superclasses count too; fields with the
        // same name in two classes share one key, and the superclass is visited last, so its value
        // is the one kept.
        for (Class<?> type = step.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(RuntimeFieldMarker.class)) {
                    // A marked field whose value isn't Serializable fails this cast with
                    // ClassCastException; a null value is stored as null.
                    context.putSerializable(field.getName(), (Serializable) read(field, step));
                }
            }
        }
    }

    public void loadStepContext(Object step) {
        if (context == null) {
            return;
        }
        for (Class<?> type = step.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Fields with no key in the Bundle keep their current value.
                if (field.isAnnotationPresent(RuntimeFieldMarker.class) && context.containsKey(field.getName())) {
                    write(field, step, context.getSerializable(field.getName()));
                }
            }
        }
    }

    /**
     * setAccessible lets private fields be read and written; the checked IllegalAccessException is
     * rethrown unchecked.
     */
    private static Object read(Field field, Object step) {
        try {
            field.setAccessible(true);
            return field.get(step);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object step, Object value) {
        try {
            field.setAccessible(true);
            field.set(step, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
