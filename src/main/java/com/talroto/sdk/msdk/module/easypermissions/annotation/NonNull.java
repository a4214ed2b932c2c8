/*
 * Marks parameters, methods and fields as not null; CLASS retention keeps it out of reflection at
 * run time.
 */
package com.talroto.sdk.msdk.module.easypermissions.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
public @interface NonNull {
}
