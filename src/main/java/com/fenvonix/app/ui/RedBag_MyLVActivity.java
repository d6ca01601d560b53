/*
 * Shows the user's level screen. findViews inflates a scroll layout into mylv_linear and binds the
 * icon, score and task-row views inside it. initData installs a SenceRedBagDataManager, registers
 * a success listener, and then requests "customer.customerlevel". On success the listener reads
 * the object stored under that key. It fills either the top-level panel (level "15") or the
 * current and next level icons and texts, then fills the task rows by their "type". Tapping the
 * help icon opens LV_Explain_RuleActivity with the screen width, and the back button calls
 * closeOpration.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceRedBagDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢红包-我的等级
 * 
 * */
public class RedBag_MyLVActivity extends StepActivity implements
		View.OnClickListener {

	private LinearLayout mylv_linear;// 放置整个视图的线性布局

	private TextView title;// 标题

	private String clevel;// 当前等级
	private String nlevel;// 目标等级
	private String cscore;// 当前积分
	private String dscore;// 距离下一等级所需分数

	private TextView CleveText;// 等级分数

	private TextView CleveText_highest;// 当前分数的最高级别

	private TextView NlevelText;// 距离下一等级所需分数

	private ImageView ClevelImage;// 当前等级图标

	private ImageView ClevelImage_highest;// 当前等级的最高级别图标

	private ImageView NlevelImage;// 距离下一等级图标

	private ImageView lv_help;// 等级积分规则

	private LinearLayout mylv_iconlinear;// 非最高等级的点亮等级的线性布局

	private RelativeLayout mylv_iconlinear_highest;// 最高等级的点亮等级的线性布局

	/* 等级提升任务界面 */
	private TextView Log_Text, Log_C_Text, Log_TextName;// 加积分 积分数 次数

	private TextView AddProduct_Text, AddProduct_C_Text, AddProduct_TextName;// 加积分 积分数 次数

	private RelativeLayout AddProduct_B;// 加积分布局

	private TextView Edit_Name, Edit_Text, Edit_C_Text;// 完善积分 积分数 次数

	private RelativeLayout Edit_B;// 加积分布局

	private TextView Access_Text, Access_C_Text, AccessName;// 加积分 积分数 次数

	private RelativeLayout Access_B;// 加积分布局

	private TextView IdentName, ident_C_Text;// 加积分 积分数 次数

	private RelativeLayout Ident_B;// 完善积分布局

	@Override
	protected void createContent() {
		setContentView(R.layout.my_lv_layout);
	}

	@Override
	protected void findViews() {

		title = (TextView) findViewById(R.id.title);

		mylv_linear = (LinearLayout) findViewById(R.id.mylv_scroll_linear);

		// Inflated without a parent, so all row views below must be found through myViewlayout
		// rather than the activity until addView attaches it at the end of this method.
		View myViewlayout = LayoutInflater.from(this).inflate(
				R.layout.mylv_scrollview_layout, null);

		mylv_iconlinear = (LinearLayout) myViewlayout
				.findViewById(R.id.mylv_iconlinear);

		mylv_iconlinear_highest = (RelativeLayout) myViewlayout
				.findViewById(R.id.mylv_iconlinear_highest);

		lv_help = (ImageView) myViewlayout.findViewById(R.id.lv_help);

		ClevelImage = (ImageView) myViewlayout
				.findViewById(R.id.mylv_clevel_icon);// 当前等级图标

		ClevelImage_highest = (ImageView) myViewlayout
				.findViewById(R.id.mylv_clevel_icon_highest);// 当前等级最高图标

		CleveText = (TextView) myViewlayout
				.findViewById(R.id.mylv_clevel_number);// 等级分数

		CleveText_highest = (TextView) myViewlayout
				.findViewById(R.id.mylv_clevel_number_highest);// 等级分数最高分

		NlevelImage = (ImageView) myViewlayout
				.findViewById(R.id.mylv_nlevel_icon);// 距离下一等级的图标

		NlevelText = (TextView) myViewlayout
				.findViewById(R.id.mylv_nlevel_number);// 距离下一等级的分数

		Log_Text = (TextView) myViewlayout.findViewById(R.id.task_t_log);// 签到

		Log_C_Text = (TextView) myViewlayout.findViewById(R.id.task_t_c_log);// 签到分数

		Log_TextName = (TextView) myViewlayout
				.findViewById(R.id.task_t_log_text);// 签到进度

		AddProduct_B = (RelativeLayout) myViewlayout
				.findViewById(R.id.task_t_addproduct_b);// 添加商品

		AddProduct_TextName = (TextView) myViewlayout
				.findViewById(R.id.task_t_addproduct_text);// 添加商品进度

		AddProduct_C_Text = (TextView) myViewlayout
				.findViewById(R.id.task_t_c_addproduct);// 添加积分商品

		AddProduct_Text = (TextView) myViewlayout
				.findViewById(R.id.task_t_addproduct);// 添加积分商品所需杯数

		Edit_B = (RelativeLayout) myViewlayout.findViewById(R.id.task_t_edit_b);

		Edit_Name = (TextView) myViewlayout
				.findViewById(R.id.task_t_edit_text);// 完善个人信息进度

		Edit_C_Text = (TextView) myViewlayout.findViewById(R.id.task_t_c_edit);// 完善个人信息获得积分

		Edit_Text = (TextView) myViewlayout
				.findViewById(R.id.task_t_edit);// 完善个人信息成功条件

		Access_B = (RelativeLayout) myViewlayout
				.findViewById(R.id.task_t_access_b);// 获取权限

		AccessName = (TextView) myViewlayout
				.findViewById(R.id.task_t_access_text);// 获得的权限

		Access_C_Text = (TextView) myViewlayout
				.findViewById(R.id.task_t_c_access);// 权限获得积分

		Access_Text = (TextView) myViewlayout// 权限获得条件
				.findViewById(R.id.task_t_access);

		Ident_B = (RelativeLayout) myViewlayout
				.findViewById(R.id.task_t_ident_b);// 身份认证

		IdentName = (TextView) myViewlayout
				.findViewById(R.id.task_t_ident_text);// 身份认证进度

		ident_C_Text = (TextView) myViewlayout.findViewById(R.id.task_t_ident);// 身份认证所获积分

		// Attaching after every lookup puts the whole inflated tree into the scroll container in
		// one step.
		mylv_linear.addView(myViewlayout);

	}

	@Override
	protected void initData() {
		// 网络请求
		setSceneDataManager(new SenceRedBagDataManager(getActivity()));

		title.setText(getResources().getString(R.string.mylv_title));// 为标题赋值

		initSence();// 场景的业务逻辑

	}

	private void initSence() {
		// The listener is registered before fetchData at the end of initSence, so the success
		// callback has somewhere to go. The request key is also the key used to read the result
		// back.
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {// 注册请求结果回调

					@Override
					public void onSuccess() {
						JSONObject optJSONObject = getSceneDataManager()
								.getExistingList().optJSONObject(
										"customer.customerlevel");

						// optString returns "" for a missing key, so clevel is never null here and
						// the equals check below cannot throw for that reason.
						clevel = optJSONObject.optString("clevel");
						nlevel = optJSONObject.optString("nlevel");
						cscore = optJSONObject.optString("cscore");
						dscore = optJSONObject.optString("dscore");

						// 判断是否为最高级（15）
						if (clevel.equals("15")) {// 最高级别的界面加载不一样

							mylv_iconlinear.setVisibility(View.GONE);// 隐藏非最高图标层

							mylv_iconlinear_highest
									.setVisibility(View.VISIBLE);// 显示最高图标层

							ClevelImage_highest.setImageBitmap(
									getRes(clevel));

							String string_Cleve = getActivity().getString(
									R.string.mylv_present_number);// 提示当前积分

							CleveText_highest.setText(String
									.format(string_Cleve, cscore));

						} else {

							ClevelImage.setImageBitmap(
									getRes(clevel));// 设置当前图标

							// The target icon name joins both levels. For example, clevel "3" and
							// nlevel "4" give getRes("3_4"), which looks for "lvicon_3_4".
							NlevelImage
									.setImageBitmap(
											getRes(clevel
													+ "_"
													+ nlevel));// 设置目标图标

							String string_Cleve = getActivity().getString(
									R.string.mylv_present_number);// 提示当前积分

							// mylv_present_number is a format string, and cscore fills its
							// placeholder. mylv_be_promoted_number below takes dscore the same
							// way.
							CleveText.setText(String.format(string_Cleve,
									cscore));

							String string_Dscore = getActivity().getString(
									R.string.mylv_be_promoted_number);// 提示距离下一等级所缺分数

							NlevelText
									.setText(String.format(string_Dscore, dscore));

						}
						// 获取积分列表数据
						JSONArray jsonArray = optJSONObject
								.optJSONArray("alist");

						// 遍历积分列表数据
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonalist = jsonArray.optJSONObject(i);

							String pfvalue = jsonalist.optString("pfvalue");// 现有杯数或次数
							String aimvalue = jsonalist.optString("aimvalue");// 目标杯数或次数
							String type = jsonalist.optString("type");// 类型
							String desc = jsonalist.optString("desc");// 描述
							// optBoolean gives false when the key is absent, so that row keeps its
							// default background.
							boolean isok = jsonalist.optBoolean("isok");// 是否达成目标
							String name = jsonalist.optString("name");// 类型名称
							String maxsource = jsonalist.optString("maxsource");// 分值

							// The check-in row only sets texts and never changes its background,
							// whatever isok says.
							if (type.equals("1")) {// 签到

								Log_TextName.setText(name);
								Log_C_Text.setText("+" + maxsource + "/次");
								Log_Text.setText(desc);

							} else if (type.equals("2")) {// 添加积分商品

								AddProduct_TextName.setText(name);
								AddProduct_C_Text
										.setText("+" + maxsource + "/次");

								AddProduct_Text.setText(desc);

								if (isok) {// 设置background

									AddProduct_B.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.orange_promoted));

								}

							} else if (type.equals("3")) {// 完善个人信息

								Edit_Name.setText(name);
								Edit_Text.setText(desc);
								Edit_C_Text.setText("+" + maxsource + "/次");
								if (isok) {// 设置background

									Edit_B.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.orange_promoted));

								}
							} else if (type.equals("6")) {// 权限获得

								AccessName.setText(name);
								Access_Text.setText(desc);
								Access_C_Text.setText("+" + maxsource + "/次");
								if (isok) {// 设置background

									Access_B.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.orange_promoted));

								}
							} else if (type.equals("5")) {// 身份认证

								// The identity row shows no desc text, and when done it uses
								// yellow_promoted rather than the orange drawable of the other
								// rows.
								IdentName.setText(name);
								ident_C_Text.setText("+" + maxsource + "/次");
								if (isok) {// 设置background

									Ident_B.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.yellow_promoted));

								}
							}

						}
					}
				});
		getSceneDataManager().fetchData("customer.customerlevel", null);
	}

	@Override
	protected void setListener() {

		// The back view belongs to the activity layout itself, unlike lv_help, which comes from
		// the inflated tree.
		findViewById(R.id.back).setOnClickListener(this);// 设置返回键监听器
		lv_help.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back: // 返回键
			closeOpration();
			break;

		case R.id.lv_help:// 等级积分规则
			// 获取屏幕的宽度
			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			// The width is stored as a float extra under "scrwidth", so the rules screen has to
			// read it as a float.
			float scrwidth = wm.getDefaultDisplay().getWidth();
			// 跳到等级积分规则界面
			Intent intent = new Intent(this, LV_Explain_RuleActivity.class);
			intent.putExtra("scrwidth", scrwidth);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	@Override
	public void free() {

	}

	/**
	 * 根据server传过来的等级， 动态加载图片
	 */
	private Bitmap getRes(final String addcount) {
		// Builds the drawable name from the level text. For example, "15" gives "lvicon_15". The
		// resolved id is then decoded into a bitmap from this activity's resources.
		String image = "lvicon_" + addcount;
		// 获取resource
		int resId = cn.sharesdk.framework.utils.R.getBitmapRes(this, image);
		// 生成bitmap
		Bitmap Rebitmap = BitmapFactory.decodeResource(getResources(), resId);
		return Rebitmap;
	}

}
