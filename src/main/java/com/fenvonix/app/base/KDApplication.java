/*
 * At startup this configures the global image loader, creates a main-thread Handler and runs a
 * one-time cleanup of the picture and temp-photo folders for one installed version name. It also
 * keeps a list of live activities, which StepActivity fills in its onCreate, so exit() can finish
 * them together.
 */
package com.fenvonix.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.frontia.FrontiaApplication;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.CrashHandler;
import com.fenvonix.app.utils.FileSizeUtil;
import com.fenvonix.app.utils.SystemUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KDApplication extends FrontiaApplication {

	/**
	 * Message what 字段
	 * 
	 * @see #appHander
	 */
	public static final int SIGN_WHAT_LOAD_APP = 1;

	private static final String TAG = "KDApplication";

	private Handler appHander;
	
	private AppUpDataHelper appUpDataHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		init();
		packageCompitable();
	}

	/**
	 * The loader lowers thread priority, keeps one size per image in memory, names disk files by
	 * MD5, serves the newest request first and writes debug logs. ImageLoader has to be
	 * initialised before any use, which is why onCreate calls this first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		ImageLoader.getInstance().init(config);
	}

	private void init() {

		// Created in onCreate on the main thread, so messages are handled there. The
		// SIGN_WHAT_LOAD_APP case does nothing.
		appHander = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int signWhat = msg.what;
				switch (signWhat) {
				case SIGN_WHAT_LOAD_APP:

					break;

				default:
					break;
				}
			}
		};
	}

	private void logInit() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

	}

	/**
	 * 此次放置做跨版本兼容性处理
	 */
	private void packageCompitable() {
		//先获取当前版本
		String version = SystemUtils.getPackageInfo(getApplicationContext(), "com.fenvonix.app").versionName;
		//兼容1.3.0版本
		if(version.equals("1.3.0")) {
			// A preference flag makes the cleanup run only once. Both folders are deleted and the
			// flag is then set, so later launches of that version skip this branch.
			if(!JPrefreUtil.getInstance(getApplicationContext()).has_compitable_for_v_1_1_0()) {
				
				FileSizeUtil.deleteFile(new File(ApplicationData.getPersnalPicPathDir()));
				FileSizeUtil.deleteFile(new File(ApplicationData.getTempPhotoPath()));
				
				JPrefreUtil.getInstance(getApplicationContext()).setHas_compitable_for_v_1_1_0(true);
			}
		}
		
	}
	
	/**
	 * Holds strong references until they are pruned by setmActivities or cleared by exit().
	 */
	private List<Activity> mActivities = new ArrayList<Activity>();
	/**
	 * Each StepActivity adds itself in onCreate. Finishing entries are dropped on each add, the
	 * rest by exit().
	 */
	public void setmActivities(Activity mActivities) {
		// Walks backwards so that removing index i does not shift entries still to be checked. For
		// example, with [A finishing, B], i=1 keeps B and i=0 removes A.
		for (int i = this.mActivities.size() - 1; i >= 0; i--) {
			Activity a = this.mActivities.get(i);
			if (a == null || a.isFinishing())
				this.mActivities.remove(i);
		}
		this.mActivities.add(mActivities);
	}
	
	/**
	 * 退出app
	 */
	public void exit() {
		if (mActivities != null) {
			// Asks each live entry to finish, in the order it was added. The list is then cleared,
			// so a second exit() does nothing.
			for (int i = 0; i < mActivities.size(); i++) {
				Activity a = mActivities.get(i);
				if (a != null && !a.isFinishing())
					a.finish();
			}
			mActivities.clear();
		}
	}
}
