/*
 * Declares the Retrofit HTTP calls the app makes. Each method maps to a GET or POST endpoint path
 * and returns an RxJava Observable that emits the parsed response model. The POST calls send a
 * PublicParam object as the request body.
 */
package com.lanlevio.huanle.okhttp.service;

import com.lanlevio.huanle.playVideo.model.VideoModel;
import com.lanlevio.huanle.tabChoice.model.ChoiceModel;
import com.lanlevio.huanle.tabFirstpage.model.FpFpGuessModel;
import com.lanlevio.huanle.tabFirstpage.model.FpFpModel;
import com.lanlevio.huanle.tabFirstpage.model.FpOtherModel;
import com.lanlevio.huanle.tabFirstpage.model.FpSearchModel;
import com.lanlevio.huanle.utils.net.PublicParam;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface LoadService {
    @POST("pageSearchVideo")
    Observable<FpSearchModel> postSearch(@Body PublicParam publicParam);

    @GET("showMain")
    Observable<FpFpGuessModel> getFirstPage_guess();

    @GET("newShowMain")
    Observable<FpFpModel> getFirstPage();

    @GET("choiceVideo")
    Observable<ChoiceModel> getChoiceVideo();

    @GET(" ")
    Observable<FpOtherModel> getOtherVideo();

    /**
     * Overload of getOtherVideo with the same result type: it posts the parameters as the body
     * instead of sending a bare GET.
     */
    @POST(" ")
    Observable<FpOtherModel> getOtherVideo(@Body PublicParam publicParam);

    @POST(" ")
    Observable<VideoModel> getVideoInfo(@Body PublicParam publicParam);

}
