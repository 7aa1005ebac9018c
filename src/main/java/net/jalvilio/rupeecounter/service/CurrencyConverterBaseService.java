package net.jalvilio.rupeecounter.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class CurrencyConverterBaseService {

    /**
     * One client shared by every subclass. With two-minute connect and read timeouts, a stalled
     * call can wait up to four minutes.
     */
    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(2, TimeUnit.MINUTES)
            .connectTimeout(2, TimeUnit.MINUTES)
            .build();

    /**
     * Retrofit needs the base URL to end in '/', so the relative path "convert" is added after
     * api/v5/. The system property currency.service.url points it at another server.
     */
    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("currency.service.url", "http://free.currencyconverterapi.com/api/v5/"))
            .client(okHttpClient)
            .build();

}
