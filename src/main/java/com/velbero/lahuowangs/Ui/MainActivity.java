/*
 * Runs the app's four-page main screen: a ViewPager bound to a bottom radio group, a periodic
 * location client whose fixes are saved to the "lhw.login" preferences, and a push handler that
 * turns notifications into speech, page switches and broadcasts. onCreate builds the UI, SDKs and
 * dialogs, and getPermission or the permission result starts location; onResume then restarts
 * location and refreshes cars and orders. GetOrders keeps the first order with state "3" and
 * starts a timer whose ticks pass through the handler to findCode, initLocation, sendlocation and,
 * on one failure code, Changelocation, all reading the shared order field. Loading and unloading
 * reports wait in loadingOrderId and unloadingOrderId, set by onNewIntent, until the next location
 * fix sends them.
 */
package com.velbero.lahuowangs.Ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.gyf.barlibrary.ImmersionBar;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.iflytek.cloud.SpeechUtility;
import com.velbero.lahuowangs.Model.Car;
import com.velbero.lahuowangs.Model.Orders;
import com.velbero.lahuowangs.R;
import com.velbero.lahuowangs.Utils.Constants;
import com.velbero.lahuowangs.Utils.GetTimeUtil;
import com.velbero.lahuowangs.Utils.JsonParser;
import com.velbero.lahuowangs.Utils.SpeakUtil;
import com.velbero.lahuowangs.Utils.TitleUtil;
import com.velbero.lahuowangs.Utils.VolleyListenerInterface;
import com.velbero.lahuowangs.Utils.VolleyRequestUtil;
import com.velbero.lahuowangs.View.UserInfoDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.github.leibnik.wechatradiobar.WechatRadioGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two TitleUtil listener methods have empty bodies here; BDLocationListener delivers every fix
 * to onReceiveLocation.
 */
public class MainActivity extends AppCompatActivity implements TitleUtil.BackListener,TitleUtil.MessageListener,BDLocationListener {
	/**
	 * Time of the last back press in ms. Starting at 0 makes the first press always show the
	 * toast, because now minus 0 is far above 2000.
	 */
	private long firstTime = 0;
	private ViewPager viewPager;
	private WechatRadioGroup gradualRadioGroup;
	protected ImmersionBar mImmersionBar;
	TitleUtil titleUtil = new TitleUtil();
	private View titleLayout;
	private TranslateAnimation mRightToLeftAnim;
	private TextView mNoticeTv;
	private HorizontalScrollView mNoticeScrollView;
	/**
	 * Marquee speed in pixels per millisecond; findnews divides the travel distance by it to get
	 * the animation duration.
	 */
	private static final float SCROLL_V = 0.2f;
	private RelativeLayout rlayoutTop;
	private ImageView imgClose;
	/**
	 * An empty string means no report is pending. onReceiveLocation compares against "" and resets
	 * to "" after sending.
	 */
	private String loadingOrderId="";
	private String unloadingOrderId="";
	/**
	 * Opened in onCreate and read or written by nearly every method: login data, voice setting,
	 * last fix, province and chosen car.
	 */
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Replaced on every restart of location; each restart path except getPermission stops the old
	 * client first, so only one client keeps sending fixes to this listener.
	 */
	LocationClient mLocClient;
	private LatLng pt;
	private UserInfoDialog userInfoDialog;
	long serviceId=146770;
	String entityName;
	boolean isNeedObjectStorage = false;
	private int type = 0;
	private String code;
	/**
	 * Reads push notification text aloud unless voice is turned off in preferences.
	 */
	private SpeakUtil speakUtil = new SpeakUtil();


