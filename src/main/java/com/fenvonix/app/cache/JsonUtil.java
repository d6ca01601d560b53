/*
 * Maps a URL and an ordered parameter set to a cache file name, and writes or reads a whole string
 * to or from that file. It also removes a cache file once it is a given number of hours old. The
 * cache directory is the external storage root plus the configured data path; getCacheFile creates
 * it if needed. saveString expects its directory argument to already end with a separator, because
 * the file name is appended directly.
 */
package com.fenvonix.app.cache;

import android.content.Context;

import com.fenvonix.app.orderjson.OrderJSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public final class JsonUtil {
	public static String getJsonFileName(String mUrl,OrderJSONObject param){
		return formatURL(mUrl)+serialParam(param);
	}
	
	private static String serialParam(OrderJSONObject param){
		StringBuilder builder=new StringBuilder();
		LinkedList<String> keys=param.getKeys();
		LinkedList<Object> vales=param.getValues();
		// The keys and values lists are read by the same index, so they must be the same length
		// and in matching order. An empty parameter set adds nothing to the name.
		for(int i=0,j=keys.size();i<j;i++){
			// Every pair except the last is followed by a dot, so the name never ends in a
			// separator.
			if(i!=j-1){
			builder.append(keys.get(i)).append(vales.get(i)).append(".");
			}else{
			builder.append(keys.get(i)).append(vales.get(i));
			}
		}
		return builder.toString();
	}
	private static String formatURL(String mUrl){
		return mUrl.replace("://", "").replace("/", "");
	}
	
	public static boolean saveString(String dPath,String mUrl,OrderJSONObject param, String data) {
		String filename=dPath+getJsonFileName(mUrl,param);
		File file = new File(filename);
		FileWriter writer = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter replaces any existing contents, so a save always overwrites the previous
			// cache entry.
			writer = new FileWriter(filename);
			writer.write(data);
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the writer is closed here and false is returned. The later close
			// only runs on the success path.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return false;
		}
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public static String readString(String name) {
		File file = new File(name);
		// A missing file yields an empty string, which callers treat as "no cache".
		if (!file.exists())
			return "";
		FileReader reader = null;
		char[] buf = new char[1024];
		StringBuilder builder = new StringBuilder();
		try {
			reader = new FileReader(file);
			int len;
			// Reads in 1024-char chunks until read returns -1. An I/O error stops the loop and
			// leaves whatever was read so far.
			while ((len = reader.read(buf)) > 0)
				builder.append(buf, 0, len);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
	public static boolean removeInvaliableFileByHour(Context mContext,int hours,String mUrl,OrderJSONObject jparam)
	{
		boolean ret=false;
		if(DefineAPI.existSDCard()){
			//serach for files with such name and judge
			File file=getCacheFile(mContext, mUrl, jparam);
			if(file.exists()){
				
				long fileTime=file.lastModified();
				long now=System.currentTimeMillis();
				// Distances are counted in whole hours. For example, with hours=2, a file changed
				// 150 minutes ago is 2 hours away, so it is deleted.
				if(DefineAPI.getCalendarHourDistance(now, fileTime)>=hours){
					file.delete();
					ret=false;
				}else{
					ret=true;
				}
			}
		}
		// True only when a file exists and is younger than the limit. It is false when storage is
		// absent, the file is missing, or the file was just deleted.
		return ret;
	}
	
	public static File getCacheFile(Context mContext,String mUrl,OrderJSONObject jparam){
		// The folder is created as a side effect of building the path.
		String dPath=DefineAPI.getBaseSDPath()+PropertiesUtil.getProperti(mContext, PropertiConf.DATAPATH);
		File folder=new File(dPath);
		if(!folder.exists()){
			folder.mkdirs();
		}
		String fileName=dPath+getJsonFileName(mUrl,jparam);
		File file=new File(fileName);
		return file;
	}
}
