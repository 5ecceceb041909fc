/*
 * Coordinates the spoken-practice features of a chat screen through one shared instance: it sets
 * up and drives the SkEgnManager speech-scoring engine and sends text requests to the app's
 * server. Recording methods start the engine with a RecordSetting and turn its onScore JSON into
 * WebSocketListener calls, while request methods post JSON bodies and report back through onFrame
 * with a status code. startSpeakEval chains both parts: it scores the recording, fills a
 * WebSocketInfo for the user's turn, then asks translateEnToZh to translate the recognized text.
 * showReportDialog ends a chat by closing the WebSocketManager connection before leaving the
 * activity.
 */
package com.dalvilia.aispoken.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.fenvero.common.callback.OnItemClickListener;
import com.fenvero.common.AppConfig.FileUtil;
import com.fenvero.common.AppConfig.StringUtil;
import com.fenvero.common.AppConfig.ApiUrls;
import com.dalvilia.aispoken.BaseApplication;
import com.dalvilia.aispoken.api.HttpRequestUtil;
import com.dalvilia.aispoken.api.RequestParams;
import com.dalvilia.aispoken.api.listener.WebSocketListener;
import com.dalvilia.aispoken.api.request.ApiClient;
import com.dalvilia.aispoken.api.request.ResponseCallback;
import com.dalvilia.aispoken.network.bean.Data;
import com.dalvilia.aispoken.network.bean.ResponseBean;
import com.dalvilia.aispoken.network.bean.UserInfo;
import com.dalvilia.aispoken.network.bean.WebSocketInfo;
import com.dalvilia.aispoken.ui.activity.home.ChatReportActivity;
import com.dalvilia.aispoken.ui.dialog.EndChatDialog;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.stkouyu.CustomParam;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeechManager {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static SpeechManager instance;
    public static SpeechManager getInstance() {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }
    public void cancelEngine(){
       SkEgnManager.getInstance(BaseApplication.getInstance()).cancel();
    }
    public void initEngine(Activity activity) {
        UserInfo userInfo=UserInfoStore.getInstance().getUserInfo();
        EngineSetting engineSetting = EngineSetting.getInstance(activity);
        // The listener is replaced on every call, even when the engine is already set up.
        engineSetting.setOnInitEngineListener(new OnInitEngineListener() {
            @Override
            public void onStartInitEngine() {
                //初始化开始
            }

            @Override
            public void onInitEngineSuccess() {
            }

            @Override
            public void onInitEngineFailed(String arg0) {
                //初始化失败
            }
        });
        // The cloud engine is initialised only while no engine type is set, so repeat calls do not
        // re-initialise it; the user id from UserInfoStore identifies the user to it.
        if (SkEgnManager.getInstance(activity).getCurrentEngineType() == null) {
            SkEgnManager.getInstance(activity).initCloudEngine(APP_ID, APP_SECRET, userInfo.userid, engineSetting);
        }
    }
    public void showReportDialog(Activity activity,int content,String requestId){
        EndChatDialog dialog=new EndChatDialog(activity);
        dialog.setLearnedCount(content);
        dialog.setOnConfirmListener(new OnItemClickListener() {
            @Override
            public void onItemsClick(int position) {
                // Position 1 opens the chat report for requestId, and any other position just
                // leaves the screen; both wait for the socket close to finish first.
                if(position==1){
                    WebSocketManager.getInstance().close(()->{
                        // Activity work is posted to the UI thread, whatever thread the close
                        // callback runs on.
                        activity.runOnUiThread(()->{
                            Intent intent = new Intent(activity, ChatReportActivity.class);
                            intent.putExtra("requestId",requestId);
                            activity.startActivity(intent);
                            activity.finish();
                        });
                    });
                }else{
                    WebSocketManager.getInstance().close(()->{
                        activity.runOnUiThread(()->{
                            activity.finish();
                        });
                    });
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for talk prompts for the given text and reports them through onFrame.
     */
    public void requestTalkPrompts(String text, WebSocketListener callback){
        HashMap<String,Object> dataValues=new HashMap<>();
        dataValues.put("text",text);
        String json= RequestParams.buildObjectJson("talkPrompts",dataValues);
        okhttp3.RequestBody requestBody=okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().talkPrompts(ApiUrls.getTimestamp(),requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                Data item=(Data) result.data;
                // Status 0 carries the Answer and Translation; a missing data object, a server
                // rejection and a network failure all give status 1 with empty strings.
                if(item!=null){
                    callback.onFrame(0,item.Answer,item.Translation);
                }else{
                    callback.onFrame(1,"","");
                }
            }
            @Override
            public void onDefeat(String errorCode, String errorMessage) {
                callback.onFrame(1,"","");
            }
            @Override
            public void onFailure(String error) {
                callback.onFrame(1,"","");
            }
        });
    }

    public void stopRecord2(){
        SkEgnManager.getInstance(BaseApplication.getInstance()).stopRecord();
    }

    /**
     * Records and scores the user reading the given sentence text; recording start is signalled
     * through onReconnect, and the raw scoring JSON comes back as onFrame(0, json, "").
     */
    public void startSentenceEval(String text, String fileName, WebSocketListener callback){
        //创建录音的设置
        RecordSetting recordSetting = new RecordSetting();
        //设置语音评测模式
        recordSetting.setCoreType("sent.eval.promax");
        //设置待评估文本
        recordSetting.setRefText(text);
        //设置存放录音的目录
        recordSetting.setRecordFilePath(CommonConfig.getTmpPath2());
        //设置录音文件名称，请设置不同的名称，否则后一段的录音将会覆盖前面的录音文件
        recordSetting.setRecordName(fileName);
        //设置音频类型为wav
        recordSetting.setAudioType("wav");
        recordSetting.setReadtypeDiagnosis(1);
        recordSetting.setqType(6);
        //开启录音
        SkEgnManager.getInstance(BaseApplication.getInstance()).startRecord(recordSetting, new OnRecorderListener() {


            @Override
            public void onStart() {
                callback.onReconnect();
            }

            @Override
            public void onRecording(int arg0, int arg1) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onTick(long arg0, double arg1) {
            }

            @Override
            public void onStartRecordFail(String arg0) {
            }

            @Override
            public void onRecordEnd() {
            }



            @Override
            public void onScore(String json) {
                // The raw score JSON is also written to log2.txt in the temp folder before the
                // listener sees it.
                String filename = CommonConfig.getTmpPath()+"log2.txt";
                FileUtil.writeFile(filename, json, false);
                callback.onFrame(0,json, "");
            }
        });
    }

    /**
     * On success the caller's code is echoed back with the voice URL; -1 with an empty URL means
     * there was no data or the request failed.
     */
    public void requestVoiceTranslate(String text, String anchor, int code, WebSocketListener callback){
        HashMap<String,Object> dataValues=new HashMap<>();
        dataValues.put("text",text);
        dataValues.put("anchor",anchor);
        String json= RequestParams.buildObjectJson("voiceTranse",dataValues);
        okhttp3.RequestBody requestBody=okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().voiceTranse(ApiUrls.getTimestamp(),requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                Data item=(Data) result.data;
                if(item==null){
                    callback.onFrame(-1, "", "");
                    return;
                }
                callback.onFrame(code, item.voiceurl, "");
            }
            @Override
            public void onDefeat(String errorCode, String errorMessage) {
                callback.onFrame(-1, "", "");
            }
            @Override
            public void onFailure(String error) {
                callback.onFrame(-1, "", "");
            }
        });
    }

    /**
     * On success the caller's code comes back with the translated text, or an empty string when
     * data is missing; a rejection or failure ends without calling the listener.
     */
    public void translateEnToZh(String text, int code, WebSocketListener callback){
        HashMap<String, Object> dataValues= new HashMap<>();
        dataValues.put("text",text);
        String json= RequestParams.buildObjectJson("enTransZh",dataValues);
        okhttp3.RequestBody requestBody=okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),json);
        HttpRequestUtil.requestDataStrict(ApiClient.getInstance().enTransZh(ApiUrls.getTimestamp(),requestBody), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean result) {
                Data item=(Data) result.data;
                callback.onFrame(code, item!=null?item.trans:"", "");
            }
            @Override
            public void onDefeat(String errorCode, String errorMessage) {
            }
            @Override
            public void onFailure(String error) {
            }
        });
    }
    /**
     * Both fields are replaced on every startSpeakEval call. Each recording's onScore writes into
     * the lastInfo created for that call.
     */
    WebSocketInfo lastInfo;
    HashMap<String,Boolean> stateMap;
    /**
     * Only isSpeak equal to "1" starts a recording; any other value just resets lastInfo and
     * stateMap and records nothing.
     */
    public void startSpeakEval(String isSpeak, int code, String text, String fileName, String requestId, WebSocketListener callback){
        lastInfo = new WebSocketInfo();
        lastInfo.requestId=requestId;
        lastInfo.message=text;
        lastInfo.isSpeak=isSpeak;
        lastInfo.role="user";
        final WebSocketInfo info = lastInfo;
        stateMap=new HashMap<>();
        if(isSpeak.equals("1")){
            ArrayList<CustomParam> customParams = new ArrayList<>();
            // Requests the engine's non_native model, and setNeedRequestParamsInResult asks for
            // this parameter to be echoed in the result.
            customParams.add(new CustomParam("model", "non_native"));
            //创建录音的设置
            RecordSetting recordSetting = new RecordSetting();
            //设置语音评测模式
            recordSetting.setCoreType("speak.eval.pro");
            //设置待评估文本
            recordSetting.setRefText(text);
            //设置存放录音的目录
            recordSetting.setRecordFilePath(CommonConfig.getTmpPath2());
            //设置录音文件名称，请设置不同的名称，否则后一段的录音将会覆盖前面的录音文件
            recordSetting.setRecordName(fileName);
            //设置音频类型为wav
            recordSetting.setAudioType("wav");
            //设置音频采样源为1
            recordSetting.setAudioSource(1);
            //设置个性化参数
            recordSetting.setNewParams(customParams);
            //是否返回个性化参数的实际结果（设置为true则会在评测结果里面返回）
            recordSetting.setNeedRequestParamsInResult(true);
            recordSetting.setqType(6);
            // Recording start is signalled through onReconnect; only onScore produces results.
            SkEgnManager.getInstance(BaseApplication.getInstance()).startRecord(recordSetting, new OnRecorderListener() {


                @Override
                public void onStart() {
                    callback.onReconnect();
                }

                @Override
                public void onRecording(int arg0, int arg1) {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onTick(long arg0, double arg1) {
                }

                @Override
                public void onStartRecordFail(String arg0) {
                }

                @Override
                public void onRecordEnd() {
                }

                @Override
                public void onScore(String json) {
                    WebSocketInfo lastInfo = info;
                    // The score JSON is parsed into Data and is also kept whole in stJson.
                    Data data = new Gson().fromJson(json, Data.class);
                    lastInfo.stJson=json;
                    lastInfo.grammarStatus="ok";
                    StringBuilder sb=new StringBuilder();
                    StringBuilder sb1=new StringBuilder();
                    lastInfo.phonicList =new ArrayList<>();
                    // With no result block the pronunciation score is "0", and message and
                    // grammarRight both end up empty, so no translation is requested.
                    if (data.result != null) {
                        for (int j = 0; j < data.result.sentences.size(); j++) {
                            lastInfo.phonicList.addAll(data.result.sentences.get(j).details);
                            sb.append(data.result.sentences.get(j).sentence+" ");
                            // A sentence with a grammar correction marks the whole turn as an
                            // error and adds its corrected text to grammarRight; other sentences
                            // add their original text.
                            if(!StringUtil.isEmpty(data.result.sentences.get(j).grammar.corrected)){
                                lastInfo.grammarStatus="error";
                                sb1.append(data.result.sentences.get(j).grammar.corrected+" ");
                            }else{
                                sb1.append(data.result.sentences.get(j).sentence+" ");
                            }
                        }
                        // average of pronunciation, fluency and vocabulary scores
                        int count=Integer.parseInt(data.result.pronunciation)+ Integer.parseInt(data.result.fluency)+ Integer.parseInt(data.result.vocabulary);
                        // Integer division truncates: 80, 75 and 90 sum to 245 and give "81", not
                        // 81.67; each score string must parse as an int, or parseInt throws.
                        lastInfo.pronunciation=(count/3)+"";
                    }else{
                        lastInfo.pronunciation=0+"";
                    }

                    // grammarRight stays empty unless some sentence had a correction, in which
                    // case it holds the full corrected text.
                    if(lastInfo.grammarStatus.equals("ok")){
                        lastInfo.grammarRight="";
                    }else{
                        lastInfo.grammarRight=sb1.toString();
                    }
                    lastInfo.message=sb.toString();
                    // The listener gets the filled turn first; the translation, when there is
                    // text, arrives afterwards through onFrame with the caller's code.
                    callback.onOpen(lastInfo);
                    if(!StringUtil.isEmpty(lastInfo.message)){
                        translateEnToZh(lastInfo.message, code, callback);
                    }
                }
            });
        }


    }


}
