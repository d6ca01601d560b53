/*
 * Holds the state of one screen's data requests: the DataManager that performs them, the JSON
 * object results are read from, the context it was built with, and the last return head and
 * request params. The constructor creates the DataManager, an empty JSON object and a return head.
 * The listener setters pass straight through to the DataManager and return this, so they can be
 * chained.
 */
package com.fenvonix.app.protocal;

import android.content.Context;
import android.os.Bundle;

import java.io.File;

import org.json.JSONObject;

public class SceneDataManager {

	
	/**
	 * Starts as an empty JSONObject, so getExistingList returns non-null until setExistingList
	 * stores null.
	 */
	private JSONObject existingList;
	private Context lastActivity;
	

	private DataManager dataManager;
	private ReturnHead mLastReturnHead;
	/**
	 * Not created by initSlot; it stays null until setmRequestParams is called.
	 */
	private ReturnParams mRequestParams;

	public SceneDataManager(Context mActivity){
		lastActivity = mActivity;
		// initSlot must run here because the loading, reward, cancel and listener methods
		// dereference dataManager without a null check.
		initSlot();
	}
	
	public void disMissLoading(){
		dataManager.showLoading(false);
	}
	
	public void setLoadingReward(String reward){
		dataManager.setRewardString(reward);
	}

	public void canCelRequest() {
		// Goes through the getter, so after setDataManager the cancel reaches the replacement.
		getDataManager().canCelRequest();

	}

	public SceneDataManager setOnRequestSuccessListener(
			DataManager.OnRequestSuccessListener listener) {

		dataManager.setOnRequestSuccessListener(listener);

		return this;
	}

	public SceneDataManager setOnRequestFailListener(
			DataManager.OnRequestFailListener listener) {
		dataManager.setOnRequestFailListener(listener);

		return this;

	}

	public SceneDataManager setOnRequestTimeOutListener(
			DataManager.RequestTimeoutListener listener) {
		dataManager.setRequestTimeoutListener(listener);
		return this;
	}
	
	public SceneDataManager setOnRequsetReturnListener(
			DataManager.OnRequsetReturnListener listener) {
		dataManager.setOnRequsetReturnListener(listener);
		return this;
	}

	private void initSlot() {
		
		mLastReturnHead = new ReturnHead();
		
		existingList = new JSONObject();
		dataManager = new DataManager();
	}

	public Boolean fetchData(final String c, final Bundle params,final DataManager.RequestTimeoutListener listener) {
		return false;
	}

	public Boolean fetchData(final String c, final Bundle params) {
		return false;
	}
	
	public Boolean fetchData(final String c, final Bundle params,final DataManager.CACHEOPR cacheopr) {
		return false;
	}
	
	public Boolean submitWithFile(final String c, final Bundle params,File file) {
		return false;
	}
	
	//===================================================Getters and Setters
	/**
	 * @return the existingList
	 */
	public JSONObject getExistingList() {
		return existingList;
	}

	/**
	 * @param existingList the existingList to set
	 */
	public void setExistingList(JSONObject existingList) {
		this.existingList = existingList;
	}

	/**
	 * @return the lastActivity
	 */
	public Context getLastActivity() {
		return lastActivity;
	}

	/**
	 * @param lastActivity the lastActivity to set
	 */
	public void setLastActivity(Context lastActivity) {
		this.lastActivity = lastActivity;
	}

	/**
	 * @return the dataManager
	 */
	public DataManager getDataManager() {
		return dataManager;
	}

	/**
	 * @param dataManager the dataManager to set
	 */
	public void setDataManager(DataManager dataManager) {
		// Listeners set earlier stay registered on the old DataManager, so they need setting again
		// after a replacement.
		this.dataManager = dataManager;
	}

	/**
	 * @return the mLastReturnHead
	 */
	public ReturnHead getmLastReturnHead() {
		return mLastReturnHead;
	}

	/**
	 * @param mLastReturnHead the mLastReturnHead to set
	 */
	public void setmLastReturnHead(ReturnHead mLastReturnHead) {
		this.mLastReturnHead = mLastReturnHead;
	}
	
	public void setClearContext(boolean clear){
		dataManager.setClearContext(clear);
	}

	/**
	 * @return the mRequestParams
	 */
	public ReturnParams getmRequestParams() {
		return mRequestParams;
	}

	/**
	 * @param mRequestParams the mRequestParams to set
	 */
	public void setmRequestParams(ReturnParams mRequestParams) {
		this.mRequestParams = mRequestParams;
	}
	

}
