/*
 * Downloads an update package with the system DownloadManager when the service is created, polls
 * its status on a timer and opens the package installer when it completes. The download id
 * returned by enqueue is kept in JPrefreUtil and read back on every poll, so that stored id links
 * enqueue, query, install and cleanup. Success records VERSION_HASNEWVERSION and stops the
 * service; failure cancels the download and clears the id.
 */
package com.fenvonix.app.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.cache.PropertiesUtil;
import com.fenvonix.app.protocal.TimeCounter;
import com.fenvonix.app.tools.JPrefreUtil;

import java.io.File;

public class AppDownLoadService extends Service {

	private DownloadManager dm;
	private Context mContext;
	/**
	 * Drives the status polling; its tick listener calls queryDownloadStatus, and directFinish is
	 * called once a final status is seen.
	 */
	private TimeCounter timeCounter;
	public static final int MAX_PROGRESS = 100;
	public static final int DOWNLOAD_TICK_TIME = 200;
	public static final String TAG = "AppDownLoadService";
	public static final String APP_URL = "app_url";

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null because the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		initEnv();
	}

	private void initEnv() {
		// Runs before the new request is enqueued, so the old package at ApplicationData.getApkDir
		// is gone first.
		removeApk();
		mContext = getApplicationContext();
		dm = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
		Uri resource = Uri.parse(PropertiesUtil.getProperti(mContext, APP_URL));
		DownloadManager.Request request = new DownloadManager.Request(resource);
		/**
		 * 允许通过WiFi和移动数据网络下载
		 */
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);// 禁止漫游
		// The target folder comes from the apkpath property, under the public external storage
		// root.
		request.setDestinationInExternalPublicDir(PropertiesUtil.getProperti(getApplicationContext(), "apkpath"),
				"fenvonix.apk");
		request.setTitle("fenvonix.apk");
		long reqId = dm.enqueue(request);
		// Saved so each later poll can filter its query by this id.
		JPrefreUtil.getInstance(getApplicationContext()).setAppDLId(reqId);
		timeCounter = new TimeCounter(Integer.MAX_VALUE, DOWNLOAD_TICK_TIME);
		notifiOpr();
	}

	/**
	 * 定时查询下载状态
	 **/
	private void notifiOpr() {
		timeCounter = new TimeCounter(Integer.MAX_VALUE, DOWNLOAD_TICK_TIME);
		timeCounter.setOnTickListener(new TimeCounter.OnTickListener() {
			@Override
			public void onTick() {
				Log.d(TAG, "OnTickListener()");
				queryDownloadStatus();
			}
		});
		timeCounter.start();
	}

	/**
	 * 删除旧的安装包
	 */
	private void removeApk() {
		String fileString = ApplicationData.getApkDir(getApplicationContext());
		File file = new File(fileString);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 查询下载状态，成功则安装，失败则移除下载任务
	 */
	private void queryDownloadStatus() {
		Cursor c = null;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
		try {
			c = dm.query(query);
			// No row for the stored id means nothing is done on this tick.
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					break;
				case DownloadManager.STATUS_PENDING:
					break;
				case DownloadManager.STATUS_RUNNING:
					/**
					 * 可补充进度处理
					 */
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					try {
						timeCounter.directFinish();
						Uri uri = dm.getUriForDownloadedFile(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Needed because the activity is started from a service, which has no task
						// of its own.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(intent);
						JPrefreUtil.getInstance(getApplicationContext()).setVersionStatus(JPrefreUtil.VERSION_HASNEWVERSION);
						stopSelf();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DownloadManager.STATUS_FAILED:
					timeCounter.directFinish();
					dm.remove(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
					// Clears the stored id once the failed download has been removed from
					// DownloadManager.
					JPrefreUtil.getInstance(getApplicationContext()).removeAppDlId();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