	//获得权限
	public void getPermission(){
		//如果为true则表示APP有权限，false则没有权限，则需要申请权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean coarseGranted = ( this.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            boolean fineGranted = (this.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (coarseGranted && fineGranted){
            	LocationClient.setAgreePrivacy(true);
        		try{
        			mLocClient = new LocationClient(this);
        		} catch (Exception e){
        			e.printStackTrace();
        		}
        		mLocClient.registerLocationListener(this);
        		LocationClientOption option = new LocationClientOption();
				// This first client has GPS off and asks for no address; onResume, which follows
				// onCreate, replaces it with a GPS client that asks for the address.
				option.setOpenGps(false);
        		option.setCoorType("bd09ll");
				// 1000 * 60 * 5 = 300000 ms, so a new fix arrives about every five minutes.
				option.setScanSpan(1000*60*5);
        		mLocClient.setLocOption(option);
        		// 开始定位
        		mLocClient.start();
				// Cars are fetched only once location permission is already held; otherwise case 1
				// of the permission result does it.
				getmyCars();
            }
            else {
                //申请权限，1是请求码，用于接收权限授权成功与否返回值
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For codes 200, 202 and 203, a granted permission re-clicks the title's message button,
		// so the action that asked for it runs again.
		switch (requestCode) {
			case 200:
				//请求权限成功与失败的回调，0为成功
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					LinearLayout llayout_message = titleLayout.findViewById(R.id.llayout_titlecommon_message);
					llayout_message.performClick();
				}else{
                    Toast.makeText(this, "未开启拍照权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
				break;
			case 202:
				//请求权限成功与失败的回调，0为成功
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					LinearLayout llayout_message = titleLayout.findViewById(R.id.llayout_titlecommon_message);
					llayout_message.performClick();
				}else{
					Toast.makeText(this, "请开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
				}
				break;
			// The old client is stopped before a new one is built so two clients never both report
			// to this listener. The options match onResume, including the address that
			// onReceiveLocation reads for the province.
			case 1:
				//无论授权结果如何都开始定位
				LocationClient.setAgreePrivacy(true);
				if(mLocClient != null){
					mLocClient.stop();
				}
				try{
					mLocClient = new LocationClient(this);
				} catch (Exception e){
					e.printStackTrace();
				}
				mLocClient.registerLocationListener(this);
				LocationClientOption option = new LocationClientOption();
				option.setIsNeedAddress(true);
				option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
				option.setOpenGps(true);
				option.setAddrType("all");
				option.setCoorType("bd09ll");
				option.setScanSpan(1000*60*5);
				mLocClient.setLocOption(option);
				// 开始定位
				mLocClient.start();
				getmyCars();
				break;
			case 203:
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
					LinearLayout llayout_message = titleLayout.findViewById(R.id.llayout_titlecommon_message);
					llayout_message.performClick();
				}else{
					Toast.makeText(this, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
				}

				break;
		}
	}


	/**
	 * initImmersionBar runs before setContentView so the bar style is in place when the layout
	 * appears. The view fields are looked up only further down, after findnews has already been
	 * called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initImmersionBar();
		setContentView(R.layout.activity_main);
		findnews();
		// Consent is recorded before initialize is called on the map SDK.
		SDKInitializer.setAgreePrivacy(getApplicationContext(),true);
		// 初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());

		//注册讯飞语音
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

		userInfoDialog = new UserInfoDialog(this);

		// Every later read of login state, the voice switch and stored coordinates goes through
		// this one preferences file.
		mySharedPreferences = getSharedPreferences("lhw.login", Context.MODE_PRIVATE);

		// Created on the main thread, so findCode runs there even though the Timer posts message 0
		// from its own thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					findCode();
				}
			}
		};

		// Without a saved licence plate, entityName falls back to "velbero".
		if(mySharedPreferences.getString("licencePlate", null)!=null){
			entityName=mySharedPreferences.getString("licencePlate", null);
		}else{
            entityName = "velbero";
        }

		viewPager = findViewById(R.id.viewpager);
		rlayoutTop=findViewById(R.id.rlayout_main_top);
		imgClose=findViewById(R.id.img_main_close);
		mNoticeScrollView=findViewById(R.id.hsw_main_top);
		mNoticeTv=findViewById(R.id.tv_main_top);
		gradualRadioGroup = findViewById(R.id.radiogroup);
		titleLayout = findViewById(R.id.include_main);
		
		// The adapter gives four pages; the radio group below follows and drives the ViewPager's
		// current item.
		viewPager.setAdapter(new DemoPagerAdapter(getSupportFragmentManager()));

		//通过RadioGroup关联ViewPager(即将控件和视图绑定在一起)
		gradualRadioGroup.setViewPager(viewPager);

		// Same title call that onPageSelected makes for index 0, so page 0 has its title before
		// any swipe happens.
		titleUtil.changeTitle(titleLayout,MainActivity.this, "找货",null,0, 4, 0);

		// Called after the views and title are set, since the permission result for codes 200, 202
		// and 203 uses titleLayout.
		getPermission();

		
		setListener();

		// Every push notification first goes through the default handling in super, then is spoken
		// and, when it ends in an action code, acted on.
		PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				super.dealWithNotificationMessage(context, msg);
				String actionCode="";
				if(msg.text.contains("LHW")){
					// A notification text containing "LHW" carries a 5-character action code at
					// its very end, and the text must be at least 5 characters long. For "Order
					// readyLHW01", actionCode becomes "LHW01" and only "Order ready" is spoken. Text
					// without "LHW" leaves actionCode empty, so none of the action branches below fire.
					actionCode = msg.text.substring(msg.text.length()-5, msg.text.length());
					System.out.println("actionCode = " + actionCode);

					// Speech is off only when isVoice is "2"; a missing key defaults to "1", so
					// voice is on for new installs.
					if(!mySharedPreferences.getString("isVoice", "1").equals("2")){
						speakUtil.Speak(MainActivity.this, msg.text.substring(0, msg.text.length()-5));
					}

				}else{
					if(!mySharedPreferences.getString("isVoice", "1").equals("2")){
						speakUtil.Speak(MainActivity.this, msg.text);
					}
				}

				// Code 00 logs out. It is a separate if, not part of the chain below. All
				// preferences are cleared except deviceToken, which is read first and written
				// back, and LoginActivity starts in a fresh task with the old one cleared.
				if(actionCode.contains("00")){
					//退出

					String deviceToken = mySharedPreferences.getString("deviceToken", null);

					SharedPreferences.Editor editor = mySharedPreferences.edit();
					editor.clear();
					editor.putString("deviceToken",deviceToken);
					editor.commit(); // 提交修改

					MainActivity.this.finish();
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}

				// Codes 01 to 05 each open page 1 and send their own broadcast action, and 07
				// opens page 0; only the first matching branch runs. The work is posted to the UI
				// thread because ViewPager must be changed there.
				if(actionCode.contains("01")){

					//抢单
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(1);
							Intent intent = new Intent();
							intent.setAction("action.grab");
							sendBroadcast(intent);
						}
					});

				}else if(actionCode.contains("02")){
					//指派
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(1);
							Intent intent = new Intent();
							intent.setAction("action.refreshOrders");
							sendBroadcast(intent);
						}
					});

				}else if(actionCode.contains("03")){
					//装货
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(1);
							Intent intent = new Intent();
							intent.setAction("action.LoadingOrders");
							sendBroadcast(intent);
						}
					});

				}else if(actionCode.contains("04")){
					//卸货
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(1);
							Intent intent = new Intent();
							intent.setAction("action.unloadingOrders");
							sendBroadcast(intent);
						}
					});

				}else if(actionCode.contains("05")){
					//评价
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(1);
							Intent intent = new Intent();
							intent.setAction("action.AssessOrders");
							sendBroadcast(intent);
						}
					});

				}else if(actionCode.contains("07")){
					//刷新货源
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(0);
							Intent intent = new Intent();
							intent.setAction("action.RefreshGoods");
							sendBroadcast(intent);
						}
					});
				}

			}});

		// Only when the stored email value is "2" does the user-info dialog appear, at full height
		// and not closable by tapping outside. Its right button starts isFaceCheck and then closes
		// the dialog.
		String email = mySharedPreferences.getString("email",null);

		System.out.print("email"+email);
		if(email!=null){
			if (email.equals("2")){
				// The height is set before show so the dialog opens full screen at once.
				Window dialogWindow = userInfoDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialogWindow.setAttributes(lp);

				userInfoDialog.show();

				userInfoDialog.setCanceledOnTouchOutside(false);

				userInfoDialog.setOnDialogClickRight(new UserInfoDialog.OnDialogClickRight() {
					@Override
					public void onClick(View view) {
						isFaceCheck();

						userInfoDialog.dismiss();
					}
				});
			}
		}

	}
	
	/**
	 * GETs Constants.aliFace. A "200" code continues to Creatfindbyuserid with the data string;
	 * any other code shows the server's info text; a network error shows a retry toast.
	 */
	public void isFaceCheck(){
		VolleyRequestUtil.RequestGet(Constants.aliFace, "isFaceCheck", new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener,
				VolleyListenerInterface.mErrorListener) {

			@Override
			public void onMySuccess(String result) {
				System.out.println("isFaceCheck = " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);

					if(jsonObject.optString("code").equals("200")){
						Creatfindbyuserid(jsonObject.optString("data"));
					}else{
						Toast.makeText(MainActivity.this,jsonObject.optString("info"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onMyError(VolleyError error) {
				Toast.makeText(MainActivity.this,"连接失败,请重试",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	
	//车主认证初筛（APP主动调用）
	private void Creatfindbyuserid(String data){

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlfindbyuserid, "Creatfindbyuserid", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("Creatfindbyuserid = " + result);
				try {
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.get("code").equals("200")){
						Intent intent = new Intent(MainActivity.this, CarMessageActivity.class);
						intent.putExtra("code",3);
						startActivity(intent);
					}else if(jsonObject.get("code").equals("300")){
                        Intent intent = new Intent(MainActivity.this, DriverInfoActivity.class);
						intent.putExtra("type",0);
						startActivity(intent);
                    }else if(jsonObject.get("code").equals("301")){//待审核
						Toast.makeText(MainActivity.this,"请等待司机认证通过！",Toast.LENGTH_SHORT).show();
					}else if(jsonObject.get("code").equals("305")){
						Intent intent = new Intent(MainActivity.this, DriverInfoActivity.class);
						intent.putExtra("code",jsonObject.getJSONObject("data").getInt("isAuthentication"));
						intent.putExtra("data",result);
						startActivity(intent);
					}

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}

	/**
	 * Code "200" shows the top banner with data.realtimetex and scrolls it; any other code hides
	 * it. A JSON error leaves the banner as the layout set it.
	 */
	private void findnews(){

		Map<String, String> params = new HashMap<String, String>();
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.Urlfindnew, "findnews", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("findnews = " + result);
				try {
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.getString("code").equals("200")){
						rlayoutTop.setVisibility(View.VISIBLE);
						mNoticeTv.setText(jsonObject.getJSONObject("data").getString("realtimetex"));
						// Posting waits until after layout, when getWidth returns the measured
						// sizes instead of 0, so the start offset and duration are real.
						mNoticeTv.post(new Runnable() {
							@Override
							public void run() {
								// The text starts just past the right edge of the scroll view and
								// ends fully hidden on the left. The duration is distance divided
								// by SCROLL_V, in pixels per ms. For a 1000 px view and a 600 px
								// text, that is 1600 / 0.2 = 8000 ms per pass, so speed is
								// constant whatever the text length.
								mRightToLeftAnim = new TranslateAnimation(mNoticeScrollView.getWidth(), -mNoticeTv.getWidth(), 0, 0);
								mRightToLeftAnim.setRepeatCount(TranslateAnimation.INFINITE);
								mRightToLeftAnim.setInterpolator(new LinearInterpolator());
								mRightToLeftAnim.setDuration((long) ((mNoticeScrollView.getWidth() + mNoticeTv.getWidth()) / SCROLL_V));
								mNoticeTv.startAnimation(mRightToLeftAnim);
							}
						});
					}else{
						rlayoutTop.setVisibility(View.GONE);
					}

                } catch (JSONException e) {
                    e.printStackTrace();
                }
				
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}



	/**
	 * The close icon hides only the banner; a later findnews reply with code "200" can show it
	 * again.
	 */
	private void setListener(){
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlayoutTop.setVisibility(View.GONE);
			}
		});


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					titleUtil.changeTitle(titleLayout,MainActivity.this, "找货",null,0, 4, 0);
				} else if (index == 1) {
					titleUtil.changeTitle(titleLayout,MainActivity.this, "运单",null,0, 0, 0);
					Intent intent = new Intent();
					intent.setAction("action.createdOrders");
					sendBroadcast(intent);
				} else if (index ==2){
					titleUtil.changeTitle(titleLayout,MainActivity.this,"油气",null,0,0,0);
				}else {
					titleUtil.changeTitle(titleLayout,MainActivity.this, "我的",null,0, 0, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

	}

	/**
	 * handler is created in onCreate; timer is created per GetOrders success and cancelled on the
	 * next success and in onDestroy.
	 */
	private Handler handler;
	private Timer timer;

	@Override
	public void onReceiveLocation(BDLocation location) {
		if(location == null){
			return;
		}

		// Kept as a field; the coordinate strings below use the raw doubles instead, as "lat,lng",
		// for example "30.5,114.3".
		pt = new LatLng(location.getLatitude(), location.getLongitude());

		System.out.println("pt11111111111 = " + pt);
		System.out.println("province = " + location.getAddress().province);

		// loadingOrderId is set only by onNewIntent with grabid 4. It is consumed by the first fix
		// that arrives and then cleared, so each request produces one loading report. The same
		// rule holds for unloadingOrderId and unloading.
		if(!loadingOrderId.equals("")){
			TspspLoading(loadingOrderId,location.getLatitude()+","+location.getLongitude());
			loadingOrderId = "";
		}

		if(!unloadingOrderId.equals("")){
			TspspUnloading(unloadingOrderId,location.getLatitude()+","+location.getLongitude());
			unloadingOrderId = "";
		}
		// The fix is stored as float, so Changelocation reads back about seven significant digits
		// rather than the full double.
		editor = mySharedPreferences.edit();

		editor.putFloat("latitude", (float) pt.latitude);
		editor.putFloat("longitude", (float) pt.longitude);

		// The province comes from the address, which only clients built with
		// setIsNeedAddress(true) ask for.
		editor.putString("province", location.getAddress().province);

		editor.commit(); // 提交修改

	}
	
	//添加车辆————获取自己车辆列表
	private void getmyCars(){

		Map<String, String> params = new HashMap<String, String>();
		params.put("userID",mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.UrlmyCars, "getmyCars", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("getmyCars = " + result);
				Car car = JsonParser.parserCar(result);
				if(car.code==200){
					for(int i = 0; i< car.getData().size();i++){
						if(car.getData().get(i).getIsAuthentication()==1&&car.getData().get(i).getCarStatus()==1){
							SharedPreferences.Editor editor = mySharedPreferences.edit();

							// renzhengcar is set to "301" whenever a matching car is found.
							editor.putString("renzhengcar", "301");
							editor.putString("carId",car.getData().get(i).getCarId());
							editor.putString("licencePlate",car.getData().get(i).getLicencePlate());
							editor.putString("carmodels",car.getData().get(i).getCarModels());

							editor.commit(); // 提交修改
						}
					}
				}
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
	}

	/**
	 * Asks for page 1, 10 per page, with state "3". Only the first order is used; an empty list or
	 * another code leaves order and any running timer as they were.
	 */
	private void GetOrders(){

		Map<String, String> params = new HashMap<String, String>();
		params.put("userLoginId", mySharedPreferences.getString("userID", null));
		params.put("pageNum","1");
		params.put("state","3");
		params.put("numPerPage", "10");

        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.UrlOrder, "getorders3", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("orders = " + result);

				Orders orders = JsonParser.parserOrders(result);

				if (orders.getCode() == 200) {
					if(orders.getData().size()>0){

						order = orders.getData().get(0);

						// Each resume starts a new timer, so the previous one is cancelled first.
						if(timer != null){
							timer.cancel();
						}
						timer = new Timer();

						TimerTask task = new TimerTask(){
							@Override
							public void run() {
								Message message = new Message();
								message.what = 0;
								handler.sendMessage(message);
							}
						};
						//立即执行，之后每十分钟执行一次
						timer.schedule(task, 0, 1000*60*10);

					}
				}

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}

	/**
	 * Sends the order id, the current time formatted by GetTimeUtil.timeStampToDate3 and the
	 * "lat,lng" string. The reply is only logged, and nothing retries a failure.
	 */
	private void TspspLoading(String id,String coordinate){
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId",id);
		params.put("tspspLoadingTime",GetTimeUtil.timeStampToDate3(System.currentTimeMillis()));
		params.put("tspspLoadCoordinate",coordinate);

        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.TspspLoading, "TspspLoading", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("TspspLoading = " + result);

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}


	/**
	 * Same as TspspLoading with the unloading fields and URL; it is also called once per pending
	 * id from onReceiveLocation.
	 */
	private void TspspUnloading(String id,String coordinate){
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId",id);
		params.put("tspspUnloadingTime",GetTimeUtil.timeStampToDate3(System.currentTimeMillis()));
		params.put("tspspUnloadCoordinate",coordinate);

        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.TspspUnloading, "TspspUnloading", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("TspspUnloading = " + result);

            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}

	/**
	 * Set only in GetOrders before the timer starts, so findCode, sendlocation and Changelocation,
	 * all reached from timer ticks, see a non-null order.
	 */
	private Orders.BaseOrder order;

	/**
	 * Posts the current order id; a "200" reply passes data.appCode and data.appId on to
	 * initLocation, and anything else ends the chain for this tick.
	 */
	private void findCode(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId",order.getOrderbillid());
		
        VolleyRequestUtil.RequestPost(MainActivity.this, Constants.findCode, "findCode", params, new VolleyListenerInterface(MainActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
				System.out.println("findCode = " + result);
				try {
                    JSONObject jsonObject = new JSONObject(result);

                    if(jsonObject.getString("code").equals("200")){
						initLocation(jsonObject.getJSONObject("data").getString("appCode"),jsonObject.getJSONObject("data").getString("appId"));
					}

                } catch (JSONException e) {
                    e.printStackTrace();
                }
				
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+ error.toString());
            }
        });
	}
	
	/**
	 * Authenticates LocationOpenApi with the package name, the codes from findCode and the
	 * "release" setting. Success goes straight on to sendlocation; failure is only logged, so the
	 * next timer tick tries the whole chain again.
	 */
	public void initLocation(String appCode,String appId){
		LocationOpenApi.auth(this, "com.velbero.lahuowangs", appCode,appId, "release", new OnResultListener() {
			@Override
			public void onFailure(String errCode, String errMsg) {

				System.out.println(" authonFailure= " + errCode+ errMsg);
			}

			@Override
			public void onSuccess(List<ShippingNoteInfo> shippingNoteInfoList) {
				
				System.out.println(" authonSuccess= "
						);
				
				sendlocation();

			}
		});
	}

	/**
	 * Builds one full shipping note from the order: sites, start and end points, place names and
	 * the bill id. Each coordinate string is "lat,lng": the part before the comma is latitude and
	 * the part after is longitude, so "30.5,114.3" gives 30.5 and 114.3.
	 */
	private void Changelocation(){

		ShippingNoteInfo[] infos = new ShippingNoteInfo[1];
		ShippingNoteInfo info = new ShippingNoteInfo();
		info.setSerialNumber("0000");
		info.setStartCountrySubdivisionCode(order.getShipmentsite());
		info.setEndCountrySubdivisionCode(order.getUnloadsite());
		info.setShippingNoteNumber(order.getOrderbillid());

		// 起点优先取当前定位，没有时取装货地坐标
		Double startLongitude = (double) mySharedPreferences.getFloat("longitude", Float.parseFloat(order.getZcoordinate().substring(order.getZcoordinate().indexOf(",")+1, order.getZcoordinate().length())));
		Double startLatitude = (double) mySharedPreferences.getFloat("latitude", Float.parseFloat(order.getZcoordinate().substring(0, order.getZcoordinate().indexOf(","))));

		info.setStartLongitude(startLongitude);
		info.setStartLatitude(startLatitude);

		Double endLongitude = Double.parseDouble(order.getXcoordinate().substring(order.getXcoordinate().indexOf(",")+1, order.getXcoordinate().length()));
		Double endLatitude = Double.parseDouble(order.getXcoordinate().substring(0, order.getXcoordinate().indexOf(",")));

		info.setEndLongitude(endLongitude);
		info.setEndLatitude(endLatitude);
		info.setStartLocationText(order.getgoodsAddress());
		info.setEndLocationText(order.getxiehuodi());
		infos[0] = info;

		// Privacy consent for AMapLocationClient is recorded just before the restart call.
		AMapLocationClient.updatePrivacyShow(this, true, true);
		AMapLocationClient.updatePrivacyAgree(this, true);

		// Passes the order's licence plate and driver name with the single note. Success and
		// failure are both only logged.
		LocationOpenApi.restart(MainActivity.this, order.getLicenceplate(), order.getDrivername(), "", infos, new OnResultListener() {
			@Override
			public void onFailure(String errCode, String errMsg) {
				System.out.println("restart失败 = " + errCode+","+errMsg);
			}

			@Override
			public void onSuccess(List<ShippingNoteInfo> shippingNoteInfoList) {
				System.out.println("restart成功 = " );
				System.out.println("restart成功 = " + shippingNoteInfoList.get(0).getDriverName());
			}
		});
	}
	
	/**
	 * Sends only the serial number and bill id for the current order. Any failure is logged; error
	 * code 888884 alone leads to Changelocation, run on the UI thread, which resends the full note
	 * through restart.
	 */
	private void sendlocation(){

		ShippingNoteInfo[] infos = new ShippingNoteInfo[1];
		ShippingNoteInfo info = new ShippingNoteInfo();
		info.setSerialNumber("0000");
		info.setShippingNoteNumber(order.getOrderbillid());
		infos[0] = info;
		
		LocationOpenApi.send(this, order.getLicenceplate(), order.getDrivername(), "", infos, new OnSendResultListener() {
			@Override
			public void onSuccess(List<ShippingNoteInfo>shippingNoteInfoList) {
				// 上报成功
				
				System.out.println(" sendonSuccess= "
						);
			}
			
			@Override
			public void onFailure(String errCode, String errMsg,List<ShippingNoteInfo> shippingNoteInfoList) {
				// 上报失败
				
				System.out.println(" sendonFailure= " + errCode+","+errMsg);

				if(errCode.equals("888884")){
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Changelocation();

						}
					});
				}
			}
		});
	}

	/**
	 * Positions 0 to 3 map to the goods, orders, nearby and mine tabs. getCount is 4, so the final
	 * null is never returned for a valid position. FragmentPagerAdapter calls getItem only when
	 * that page's fragment is not already held by the manager.
	 */
	class DemoPagerAdapter extends FragmentPagerAdapter {

		public DemoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new TabGoods();
			} else if (position == 1) {
				return new TabOrder();
			}else if (position ==2){
				return new TabNearby();
			}
			else if (position == 3){
				return new TabMine();
			}

			return null;
		}

		@Override
		public int getCount() {
			return 4;
		}

	}

