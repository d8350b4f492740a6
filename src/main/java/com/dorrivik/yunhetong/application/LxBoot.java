/*
 * Runs startup in a fixed order: the OkHttp client factory is set up first, then auto-update,
 * crash reporting, city data, device-info logging and finally config loading. HTTP callbacks are
 * routed to the caller's handler.
 */
package com.dorrivik.yunhetong.application;

import android.app.Application;

import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.http.okhttp.OkHttpClientFactory;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.widget.cityselect.ChinaDbHepler;
import com.dorrivik.yunhetong.bean.config.Configs;
import com.dorrivik.yunhetong.debug.DebugSetting;
import com.lorrerel.autouploadlib.AutoUpdateAgent;
import com.tencent.bugly.crashreport.CrashReport;

public class LxBoot {
	
	/**
	 * Tags the config request. LxApplication.onHttpOk matches the same code to pass the response
	 * to Configs.initConfig.
	 */
	public static final int HTTP_CONFIG = 4;
	
	public static void boot(Application application, HttpCallBackInterface hcbi) {
		OkHttpClientFactory.bootInit();
		//自动更新
		AutoUpdateAgent.init(hcbi);
		// bugly
		CrashReport.initCrashReport(application,"YOUR_BUGLY_APP_ID",DebugSetting.debug());
		
		// 迁移basicRes中的城市数据, 初始化ChinaDbHepler
		ChinaDbHepler.moveChinaFromAssetSync(application);
		
		//app信息打印
		Lx.printDeviceInfo(application);
		//---------------独立配置----------
		Configs.bootInit(hcbi, HTTP_CONFIG);

	}

}
