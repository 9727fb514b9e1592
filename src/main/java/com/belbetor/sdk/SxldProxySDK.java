/*
 * Adapts the HYUPPlatform channel SDK to the BelbeTor layer. initSDK registers one listener whose
 * callbacks turn channel codes into BelbeTorSDK results (1/2 init, 4/5 login, 10/11 pay) and
 * mirror successes as HYUPAction events. login, logout, pay and submitGameData forward the game's
 * requests to HYUPPlatform using BelbeTorSDK's context. pay stores its parameters in
 * lastPayParams, which the pay-success callback later reads to describe the purchase, so a pay
 * call must precede its result.
 */
package com.belbetor.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hyup.sdk.HYUPOrder;
import com.hyup.sdk.PayParams;
import com.hyup.sdk.ProductQueryResult;
import com.hyup.sdk.SDKParams;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.platform.HYUPExitListener;
import com.hyup.sdk.platform.HYUPInitListener;
import com.hyup.sdk.platform.HYUPPlatform;
import com.hyup.sdk.plugin.HYUPAction;
import com.hyup.sdk.verify.URealNameInfo;
import com.hyup.sdk.verify.UToken;
import com.belbetor.sdk.log.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps HYUPPlatform for the BelbeTor layer and turns its callbacks into BelbeTorSDK result codes.
 */
public class SxldProxySDK
{
  /**
   * Set by each pay call and read only by the pay-success callback; a later pay replaces it, so
   * the event describes the most recent order.
   */
  private BelbeTorPayParams lastPayParams;
  private static SxldProxySDK instance;
 private static final String TAG = SxldProxySDK.class.getSimpleName();
  private SxldProxySDK()
  {
  
  }
  
  /**
   * Creates the instance on first use and returns that same instance afterwards.
   */
  public static SxldProxySDK getInstance()
  {
    if (instance == null) {
      instance = new SxldProxySDK();
    }
    return instance;
  }

