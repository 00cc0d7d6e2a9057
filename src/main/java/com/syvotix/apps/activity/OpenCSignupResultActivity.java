/*
 * Shows the outcome of an open-class signup and lets the user claim the class's course, signing
 * them up by phone first when needed. onCreate picks a result image from the launch bundle and
 * asks the server whether the course is already claimed, which sets the getC button's state.
 * Tapping the button either claims the course through getC() or opens a phone, password and
 * captcha popup. Confirming the popup runs toRegistOr(), which on success calls getC() again. The
 * flags hasRegisted and hasGotc, shared by all these callbacks, decide which path a tap takes.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.BACK;
import com.syvotix.apps.model.Captcha;
import com.syvotix.apps.model.StatuGetC;
import com.syvotix.apps.model.ThirdToWaijiaowang;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MD5;
import com.syvotix.apps.utils.PopupWindowHelper;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 领取课程
 */
public class OpenCSignupResultActivity extends BaseActivityy
	{
		/**
		 * Result image; onCreate sets it to the failed or succeeded drawable.
		 */
		ImageView signupresult;
		/**
		 * Signup result from the launch bundle: 0 failed, 1 succeeded, and any other value closes
		 * the screen. It is also sent to the server as "type" in toRegistOr().
		 */
		int result = 3;
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				signupresult = (ImageView) findView(R.id.signupresult);
				// A missing "LID" key would give 0 if mBundle is a standard Bundle, so the failed
				// image is shown.
				result = mBundle.getInt("LID");
				// Open-class id, sent as OpenClassid in every request this screen makes.
				cid = mBundle.getInt("Top");
				getC = (TextView) findView(R.id.getC);
				
				// Starts the status query before the result switch, so it is sent even when the
				// default case finishes the activity.
				getCStatus();
				
				switch (result)
					{
						case 0:
							signupresult.setImageResource(R.drawable.signfailed);
							break;
						
						case 1:
							signupresult.setImageResource(R.drawable.signsucceed);
							break;
						
						default:
							finish();
							break;
					}
				
				// Registers the claim button so that taps on it reach onClick.
				initListeners(getC);
			}
		
		TextView	getC;
		int			uid;
		int			cid;
		
		/**
		 * Asks the server whether this user has already claimed the course for cid. A status of 1
		 * disables the button as claimed; any other status enables it for claiming. A network
		 * failure shows an error and closes the screen.
		 */
		private void getCStatus()
			{
				DialogUtil.showProgressDialog(this, null);
				// uid is stored here and reused by getC() and toRegistOr(), so this call must run
				// before either of them.
				uid = Constants.Extra.getUId();
				
				HttpUtil.get("https://api.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetReceiveCurri&UID=" + uid + "&OpenClassid=" + cid, new CallbackForasynchttp<StatuGetC>()
					{
						
						@Override
						protected void onSucceed(StatuGetC statu)
							{
								if (statu.status == 1)
									{
										gotC();
										hasGotc = true;
									}
								else
									{
										hasGotc = false;
										
										setTogetc();
									}
							}
						
						@Override
						protected void onFailur()
							{
								showToast(R.string.neterrplz);
								finish();
							}
						
						@Override
						protected Class<StatuGetC> getType()
							{
								return StatuGetC.class;
							}
						
						@Override
						protected void onNullData()
							{
								
							}
						
						@Override
						protected void dismissProgress()
							{
								
								DialogUtil.dismissProgressDialog();
							}
					});
			}
		
		@Override
		public void onClick(View v)
			{
				super.onClick(v);
				switch (v.getId())
					{
						case R.id.getC:
							// The popup opens when a sign-up is still pending (hasRegisted false)
							// or the course is already claimed. Only in the remaining case is the
							// claim request sent directly.
							if (!hasRegisted || hasGotc)
								{
									showToInputPhone();
									return;
								}
							getC();
							break;
						
						// These ids belong to the popup views bound in showToInputPhone(), so
						// phone, password and captcha are already set when these clicks arrive.
						case com.syvotix.common.R.id.ok:
							toRegistOr(phone.getText().toString(), password.getText().toString(), captcha.getText().toString().trim());
							break;
						
						case R.id.toGetCaptcha:
							toGetCaptcha(phone.getText().toString());
							break;
						
						case R.id.cancel:
							popupWindowHelper.dismiss();
							
							break;
						
						default:
							break;
					}
			}
		
		/**
		 * Shows the claimed state: button disabled and labelled as received.
		 */
		private void gotC()
			{
				getC.setBackgroundResource(R.drawable.cgot);
				getC.setText("已领取");
				getC.setEnabled(false);
				hasGotc = true;
			}
		
		/**
		 * Shows the claimable state: button enabled with the claim label.
		 */
		private void setTogetc()
			{
				hasGotc = false;
				getC.setBackgroundResource(R.drawable.ctoget);
				getC.setText("领取课程");
				getC.setEnabled(true);
			}
		
		/**
		 * Posts the claim request for uid and cid. Response data 1 marks the course claimed. Data
		 * -1, or the onMinusSeven callback, resets the button and opens the phone popup, so the
		 * user can sign up and retry. The server message is shown as a toast for every parsed
		 * response.
		 */
		private void getC()
			{
				DialogUtil.showProgressDialog(this, true);
				HttpUtil	.post("https://api.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=GetReceive" + "&UID=" + uid + "&OpenClassid=" + cid, new CallbackForasynchttp<BACK>()
				{
					
					@Override
					protected void onSucceed(BACK back)
						{
							
							switch (back.data)
								{
									case 1:
										gotC();
										break;
									case -1:
										setTogetc();
										
										showToInputPhone();
										break;
									
									default:
										break;
								}
							showToast(back.msg);
						}
					
					@Override
					protected void onFailur()
						{
							showToast(R.string.neterrplz);
							setTogetc();
						}
					
					@Override
					protected Class<BACK> getType()
						{
							return BACK.class;
						}
					
					@Override
					protected void onNullData()
						{
							
						}
					
					@Override
					protected void dismissProgress()
						{
							DialogUtil.dismissProgressDialog();
						}
					
					@Override
					protected void onMinusSeven()
						{
							
							
							setTogetc();
							
							showToInputPhone();
						}
				});
				// The analytics event is recorded when the request starts, whatever its outcome.
				MobclickAgent.onEvent(this, "OpenClassCourse");
				
			}
		
		/**
		 * Replaced each time the popup opens, so dismissing acts on the most recent popup.
		 */
		private PopupWindowHelper	popupWindowHelper;
		EditText					phone;
		EditText					password;
		EditText					captcha;
		TextView					toGetCaptcha;
		/**
		 * Starts true so the first tap tries a direct claim; failed sign-ups in toRegistOr() set
		 * it false to route later taps to the popup.
		 */
		boolean						hasRegisted	= true;
		/**
		 * Set by the status query, gotC() and setTogetc(); true means the course is claimed.
		 */
		boolean						hasGotc;
		boolean						togetcor;
		
		/**
		 * Inflates a new popup on every call and rebinds phone, captcha, password and toGetCaptcha
		 * to its views, so later reads of these fields see the latest popup.
		 */
		private void showToInputPhone()
			{
				
				View popView = getLayoutInflater().inflate(R.layout.promptinputphone, null, false);
				popupWindowHelper = new PopupWindowHelper(popView);
				phone = (EditText) popView.findViewById(R.id.phone);
				phone	.setHintTextColor(getResources()
												.getColor(
															R.color.backgroundd));
				captcha = (EditText) popView.findViewById(R.id.captcha);
				captcha	.setHintTextColor(getResources()
												.getColor(
															R.color.backgroundd));
				password = (EditText) popView.findViewById(R.id.password);
				password.setHintTextColor(getResources().getColor(R.color.backgroundd));
				toGetCaptcha = (TextView) popView.findViewById(R.id.toGetCaptcha);
				initListeners(toGetCaptcha, popView.findViewById(com.syvotix.common.R.id.ok), popView.findViewById(R.id.cancel));
				
				// Dims the activity window while the popup is shown; the dismiss listener below
				// restores full opacity.
				setBackgroundAlpha(0.5f);
				popupWindowHelper.showAtLocation(popView, Gravity.CENTER, 0, 0);
				popupWindowHelper.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						
						@Override
						public void onDismiss()
							{
								setBackgroundAlpha(1f);
							}
					});
			}
		
		/**
		 * Sets the window alpha and toggles FLAG_DIM_BEHIND: exactly 1 clears the flag, and any
		 * other value (for example 0.5) adds it.
		 */
		public void setBackgroundAlpha(float bgAlpha)
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = bgAlpha; // 0.0-1.0
				if (bgAlpha == 1)
					{
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					}
				else
					{
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					}
				getWindow().setAttributes(lp);
			}
		
		@Override
		protected int getLayoutId()
			{
				return R.layout.activity_resultsignupopen;
			}
		
		@Override
		protected void settitleBar()
			{
				
				super.settitleBar();
				title.setText("领取课程");
			}
		
		/**
		 * The try block covers the case where no captcha was requested, so countDownTimer is still
		 * null.
		 */
		@Override
		protected void onDestroy()
			{
				try
					{
						countDownTimer.cancel();
						countDownTimer = null;
					}
				catch (Exception e)
					{}
				super.onDestroy();
			}
		
		protected void onPause()
			{
				super.onPause();
				MobclickAgent.onPause(this);
				MobclickAgent.onPageEnd("OpenClassCourse");
				
			}
		
		protected void onResume()
			{
				super.onResume();
				MobclickAgent.onResume(this);
				MobclickAgent.onPageStart("OpenClassCourse");
				
			};
		
		/**
		 * Validates the trimmed phone and captcha, then posts sign-up data with the signup result
		 * as "type". It sends the password only when result is 0. On success it claims the course;
		 * on failure, or on the -7 and -3 callbacks, it clears hasRegisted so the next tap reopens
		 * the popup.
		 */
		private void toRegistOr(String phone2, String pwd, String code)
			{
				// A result of 3 is the field's initial value, meaning no result was read; nothing
				// is sent then.
				if (result == 3)
					return;
				
				final String trim = phone2.trim();
				
				if (TextUtils.isEmpty(trim))
					{
						showToast("手机号错误~");
						return;
					}
				final String trim2 = code.trim();
				
				if (TextUtils.isEmpty(trim2))
					{
						
						showToast("验证码错误~");
						return;
					}
				
				DialogUtil.showProgressDialog(this, true);
				
				RequestParams params = new RequestParams();
				String action = "KyxAppSynchronousData";
				
				params.put("Action", action);
				params.put("UVersion", "Version");
				params.put("type", result);
				params.put("UID", uid);
				
				if (result == 0)
					{
						params.put("PassWord", pwd);
					}
				params.put("OpenClassid", cid);
				params.put("Phone", trim);
				params.put("Code", trim2);
				params.put("Source", Constants.Extra.getChannel(getApplicationContext()));
				// Uses the cached BaseApp.IP when present and otherwise calls BaseApp.getIP().
				params.put("UserIP", (BaseApp.IP == null) ? BaseApp.getIP() : BaseApp.IP);
				
				HttpUtil.post("https://api.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY", params, new CallbackForasynchttp<ThirdToWaijiaowang>()
				{
					
					@Override
					protected void onSucceed(ThirdToWaijiaowang wjw)
						{
							
							{
								
								hasRegisted = true;
								getC();
								// A uc_uid of 0 is not stored, so an earlier saved Uc_Uid value
								// stays in place.
								if (wjw.uc_uid != 0)
									SPUtil	.getSpUtil("user_info",
															0).putSPValue("Uc_Uid", wjw.uc_uid);
								popupWindowHelper.dismiss();
								
								DialogUtil.dismissProgressDialog();
								
								// Read right after getC() starts its request, so this reflects
								// responses received before this point, not the claim just sent.
								if (hasGotc)
									{
										finish();
									}
								
							}
							
						}
					
					@Override
					protected void onFailur()
						{
							DialogUtil.dismissProgressDialog();
							showToast(R.string.neterrplz);
							hasRegisted = false;
						}
					
					@Override
					protected Class<ThirdToWaijiaowang> getType()
						{
							return ThirdToWaijiaowang.class;
						}
					
					@Override
					protected void onNullData()
						{
							
						}
					
					@Override
					protected void dismissProgress()
						{
							
						}
					
					@Override
					protected void onMinusSeven()
						{
							
							DialogUtil.dismissProgressDialog();
							
							showToast("密码至少6位或者手机验证码不对~");
							hasRegisted = false;
						}
					
					@Override
					protected void onMinusThree()
						{
							
							DialogUtil.dismissProgressDialog();
							showToast("哎呀， 服务器异常了");
							hasRegisted = false;
						}
				});
			}
		
		CountDownTimer	countDownTimer;
		
		/**
		 * Requests an SMS code for the trimmed phone. The button stays disabled until a response
		 * or a failure re-enables it. Code "0" starts a 60-second countdown on the button label.
		 */
		private void toGetCaptcha(String phone2)
			{
				
				final String trim = phone2.trim();
				if (TextUtils.isEmpty(trim))
					{
						showToast("手机号错误呢~");
						return;
					}
				toGetCaptcha.setEnabled(false);
				String action = "GetSMSCode";
				String verifyType = "VerifyType";
				RequestParams params = new RequestParams();
				
				params.put("Action", action);
				params.put("VerifyType", 0);
				params.put("Phone", trim);
				// The timestamp is current epoch seconds plus BaseApp.TIME plus 28800; it is sent
				// enciphered here and, prefixed by "VerifyType", hashed into Auth below.
				params.put("AuthTime", DesUtil.enciphertime(String.valueOf(System.currentTimeMillis() / 1000 + BaseApp.TIME + 28800)));
				params.put("Auth", MD5	.getMessageDigest((verifyType + String	.valueOf(System.currentTimeMillis() / 1000 + BaseApp.TIME + 28800))
																				.getBytes())
										.toUpperCase());
				
				HttpUtil.get("https://api.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY", params, new CallbackForasynchttp<Captcha>()
				{
					
					@Override
					protected void onSucceed(Captcha c)
						{
							switch (c.code)
								{
									case "-9":
										showToast("此手机号码已经注册，请更换其它号码~");
										phone.setText("");
										toGetCaptcha.setEnabled(true);
										break;
									
									case "-7":
										showToast("此手机号码不正确哦~");
										phone.setText("");
										toGetCaptcha.setEnabled(true);
										break;
									
									case "-1":
										showToast("您已多次获取验证码，如果仍然收不到短信，请确认手机号码是否正确，尝试获取语音验证码或拨打：400-000-0000");
										
										toGetCaptcha.setEnabled(true);
										break;
									case "0":
										
										countDownTimer = new CountDownTimer(60000, 1000)
										{
											
											@Override
											public void onTick(long millisUntilFinished)
												{
													// Whole seconds left, rounded down: 59500 ms shows
													// "(59s)".
													int second = (int) (millisUntilFinished / 1000);
													toGetCaptcha.setText("(" + second + "s)");
												}
											
											@Override
											public void onFinish()
												{
													toGetCaptcha.setEnabled(true);
													toGetCaptcha.setText("获取验证码");
												}
										};
										countDownTimer.start();
										toGetCaptcha.setEnabled(false);
										
										showToast("请关注验证码短信~");
										
										break;
									case "-3":
										showLongToast(c.msg);
										toGetCaptcha.setEnabled(true);
										break;
									// For any unlisted code the button stays disabled, since
									// nothing here re-enables it.
									default:
										break;
								
								}
							
						}
					
					// Re-enables the button so the user can request a code again after a network
					// error.
					@Override
					protected void onFailur()
						{
							showToast(R.string.neterrplz);
							
							toGetCaptcha.setEnabled(true);
						}
					
					@Override
					protected Class<Captcha> getType()
						{
							return Captcha.class;
						}
					
					@Override
					protected void onNullData()
						{
							
						}
					
				});
				
			}
		
	}
