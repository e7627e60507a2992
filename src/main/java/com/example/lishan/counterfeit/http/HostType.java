/*
 * Holds a host id constant of 1 and an empty annotation that compilation discards.
 */
package com.example.lishan.counterfeit.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HostType {

    public static final int BASE_URL_HOST = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface HostTypeChecker {
    }
}