  /**
   * The dialog appears only when HYUPPlatform calls onGameExit. The positive button's listener is
   * empty, so it just closes the dialog and the game keeps running; the neutral button ends the
   * process with System.exit(0).
   */
  public void exit()
  {
    HYUPPlatform.getInstance().exitSDK(new HYUPExitListener()
    {
      @Override
      public void onGameExit()
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(BelbeTorSDK.getInstance().getContext());
        builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener()
        {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener()
        {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
        builder.show();
      }
    });
  }

  /**
   * Called from SxldProxyUser's constructor. The log line shows whether BelbeTorSDK's context is
   * still null, and that same context is handed to HYUPPlatform. Callbacks with empty bodies
   * (onResult, real-name, product query, single pay, destroy) do nothing.
   */
  public void initSDK()
  {
    Log.i(TAG, "初始化开始"+(BelbeTorSDK.getInstance().getContext() == null));
    HYUPPlatform.getInstance().init(BelbeTorSDK.getInstance().getContext(), new HYUPInitListener() {
		
		@Override
		public void onResult(int code, String msg) {
			
		}
		
		@Override
		public void onRealnameResult(URealNameInfo info) {
			
		}
		
		@Override
		public void onProductQueryResult(List<ProductQueryResult> results) {
			
		}
		
		@Override
		public void onPayResult(int code, String msg) {
			// Channel code 10 means paid and maps to BelbeTor result 10. Any other code maps to 11
			// with the code appended, e.g. "pay fail3".
			if(code==10){
				BelbeTorSDK.getInstance().onResult(10, "pay success");
				
				// The purchase event uses the raw getPrice value, while pay sends it divided by
				// 100: for a price of 600 the event says "600" and the platform got 6.0.
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("productType", "gift");
				sdkParams.put("productID", lastPayParams.getProductId());
				sdkParams.put("productName", lastPayParams.getProductName());
				sdkParams.put("productCount", "1");
				sdkParams.put("payType", "channel");
				sdkParams.put("currency", "CNY");
				sdkParams.put("price", lastPayParams.getPrice()+"");
				sdkParams.put("isSuccess", true);
				
				HYUPAction.getInstance().purchase(sdkParams);
			}else{
				BelbeTorSDK.getInstance().onResult(11, "pay fail"+code); 
			}
		}
		
		@Override
		public void onLogout() {
			BelbeTorSDK.getInstance().onLogout();
		}
		
		@Override
		public void onLoginResult(int code, UToken token) {
			// Login counts only on code 4. The uid, ticket and timestamp reach BelbeTorSDK as a
			// JSON string. If a put throws, the partly filled object is still reported.
			if (code == 4){
				JSONObject data = new JSONObject();
				try {
					data.put("uid",token.getUserID());
					data.put("ticket", token.getToken());
					data.put("timestamp", token.getTimestamp());
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				BelbeTorSDK.getInstance().onResult(4, "login success.");
				BelbeTorSDK.getInstance().onLoginResult(data.toString());
				
				// After BelbeTorSDK is told, HYUPAction gets a register event carrying the user
				// id, then a login event built in a fresh SDKParams, so the login event has no
				// userID.
				SDKParams sdkParams = new SDKParams();
				sdkParams.put("method", "wechat");
				sdkParams.put("isSuccess", true);
				sdkParams.put("userID", token.getUserID());
				HYUPAction.getInstance().register(sdkParams);
				
				sdkParams = new SDKParams();
				sdkParams.put("method", "wechat");
				sdkParams.put("isSuccess", true);
				HYUPAction.getInstance().login(sdkParams);
			} else {
				Log.i(TAG, "登录失败");
				// Any other code reports result 5 with the code as text, e.g. code 7 gives
				// "code7".
				BelbeTorSDK.getInstance().onResult(5, "code" + code);
			}
		}
		
		@Override
		public void onSwitchAccount(UToken token) {
			// A switch is reported to BelbeTorSDK like a login success, but without the HYUPAction
			// register and login events.
			JSONObject data = new JSONObject();
			try {
				data.put("uid",token.getUserID());
				data.put("ticket", token.getToken());
				data.put("timestamp", token.getTimestamp());
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BelbeTorSDK.getInstance().onResult(4, "login success.");
			BelbeTorSDK.getInstance().onLoginResult(data.toString());
		}
		
		@Override
		public void onSinglePayResult(int code, HYUPOrder order) {
			
		}
		
		@Override
		public void onInitResult(int code, String msg) {
			// Init code 1 maps to BelbeTor result 1; any other code maps to 2.
			if(code==1){
				BelbeTorSDK.getInstance().onResult(1, "code" + code);
				Log.i(TAG, "初始化成功");
			}else{
				Log.i(TAG, "初始化失败");
				BelbeTorSDK.getInstance().onResult(2, "code" + code);
			}
		}
		
		@Override
		public void onDestroy() {
			
		}
	});
  
  }

  public void login()
  {
	  // With no network, result 0 is reported and the platform login is never started; otherwise
	  // the outcome comes back through onLoginResult.
	  if (!BelbeTorSDKTools.isNetworkAvailable(BelbeTorSDK.getInstance().getContext())) {
	        BelbeTorSDK.getInstance().onResult(0, "The network now is unavailable");
	        return;
	      }
	  HYUPPlatform.getInstance().login(BelbeTorSDK.getInstance().getContext());
  }

  public void logout()
  {
	  // BelbeTorSDK hears about the logout only through the listener's onLogout, not here.
	  HYUPPlatform.getInstance().logout();
  }

  public void pay(BelbeTorPayParams info)
  {
    // Stored before the platform call so the success callback can read this order's product data.
    lastPayParams=info;
	 PayParams payParams =new PayParams();
	 // The buy count is fixed at 1. The BelbeTor order id is sent as the extension field.
	 payParams.setBuyNum(1);
	 // Coin count and, further down, VIP level are fixed at zero.
	 payParams.setCoinNum(0);
	 payParams.setExtension(info.getOrderID());
	 // Divided by 100 as a float: a price of 600 is sent as 6.0.
	 payParams.setPrice(info.getPrice()/100.0F);
	 payParams.setProductId(info.getProductId());
	 payParams.setProductName(info.getProductName());
	 payParams.setProductDesc(info.getProductDesc());
	 payParams.setRoleId(info.getRoleId());
	 payParams.setRoleLevel(info.getRoleLevel());
	 payParams.setRoleName(info.getRoleName());
	 payParams.setServerId(info.getServerId());
	 payParams.setServerName(info.getServerName());
	 payParams.setVip("0");
	 payParams.setPayNotifyUrl(info.getPayNotifyUrl());
	 HYUPPlatform.getInstance().pay(BelbeTorSDK.getInstance().getContext(), payParams);
  }
  
  /**
   * Fills two objects from the same data: UserExtraData for HYUPPlatform and SDKParams for the
   * HYUPAction event picked by the type switch. Money, party id and party name are fixed
   * placeholders.
   */
  public void submitGameData(BelbeTorUserExtraData data)
  {
	  UserExtraData userData = new UserExtraData();
	  userData.setMoneyNum(0);
	  userData.setRoleCreateTime(data.getRoleCreateTime());
	  userData.setRoleID(data.getRoleID());
	  userData.setRoleName(data.getRoleName());
	  userData.setRoleLevel(data.getRoleLevel());
	  // Level-up time is always the current time in whole seconds (milliseconds divided by 1000),
	  // whatever the data type.
	  userData.setRoleLevelUpTime(System.currentTimeMillis()/1000);
	  userData.setServerID(data.getServerID());
	  userData.setServerName(data.getServerName());
	  userData.setPower(data.getPower());
	  userData.setPartyID("0");
	  userData.setPartyName("");
	  SDKParams sdkParams = new SDKParams();
	  sdkParams.put("roleID", data.getRoleID());
	  sdkParams.put("roleName", data.getRoleName());
	  sdkParams.put("roleLevel", data.getRoleLevel());
	  sdkParams.put("isSuccess", true);
	  
	  // Type 1 only submits. Type 2 also sends createRole, and type 3 sends enterGame. Type 5 (exit)
	  // only submits; any other type ends up as 4 with levelUp.
	  switch(data.getDataType())
	  {
	  case 1:
	    	  userData.setDataType(1);
		  break;
	  case 2://createRole:
	    	  userData.setDataType(2);
	    	  HYUPAction.getInstance().createRole(sdkParams);
		  break;
	  case 3:
		  userData.setDataType(3);
	    	   HYUPAction.getInstance().enterGame(sdkParams);
		 break;
	  case 5:
		  userData.setDataType(5);
		  break;
	  default:
	    	  userData.setDataType(4);
	    	  HYUPAction.getInstance().levelUp(sdkParams);
		  break;
	  }
	  // Every data type ends with this submit, after any HYUPAction event.
	  HYUPPlatform.getInstance().submitExtraData(userData); 
  }
}
