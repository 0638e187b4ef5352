package com.google.android.libraries.places.api.model;

/**
 * Stand-in for the Places SDK's TypeFilter. The app passes none (null), so no type is listed.
 */
public enum TypeFilter {
}
