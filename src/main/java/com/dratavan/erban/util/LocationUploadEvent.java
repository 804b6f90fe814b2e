package com.dratavan.erban.util;

/**
 * Asks the main page to start locating and upload where the user is.
 */
public class LocationUploadEvent {
}
