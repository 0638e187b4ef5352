package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api: the name of an API that a GoogleApiClient connects to.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
