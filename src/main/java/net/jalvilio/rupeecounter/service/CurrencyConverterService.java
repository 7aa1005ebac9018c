/*
 * Retrofit interface for a GET to convert, relative to the base URL, returning the raw response
 * body.
 */
package net.jalvilio.rupeecounter.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CurrencyConverterService {

    @GET("convert")
    Call<ResponseBody> getCurrency(@Query("q") String exchangeRatePairs, @Query("compact") String compact);

}
