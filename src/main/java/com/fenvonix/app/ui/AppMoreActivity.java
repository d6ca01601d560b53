/*
 * Drives the "more" settings screen: every row click goes through one onClick switch to a private
 * handler that opens a sub-screen, clears cache, checks for a new version or logs out. A version
 * status kept in JPrefreUtil labels the version row at start (0 is latest, 1 or 2 is new version)
 * and is rewritten by the version check. Logout requests "customer.loginout" and, whether it
 * succeeds or fails, deletes the data directory, empties session values, finishes the home and
 * shop screens, exits the app and opens GuideActivity. The cache label is recomputed after
 * clearing.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.KDApplication;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.cache.DefineAPI;
import com.fenvonix.app.cache.PropertiesUtil;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.FileSizeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

public class AppMoreActivity extends StepActivity implements View.OnClickListener
{
	private TextView btnGuide;

	private TextView btnQuestion;

	private TextView btnReply;

	private TextView btnAbount;

	private TextView btnExit;

	private TextView btn_share;

	private RelativeLayout btnClearMemory;

	private RelativeLayout btnVersionDetect;

	private SenceCustomerDataManager customerDataManager;

	/**
	 * Created lazily on the first version-check click and reused afterwards; it stays null if the
	 * user never checks, which is why free() tests it.
	 */
	private SenceCustomerDataManager versionDetectManager; // 检测是否有更新

	public static final int RESULT_CODE_LOGOUT = 0x38;// LOGOUT

	private String cacheDirPath;

	private TextView txtVersionView; // 当前版本

	private TextView txt_cachefilesize; // 缓存大小

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent()
	{
		setContentView(R.layout.app_more_activity);
	}

	@Override
	protected void findViews()
	{
		btnGuide = (TextView) findViewById(R.id.btn_guide);
		btnQuestion = (TextView) findViewById(R.id.btn_question);
		btnReply = (TextView) findViewById(R.id.btn_reply);
		btnAbount = (TextView) findViewById(R.id.btn_about);
		btnExit = (TextView) findViewById(R.id.exit_login);
		btn_share = (TextView) findViewById(R.id.share_numberbtn);
		btnClearMemory = (RelativeLayout) findViewById(R.id.btn_clear);
		btnVersionDetect = (RelativeLayout) findViewById(R.id.btn_vdetect);
		txtVersionView = (TextView) findViewById(R.id.txt_version_view);
		txt_cachefilesize = (TextView) findViewById(R.id.txt_cachefilesize);
	}

	@Override
	protected void initData()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.app_more_more);
		// Used only by exit_login(); created here so the logout click has a manager ready.
		customerDataManager = new SenceCustomerDataManager(getActivity());
		
		// Runs before the two status checks below. Status 1 gets the new-version text from both,
		// status 2 only from this call, and status 0 gets the latest-version text. Any other value
		// leaves the layout's text.
		checkVersionLocal();
		
		// 初始化本地缓存大小UI
		initCacheFileSize();

		if (JPrefreUtil.getInstance(getActivity()).getVersionStatus() == 0)
		{
			txtVersionView.setText(getActivity().getString(R.string.app_more_lasted_version));
		}
		if (JPrefreUtil.getInstance(getActivity()).getVersionStatus() == 1)
		{
			txtVersionView.setText(getActivity().getString(R.string.app_more_has_newversion));
		}

	}
	
	// 初始化的时候
	private void checkVersionLocal()
	{
		// Status 2 and 1 both mean a newer version is known; initData only handles 1 itself.
		if (JPrefreUtil.getInstance(getActivity()).getVersionStatus() == 2 || JPrefreUtil.getInstance(getActivity()).getVersionStatus() == 1)
		{
			txtVersionView.setText(getActivity().getString(R.string.app_more_has_newversion));
			return;
		}
	}

	@Override
	protected void setListener()
	{
		// 引导
		btnGuide.setOnClickListener(this);
		// 常见问题
		btnQuestion.setOnClickListener(this);
		// 意见 反馈
		btnReply.setOnClickListener(this);
		// 关于快店
		btnAbount.setOnClickListener(this);
		// 退出
		btnExit.setOnClickListener(this);

		btn_share.setOnClickListener(this);

		// 清理内存
		btnClearMemory.setOnClickListener(this);
		// 版本检测
		btnVersionDetect.setOnClickListener(this);

		// Hides the title bar's back button; no click listener is attached to it on this screen.
		findViewById(R.id.back).setVisibility(View.GONE);
	}

	@Override
	public void free()
	{
		// Detaches the callbacks vdetect() installed and dismisses its loading indicator; skipped
		// when no version check was ever started.
		if (versionDetectManager != null)
		{
			versionDetectManager.setOnRequestSuccessListener(null);
			versionDetectManager.setOnRequestFailListener(null);
			versionDetectManager.setOnRequestTimeOutListener(null);
			versionDetectManager.disMissLoading();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.back:
			closeOpration();
			break;

		// 引导
		case R.id.btn_guide:
			guide();
			break;
		// 常见 问题
		case R.id.btn_question:
			question();
			break;
		// 意见反馈
		case R.id.btn_reply:
			feedback();
			break;
		// 分享次数
		case R.id.share_numberbtn:
			shareNumber();
			break;

		// 清理内存
		case R.id.btn_clear:
			clear();
			break;
		// 版本检测
		case R.id.btn_vdetect:
			vdetect(getActivity());
			break;
		// 关于快店
		case R.id.btn_about:
			about();
			break;
		// 退出快店
		case R.id.exit_login:
			exit_login();
			break;
		}
	}

	private void shareNumber()
	{
		Intent intent = new Intent(this, ShareAccountNumber.class);
		startActivity(intent);
	}

	// 引导
	private void guide()
	{
		Intent intent = new Intent(this, NoviceWebActivity.class);
		startActivity(intent);
	}

	// 常见问题
	private void question()
	{
		Intent intent = new Intent(this, HelpCentreWebActivity.class);
		startActivity(intent);
	}

	// 意见 反馈
	private void feedback()
	{
		Intent intent = new Intent(this, AppMoreFeedbackActivity.class);
		startActivity(intent);
	}

	// 关于快店
	private void about()
	{
		Intent intent = new Intent(this, AboutKDActivity.class);
		startActivity(intent);
	}

	// 退出快店
	private void exit_login()
	{
		// Both outcomes are wired before the request is sent, so the local logout happens even
		// when the server call fails; only success shows the logged-out hint.
		customerDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener()
		{

			@Override
			public void onSuccess()
			{
				showHint(AlertManager.HintType.HT_SUCCESS, R.string.app_more_logout);

				// The data directory is the base SD path joined with the "datapath" property; the
				// same path is measured and cleared in clear().
				File f = new File(DefineAPI.getBaseSDPath() + PropertiesUtil.getProperti(getActivity(), "datapath"));
				if (f.exists())
				{
					FileSizeUtil.deleteFile(f);
				}
				JPrefreUtil.getInstance(getActivity()).setSessionId("");
				JPrefreUtil.getInstance(getActivity()).setCasting("");
				/**
				 * 如果有html页面没有 finish
				 */
				if (HTML5MyShopActivity.getInstance() != null)
				{
					// Finishes the retained shop screen and nulls its static reference, so
					// getInstance() no longer hands out the finished activity.
					HTML5MyShopActivity.getInstance().finish();
					HTML5MyShopActivity.setInstance(null);
				}

				if (HomePagerActivity.getInstance() != null)
				{
					HomePagerActivity.getInstance().finish();
					HomePagerActivity.setInstance(null);
				}
				((KDApplication) getApplication()).exit();
				closeOpration();
				Intent intent = new Intent(AppMoreActivity.this, GuideActivity.class);
				// After the app-wide exit and closing this screen, GuideActivity is started with
				// FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
				// GuideActivity instance in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		customerDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener()
		{

			@Override
			public void onFail()
			{

				// Same local cleanup as the success path, minus the success hint.
				File f = new File(DefineAPI.getBaseSDPath() + PropertiesUtil.getProperti(getActivity(), "datapath"));
				if (f.exists())
				{
					FileSizeUtil.deleteFile(f);
				}
				JPrefreUtil.getInstance(getActivity()).setSessionId("");
				JPrefreUtil.getInstance(getActivity()).setCasting("");
				
				if (HTML5MyShopActivity.getInstance() != null)
				{
					HTML5MyShopActivity.getInstance().finish();
					HTML5MyShopActivity.setInstance(null);
				}
				if (HomePagerActivity.getInstance() != null)
				{
					HomePagerActivity.getInstance().finish();
					HomePagerActivity.setInstance(null);
				}
				((KDApplication) getApplication()).exit();
				closeOpration();
				Intent intent = new Intent(AppMoreActivity.this, GuideActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		// Sends the logout request with no parameters; one of the two listeners above finishes the
		// logout.
		customerDataManager.fetchData("customer.loginout", null);

	}

	/**
	 * Deletes a file, or a directory tree depth-first: each child is removed by recursion before
	 * the directory itself, because File.delete() fails on a non-empty directory. A missing path
	 * is only logged.
	 */
	public void deleteFile(File file)
	{
		Log.i("deleteFile", "delete file path=" + file.getAbsolutePath());

		if (file.exists())
		{ // 判断文件是否存在
			if (file.isFile())
			{ // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory())
			{ // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++)
				{ // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete(); // 删除文件夹
		} else
		{
			Log.e("deleteFile", "delete file no exists " + file.getAbsolutePath());
		}
	}

	// 清理快店内存
	private void clear()
	{
		// Sums the sizes of the personal picture directory, the temp photo path and the data
		// directory, all measured with the same unit argument.
		double size1 = FileSizeUtil.getFileOrFilesSize(ApplicationData.getPersnalPicPathDir(), 3);
		double size2 = FileSizeUtil.getFileOrFilesSize(ApplicationData.getTempPhotoPath(), 3);

		double size3 = FileSizeUtil.getFileOrFilesSize(DefineAPI.getBaseSDPath() + PropertiesUtil.getProperti(getActivity(), "datapath"), 3);

		double size = size1 + size2 + size3;

		// Nothing to clear means no dialog and no feedback at all.
		if (size == 0.00)
		{

			return;
		} else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The negative slot carries the confirm label and does the deletion; the positive slot
			// carries the cancel label and only dismisses.
			builder.setMessage(getActivity().getString(R.string.app_more_clear_mom_ware)).setNegativeButton(getActivity().getString(R.string.app_more_confirm), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					FileSizeUtil.deleteFile(new File(ApplicationData.getPersnalPicPathDir()));
					FileSizeUtil.deleteFile(new File(ApplicationData.getTempPhotoPath()));
					FileSizeUtil.deleteFile(new File(DefineAPI.getBaseSDPath() + PropertiesUtil.getProperti(getActivity(), "datapath")));

					// Refreshes the label after deletion; it counts only the two photo paths, so
					// the data directory removed above never appeared in it.
					initCacheFileSize();
				}
			}).setPositiveButton(getActivity().getString(R.string.app_more_cancle), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

				}
			}).show();
		}
	}

	// 版本检测
	private void vdetect(final StepActivity activity)
	{
		// Reused across clicks so the busy check below sees a request still in flight.
		if (versionDetectManager == null)
		{
			versionDetectManager = new SenceCustomerDataManager(getActivity());
		}
		// While a check is already running the click does nothing, which keeps a second request
		// and a second set of dialogs from starting.
		if (versionDetectManager.getDataManager().isBusy())
		{

		} else
		{
			versionDetectManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener()
			{

				@Override
				public void onSuccess()
				{
					// The response is read from the existing list under the method name; if that
					// object is absent nothing on screen changes.
					if (versionDetectManager.getExistingList().optJSONObject("system.checknewversion") == null)
					{
						return;
					}
					VersionBean versionBean = ObjectMaker.getInstance().convert(versionDetectManager.getExistingList().optJSONObject("system.checknewversion").toString(), VersionBean.class);

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);

					// Result 2: a non-cancelable dialog with a single confirm button, so the only
					// way out is that button, which starts the update.
					if (versionBean.getResult() == 2)
					{
						String message = versionDetectManager.getExistingList().optJSONObject("system.checknewversion").optString("message");
						// Stored as 1, not 2, so initData shows the new-version text for it next
						// time.
						JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
						txtVersionView.setText(getActivity().getString(R.string.app_more_has_newversion));
						builder.setMessage(message).setNegativeButton(activity.getString(R.string.shop_main_confirm), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								new AppUpDataHelper().goUpdate(getActivity());
							}
						}).setCancelable(false).show();
					}

					// Result 1: an optional update with "update now" and "next time" buttons; the
					// status is stored as 1 here too.
					if (versionBean.getResult() == 1)
					{

						String message = versionDetectManager.getExistingList().optJSONObject("system.checknewversion").optString("message");
						JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
						txtVersionView.setText(getActivity().getString(R.string.app_more_has_newversion));
						builder.setMessage(message).setPositiveButton(activity.getString(R.string.shop_main_update_now), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								new AppUpDataHelper().goUpdate(getActivity());
							}
						}).setNegativeButton(activity.getString(R.string.shop_main_update_next_time), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}).show();
					}

					// Result 0: the row and stored status switch back to latest, and the hint
					// reuses the failed style to tell the user there is nothing new.
					if (versionBean.getResult() == 0)
					{
						txtVersionView.setText(getActivity().getString(R.string.app_more_lasted_version));
						JPrefreUtil.getInstance(getActivity()).setVersionStatus(0);
						showHint(AlertManager.HintType.HT_FAILED, R.string.app_more_lasted_version);
					}
				}
			});
			versionDetectManager.disMissLoading();
			versionDetectManager.fetchData("system.checknewversion", null);
		}
	}

	/**
	 * Adds the temp photo and personal picture sizes and formats them with pattern #0.00; for
	 * example 1.5 and 0.25 show as "1.75MB". The data directory is not included.
	 */
	private void initCacheFileSize()
	{
		double size2 = FileSizeUtil.getFileOrFilesSize(ApplicationData.getPersnalPicPathDir(), 3);
		double size1 = FileSizeUtil.getFileOrFilesSize(ApplicationData.getTempPhotoPath(), 3);

		double size = size1 + size2;

		DecimalFormat df = new DecimalFormat("#0.00");

		txt_cachefilesize.setText(df.format(size) + "MB");

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page start and end for the Umeng page statistics are paired in onResume and onPause with
		// the same page name.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_morepage));
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_morepage));
	}
}
