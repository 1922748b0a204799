/*
 * Runtime-retained annotation for classes and other types, carrying a name string that defaults to
 * empty and can be read by reflection.
 */
package com.garnevo.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}
