/*
 * Runtime-retained annotation for fields and methods, holding a targetEntity class that defaults
 * to void.class and a mappedBy string.
 */
package com.garnevo.sqlite.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {
    Class targetEntity() default void.class;

    String mappedBy() default "";
}
