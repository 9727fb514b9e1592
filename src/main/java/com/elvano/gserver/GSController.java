/*
 * Keeps a local role database (GSDBUtil) in step with a remote role and server service
 * (GSHttpsUtil), and reports results to caller callbacks. Role writes save locally first, then
 * upload the rows returned by queryUpdateData, and pass them to saveUpdated with true only when
 * the server answers retCode 0. Role reads may answer from local legal rows and then refetch the
 * user's roles, rewrite the local rows, and ask queryAppointServers which servers count, flagging
 * matches through updateLegal. Server-list queries consult CacheUtils before and after the
 * network, and queryRecoServers chains into queryReco to merge recommendation flags into the list.
 * Server retCodes map onto client codes: 1 or the data for success, 0 for no data, and negative
 * values for errors.
 */
package com.elvano.gserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.gserver.entity.GSDBRole;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSRespRoleResult;
import com.elvano.gserver.entity.GSRespServerAppointResult;
import com.elvano.gserver.entity.GSRespServerItem;
import com.elvano.gserver.entity.GSRespServerRecoResult;
import com.elvano.gserver.entity.GSRespServerResult;
import com.elvano.gserver.entity.GSResqRole;
import com.elvano.gserver.utils.CacheUtils;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;
import com.elvano.gserver.utils.GSHttpsUtil.HRoleBack;
import com.elvano.gserver.utils.GSHttpsUtil.HServerAppointBack;
import com.elvano.gserver.utils.GSHttpsUtil.HServerBack;
import com.elvano.gserver.utils.GSHttpsUtil.HServerRecoBack;
import com.elvano.gserver.utils.GSTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSController {

	private static GSController instance;

	/**
	 * Interval in seconds. updateRole compares it with timestamps in seconds, while queryLastLogin
	 * multiplies it by 1000 to compare with milliseconds. Because it is static, setUpdateInterval
	 * changes it for every caller; it starts at 60 and setUpdateInterval keeps it within 0 to 600.
	 */
	private static int taktTime = 60;

	/**
	 * Private so that getInstance is the only way to obtain a controller, which keeps the one
	 * timeStampCache shared by all callers.
	 */
	private GSController() {

	}

	/**
	 * Creates the instance on first use; the method is synchronized so two threads calling for the
	 * first time cannot each build their own controller.
	 */
	public static synchronized GSController getInstance() {
		if (instance == null) {
			instance = new GSController();
		}
		return instance;
	}
	/**
	 * 上报用户创建角色的信息
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            用户创建的角色
	 * @param playerCreateTime
	 *            角色创建时间：时间戳
	 * @param isMix
	 */
	public void createRole(final Context context, GSGameRole role,
            long playerCreateTime, final boolean isMix) {
		// The caller's creation time serves as the row timestamp, together with this device's id;
		// the deletion paths below pass true as the last flag where this passes false.
		GSDBRole dbRole = GSConvert.gameRole2Data(role, playerCreateTime, GSTools.getDeviceId(context), isMix,false);
		// The created flag is set before the save, so the stored row carries it.
		dbRole.setCreated(true);
		// The row is saved before any upload, so it survives a failed or skipped request.
		GSDBUtil.getInstance(context).saveOrUpdate(dbRole,true);
		// 上报服务器
		List<GSDBRole> datas = GSDBUtil.getInstance(context).queryUpdateData(
				role.getGameId(), role.getOpId());
		// queryUpdateData is keyed only by gameId and opId, so the batch can also hold rows for
		// other users and servers that were stored earlier, such as those held back by updateRole.
		if (datas != null && datas.size() > 0) {
			GSHttpsUtil.getInstance().updateRoles(role.getGameId(),
					role.getOpId(), isMix, datas,
					new GSHttpsUtil.HRoleBack() {
						@Override
						public void onFailure(Exception e, String retMsg) {
							LogUtils.e("访问失败:" + retMsg);
						}

						@Override
						public void onSuccess(GSRespRoleResult resp) {
							if (resp != null) {
								if (resp.getRetCode() == 0) {
									// Only a retCode 0 reply passes the sent rows to saveUpdated
									// with true; on a failure or a null reply this method leaves
									// them untouched and only logs.
									GSDBUtil.getInstance(context).saveUpdated(
											datas,true);
								} else {
									LogUtils.e("更新失败:" + resp.getRetCode() + ","
											+ resp.getRetMsg());
								}
							} else {
								LogUtils.e("更新失败，返回的对象为空");
							}
						}
					});

		} else {
			// Reached when queryUpdateData finds nothing right after the save; nothing is uploaded
			// and the caller receives no error, since this method has no callback.
			LogUtils.e("出错了，肯定至少有一条数据的");
		}
	}

	/**
	 * 删除游戏角色
	 * @param isMix isMix
	 * @param callBack 创建回调
	 */
    public void deleteRole(final Context context, final GSGameRole role, final boolean isMix, final GSDeleteCallBack callBack) {
		// The server delete comes first, and local rows are removed only when it replies retCode 0
		// or 401, so a transport failure leaves the local copy in place and reports -601.
		GSHttpsUtil.getInstance().deleteRole(role, isMix,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String retMsg) {
						LogUtils.e("删除失败" + retMsg);
						if (callBack != null) {
							callBack.onComplete(false, -601, retMsg);
						}
					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						// Success path: the local row is removed, the roles carried in the
						// response are written back, the caller is told, and then server legality
						// is refreshed.
						if (resp != null && resp.getRetCode() == 0) {

							//本地删除
							GSDBRole dbRole = GSConvert.gameRole2Data(role,System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix,true);
							// The row given to deleteRole is built from the role with the current
							// time in seconds and the deletion flag true.
							GSDBUtil.getInstance(context).deleteRole(dbRole);
							// Each role in the response is converted for this user and device and
							// saved, and its serverId is added to a JSON array whose string form
							// becomes the server list for queryAppointServers. A null or empty
							// list sends "[]".
							List<GSResqRole> datas = resp.getData();
							JSONArray array = new JSONArray();
							if (datas != null) {
								if (datas.size() > 0) {
									int len = datas.size();
									List<GSDBRole> backRoles = new ArrayList<GSDBRole>();
									for (int i = 0; i < len; i++) {
										GSDBRole req = GSConvert
												.reqRole2Data(role.getGameId(), role.getOpId(), role.getUserId(),
														GSTools.getDeviceId(context), isMix, datas.get(i), true);
										backRoles.add(req);
										array.put(datas.get(i).getServerId());
									}
									// 更新本地数据库
									GSDBUtil.getInstance(context).saveOrUpdate(backRoles);

								}
							}
							// The caller hears success before the appoint-server check returns, so
							// legality flags can change after onComplete has already run.
							if(callBack!=null){
								callBack.onComplete(true,1,"success");
							}
							// whichServers
							GSHttpsUtil.getInstance().queryAppointServers(
									role.getGameId(), role.getOpId(), array.toString(),
									new HServerAppointBack() {

										// A failure of the follow-up legality check is ignored,
										// because the delete has already been reported.
										@Override
										public void onFailure(Exception e,
                                                              String retMsg) {

										}

										@Override
										public void onSuccess(
												GSRespServerAppointResult resp) {
											if (resp != null) {
												if (resp.getRetCode() == 0) {
													List<String> serverIds = resp
															.getData();
													if (serverIds != null
															&& !serverIds
															.isEmpty()) {
														int len = serverIds
																.size();
														// Each server id returned marks this user's local
														// rows on that server as legal through updateLegal;
														// the rows that updateLegal returns are not used
														// here.
														for (int i = 0; i < len; i++) {
															GSDBUtil.getInstance(context)
																	.updateLegal(role.getGameId(), role.getOpId(),
																			role.getUserId(), serverIds.get(i));
														}
													}
												}
											}
										}
									});

						} else if(resp != null && 401 == resp.getRetCode()){
							//和本地对比，如果本地有，则删除
							GSDBRole dbRole = GSConvert.gameRole2Data(role,System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix,true);
							// 401 counts as success: the server holds no such role, so any local
							// copy is dropped and onComplete receives true with code 1 and the
							// message for no data.
							GSDBUtil.getInstance(context).deleteRole(dbRole);
							if (callBack != null){
								callBack.onComplete(true,1,"无数据");
							}
						}
						else {
							if (callBack != null) {
								// -1 stands for a null response. It matches none of the known
								// codes and so ends as -602. For example, retCode 900 gives -613,
								// 901 gives -614, and 500 gives -602.
								int retCode = -1;
								if(resp != null){
									retCode = resp.getRetCode();
									LogUtils.e("删除失败"+ resp.getRetCode()+","+resp.getRetMsg());
								}else{
									LogUtils.e("删除失败");
								}
								if(300 == retCode){
									callBack.onComplete(false,-611,"内部服务错误");
								}else if(200 == retCode){
									callBack.onComplete(false,-610,"请求参数错误");
								}else if (900 == retCode){
									callBack.onComplete(false,-613,"签名错误");
								}else if (901 == retCode){
									callBack.onComplete(false,-614,"签名超时");
								}
								else{
									callBack.onComplete(false,-602,"请求返回错误");
								}

							}
						}
					}
				});

	}

	/**
	 * 删除游戏角色
	 * @param isMix isMix
	 * @param callBack 创建回调
	 */
	public void deleteRoleNew(final Context context, final GSGameRole role, final boolean isMix, final GSDeleteCallBack callBack){
		// Same as deleteRole up to the server delete, but the delete response body is not read.
		// After a retCode 0 delete the user's roles are fetched again with queryRolesForUid, and
		// those fetched roles are saved locally and checked for legality.
		GSHttpsUtil.getInstance().deleteRoleNew(role, isMix,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String retMsg) {
						LogUtils.e("删除失败" + retMsg);
						if (callBack != null){
							callBack.onComplete(false,-601,retMsg);
						}

					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						if (resp != null && resp.getRetCode() == 0) {

							//本地删除
							GSDBRole dbRole = GSConvert.gameRole2Data(role,System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix,true);
							// The local row is removed before the refetch, so it is gone even if
							// the refetch fails.
							GSDBUtil.getInstance(context).deleteRole(dbRole);

							//重新拉取服务端列表，并且更新本地数据库

							GSHttpsUtil.getInstance().queryRolesForUid(role.getGameId(), role.getUserId(), role.getOpId(), isMix,
									new HRoleBack() {
										@Override
										public void onFailure(Exception e, String retMsg) {
											LogUtils.d("queryGameRoles|query roles failure:"+retMsg);

											LogUtils.e("删除失败" + retMsg);
											// A failed refetch is reported as a failed delete
											// (false, -601), although the server delete succeeded
											// and the local row was already removed above.
											if (callBack != null){
												callBack.onComplete(false,-601,retMsg);
											}

										}

										@Override
										public void onSuccess(GSRespRoleResult resp) {
											// The refetched roles go through saveOrUpdate without
											// a clearRoles call first, unlike queryGameRoles, so
											// local rows that the server no longer returns are not
											// removed here.
											if (resp != null && resp.getRetCode() == 0) {
												LogUtils.d("queryGameRoles|获取数据成功");
												List<GSResqRole> datas = resp.getData();
												JSONArray array = new JSONArray();
												if (datas != null) {
													if (datas.size() > 0) {
														int len = datas.size();
														List<GSDBRole> backRoles = new ArrayList<>();
														for (int i = 0; i < len; i++) {
															GSDBRole req = GSConvert
																	.reqRole2Data(role.getGameId(), role.getOpId(), role.getUserId(),
																			GSTools.getDeviceId(context), isMix, datas.get(i), true);
															backRoles.add(req);
															array.put(datas.get(i).getServerId());
														}
														// 更新本地数据库
														GSDBUtil.getInstance(context).saveOrUpdate(backRoles);

													}
												}
												// As in deleteRole, onComplete fires before the
												// legality request is sent, and a failure of that
												// request is only logged.
												if(callBack!=null){
													callBack.onComplete(true,1,"success");
													LogUtils.d("deleteRoleNew 成功");
												}
												// whichServers
												GSHttpsUtil.getInstance().queryAppointServers(
														role.getGameId(), role.getOpId(), array.toString(),
														new HServerAppointBack() {

															@Override
															public void onFailure(Exception e,
																				  String retMsg) {
																LogUtils.d("queryAppointServers| failure:"+retMsg);

															}

															@Override
															public void onSuccess(
																	GSRespServerAppointResult resp) {
																if (resp != null) {
																	if (resp.getRetCode() == 0) {
																		List<String> serverIds = resp
																				.getData();
																		if (serverIds != null
																				&& !serverIds
																				.isEmpty()) {
																			int len = serverIds
																					.size();
																			for (int i = 0; i < len; i++) {
																				GSDBUtil.getInstance(context)
																						.updateLegal(role.getGameId(), role.getOpId(),
																								role.getUserId(), serverIds.get(i));
																			}

																			LogUtils.d("deleteRoleNew queryAppointServers 成功");
																		}
																	}
																}
															}
														});

											}
											else if(resp != null && 401 == resp.getRetCode()){
												//和本地对比，如果本地有，则删除
												GSDBRole dbRole = GSConvert.gameRole2Data(role,System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix,true);
												// A 401 on the refetch means the user has no roles
												// left; the row is deleted locally again, which has
												// no further effect if the first delete already took
												// it, and success with code 1 is reported.
												GSDBUtil.getInstance(context).deleteRole(dbRole);
												if (callBack != null){
													callBack.onComplete(true,1,"无数据");
												}
											}
											else {
												if (callBack != null) {
													if(resp!=null){
														int retCode = resp.getRetCode();
														if(retCode == 300){
															callBack.onComplete(false,-611,"内部服务错误");
														}else if(retCode == 200){
															callBack.onComplete(false,-610,"请求参数错误");
														}else if (retCode == 900){
															callBack.onComplete(false,-613,"签名错误");
														}else if (retCode == 901){
															callBack.onComplete(false,-614,"签名超时");
														}else{
															callBack.onComplete(false,-602,"请求返回错误");
														}
													}else{
														// Unlike the outer branch, a null refetch response
														// maps straight to -611 rather than falling through
														// to -602.
														callBack.onComplete(false,-611,"内部服务错误");
													}
												}
											}
										}
									});


						} else if(resp != null && 401 == resp.getRetCode()){
							//和本地对比，如果本地有，则删除
							GSDBRole dbRole = GSConvert.gameRole2Data(role,System.currentTimeMillis()/1000, GSTools.getDeviceId(context), isMix,true);
							GSDBUtil.getInstance(context).deleteRole(dbRole);
							if (callBack != null){
								callBack.onComplete(true,1,"无数据");
							}
						}
						else {
							if (callBack != null) {
								int retCode = -1;
								if(resp != null){
									retCode = resp.getRetCode();
									LogUtils.e("删除失败"+ resp.getRetCode()+","+resp.getRetMsg());
								}else{
									LogUtils.e("删除失败");
								}
								// Same mapping as deleteRole: 300 gives -611, 200 gives -610, 900
								// gives -613, 901 gives -614, and any other code or a null
								// response gives -602.
								if(300 == retCode){
									callBack.onComplete(false,-611,"内部服务错误");
								}else if(200 == retCode){
									callBack.onComplete(false,-610,"请求参数错误");
								}else if (900 == retCode){
									callBack.onComplete(false,-613,"签名错误");
								}else if (901 == retCode){
									callBack.onComplete(false,-614,"签名超时");
								}
								else{
									callBack.onComplete(false,-602,"请求返回错误");
								}

							}
						}
					}
				});
	}

	/**
	 * 调用场景:游戏开始的时候调用
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            要设置的角色信息
	 * @param isMix
	 */
	public void enterGame(final Context context, final GSGameRole role,
                          final boolean isMix) {
		// Seconds since the epoch. The same value goes to the local store and to the server, so
		// both record one login time.
		long enterTime = System.currentTimeMillis()/1000;
		// The local login time is saved before the request and is not rolled back if the upload
		// fails.
		GSDBUtil.getInstance(context).saveLoginTime(role.getGameId(),
				role.getOpId(), role.getUserId(), role.getServerId(),
				role.getRoleId(), enterTime);
		// The result is only logged, and no callback tells the caller whether the server took the
		// time.
		GSHttpsUtil.getInstance().updateLoginTime(role, isMix, enterTime, new HRoleBack() {
            @Override
            public void onFailure(Exception e, String retMsg) {
                LogUtils.e("enterGame failed"+retMsg);
            }

            @Override
            public void onSuccess(GSRespRoleResult resp) {
                if(resp == null){
                    LogUtils.e("进入游戏返回的对象为空");
                }else{
                    LogUtils.e("enterGame success"+resp.getRetCode());
                }
            }
        });
	}

	/**
	 * 查询给定的用户的角色信息
	 *
	 * @param context 上下文
	 * @param gameId 游戏id
	 * @param opId 运营商id
	 * @param userId 渠道id
	 * @param opGameId 渠道下的游戏id
	 */
	public void queryGameRoles(final Context context, final String gameId, final String opId, final String userId, final String opGameId,
			final boolean isMix, final
            String taktKey , final String packageId, final String backColumns,
            final GSRolesCallBack callback) {
		// 取本地数据
		final List<GSDBRole> list = GSDBUtil.getInstance(context)
				.queryLegalData(gameId, opId, userId, isMix);
		// With local legal rows the caller gets one onSuccess right here. Every callback on the
		// network path below is guarded by an empty-list check, so that later path only refreshes
		// the database.
		if (list != null && list.size() > 0) {
			int size = list.size();
			final List<GSGameRole> gameRoles = new ArrayList<GSGameRole>();
			for (int i = 0; i < size; i++) {
				GSGameRole gameRole = GSConvert.data2GameRole(list.get(i));
				gameRoles.add(gameRole);
			}
			callback.onSuccess(gameRoles);
			// This window is a fixed 10 seconds, independent of taktTime, and applies only after a
			// local answer, so an empty database always goes to the network. For example, a repeat
			// call 4000 ms after the last one with the same key returns here because 4000 <=
			// 10000.
			if (!TextUtils.isEmpty(taktKey) &&
					timeStampCache.containsKey(taktKey)
					&& System.currentTimeMillis()
							- timeStampCache.get(taktKey) <= 10*1000) {
				LogUtils.d("queryGameServers,10s内的再次点击不发起网络请求");
				return;
			}
		}
		// The time is recorded before the request, so a failed request still starts the window. An
		// empty taktKey is stored too, but it is never read back because the checks require a
		// non-empty key.
		timeStampCache.put(taktKey, System.currentTimeMillis());
		// The request takes its arguments in the order gameId, userId, opId, unlike the gameId,
		// opId order used elsewhere.
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId, isMix,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String retMsg) {
						LogUtils.d("queryGameRoles|query roles failure:"+retMsg);
						// Transport failures reach the caller only when no local answer was given.
						if (list == null || list.size() <= 0) {
							callback.onFailure(-601, "网络出错啦");
						}
					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						if (resp != null && resp.getRetCode() == 0) {
							LogUtils.d("queryGameRoles|获取数据成功");
							List<GSResqRole> datas = resp.getData();
							// clearRoles receives the fetched rows before saveOrUpdate writes
							// them; the 401 branch below passes null instead.
							if (datas != null && datas.size() > 0) {
								int len = datas.size();
								List<GSDBRole> backRoles = new ArrayList<GSDBRole>();
								JSONArray array = new JSONArray();
								for (int i = 0; i < len; i++) {
									GSDBRole req = GSConvert
											.reqRole2Data(gameId, opId, userId,
													GSTools.getDeviceId(context), isMix, datas.get(i), true);
									backRoles.add(req);
									// The server ids are collected as a JSON array, and its string
									// form is sent to queryAppointServers along with opGameId,
									// packageId and backColumns.
									array.put(datas.get(i).getServerId());
								}
								// clear data
								GSDBUtil.getInstance(context).clearRoles(
										gameId, opId, userId, isMix,
										backRoles);

								// 更新本地数据库
								GSDBUtil.getInstance(context)
										.saveOrUpdate(backRoles);

								// whichServers
								GSHttpsUtil.getInstance().queryAppointServers(
										gameId, opId, array.toString(), opGameId,packageId,backColumns,
										new HServerAppointBack() {

											@Override
											public void onFailure(
													Exception e,
                                                    String retMsg) {
												if (list == null
														|| list.size() <= 0) {
													callback.onFailure(
															-601,
															"网络出错啦");
												}
											}

											@Override
											public void onSuccess(
													GSRespServerAppointResult resp) {
												if (resp != null && resp.getRetCode() == 0) {
													List<String> serverIds = resp
															.getData();
													if (serverIds != null
															&& !serverIds
																	.isEmpty()) {
														// A new list, separate from the fetched backRoles
														// above, built from the rows that updateLegal
														// returns for each appointed server id.
														List<GSDBRole> backRoles = new ArrayList<GSDBRole>();
														int len = serverIds
																.size();
														for (int i = 0; i < len; i++) {
															Log.d("ddd","server:"+serverIds.get(i));
															List<GSDBRole> roles = GSDBUtil
																	.getInstance(context).updateLegal(
																			gameId,
																			opId,
																			userId,
																			serverIds.get(i));
															if (roles != null
																	&& !roles.isEmpty()) {
																backRoles.addAll(roles);
															}
														}
														// The server returned appointed ids, but updateLegal
														// returned no rows for any of them; with no local
														// data this surfaces as -602.
														if (backRoles
																.size() <= 0) {
															if (list == null
																	|| list.size() <= 0) {
																callback.onFailure(
																		-602,
																		"请求返回错误");
															}
															LogUtils.d("backRoles"+ resp
																	.toString());
														} else {
															if (list == null
																	|| list.size() <= 0) {

																// The caller receives only the rows that updateLegal
																// returned, not every fetched role, and in the order
																// of the returned server ids.
																List<GSGameRole> gameRoles = new ArrayList<GSGameRole>();
																for (GSDBRole role : backRoles) {
																	GSGameRole gameRole = GSConvert
																			.data2GameRole(role);
																	gameRoles.add(gameRole);
																}
																callback.onSuccess(gameRoles);
															}
														}
													} else {
														if (list == null
																|| list.size() <= 0) {
															callback.onFailure(
																	-602,
																	"请求返回错误");
														}
													}
												} else {
													// Here, unlike the outer role-query branch, 402 maps
													// to -616 and 401 maps to code 0, meaning no role
													// data rather than an error.
													if (list == null
															|| list.size() <= 0) {
														if(resp != null){
															int retCode = resp.getRetCode();
															if(300 == retCode){
																callback.onFailure(-611, "内部服务错误");
															}else if(200 == retCode){
																callback.onFailure(-610, "请求参数错误");
															}else if (900 == retCode){
																callback.onFailure(-613, "签名错误");
															}else if (901 == retCode){
																callback.onFailure(-614, "签名超时");
															}else if(402 == retCode){
																callback.onFailure(-616,"风控拒绝");
															}else if(401 == retCode){
																callback.onFailure(0,"角色数据为空");
															}else{
																callback.onFailure(-602,"请求返回错误");
															}
														}else{
															callback.onFailure(-611, "内部服务错误");
														}

													}
												}
											}
										});
								
								// update
								List<GSDBRole> updateRoles = 
										GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
								// This upload starts in the same pass as queryAppointServers
								// rather than from inside its callback, and its outcome only goes
								// to the log, never to the caller.
								if(updateRoles != null && updateRoles.size()>0){
									GSHttpsUtil.getInstance().updateRoles(gameId, opId,isMix, updateRoles, new HRoleBack() {
										@Override
										public void onFailure(Exception e,
                                                              String retMsg) {
											LogUtils.e("访问失败:"+retMsg);
										}
										@Override
										public void onSuccess(GSRespRoleResult resp) {
											if (resp != null) {
												if (resp.getRetCode() == 0) {
													GSDBUtil.getInstance(context).saveUpdated(updateRoles,true);
												} else {
													LogUtils.e("更新失败:"+resp.getRetCode()+","+resp.getRetMsg());
												}
											}else{
												LogUtils.e("更新失败，返回的对象为空");
											}
										}
									});
								}else{
									LogUtils.e("没有需要上传的数据");
								}
							} else {
								// A retCode 0 reply with an empty list counts as an anomaly
								// (-602), unlike 401 below, which clears the local roles and
								// reports code 0.
								if (list == null || list.size() <= 0) {
									callback.onFailure(-602,"后端返回成功，但是没数据，异常");
								}
							}
						} else if (resp != null && resp.getRetCode() == 401) {
							// Passing null to clearRoles is the no-roles case. The local list
							// captured earlier still decides whether the caller is told, so a
							// caller already answered from that list hears nothing more.
							GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, isMix,null);
							if (list == null || list.size() <= 0) {
								callback.onFailure(0,"角色数据为空");
							}
						} else {
							if (list == null || list.size() <= 0) {
								if(resp!=null){
									int retCode = resp.getRetCode();
									if(retCode == 300){
										callback.onFailure(-611, "内部服务错误");
									}else if(retCode == 200){
										callback.onFailure(-610, "请求参数错误");
									}else if (retCode == 900){
										callback.onFailure(-613, "签名错误");
									}else if (retCode == 901){
										callback.onFailure(-614, "签名超时");
									}else{
										callback.onFailure(-602,"请求返回错误");
									}
								}else{
									callback.onFailure(-611, "内部服务错误");
								}

							}
						}
					}
				});
	}

	/**
	 * 每60s的上传频率限制
	 * 
	 * @param context
	 *            上下文
	 * @param role
	 *            要更新的角色
	 * @param isMix
	 */
	public void updateRole(final Context context, final GSGameRole role,
                           final boolean isMix) {
		// check
		long lastTime = GSTools.getUpdateTime(context);
		// Seconds, the same unit as taktTime and as the time stored through saveUpdateTime.
		long nowTime = System.currentTimeMillis()/1000;
		// The row is always stored before the interval check, so an update held back by the
		// throttle is still kept locally for a later upload.
		GSDBRole updateRole = GSConvert.gameRole2Data(role, nowTime, GSTools.getDeviceId(context), isMix,false);
		// 存本地数据库
		GSDBUtil.getInstance(context).saveOrUpdate(updateRole,true);
		// saveUpdated is called with false here and with true only after a successful upload, so
		// the flag separates stored rows from confirmed ones.
		GSDBUtil.getInstance(context).saveUpdated(updateRole,false);
		// Both times are in seconds. For example, last 1000, now 1030 and taktTime 60 gives 30 <
		// 60, so nothing is uploaded. A taktTime of 0 never skips.
		if (nowTime - lastTime < taktTime) {
			// 不做上传了，但是要存本地
			LogUtils.e("暂时不上传");
		} else {
			// 上传服务器
			final List<GSDBRole> updateRoles = GSDBUtil.getInstance(context)
					.queryUpdateData(role.getGameId(), role.getOpId());
			// Sends every pending row for this game and opId, so rows held back by earlier
			// throttled calls go out in this batch.
			if (updateRoles != null && updateRoles.size() > 0) {
				GSHttpsUtil.getInstance().updateRoles(role.getGameId(),
						role.getOpId(), isMix, updateRoles,
						new HRoleBack() {

							@Override
							public void onFailure(Exception e, String retMsg) {
								LogUtils.e("访问失败:"+retMsg);
							}

							@Override
							public void onSuccess(GSRespRoleResult resp) {
								if (resp != null) {
									if (resp.getRetCode() == 0) {
										GSDBUtil.getInstance(context).saveUpdated(
												updateRoles,true);
										// The last-upload time moves forward only on retCode 0, so
										// after a failed upload this class does not throttle the
										// next updateRole call.
										GSTools.saveUpdateTime(context, nowTime);
										LogUtils.e("updateRoles 更新成功");
									} else {
										LogUtils.e("更新失败:"+resp.getRetCode()+","+resp.getRetMsg());
									}
								}else{
									LogUtils.e("更新失败，返回的对象为空");
								}
							}
						});

			} else {
				// Reached only if queryUpdateData returns nothing right after the save; the caller
				// is not told.
				LogUtils.e("出错了，肯定至少有一条数据的");
			}
		}
	}

	/**
	 * 查询服务器列表 type: 0 获取静态和动态的，1只获取静态的
	 * 
	 * @param context
	 *            上下文
	 * @param gameId 游戏id
	 * @param opId运营商id
	 * @param opGameId 渠道id
	 * @param pageSize
	 *            每页数量
	 * @param pageNo
	 *            页码
	 * @param type
	 *            0 获取静态和动态的，1只获取静态的
	 * @param callback
	 *            回调
	 * @param backJson
	 *            缓存的区分参数
	 */
	public void queryGameServers(Context context, String gameId,
								 String opId, String opGameId, int pageSize,
								 int pageNo, String type, final GServerCallBack callback, String backJson) {
		// The cache is consulted with false before any request, and with true after a failure or
		// empty data. If it answered the callback, no request is made at all.
		if (CacheUtils.isCallBackData(context, gameId, opId, opGameId, pageSize,
				pageNo, backJson, callback, false)) {
			LogUtils.d("queryGameServers,发起请求前使用缓存返回了数据");
		} else {
			GSHttpsUtil.getInstance().queryServers(gameId, opId, opGameId,
					pageSize, pageNo, type, backJson,
					new HServerBack() {
						@Override
						public void onSuccess(GSRespServerResult resp) {
							if (resp != null) {
								if (resp.getRetCode() == 0) {
									// retCode 0 without a data block falls back to the cache
									// before reporting -611.
									if (resp.getData() == null) {
										Log.e("onSuccess",
												"resp.getData()==null");
										if (CacheUtils.isCallBackData(context,
												gameId, opId, opGameId,
												pageSize, pageNo, backJson,
												callback, true)) {
											LogUtils.d("queryGameServers,resp.getData()==null使用缓存返回了数据");
										} else {
											callback.onFailure(-611, "访问服务器出错");
										}
									} else {
										List<String> list = resp.getData()
												.getList();
										// Each successful page is cached under the same key parts
										// the lookups use (game, op, opGameId, page size, page
										// number and backJson), and then its total count and list
										// are returned.
										CacheUtils.saveGSRespServerResult(
												context, gameId, opId,
												opGameId, pageSize, pageNo,
												backJson, resp);
										callback.onSuccess(resp.getData()
												.getTotalCount(), list);
									}
								} else {
									int code = resp.getRetCode();
									if (401 == code) {
										// 401 reports no data with code 0 and also deletes the
										// cached page, so later calls cannot return it from the
										// cache.
										callback.onFailure(0, "无数据");
										CacheUtils.deleteCache(context, gameId,
												opId, opGameId, pageSize,
												pageNo, backJson);
									} else if (402 == code) {
										callback.onFailure(-616, "风控拒绝");

									} else if (300 == code) {
										callback.onFailure(-611, "内部服务错误");
									} else if (200 == code) {
										callback.onFailure(-610, "请求参数错误");
									} else if (900 == code) {
										callback.onFailure(-613, "签名错误");
									} else if (901 == code) {
										callback.onFailure(-614, "签名超时");
									} else {
										callback.onFailure(-602, "请求返回错误");
									}
								}
							} else {
								callback.onFailure(-611, "访问服务器出错");
							}
						}

						@Override
						public void onFailure(Exception e, String retMsg) {
							// A network failure tries the cache first, and reports -601 with the
							// transport message only when nothing is cached.
							if (CacheUtils.isCallBackData(context, gameId,
									opId, opGameId, pageSize, pageNo, backJson, callback, true)) {
								LogUtils.d("queryGameServers,请求异常网络问题？使用缓存返回了数据");
							} else {
								LogUtils.w("queryGameServers failed: " + retMsg
										+ "\n"
										+ Log.getStackTraceString(e));
								callback.onFailure(-601, retMsg);
							}
						}
					});
		}

	}

	/**
	 * Last request time in milliseconds, keyed by the caller's taktKey string and shared by
	 * queryGameRoles and queryLastLogin, so one key throttles both. It is a plain HashMap, so
	 * calls are expected on one thread.
	 */
	private Map<String, Long> timeStampCache = new HashMap<String, Long>();

	/**
	 * 查询某种登陆渠道上一次登陆成功的游戏角色
	 * @param context 上下文
	 * @param gameId 游戏id
	 * @param opId 运营商id
	 * @param userId 渠道id
	 * @param opGameId 渠道下的游戏id
	 * @param isMix
	 * @param taktKey
	 * @param callback
	 */
	public void queryLastLogin(final Context context, final String gameId, final String opId,
                               final String userId, final String opGameId,
                               final boolean isMix, final
                               String taktKey , final String packageId, final String backColumns,
                               final GSRolesCallBack callback) {

		// The local rows are read before the throttle check so that a call inside the window can
		// answer from them.
		final List<GSDBRole> list = GSDBUtil.getInstance(context)
				.queryLegalData(gameId, opId, userId, isMix);
		// 在这里也进行次数的判断
		if (!TextUtils.isEmpty(taktKey)
				&& timeStampCache.containsKey(taktKey)
				&& System.currentTimeMillis() - timeStampCache.get(taktKey) <= taktTime * 1000) {
			// Inside the window the first local row is returned alone. For example, with taktTime
			// 60 and 30000 ms since the last call for this key, 30000 <= 60000 applies. With no
			// local rows the request goes out anyway.
			LogUtils.d("queryLastLogin,60s内的再次点击不发起网络请求");
			if (list != null && list.size() > 0) {
				List<GSGameRole> localGameRoles = new ArrayList<GSGameRole>();
				// Index 0 follows whatever order queryLegalData returns, while the network path
				// below sorts by login time.
				GSGameRole localGameRole = GSConvert.data2GameRole(list.get(0));
				localGameRoles.add(localGameRole);
				LogUtils.d("本地缓存的数据");
				// 取本地数据
				callback.onSuccess(localGameRoles);
				return;
			}
		}
		LogUtils.d("queryLastLogin:本地缓存时间");
		// The timestamp is overwritten even when the window was still open but the database was
		// empty, so the window restarts from this request.
		timeStampCache.put(taktKey, System.currentTimeMillis());
		GSHttpsUtil.getInstance().queryRolesForUid(gameId, userId, opId, isMix,
				new GSHttpsUtil.HRoleBack() {
					@Override
					public void onFailure(Exception e, String retMsg) {
						LogUtils.d("queryGameRoles|query roles failure:" + retMsg);
						// Unlike queryGameRoles, every failure here reaches the caller, because
						// this path gives no local answer first.
						callback.onFailure(-601, "网络出错啦");
					}

					@Override
					public void onSuccess(GSRespRoleResult resp) {
						if (resp != null && resp.getRetCode() == 0) {
							LogUtils.d("queryGameRoles|获取数据成功");
							List<GSResqRole> datas = resp.getData();
							if (datas != null && datas.size() > 0) {
								int len = datas.size();
								List<GSDBRole> backRoles = new ArrayList<GSDBRole>();
								JSONArray array = new JSONArray();
								for (int i = 0; i < len; i++) {
									GSDBRole req = GSConvert
											.reqRole2Data(gameId, opId, userId,
													GSTools.getDeviceId(context), isMix, datas.get(i), true);
									backRoles.add(req);
									array.put(datas.get(i).getServerId());
								}
								// clear data
								GSDBUtil.getInstance(context).clearRoles(
										gameId, opId, userId, isMix,
										backRoles);

								// 更新本地数据库
								GSDBUtil.getInstance(context)
										.saveOrUpdate(backRoles);

								// whichServers
								GSHttpsUtil.getInstance().queryAppointServers(
										gameId, opId, array.toString(), opGameId,packageId,backColumns,
										new HServerAppointBack() {

											@Override
											public void onFailure(
													Exception e,
                                                    String retMsg) {
												LogUtils.d("queryGameRoles|query roles failure:"+"queryAppointServers"+retMsg);
												callback.onFailure(-601,
														"网络出错啦");
											}

											@Override
											public void onSuccess(
													GSRespServerAppointResult resp) {
												if (resp != null && resp.getRetCode() == 0) {
													List<String> serverIds = resp.getData();
													// Same rebuild as in queryGameRoles: this user's
													// rows on each appointed server are gathered from
													// updateLegal, and a server with none is only
													// logged.
													if (serverIds != null && !serverIds.isEmpty()) {
														List<GSDBRole> backRoles = new ArrayList<>();
														for (String serverId : serverIds) {
															List<GSDBRole> roles = GSDBUtil
																	.getInstance(context).updateLegal(
																			gameId,
																			opId,
																			userId,
																			serverId);
															if (roles != null
																	&& !roles.isEmpty()) {
																backRoles.addAll(roles);
															} else {
																LogUtils.d("queryLastLogin updateLegal backRoles可能为空");
															}
														}

														// Appointed ids came back, but none matched a local
														// row, so the caller gets -602 even though the role
														// fetch succeeded.
														if (backRoles.size() <= 0) {
															callback.onFailure(
																	-602,
																	"请求返回错误");
															LogUtils.d("backRoles == null " + resp
																	.toString());
														} else {
															// 按时间排序
															Collections.sort(backRoles,
																	new Comparator<GSDBRole>() {
																		@Override
																		public int compare(
																				GSDBRole lhs,
																				GSDBRole rhs) {
																			// Orders by login time, newest first; equal times
																			// return 0, and since Collections.sort is stable
																			// those rows keep their order. For example, times
																			// 100 and 200 sort as 200, 100.
																			return lhs.getLoginTime() > rhs
																					.getLoginTime() ? -1 : lhs
																					.getLoginTime() == rhs
																					.getLoginTime() ? 0 : 1;
																		}
																	});
															// Only the newest role is returned, in a one-element
															// list.
															List<GSGameRole> gameRoles = new ArrayList<GSGameRole>();
															GSGameRole gameRole = GSConvert
																	.data2GameRole(backRoles.get(0));
															gameRoles.add(gameRole);
															callback.onSuccess(gameRoles);
														}
													} else {
														callback.onFailure(-602,
																"请求返回错误");
													}
												} else {

													if (resp != null) {
														int retCode = resp.getRetCode();
														if (300 == retCode) {
															callback.onFailure(-611, "内部服务错误");
														} else if (200 == retCode) {
															callback.onFailure(-610, "请求参数错误");
														} else if (900 == retCode) {
															callback.onFailure(-613, "签名错误");
														} else if (901 == retCode) {
															callback.onFailure(-614, "签名超时");
														} else if (402 == retCode) {
															callback.onFailure(-616, "风控拒绝");
														} else if (401 == retCode) {
															callback.onFailure(
																	0,
																	"角色数据为空");
														} else {
															callback.onFailure(
																	-602,
																	"请求返回错误");
														}
													} else {
														callback.onFailure(-611,
																"内部服务错误");
													}
												}
											}
										});

								// update
								List<GSDBRole> updateRoles =
										GSDBUtil.getInstance(context).queryUpdateData(gameId, opId);
								if(updateRoles != null && updateRoles.size()>0){
									// Pending rows upload alongside the lookup, as in
									// queryGameRoles, and only the log sees the result.
									GSHttpsUtil.getInstance().updateRoles(gameId, opId,isMix, updateRoles, new HRoleBack() {
										@Override
										public void onFailure(Exception e,
                                                              String retMsg) {
											LogUtils.e("访问失败:"+retMsg);
										}
										@Override
										public void onSuccess(GSRespRoleResult resp) {
											if (resp != null) {
												if (resp.getRetCode() == 0) {
													GSDBUtil.getInstance(context).saveUpdated(updateRoles,true);
												} else {
													LogUtils.e("更新失败:"+resp.getRetCode()+","+resp.getRetMsg());
												}
											}else{
												LogUtils.e("更新失败，返回的对象为空");
											}
										}
									});
								}else{
									LogUtils.e("没有需要上传的数据");
								}
							} else {
								// retCode 0 with no roles is an anomaly, reported as -602.
								callback.onFailure(-602,"后端返回成功，但是没数据，异常");
							}
						} else if (resp != null && resp.getRetCode() == 401) {
							// 401 clears the user's local roles and reports code 0 for no role
							// data.
							GSDBUtil.getInstance(context).clearRoles(gameId, opId, userId, isMix, null);
							callback.onFailure(0, "角色数据为空");
						} else {
							if (resp != null) {
								int retCode = resp.getRetCode();
								if (300 == retCode) {
									callback.onFailure(-611, "内部服务错误");
								} else if (200 == retCode) {
									callback.onFailure(-610, "请求参数错误");
								} else if (900 == retCode) {
									callback.onFailure(-613, "签名错误");
								} else if (901 == retCode) {
									callback.onFailure(-614, "签名超时");
								} else {
									callback.onFailure(-602, "请求返回错误");
								}
							} else {
								callback.onFailure(-611, "内部服务错误");
							}
						}
					}
				});

	}

	/**
	 * Merges recommendation flags into an already fetched server list. Every outcome ends in
	 * onSuccess, and a failed request, a null reply, an error code or an empty recommendation list
	 * all return the unmerged list. serverResp.getData() is read without a null check, so the
	 * caller must pass a response whose data is set, as queryRecoServers does.
	 */
	public void queryReco(final Context context, final String gameId,
                          final String opId, final String opGameId, final int pageSize,
                          final int pageNo, final GSRespServerResult serverResp,
						  final GServerCallBack callback,final String backJson) {
		// 查询是否有推荐服务器
		GSHttpsUtil
				.getInstance()
				.queryRecoServers(gameId, opGameId, new HServerRecoBack() {

					@Override
					public void onFailure(Exception e, String retMsg) {
						LogUtils.w("queryRecoServers failed: " + retMsg + "\n"
								+ Log.getStackTraceString(e));

						// On a request failure the list fetched earlier is returned as is, and
						// nothing is cached.
						List<String> serverList = serverResp.getData().getList();
						callback.onSuccess(
								serverResp.getData().getTotalCount(), serverList);// 请求失败就拿服务器中的数据
					}

					@Override
					public void onSuccess(GSRespServerRecoResult resp) {
						// server is the list from serverResp; the merge below edits it in place
						// with set and then stores it back through setList.
						List<String> server = serverResp.getData().getList();
						if (resp == null) {
							callback.onSuccess(serverResp.getData()
									.getTotalCount(), server);
						} else {
							if (resp.getRetCode() == 0) {
								if (resp.getData() == null || resp.getData().size() <= 0) {
									Log.e("queryReco onSuccess",
											"resp.getData()==null");
									callback.onSuccess(serverResp.getData()
											.getTotalCount(), server);
								} else {
									/*
									 * 1. 取出服务器列表 2. 如已经在该应用开启那么状态仍为开启 3.
									 * 如果未曾开启要解析其状态。
									 */
									List<String> serReco = resp.getData();
									// 将服务器列表和推荐列表做交集
									int len = server.size();
									int recLen = serReco.size();
									// Each server entry is a JSON string compared with every
									// recommendation. When its cover_style is "1" and its
									// server_id equals a recommendation's serverId, it takes that
									// recommendation's new_style. For example,
									// {server_id:"7",cover_style:"1"} with
									// {serverId:"7",new_style:"2"} gains new_style "2".
									for (int i = 0; i < len; i++) {
										// 迭代推荐列表
										for (int j = 0; j < recLen; j++) {
											// Both strings are parsed again on each inner pass, so
											// an entry rewritten for one match is read in its new
											// form for the next. A malformed string skips only
											// that pair.
											try {
												JSONObject serverItemObj = new JSONObject(
														server.get(i));
												JSONObject recoServerItemObj = new JSONObject(
														serReco.get(j));
												String coverState = serverItemObj
														.optString("cover_style");
												String serverItemFla = serverItemObj
														.optString("server_id");
												String recoServerFla = recoServerItemObj
														.optString("serverId");
												String newStateItem = recoServerItemObj
														.optString("new_style");
												// optString returns "" for a missing key, so entries
												// without cover_style never match and stay as they
												// are.
												if (coverState.equals("1")
														&& serverItemFla
																.equals(recoServerFla)) {
													serverItemObj.put(
															"new_style",
															newStateItem);
													server.set(i,
															serverItemObj
																	.toString());
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
									GSRespServerItem tempItem = serverResp
											.getData();
									tempItem.setList(server);
									serverResp.setData(tempItem);

									// The merged list replaces the cache entry under the same key,
									// such as the plain list that queryRecoServers saved just
									// before calling here.
									CacheUtils.saveGSRespServerResult(context,gameId,opId,opGameId,pageSize,
											pageNo,backJson, serverResp);
									callback.onSuccess(serverResp.getData()
											.getTotalCount(), server);
								}
							} else {
								callback.onSuccess(serverResp.getData()
										.getTotalCount(), server);
							}
						}

					}
				});
	}

	/**
	 * 查询服务器列表
	 * 
	 * @param context
	 *            上下文
	 * @param gameId
	 *            渠道游戏id
	 * @param opId
	 *            运营商id
	 * @param opGameId
	 *            渠道游戏id
	 * @param pageSize
	 *            每页数量
	 * @param pageNo
	 *            页码
	 * @param cacheFlag
	 *            是否使用缓存
	 * @param type
	 *            0 所有的，1只有静态的
	 * @param callback
	 *            回调
	 * @param backJson
	 *            缓存的区分参数
	 */
	public void queryRecoServers(final Context context, final String gameId,
                                 final String opId, final String opGameId, final int pageSize, final int pageNo,
                                 final String cacheFlag, final String type, final GServerCallBack callback,
                                 final String backJson) {
		// cacheFlag "0" skips the cache before the request. Any other value, null included, lets a
		// cached page answer and suppresses the request.
		if (!"0".equals(cacheFlag) && CacheUtils.isCallBackData(context, gameId, opId, opGameId, pageSize, pageNo, backJson, callback, false)) {
			LogUtils.d("queryGameServers,发起请求前使用缓存返回了数据");
		} else {
			GSHttpsUtil.getInstance().queryServers(gameId, opId, opGameId,pageSize, pageNo, type, backJson,
					new HServerBack(){
						@Override
						public void onSuccess(GSRespServerResult resp) {
							if (resp != null) {
								if (resp.getRetCode() == 0) {
									// Unlike queryGameServers, missing data does not fall back to
									// the cache here; it reports -611 directly.
									if (resp.getData() == null) {
										Log.e("onSuccess", "resp.getData()==null");
										callback.onFailure(-611, "访问服务器出错");
									} else {
										Log.e("onSuccess", "queryReco");
										// The plain list is cached before the recommendation
										// request runs, so the cache holds a result even if that
										// request fails.
										CacheUtils.saveGSRespServerResult(context, gameId, opId, opGameId,
												pageSize, pageNo,backJson, resp);
										// The callback is handed on, so queryReco delivers the
										// final onSuccess.
										queryReco(context, gameId,opId, opGameId,
												pageSize, pageNo, resp, callback,backJson);
									}
								} else {
									int code = resp.getRetCode();
									// The same code mapping as queryGameServers: 401 reports code
									// 0 and deletes the cached page, 402 gives -616, and the
									// others follow the shared table.
									if (401 == code) {
										callback.onFailure(0, "无数据");
										CacheUtils.deleteCache(context, gameId,
												opId, opGameId, pageSize,
												pageNo, backJson);
									} else if (402 == code) {
										callback.onFailure(-616, "风控拒绝");

									}else if(300 == code){
										callback.onFailure(-611, "内部服务错误");
									}else if(200 == code){
										callback.onFailure(-610, "请求参数错误");
									}else if (900 == code){
										callback.onFailure(-613, "签名错误");
									}else if (901 == code){
										callback.onFailure(-614, "签名超时");
									} else {
										callback.onFailure(-602, "请求返回错误");
									}
								}
							} else {
								callback.onFailure(-611, "访问服务器出错");
							}
						}

						@Override
						public void onFailure(Exception e, String retMsg) {
							// A network failure still falls back to the cache with true, even when
							// cacheFlag was "0".
							if (CacheUtils.isCallBackData(context, gameId,opId, opGameId, pageSize, pageNo, backJson, callback, true)) {
								LogUtils.d("queryGameServers,请求异常网络问题？使用缓存返回了数据");
							} else {
								LogUtils.w("queryGameServers failed: " + retMsg
										+ "\n"
										+ Log.getStackTraceString(e));
								callback.onFailure(-601, retMsg);
							}
						}
					});
		}

	}

	/***
	 * 设置上报时间间隔. <br>
	 * 上报角色信息的时候，每次上报要设置时间间隔。
	 * 这个时间间隔允许开发者在一定范围内自定义。 自定义范围 0 - 600 之内；
	 * 
	 * @param time
	 */
	public void setUpdateInterval(int time) {
		// Clamps to 0 to 600 seconds: -5 becomes 0 and 900 becomes 600. With 0, updateRole always
		// uploads, and queryLastLogin throttles only a repeat call made within the same
		// millisecond.
		if (time < 0) {
			LogUtils.d("传入上报时间间隔太小： " + time);
			time = 0;
		}
		if (time > 600) {
			LogUtils.d("传入上报时间间隔太大： " + time);
			time = 600;
		}
		// The static field is shared, so the new value affects every later updateRole and
		// queryLastLogin call.
		taktTime = time;
	}
}
