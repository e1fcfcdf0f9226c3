/*
 * Builds a Retrofit client whose Gson converter turns JSON responses into the model classes and
 * whose RxJava adapter makes the service methods return Observables. Each builder call creates a
 * fresh Retrofit and LoadService, and the two request methods just forward to that service.
 */
package com.lanlevio.huanle.okhttp.networkInterface;

import com.lanlevio.huanle.okhttp.service.LoadService;
import com.lanlevio.huanle.playVideo.model.VideoModel;
import com.lanlevio.huanle.tabFirstpage.model.FpFpGuessModel;
import com.lanlevio.huanle.utils.net.PublicParam;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

public class RetrofitManager {

    /**
     * Retrofit rejects a base URL that does not end in '/', so this one and any passed to
     * builder(String) must keep the trailing slash.
     */
    private static final String BASE_URL = "http://203.0.113.20:9000/LEXUE/";

    private final LoadService loadService;

    private RetrofitManager(String baseUrl) {
        loadService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(LoadService.class);
    }

    public static RetrofitManager builder(String baseUrl) {
        return new RetrofitManager(baseUrl);
    }

    public static RetrofitManager builder() {
        return builder(BASE_URL);
    }

    public Observable<VideoModel> getVideoInfo(PublicParam publicParam) {
        return loadService.getVideoInfo(publicParam);
    }

    public Observable<FpFpGuessModel> getFirstPageGuess() {
        return loadService.getFirstPage_guess();
    }
}
