// Stand-in for the maker's core utilities (not served by any registry): marks a class whose members a shrinker must keep.
package com.witsoftware.wmc.coreutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepMembers {
}
