/*
 * Declares the one GET call to app_data.php, whose JSON body is parsed into an appclass.
 */
package com.evmevan.shotonstampcameragallery.Retro;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Apiapp {
    @GET("app_data.php")
    Call<appclass> getdata();

}
