/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method returns an unexecuted Call that posts the caller's
 * RequestBody unchanged and converts the reply into the declared type. Every method takes the same
 * two arguments, a string t and a body, and differs only in its target path and response type. Two
 * URL styles are used: /speak and /biz paths have no '?', so their c, v and a pairs sit inside the
 * path and t fills a {t} template, while /aien/api.php paths have a real query string and append t
 * with @Query.
 */
package com.dalvilia.aispoken.api.request;

import com.dalvilia.aispoken.network.bean.ChargeInfo;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.Datas;
import com.dalvilia.aispoken.network.bean.PointsInfo;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.SortInfo;
import com.dalvilia.aispoken.network.bean.TranslateInfo;
import com.dalvilia.aispoken.network.bean.word.WordDictBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Every relative URL starts with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path the base URL carries. Each returned Call runs once, through execute() or
 * enqueue(); to send it again, clone it. A non-2xx reply still arrives as a Response whose body()
 * is null and whose errorBody() holds the payload, not as an exception.
 */
public interface SpeakApiService {

    /**
     * Retrofit URL-encodes t as a path value before putting it in place of {t}; a null t makes
     * Retrofit throw IllegalArgumentException when the request is built, not when the call is
     * declared.
     */
    @POST("/speak/api/c=18038&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> wordDict(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1030&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> post(@Query("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1041&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> getBills(@Query("t") String t, @Body RequestBody f);

    /**
     * The nested generic type reaches the converter intact, so the reply's data is read as a list
     * whose elements are Datas objects.
     */
    @POST("/speak/api/c=18029&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> reviewPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18090&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> checkCollected(@Path("t") String t, @Body RequestBody f);

    /**
     * The body is sent exactly as built by the caller, with its own content type. A null body
     * makes Retrofit throw IllegalArgumentException rather than post an empty request.
     */
    @POST("/speak/api/c=18005&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> sentenceEval(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18007&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> wordEval(@Path("t") String t, @Body RequestBody f);

    /**
     * This and the other ResponseBean<String> methods expect the payload inside the envelope to be
     * a plain string, not an object.
     */
    @POST("/speak/api/c=18062&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> deleteStudyPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1005&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> getPaymentInfo(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18009&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getStudyPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18039&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> startPlan(@Path("t") String t, @Body RequestBody f);

    /**
     * This and getUserRightRecord, which both post under /biz/rights, read their payload as
     * PointsInfo.
     */
    @POST("/biz/rights/c=10093&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<PointsInfo>> postRequest(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18027&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> switchPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18031&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> restartPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18036&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getWordPage(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18067&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> submitStudy(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18028&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getDictType(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18051&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getWordDetail(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18054&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> send(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1039&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> updateUserInfo(@Query("t") String t, @Body RequestBody f);

    /**
     * The reply payload is read as TranslateInfo instead of the generic Data used by most
     * endpoints.
     */
    @POST("/speak/api/c=18092&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<TranslateInfo>> translatePicture(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18080&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getDictList(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1144&v=6.0&a=aispoken")
    Call<ResponseBean<String>> fetchAien1144(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18071&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getScene(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18024&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> removeWord(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18033&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> collectPrompt(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18032&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> cancelCollect(@Path("t") String t, @Body RequestBody f);

    /**
     * This and the other /biz/base methods use the same path template as /speak, so t is again
     * substituted into the path.
     */
    @POST("/biz/base/c=10401&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> unsignSubscribe(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18035&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> createScene(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18055&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> put(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18042&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> delete(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1106&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> postJsonRaw(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18010&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getSceneList(@Path("t") String t, @Body RequestBody f);

    /**
     * The whole reply body is converted into a flat map of string keys to string values, with no
     * ResponseBean envelope around it. fetchAien1145 has the same shape.
     */
    @POST("/aien/api.php?c=1186&v=6.0&a=aispoken")
    Call<HashMap<String,String>> grayControl(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18059&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getIelts(@Path("t") String t, @Body RequestBody f);

    @POST("/biz/product/c=10202&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getCouponInfo(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1037&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> postRaw(@Query("t") String t, @Body RequestBody f);

    /**
     * The payload is read as a list of ChargeInfo items, one per list entry in the reply.
     */
    @POST("/biz/product/c=10201&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<ChargeInfo>>> getProductInfo(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18072&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getResourcePage(@Path("t") String t, @Body RequestBody f);

    /**
     * Like grayControl, this method has no ResponseBean envelope, so the caller reads fields
     * straight from the map.
     */
    @POST("/aien/api.php?c=1145&v=6.0&a=aispoken")
    Call<HashMap<String,String>> fetchAien1145(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18063&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> deleteScene(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1042&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> postSms(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18044&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> postAsync(@Path("t") String t, @Body RequestBody f);

    @POST("/biz/base/c=10402&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> createOrder(@Path("t") String t, @Body RequestBody f);

    /**
     * The list elements are read as SortInfo, not Datas.
     */
    @POST("/speak/api/c=18060&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<SortInfo>>> getPromptList(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18004&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getScoreSummary(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18069&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> editScene(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18058&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> getRecordPage(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18008&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> textPolish(@Path("t") String t, @Body RequestBody f);

    /**
     * The endpoint is named only by its c value. Callers must know the body layout themselves,
     * since nothing here describes it.
     */
    @POST("/biz/base/c=10408&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchBase10408(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18053&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> postJson(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18066&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getRoleList(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1159&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> sendAdvice(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18045&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> talkPrompts(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18064&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> voiceTranse(@Path("t") String t, @Body RequestBody f);

    /**
     * Uses the /aien query-string style, so a null t here simply leaves t out of the URL.
     */
    @POST("/aien/api.php?c=1112&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> fetchAien1112(@Query("t") String t, @Body RequestBody f);


    @POST("/speak/api/c=18011&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> enTransZh(@Path("t") String t, @Body RequestBody f);


    /**
     * The payload shape is the generic Data, so fields are read from it at the call site.
     */
    @POST("/speak/api/c=18065&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18065(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18003&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18003(@Path("t") String t, @Body RequestBody f);


    /**
     * Reply entries are read as WordDictBean, unlike the Datas lists that the other dictionary
     * endpoints return.
     */
    @POST("/speak/api/c=18094&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<WordDictBean>>> getRecommendDict(@Path("t") String t, @Body RequestBody f);

    @POST("/biz/rights/c=10006&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<PointsInfo>> getUserRightRecord(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18057&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18057(@Path("t") String t, @Body RequestBody f);

    /**
     * Unlike most list endpoints, the elements here are read as Data rather than Datas.
     */
    @POST("/biz/base/c=10407&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Data>>> getSubscribeList(@Path("t") String t, @Body RequestBody f);

    /**
     * Posted under /biz/rights like the PointsInfo methods, but its payload is read as Data.
     */
    @POST("/biz/rights/c=10083&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> expendUserRights(@Path("t") String t, @Body RequestBody f);


    @POST("/aien/api.php?c=1092&v=6.0&a=aispoken")
    Call<ResponseBean<Data>>  fetchAien1092(@Query("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18037&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18037(@Path("t") String t, @Body RequestBody f);

    /**
     * The sentence list comes back as Datas entries, the same element type as getWordDict.
     */
    @POST("/speak/api/c=18068&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getSentenceList(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18052&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<List<Datas>>> getWordDict(@Path("t") String t, @Body RequestBody f);


    @POST("/aien/api.php?c=1057&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> fetchAien1057(@Query("t") String t, @Body RequestBody f);

    /**
     * The reply payload is a plain string inside the ResponseBean, like the other create, edit and
     * delete calls.
     */
    @POST("/speak/api/c=18056&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> createStudyPlan(@Path("t") String t, @Body RequestBody f);

    @POST("/aien/api.php?c=1090&v=6.0&a=aispoken")
    Call<ResponseBean<Data>> fetchAien1090(@Query("t") String t, @Body RequestBody f);

    /**
     * Follows the /speak path template. Only the c value separates it from its neighbours.
     */
    @POST("/speak/api/c=18001&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18001(@Path("t") String t, @Body RequestBody f);

    @POST("/speak/api/c=18091&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18091(@Path("t") String t, @Body RequestBody f);

    /**
     * Returns ResponseBean<String>, so the result shows only whether the edit succeeded, with no
     * plan object.
     */
    @POST("/speak/api/c=18034&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<String>> editPlan(@Path("t") String t, @Body RequestBody f);

    /**
     * Same pattern as the other fetchSpeak methods: t goes into the path and the body is passed
     * through unchanged.
     */
    @POST("/speak/api/c=18020&v=9.1&a=aispoken&t={t}")
    Call<ResponseBean<Data>> fetchSpeak18020(@Path("t") String t, @Body RequestBody f);

}
