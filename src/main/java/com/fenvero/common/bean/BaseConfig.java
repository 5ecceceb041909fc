/*
 * Carries device, user and order values as plain fields with getters and setters, held as the one
 * shared instance by AppConfigHolder. AppConfigHolder.initTracker turns the whole object into JSON
 * with Gson, so field names become JSON keys and renaming a field changes that output. checkEmpty
 * reports which of fifteen of these fields are still null or empty. getConfPath forwards to
 * CommonConfig.
 */
package com.fenvero.common.bean;

import com.dalvilia.aispoken.utils.CommonConfig;

/**
 * The device, user and order values that the event reports and the tracker send.
 */
public class BaseConfig {
    private String sha1;
    private String df;
    private String userid;
    private String sid;
    private String deviceid;
    private String osid;
    private String lg;
    private String version;
    private String ua;
    private String ap;
    /**
     * AppConfigHolder.init sets this from its appId argument when it is null or empty.
     */
    private String appid;
    private String uag;
    private String imei;
    private String ip;
    private String idfa;
    private boolean debug;
    private String trackId;
    /**
     * AppConfigHolder.initTracker passes this to the tracker as its endpoint and writes it to the
     * debug log.
     */
    private String adUrl;
    private String androidid;
    private String androididmd5;
    /**
     * AppConfigHolder.requestOaid sets this once the OAID arrives, together with oaidmd5.
     */
    private String oaid;
    /**
     * Holds the md5 of oaid, or "" when the OAID is null or empty.
     */
    private String oaidmd5;
    /**
     * checkEmpty does not look at the three order values fee, out_trade_no and product_id.
     */
    private String fee;
    private String out_trade_no;
    private String product_id;
    /**
     * How often a failed event report is sent again.
     */
    private int requestRetryTimes = 2;

    /**
     * Names the device and user values that are still empty, for the log.
     */
    public String checkEmpty() {
        // With only oaid and adUrl blank the result is "empty: oaid adUrl"; with none blank it is
        // just "empty:".
        StringBuilder builder = new StringBuilder("empty:");
        String[] names = {"sha1", "df", "userid", "sid", "deviceid", "osid", "lg", "version", "ua", "appid", "uag",
                "oaid", "androidid", "trackId", "adUrl"};
        // This array must match names in length and order, because values[i] is reported as
        // names[i] and a shorter array throws ArrayIndexOutOfBoundsException. The references are
        // read when the array is built, so the result reflects the fields at call time.
        String[] values = {sha1, df, userid, sid, deviceid, osid, lg, version, ua, appid, uag, oaid, androidid, trackId, adUrl};
        for (int i = 0; i < names.length; i++) {
            // Null and "" both count as empty; white space does not.
            if (values[i] == null || values[i].isEmpty()) {
                builder.append(' ').append(names[i]);
            }
        }
        return builder.toString();
    }

    /**
     * The directory of the downloaded config; it exists once the app has fetched its config.
     */
    public String getConfPath() {
        return CommonConfig.getConfPath();
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg) {
        this.lg = lg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUag() {
        return uag;
    }

    public void setUag(String uag) {
        this.uag = uag;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getAndroididmd5() {
        return androididmd5;
    }

    public void setAndroididmd5(String androididmd5) {
        this.androididmd5 = androididmd5;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaidmd5() {
        return oaidmd5;
    }

    public void setOaidmd5(String oaidmd5) {
        this.oaidmd5 = oaidmd5;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getRequestRetryTimes() {
        return requestRetryTimes;
    }
}
