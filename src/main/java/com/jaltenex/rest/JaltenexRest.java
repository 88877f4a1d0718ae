/*
 * Declares the Retrofit endpoints for several backend services. Each method returns RequestCall,
 * so JaltenexCallAdapterFactory builds the call and unwraps the JSON envelope. The shared Gson
 * parses each unwrapped payload into the method's type argument.
 */
package com.jaltenex.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.entity.NewsDetail;
import com.jaltenex.entity.RequestDetail;

import java.util.Date;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JaltenexRest {
	/**
	 * Used by the call adapter to parse payloads. The exclusion strategy applies to serialization
	 * only, while Date values go through DateDeserializer.
	 */
	Gson GSON = new GsonBuilder()
			.addSerializationExclusionStrategy(new JaltenexExclusionStrategy())
			.registerTypeAdapter(Date.class, new DateDeserializer())
			.create();

	/**
	 * Paths are relative to the Retrofit base URL; STNK ends with a slash, so STNK + "api/request"
	 * gives "stnk/api/request".
	 */
	String QURAN = "quran";
    String PLACE_NEARBY = "place/nearbysearch/json";
    String STNK = "stnk/";
    String BOLA_NEWS = "external/?command=getlatest&kanal=bola&type=list&format=json&BYPASSOAUTH";
    String BOLA_NEWS_DETAIL = "2016/detail.php?type=read&kanal=home&format=json&BYPASSOAUTH";

    /**
     * Returns the unwrapped field as text, with no model parsing.
     */
    @GET(PLACE_NEARBY)
    RequestCall<String> getLocationNearby(@Query("location") String location,
                                          @Query("radius") String radius,
                                          @Query("type") String type,
                                          @Query("sensor") boolean sensor,
                                          @Query("key") String key);

    @GET(QURAN + "/surah")
    RequestCall<List<ItemSurah>> getSurah(@Query("token") String token);

    @GET(QURAN + "/quranid")
    RequestCall<List<ItemQuran>> getQuran(@Query("surah_id") String surahId,
                                          @Query("token") String token);

    @FormUrlEncoded
    @POST("compose.php")
    RequestCall<String> sentSms(@Field("DestinationNumber") String destinationNumber,
                          @Field("TextDecoded") String textDecoded,
                          @Field("idToken") String idToken);

    /**
     * This and getResponseCaptcha post to the same endpoint with different form fields.
     */
    @FormUrlEncoded
    @POST(STNK + "api/request")
    RequestCall<RequestDetail> getResponseTax(@Field("nopol") String nopol,
                                              @Field("override") String override);

    @FormUrlEncoded
    @POST(STNK + "api/request")
    RequestCall<RequestDetail> getResponseCaptcha(@Field("nopol") String nopol,
                                                  @Field("captcha") String captcha,
                                                  @Field("cookiesession") String cookieSession,
                                                  @Field("cookieyify") String cookieYify,
                                                  @Field("formyify") String formYify);

    /**
     * Page and limit are sent as integer query parameters.
     */
    @GET(BOLA_NEWS)
    RequestCall<String> getLatestNewsBola(@Query("page") int page,
                                          @Query("limit") int limit);

    @GET(BOLA_NEWS_DETAIL)
    RequestCall<NewsDetail> getDetailNewsBola(@Query("guid") String guid);
}
