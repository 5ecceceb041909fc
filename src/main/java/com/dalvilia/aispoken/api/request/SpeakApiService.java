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

import oo.u30070u3007oO08;
import oo.ou30070.Oo0;
import oo.ou30070.ou30070;
import oo.ou30070.u3007o08u30078888;
import oo.ou30070.u3007u3007;

import u3007u3007ooO80.O0O00ooo;

public interface SpeakApiService {

    @u3007o08u30078888("/speak/api/c=18038&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18038(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1030&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1030(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1041&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1041(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18029&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18029(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18090&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18090(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18005&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18005(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18007&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18007(@ou30070("t") String t, @Oo0 O0O00ooo f);

    /**
     * Several /speak calls, this one among them, are typed ResponseBean<String> instead of Data.
     * Switching one of them to Data or a list changes the type every caller receives.
     */
    @u3007o08u30078888("/speak/api/c=18062&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18062(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1005&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1005(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18009&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18009(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18039&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18039(@ou30070("t") String t, @Oo0 O0O00ooo f);

    /**
     * This call and c=10006 under /biz/rights are both typed to PointsInfo, while c=10083 under
     * the same prefix is typed to Data. Sharing a prefix does not mean sharing a result type, so
     * check the declared type of each method.
     */
    @u3007o08u30078888("/biz/rights/c=10093&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<PointsInfo>> fetchRights10093(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18027&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18027(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18031&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18031(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18036&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18036(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18067&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18067(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18028&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18028(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18051&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18051(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18054&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18054(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1039&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1039(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    /**
     * The result is typed to TranslateInfo, the only call here typed to that class.
     */
    @u3007o08u30078888("/speak/api/c=18092&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<TranslateInfo>> fetchSpeak18092(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18080&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18080(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1144&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<String>> fetchAien1144(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18071&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18071(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18024&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18024(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18033&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18033(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18032&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18032(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/base/c=10401&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchBase10401(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18035&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18035(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18055&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18055(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18042&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18042(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1106&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1106(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18010&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18010(@ou30070("t") String t, @Oo0 O0O00ooo f);

    /**
     * Unlike the calls around it, this result type is a plain HashMap<String,String>, not a
     * ResponseBean. Callers therefore read the keys directly, with no ResponseBean around them.
     */
    @u3007o08u30078888("/aien/api.php?c=1186&v=6.0&a=aispoken")
    u30070u3007oO08<HashMap<String,String>> fetchAien1186(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18059&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18059(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/product/c=10202&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchProduct10202(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1037&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1037(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    /**
     * The result is a list of ChargeInfo, not Data, although c=10202 under the same /biz/product
     * prefix returns Data.
     */
    @u3007o08u30078888("/biz/product/c=10201&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<ChargeInfo>>> fetchProduct10201(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18072&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18072(@ou30070("t") String t, @Oo0 O0O00ooo f);

    /**
     * Like the c=1186 call, this one returns a bare HashMap<String,String> instead of a
     * ResponseBean, so callers handle the map directly.
     */
    @u3007o08u30078888("/aien/api.php?c=1145&v=6.0&a=aispoken")
    u30070u3007oO08<HashMap<String,String>> fetchAien1145(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18063&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18063(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1042&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1042(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18044&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18044(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/base/c=10402&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchBase10402(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18060&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<SortInfo>>> fetchSpeak18060(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18004&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18004(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18069&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18069(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18058&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18058(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18008&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18008(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/base/c=10408&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchBase10408(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18053&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18053(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18066&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18066(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1159&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1159(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18045&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18045(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18064&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18064(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1112&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1112(@u3007u3007("t") String t, @Oo0 O0O00ooo f);


    @u3007o08u30078888("/speak/api/c=18011&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18011(@ou30070("t") String t, @Oo0 O0O00ooo f);


    @u3007o08u30078888("/speak/api/c=18065&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18065(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18003&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18003(@ou30070("t") String t, @Oo0 O0O00ooo f);


    /**
     * The result is a list of WordDictBean, the only call here typed to that class.
     */
    @u3007o08u30078888("/speak/api/c=18094&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<WordDictBean>>> fetchSpeak18094(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/rights/c=10006&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<PointsInfo>> fetchRights10006(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18057&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18057(@ou30070("t") String t, @Oo0 O0O00ooo f);

    /**
     * This is the only call here typed as a list of Data; the other list calls use Datas,
     * SortInfo, ChargeInfo or WordDictBean. Changing the element type changes what every caller of
     * this method receives.
     */
    @u3007o08u30078888("/biz/base/c=10407&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Data>>> fetchBase10407(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/biz/rights/c=10083&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchRights10083(@ou30070("t") String t, @Oo0 O0O00ooo f);


    @u3007o08u30078888("/aien/api.php?c=1092&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>>  fetchAien1092(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18037&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18037(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18068&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18068(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18052&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<List<Datas>>> fetchSpeak18052(@ou30070("t") String t, @Oo0 O0O00ooo f);


    @u3007o08u30078888("/aien/api.php?c=1057&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1057(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18056&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18056(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/aien/api.php?c=1090&v=6.0&a=aispoken")
    u30070u3007oO08<ResponseBean<Data>> fetchAien1090(@u3007u3007("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18001&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18001(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18091&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18091(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18034&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<String>> fetchSpeak18034(@ou30070("t") String t, @Oo0 O0O00ooo f);

    @u3007o08u30078888("/speak/api/c=18020&v=9.1&a=aispoken&t={t}")
    u30070u3007oO08<ResponseBean<Data>> fetchSpeak18020(@ou30070("t") String t, @Oo0 O0O00ooo f);

}
