/*
 * Sends an application log record. For the AppLogs.RecordLogs url it binds this scene to the
 * shared data manager, submits an OrderJSONObject with fixed operating-system, level and message
 * fields, and returns true. Any other url goes to SceneDataManager.fetchData.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceLogMessageManager extends SceneDataManager{
	public static final String APPLOGS_RECORDLOGS = "AppLogs.RecordLogs"; //日志记录接口
	public static final String OPERTYPE="opertype";  //操作系统类型
	public static final String LOGSLEVEL="logslevel";//日志级别
	public static final String LOGINFO="loginfo";    //日志信息
	public SenceLogMessageManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;
		if (url.equals(APPLOGS_RECORDLOGS)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "AppLogs.RecordLogs");
				// All three fields are constants, so param is never read on this url and may be
				// null; every record sent here says android and error.
				orderJSONObject.put(OPERTYPE, "android");
				orderJSONObject.put(LOGSLEVEL, "error");
				orderJSONObject.put(LOGINFO, "7777777777777777");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		}else{
			bol=super.fetchData(url, param);
		}
		return  bol;
	}

}
