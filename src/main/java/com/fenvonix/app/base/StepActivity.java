/*
 * Abstract base for the flow screens. onCreate runs the subclass steps in a fixed order, sets up
 * swipe-to-close on the view with id activity_layout and registers the screen with KDApplication.
 * The Back key, a finished swipe and onBackPressed all go through closeOpration, which runs
 * free(), finishes and slides out to the right; opening a screen adds the matching slide-in. A
 * timed overlay is closed by a delayed message on the default handler.
 */
package com.fenvonix.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.fenvonix.app.R;
import com.fenvonix.app.protocal.SceneDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.views.SildingFinishLinearLayout;
import com.fenvonix.app.views.SildingFinishRelativeLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 每一步流程Activity基类
 */
public abstract class StepActivity extends BaseActivity {

	/**
	 * Default time the overlay stays up in showLockTransProgress().
	 */
	private static final int LOCKSCREEN_TIME = 1000;// 锁屏时间ms
	/**
	 * Message code that brings the delayed dismiss back into onHandleMessage.
	 */
	private static final int WHAT_UNLOCK_TRANS = 4660;// 解除锁屏消息
	private Bundle envBundle;// 环境变量携带
	private SceneDataManager sceneDataManager;// 场景属性
	private StepActivity mActivity;

	private SildingFinishLinearLayout finishLinearLayout;
	private SildingFinishRelativeLayout finishRelativeLayout;
	private View activity_layout;
	private View definedTouchView;

	private TransProgressBar transProgressBar;
	
	protected abstract void createContent();

