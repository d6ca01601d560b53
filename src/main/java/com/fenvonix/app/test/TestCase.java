/*
 * Android tests around AppUtils, plus static helpers that check for a running process by name and
 * read the package name, and a private helper that posts a test log entry over HTTP.
 */
package com.fenvonix.app.test;

import android.app.ActivityManager;
import android.content.Context;
import android.test.AndroidTestCase;
import android.util.Log;
import android.widget.Toast;

import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.http.AsyncHttpClient;
import com.fenvonix.app.http.JsonHttpResponseHandler;
import com.fenvonix.app.http.RequestParams;
import com.fenvonix.app.protocal.RequestOptional;
import com.fenvonix.app.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class TestCase extends AndroidTestCase {

	 private static final String TAG ="TestCase";

	public void testJson(){
	}
	public void testGetDensity(){
		
	}
	public void testMoY(){
		 // Only logs the value from AppUtils.getBackGroundBlurY; nothing is asserted.
		 int f=AppUtils.getBackGroundBlurY(getContext());
		 Log.d(TAG, f+"");
	}
	/**
	     * 检查指定名称的进程是否正在运行
	     */
	    public static boolean isServiceStarted(Context context, String PackageName) {
	            boolean isStarted = false;
	            try {
	                ActivityManager mActivityManager = (ActivityManager) context
	                        .getSystemService(Context.ACTIVITY_SERVICE);
	                List<ActivityManager.RunningAppProcessInfo> run = mActivityManager.getRunningAppProcesses();

	                // Compares each running process name exactly with PackageName; any match sets
	                // true, and the loop still runs to the end.
	                for (ActivityManager.RunningAppProcessInfo pro : run) {
	                        if (pro.processName.equals(PackageName)) {

	                            isStarted = true;
	                    }
	                }

	            } catch (SecurityException e) {
	                e.printStackTrace();
	            }
	            return isStarted;
	       
	}
	    public static String getAppPackageName(Context context) {
	        String packageName = null;
	            try {
	                packageName = context.getPackageName();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }

	        return packageName;
	    }
	    public void testReadLog(){
	    	AppUtils.readLog(getContext());
	    }
	   public void testLogCommit(){
	   }
	   private void sendLog(StepActivity act){
		   AsyncHttpClient httpClient = new AsyncHttpClient();
		   RequestParams params = new RequestParams();
		   // RequestOptional.initParam fills params from the activity before the log fields are
		   // added.
		   RequestOptional.getInstance().initParam(act, params);
		   params.put("operType", "android");
		   params.put("logsLevel", "error");
		   params.put("logInfo", "这是测试数据........亲");
		   params.put("method", "AppLogs.RecordLogs");
		   httpClient.post("http://10.32.11.133:5000/service", params, new JsonHttpResponseHandler(){
			   // Only the success callback is overridden; it shows a toast and logs the same
			   // message.
			   public void onSuccess(int statusCode, JSONObject response) {
				   Toast.makeText(mContext, "日志上传成功。。。", Toast.LENGTH_LONG).show();
				   Log.d(TAG, "日志上传成功。。。");
			};
		   });
		   
	   }
}
