/*
 * Builds and creates the app's folders on external storage: the base folder, a picture folder, an
 * APK download location and a temporary photo cache. Each path method first asks ExistSDCard
 * whether storage is mounted, and only then joins the storage root, a separator and a relative
 * folder. Most of them then create the folder if it is missing. getSDFreeSize and deleteCacheFile
 * work from the same storage root.
 */
package com.fenvonix.app.base;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.fenvonix.app.cache.PropertiesUtil;

import java.io.File;
import java.io.IOException;

/**
 * Application文件夹配置
 * 
 */
public final class ApplicationData {
	
	public static final String TAG = "ApplicationData";

	public static final String IMAGEURL = "http://www.app-host.example/JSON/logo.png";
	// App基本路径－SD
	public static final String BASE_DIR = "fenvonix/";// 基本路径(包含结尾\)
	
	// 头像、背景保存路径
	public static final String PERSONAL_IMG_DIR = BASE_DIR + "pics/";
	
	// 系统暂时缓存文件夹缓存文件夹
	public static final String CACHE_DIR = BASE_DIR + "cache/";
	
	/**
	 * 默认的头像和背景的前缀
	 */
	public static final String DEFALUT_HEAD_PREFIX = "head_";
	public static final String DEFALUT_BACK_PREFIX = "back_";

	/**
	 * Name of the photo that deleteCacheFile removes from the base folder, not from CACHE_DIR.
	 */
	public static final String CACHE_IMG_NAME = "photo.jpg";

	public final static String APK_NAME = "fenvonix.apk";
	public final static String IMAGE_SD = "/sdcard/fenvonix/pics/";
	public final static String SHARE_IMAGE = "/fenvonix/pics/share_shopimage.png";
	public final static String SHARE_SHOPIMAGE = "share_shopimage";
	/**
	 * 获取应用基本目录，使用该目录需要加入SD卡访问权限
	 * 返回路径为： 
	 * 无SD卡：""
	 * 有SD卡：外部存储根目录/fenvonix/
	 * 
	 * @return 目录路径字符串
	 */
	public static String getApplicationCacheDir() {
		// Stays empty when storage is not mounted, which gives the documented "" result.
		String dir = "";
		// 判断SD卡是否存在和是否可写
		if (ExistSDCard()) {
			// 拼接路径
			dir = Environment.getExternalStorageDirectory().toString()
					+ File.separator + BASE_DIR;
		}
		// mkdir creates only the last level, which is enough here because BASE_DIR sits one level
		// below the storage root.
		File file = new File(dir);
		// 判断文件夹是否存在
		if (file.exists() == false) {
			// 创建一下子文件夹
			file.mkdir();
		}
		return dir;
	}
	
	/**
	 * 存储个人界面图片文件夹
	 */
	public static String getPersnalPicPathDir() {
		String dir = "";
		// 判断SD卡是否存在，并且是否具有读写权限
		boolean existSD = ExistSDCard();
		if (existSD == true) {
			// 拼接路径
			dir = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ PERSONAL_IMG_DIR;
		}
		// PERSONAL_IMG_DIR is two levels deep, so this branch uses mkdirs to create the base
		// folder as well.
		File file = new File(dir);
		// 判断文件夹是否存在
		if (file.exists() == false) {
			// 创建一下子文件夹
			file.mkdirs();
			// PERSONAL_IMG_DIR ends with "/", so the empty .nomedia marker lands inside the new
			// folder and keeps the media scanner from listing these images. The marker is only
			// made when the folder itself was just created.
			File noMedia = new File(dir + ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				// A failed marker is only logged; the folder path is still returned.
				e.printStackTrace();
			}
		}
		return dir;
	}
	
	/**
	 * 获取Apk路径
	 */
	public static String getApkDir(Context ctx) {
		String Dir = "";
		// 判断SD卡是否存在，并且是否具有读写权限
		boolean existSD = ExistSDCard();
		// apkpath is joined directly after the storage root, so it has to carry its own leading
		// separator. For example, root /storage/emulated/0 and apkpath "/dl" give
		// /storage/emulated/0/dl/fenvonix.apk.
		if (existSD == true) {
			// 拼接路径
			Dir = Environment.getExternalStorageDirectory().toString()
					+ PropertiesUtil.getProperti(ctx, "apkpath")	+ File.separator;
		}
		File file = new File(Dir);
		// 判断文件夹是否存在
		if (file.exists() == false) {
			// 创建一下子文件夹
			file.mkdir();
		}
		// With storage unmounted, Dir is still empty at this point, so the result is just
		// APK_NAME.
		Dir = Dir + APK_NAME;
		return Dir;
	}

	/**
	 * 获取暂时缓存文件夹，应该在使用前判断替换文件名是否正确，一般使用后应该及时清理
	 * 
	 * @return 字符串路径，若无缓存路径返回“”
	 */
	public static String getTempPhotoPath() {
		String cachePath = "";
		if (ApplicationData.ExistSDCard() == true) {
			// For a root of /mnt/sdcard this gives /mnt/sdcard/fenvonix/cache/, and mkdirs also
			// creates the fenvonix parent.
			cachePath = Environment.getExternalStorageDirectory().toString()
					+ File.separator + CACHE_DIR;
			File file = new File(cachePath);
			if (!file.exists()) {
				file.mkdirs();// 创建文件夹
			}
		}
		return cachePath;
	}

	/**
	 * 判断SDCard是否存在
	 * 
	 * @return 是否存在
	 */
	public static boolean ExistSDCard() {
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 取得sd卡剩余空间
	 */
	public static long getSDFreeSize() {
		// 取得sdcard文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free bytes are available blocks times block size, both held as long. For example,
		// 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int overflow.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return freeBlocks * blockSize; // 单位Byte
	}
	

	/**
	 * 删除指定缓存文件
	 */
	public static void deleteCacheFile() {
		// 删除指定缓存文件
		File file = new File(getApplicationCacheDir() + ApplicationData.CACHE_IMG_NAME);
		// The base path ends with a separator, so the name joins cleanly. A missing file is simply
		// skipped.
		if(file.exists()) {
		  file.delete();
		}
	}
}
