/*
 * Caches JSON responses as files named from the request URL and its ordered parameters, under the
 * storage root plus the configured data path. save writes the object's text. fetch reads it back
 * on the calling thread and returns null when the file is absent, empty or not valid JSON.
 * fetchInThread does the same read on a new thread and reports only through the listener, so the
 * listener should be set first. encodeJson and decodeJson sit on the write and read paths and
 * currently leave the text unchanged.
 */
package com.fenvonix.app.cache;

import android.content.Context;

import com.fenvonix.app.orderjson.OrderJSONObject;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartJsonLoader {
	private static final boolean ENCRYPT=false;
	private Context mContext;
	private OnFetchFinishListener onFetchFinishListener;
	
	
	
	public SmartJsonLoader(Context mContext){
		this.mContext=mContext;
	}
	
	
	
	public void setOnFetchFinishListener(OnFetchFinishListener onFetchFinishListener) {
		this.onFetchFinishListener = onFetchFinishListener;
	}



	public JSONObject fetch(String url,OrderJSONObject param){
		JSONObject jobj=null;
		String filename=JsonUtil.getJsonFileName(url,param);
		String dPath=DefineAPI.getBaseSDPath()+PropertiesUtil.getProperti(mContext, PropertiConf.DATAPATH);
		File folder=new File(dPath);
		if(!folder.exists()){
			folder.mkdirs();
		}
		// An absent file comes back as "", so the parse below is skipped and null is returned.
		String jData=JsonUtil.readString(dPath+filename);
		
		if(jData.length()!=0){
			try {
				// A parse failure is only logged, so the method still returns null.
				jobj=new JSONObject(decodeJson(jData));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		return jobj;
	}
	public String getCacheFileName(String url,OrderJSONObject param){
		String filename=JsonUtil.getJsonFileName(url,param);
		String dPath=DefineAPI.getBaseSDPath()+PropertiesUtil.getProperti(mContext, PropertiConf.DATAPATH);
		return dPath+filename;
	}
	public boolean isExists(String url,OrderJSONObject param){
		File file=new File(getCacheFileName(url, param));
		return file.exists();
	}
	/**
	 * The listener is read when the background read finishes and is invoked on that worker thread,
	 * not the UI thread.
	 */
	public void fetchInThread(final String url,final OrderJSONObject param){
		new Thread(){
			public void run() {
				JSONObject jobj=null;
				String filename=JsonUtil.getJsonFileName(url,param);
				String dPath=DefineAPI.getBaseSDPath()+PropertiesUtil.getProperti(mContext, PropertiConf.DATAPATH);
				File folder=new File(dPath);
				if(!folder.exists()){
					folder.mkdirs();
				}
				String jData=JsonUtil.readString(dPath+filename);
				// If there is no cached data or the JSON is bad, the listener is never called, so
				// callers get no callback in those cases.
				if(jData.length()!=0){
					try {
						jobj=new JSONObject(decodeJson(jData));
						
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					
					if(onFetchFinishListener!=null){
						onFetchFinishListener.onFinish(jobj);
					}
				}
				
			};
			
		}.start();
		
	}
	
	public boolean save(String url,OrderJSONObject param,JSONObject data){
		String dPath=DefineAPI.getBaseSDPath()+PropertiesUtil.getProperti(mContext, PropertiConf.DATAPATH);
		File folder=new File(dPath);
		
		if(!folder.exists()){
			folder.mkdirs();
		}
		// The result of saveString is passed straight back, so false means the write failed.
		return JsonUtil.saveString(dPath,url,param, encodeJson(data.toString()));
	}
	
	public boolean delete(String url,OrderJSONObject param){
		boolean ret=false;
		if(DefineAPI.existSDCard()){
			//serach for files with such name and judge
			File file=new File(getCacheFileName(url, param));
			// File.delete returns false when the file does not exist.
			ret=file.delete();
		}
		return ret;
	}
	public boolean deleteUnvaliableFiles(){
		return false;
	}
	public boolean deleteUnvaliableFilesInDir(String path,int overtime_hours){
		boolean ret=true;
		File dir=new File(path);
		// Returns false only when the path is missing or not a directory. Otherwise it returns
		// true even if some deletions fail.
		if(!dir.exists()||!dir.isDirectory()){
			ret=false;
		}else{
			File[] fils=dir.listFiles();
			for(int i=0,j=fils.length;i<j;i++){
				long fileTime=fils[i].lastModified();
				long now=System.currentTimeMillis();
				// For example, with overtime_hours=24, a file last modified 30 hours ago is
				// deleted, while one 23.9 hours old is kept.
				if(DefineAPI.getCalendarHourDistance(now, fileTime)>=overtime_hours){
					fils[i].delete();
				}
			}
		}
		return ret;
	}
	
	public boolean delete(){
		return false;
	}
	public interface OnFetchFinishListener{
		void onFinish(JSONObject jobj);
	}
	// ENCRYPT is off, so the data is stored as is
	private String encodeJson(String json){
		return json;
	}
	private String decodeJson(String baseStr){
		return baseStr;
	}
}
