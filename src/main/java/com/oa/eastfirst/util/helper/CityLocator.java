/*
 * Singleton that, on start(), queues an upload of account parameters to the columns url and starts
 * a Baidu LocationClient on the shared executor. The first location fix yields a province, which
 * is resolved to a pinyin city through CityDao and sent in a second upload whose reply replaces
 * the stored column data. The listener stops and releases the client after that first fix.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.database.CityDao;
import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.net.ExecutorHolder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CityLocator {

    Context context;
    private LocationReceiver locationReceiver;
    private static CityLocator instance;
    private CityDao cityDatabase;
    LocationClient locationClient;

    private CityLocator(Context context) {
        // Keeps only the application context, so the singleton does not hold the Activity or other
        // context passed in.
        this.context=context.getApplicationContext();
    }

    /**
     * Double-checked creation locked on HistoryDao.class; the context of the first caller is the
     * one kept.
     */
    public static CityLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new CityLocator(context);
                }
            }
        }
        return instance;
    }

    /**
     * cityDatabase must be set before any fix arrives, because queryWeather passes it to
     * CityResolver.
     */
    public void start(){
        cityDatabase=CityDao.getInstance(context);
        uploadWeather();
        initLocationClient();
    }

    private void initLocationClient(){
        try{
            locationClient= new LocationClient(this.context);
            this.locationReceiver=new LocationReceiver();
            this.locationClient.registerLocationListener(this.locationReceiver);
            // The client is configured and started on the executor by LocationStarter, which does
            // nothing if stop() has already cleared the client.
            ExecutorHolder.getInstance().execute(new LocationStarter(this));
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no client exists. Otherwise it detaches the listener, stops the client and
     * drops both references, so a later start() builds new ones.
     */
    public void stop() {
        if (this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this.locationReceiver);
            this.locationClient.stop();
            this.locationReceiver = null;
            this.locationClient = null;
        }
    }

    /**
     * Options must be applied before the client starts. If setting them throws, the exception is
     * printed and setLocOption is not reached.
     */
    void configureClient(LocationClient client) {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setServiceName("com.baidu.location.service_v2.9");
            option.setAddrType("all");// 设置返回地址信息
            option.setPriority(LocationClientOption.NetWorkFirst);   //设置网络优先
            option.setPriority(LocationClientOption.GpsFirst);       //设置gps优先
            option.setIgnoreKillProcess(false);
            option.disableCache(true);//禁止启用缓存定位
            client.setLocOption(option);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The province is mapped to lowercase pinyin and sent as "city" only when it resolves and is
     * not contained in AppConfig.defaultCity, ignoring case. Account parameters are always added.
     * For example, a resolved "beijing" is left out when defaultCity contains "Beijing".
     */
    private void queryWeather(String location) {
        ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
        String city=CityResolver.getPinyin(location,cityDatabase);
        if(!TextUtils.isEmpty(city)&&!AppConfig.defaultCity.toLowerCase().contains(city.toLowerCase())){
            params.add(new BasicNameValuePair("city", city));
        }
        RequestParams.addAccountParams(params);
        ExecutorHolder.getInstance().execute(new CityUploadTask(this,params));
    }

    private void uploadWeather() {
        ExecutorHolder.getInstance().execute(new WeatherUploadTask(this));
    }

    /**
     * A null location gives a null province, and CityResolver then falls back to its last cached
     * city, if any. stop() runs after the upload is queued, so only the first fix is used.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String city=null;
            if(null!=bdLocation)
                city=bdLocation.getProvince();
            queryWeather(city);
            stop();
        }
    }
}