	protected abstract void findViews();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * 页面销毁前操作释放资源
	 */
	public abstract void free();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so it comes ahead of
		// super.onCreate and createContent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		super.onCreate(savedInstanceState);
		// Each creation starts with a new empty bundle; savedInstanceState is not read into it.
		setEnvBundle(new Bundle());
		mActivity = this;
		// initSilid runs after these steps so it can find activity_layout in the content. It also
		// sees any disableSilide or setSilidTouchView call the steps made.
		createContent();
		findViews();
		initData();
		setListener();
		initSilid();
		((KDApplication) getApplication()).setmActivities(this);
	}

	/**
	 * 显示锁屏过程
	 */
	public void showLockTransProgress() {
		// The field keeps only the newest bar, so the delayed message dismisses that one.
		transProgressBar = new TransProgressBar(getActivity());
		transProgressBar.show();
		getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS,
				LOCKSCREEN_TIME);
	}
	
	/**
	 * 显示锁屏过程
	 */
	public void showLockTransProgress(int timemillion) {
		transProgressBar = new TransProgressBar(getActivity());
		transProgressBar.show();
		// timemillion is the delay in milliseconds; for example, 3000 keeps the overlay up for 3
		// s.
		getDefaultHandler().sendEmptyMessageDelayed(WHAT_UNLOCK_TRANS,
				timemillion);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 不同的activity整合，进行我们的代码控制，避免每个注册
		switch (ev.getAction()) {
		// Only ACTION_UP calls the hook. Every event, this one included, still reaches
		// super.dispatchTouchEvent unchanged.
		case MotionEvent.ACTION_UP:
			// 用户事件活动UP 触发事件
			onUserActionUpEvent();

			break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	protected void onUserActionUpEvent() {
		
	}
	
	/**
	 * 取消左右滑动，默认是支持
	 */
	private boolean isDisableSilde = false;
	public void disableSilide() {
		isDisableSilde = true;
	}
	
	private void initSilid() {

		// disableSilide only has effect if it is called inside the setup steps, before this point.
		if (isDisableSilde) {
			return;
		}
		activity_layout = this.findViewById(R.id.activity_layout);

		// Only these two layout types get swipe handling. Any other root type, or a missing view
		// (null fails instanceof), leaves swiping off.
		if (activity_layout instanceof SildingFinishLinearLayout) {
			finishLinearLayout = (SildingFinishLinearLayout) activity_layout;
			finishLinearLayout
					.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishListener() {

						@Override
						public void onSildingFinish() {
							closeOpration();
						}
					});
			// The swipe is tracked on the custom view if one was set, otherwise on the layout
			// itself.
			if (definedTouchView != null) {
				finishLinearLayout.setTouchView(definedTouchView);
			} else {
				finishLinearLayout.setTouchView(finishLinearLayout);
			}
		} else if (activity_layout instanceof SildingFinishRelativeLayout) {
			finishRelativeLayout = (SildingFinishRelativeLayout) activity_layout;
			finishRelativeLayout
					.setOnSildingFinishListener(new SildingFinishRelativeLayout.OnSildingFinishListener() {

						@Override
						public void onSildingFinish() {
							closeOpration();
						}
					});
			if (definedTouchView != null) {
				finishRelativeLayout.setTouchView(definedTouchView);
			} else {
				finishRelativeLayout.setTouchView(finishRelativeLayout);
			}
		}

	}

	/**
	 * 设置滑动事件监听的View
	 * 
	 * @param view
	 */
	public void setSilidTouchView(View view) {
		definedTouchView = view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeOpration also calls free(), so one screen can reach free() twice.
		free();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Closes the overlay started by showLockTransProgress.
		case WHAT_UNLOCK_TRANS:
			if (transProgressBar != null) {
				transProgressBar.dismiss();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取场景数据管理
	 */
	public SceneDataManager getSceneDataManager() {
		// Null until setSceneDataManager is called.
		return sceneDataManager;
	}

	/**
	 * 设置场景管理
	 * 
	 * @param sceneDataManager
	 */
	public void setSceneDataManager(SceneDataManager sceneDataManager) {
		this.sceneDataManager = sceneDataManager;
	}

	/**
	 * 获取当前Activity
	 */
	public StepActivity getActivity() {
		return mActivity;
	}

	public void showHint(AlertManager.HintType type, int id) {
		AlertManager.getInstance()
				.showHint(getActivity(), type, getActivity().getString(id));
	}

	public void showHintString(AlertManager.HintType type, String message) {
		AlertManager.getInstance().showHint(getActivity(), type, message);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeOpration();
	}

	/**
	 * 关闭操作
	 */
	public void closeOpration() {
		free();
		getActivity().finish();
		// Entering screen gets no animation (0), while the closing one slides out to the right.
		// The call sits right after finish() so it applies to this transition.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 跳转动画
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Must follow the start call directly. The new screen slides in from the right while this
		// one plays base_slide_remain.
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * 跳转动画
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * 跳转动画-从下进入
	 */
	public void startActivityfromBottom(Intent intent) {
		// Calls super directly, so the overridden right-slide animation is not applied before the
		// bottom one.
		super.startActivity(intent);
		overridePendingTransition(R.anim.base_slide_bottom_in,
				R.anim.base_slide_bottom_remain);
	}

	/**
	 * 退出动画-从下退出
	 */
	public void closeOprationfromBottom() {
		// Unlike closeOpration, this does not call free() before finishing.
		getActivity().finish();
		overridePendingTransition(0, R.anim.base_slide_bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed here, and the caller receives true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeOpration();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public View getActivity_layout() {
		return activity_layout;
	}

	public void setActivity_layout(View activity_layout) {
		this.activity_layout = activity_layout;
	}

	/**
	 * 用户与界面交互时回调的监听器
	 */
	private OnScreenTouchedListener onScreenTouchedListener;

	public void setOnScreenTouchedListener(
			OnScreenTouchedListener onScreenTouchedListener) {
		this.onScreenTouchedListener = onScreenTouchedListener;
	}

	@Override
	public void onUserInteraction() {
		// Activity calls this for each key, touch or trackball event dispatched to it. Only one
		// listener is kept, and a later set replaces it.
		if (onScreenTouchedListener != null) {
			onScreenTouchedListener.onTouch();
		}
	}

	/**
	 * 用户触摸屏幕监听器
	 * 
	 */
	public interface OnScreenTouchedListener {
		public void onTouch();
	}

	public Bundle getEnvBundle() {
		return envBundle;
	}

	public void setEnvBundle(Bundle envBundle) {
		this.envBundle = envBundle;
	}
}
