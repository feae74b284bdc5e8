/*
 * Builds a Gson that writes null fields and leaves HTML characters unescaped.
 */
package com.dravevik.loggsdk.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {

    public static Gson create() {

        return new GsonBuilder().serializeNulls()
                .disableHtmlEscaping()
                .create();
    }

}
