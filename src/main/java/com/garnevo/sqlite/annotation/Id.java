/*
 * Runtime-retained annotation for fields and methods, carrying a name string and an autoGenerate
 * flag that defaults to false.
 */
package com.garnevo.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String name() default "";
    boolean autoGenerate() default false;
}
