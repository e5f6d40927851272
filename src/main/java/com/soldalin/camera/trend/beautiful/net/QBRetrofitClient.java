/*
 * Builds one Retrofit service for a chosen backend. The constructor picks the base URL by type,
 * and any type other than 1 or 2 falls to the effect API.
 */
package com.soldalin.camera.trend.beautiful.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * type 1 = app backend, 2 = agreement list, 3 = image-effect API.
 * The system property "qb.server" (e.g. "http://127.0.0.1:PORT/") replaces every base URL.
 */
public class QBRetrofitClient {
    private final QBApiService service;

    public QBRetrofitClient(int type) {
        // When qb.server is set, it wins for every type, so all backends point at that one server.
        String baseUrl = System.getProperty("qb.server");
        if (baseUrl == null) {
            baseUrl = type == 1 ? "https://api.qbxj.example/"
                    : type == 2 ? "https://agreements.example/"
                    : "https://aip.effects.example/";
        }
        // Retrofit rejects a base URL that does not end in a slash; each fallback ends in one.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(QBApiService.class);
    }

    public QBApiService getService() {
        return service;
    }
}