	/**
	 * Required by TitleUtil.BackListener and MessageListener; both do nothing on this screen.
	 */
	@Override
	public void onBack() {

	}

	@Override
	public void onMessage() {

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Two back presses within 2000 ms quit. Presses at 10000 and 11500 ms are 1500 ms apart, so
	 * the second one exits; presses 2500 ms apart show the toast again and reset firstTime. Exit
	 * finishes the activity and then ends the process with System.exit.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
				Toast.makeText(MainActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {// 两次按键小于2秒时，退出应用
				finish();
				System.exit(0);
			}
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Cancelling the timer stops further ticks posting to the handler after the activity is gone,
	 * and the location client is stopped so no more fixes come in.
	 */
	@Override
	protected void onDestroy() {

		if(timer != null){
			timer.cancel();
		}
		if(mLocClient != null){
			mLocClient.stop();
		}
		super.onDestroy();
	}

	/**
	 *  字体不随系统字体大小而改变
	 * */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * The grabid extra chooses the action: 1 opens page 1 after 100 ms and sends action.grab, 2
	 * opens page 3, 3 logs out like push code 00 but without the clear-task flags, and 4 or 5 mark
	 * an order for a loading or unloading report. A missing extra reads as 0 and does nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if(intent.getIntExtra("grabid",0)==1){
			System.out.println("执行了");

			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(1);
					Intent intent = new Intent();
					intent.setAction("action.grab");
					sendBroadcast(intent);
				}
			}, 100);

		}else if(intent.getIntExtra("grabid",0)==2){
			viewPager.setCurrentItem(3);
		}else if(intent.getIntExtra("grabid",0)==3){
			String deviceToken = mySharedPreferences.getString("deviceToken", null);

			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.clear();
			editor.putString("deviceToken",deviceToken);
			editor.commit(); // 提交修改

			finish();
			Intent loginIntent = new Intent(MainActivity.this,LoginActivity.class);
			startActivity(loginIntent);
		}else if(intent.getIntExtra("grabid",0)==4){
            //装货定位，运单号
            loadingOrderId = intent.getStringExtra("orderid");
            MobclickAgent.onPageStart("main");
            MobclickAgent.onResume(this);

            /**
             * 百度地图
             */
            LocationClient.setAgreePrivacy(true);
            if(mLocClient != null){
                mLocClient.stop();
            }
            try{
                mLocClient = new LocationClient(this);
            } catch (Exception e){
                e.printStackTrace();
            }
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);// 设置定位方式的优先级
            option.setIsNeedAddress(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(1000*60*5);
            mLocClient.setLocOption(option);
            // 开始定位
            mLocClient.start();
        }else if(intent.getIntExtra("grabid",0)==5){
            //卸货定位，运单号
            unloadingOrderId = intent.getStringExtra("orderid");
            MobclickAgent.onPageStart("main");
            MobclickAgent.onResume(this);

            /**
             * 百度地图
             */
            LocationClient.setAgreePrivacy(true);
            if(mLocClient != null){
                mLocClient.stop();
            }
            try{
                mLocClient = new LocationClient(this);
            } catch (Exception e){
                e.printStackTrace();
            }
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
            option.setIsNeedAddress(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(1000*60*5);
            mLocClient.setLocOption(option);
            // 开始定位
            mLocClient.start();
        }

		super.onNewIntent(intent);
	}

	/**
	 * Each resume stops the old client and starts a fresh GPS client with address lookup, then
	 * refreshes the car list and orders. That way every return to this screen restarts the
	 * reporting timer through GetOrders.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("main");
		MobclickAgent.onResume(this);

		/**
		 * 百度地图
		 */
		LocationClient.setAgreePrivacy(true);
		if(mLocClient != null){
			mLocClient.stop();
		}
		try{
			mLocClient = new LocationClient(this);
		} catch (Exception e){
			e.printStackTrace();
		}
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(1000*60*5);
		mLocClient.setLocOption(option);
		// 开始定位
		mLocClient.start();

		getmyCars();

		GetOrders();
	}
	
	/**
	 * Ends the "main" page session and logs a "main" event on every pause, matching onPageStart in
	 * onResume and onNewIntent.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main"); 
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplicationContext(), "main");
	}

	/**
	 * Dark status-bar icons over red status and navigation bars; nothing applies until init runs.
	 */
	protected void initImmersionBar() {
		//设置共同沉浸式样式
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.statusBarColor(R.color.red);
		mImmersionBar.navigationBarColor(R.color.red);
		mImmersionBar.init();
	}
	
	/**
	 * Handles only request code 18888 with RESULT_OK and non-null data. A codedContent value
	 * containing "ZLYQXF" opens YqPayActivity with the whole string; any other value is used as a
	 * goods id for GoodsDetailsActivity with type "0".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18888 && resultCode == RESULT_OK) {
			if (null != data) {
				System.out.println("data = " + data);
				String result = data.getStringExtra("codedContent");
				if(result.contains("ZLYQXF")){
					Intent intent = new Intent(this,YqPayActivity.class);
					intent.putExtra("code",result);
					startActivity(intent);
				}else{
					Intent intent = new Intent(MainActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("id", result);
					intent.putExtra("type", "0");
					startActivity(intent);
				}
            }
        }
	}

}
