package com.google.android.libraries.places.api.model;

/**
 * Stand-in for the Places SDK's Place. There is no Places server here, so no place is ever
 * fetched; the app only holds one in a field.
 */
public abstract class Place {
}
