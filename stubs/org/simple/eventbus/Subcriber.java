/*
 * Stand-in for the AndroidEventBus library's annotation (org.simple.eventbus), which no package
 * registry serves here: a small replacement written from this app's calls only.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives the events posted under its tag; without a tag it
 * receives the posts made without one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    String tag() default EventBus.DEFAULT_TAG;
}
