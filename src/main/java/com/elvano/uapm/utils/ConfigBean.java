/*
 * Holds the config service's thresholds, storage names and on/off flag. UAPMUtils.init fills one
 * from the reply's "data" object and passes it to the callback. Fields are package-private and
 * unchecked.
 */
package com.elvano.uapm.utils;

public class ConfigBean {

  /**
   * Filled with optInt, so a key missing from the reply leaves it 0; the string fields likewise
   * become "" through optString.
   */
  int mBadFpsThreshold;
  String mBucketName;
  String mEndPoint;
  int mShakeFpsThreshold;
  int mLowFpsThreshold;
  String mStsApi;
  /**
   * An int rather than a boolean because it is copied as-is from the reply's IsOpen number.
   */
  int isOpen;
  int mCatonFpsThreshold;

  public int getIsOpen() {
    return isOpen;
  }

  public int getmBadFpsThreshold() {
    return mBadFpsThreshold;
  }

  public String getmBucketName() {
    return mBucketName;
  }

  public int getmCatonFpsThreshold() {
    return mCatonFpsThreshold;
  }

  public String getmEndPoint() {
    return mEndPoint;
  }

  public int getmLowFpsThreshold() {
    return mLowFpsThreshold;
  }

  public int getmShakeFpsThreshold() {
    return mShakeFpsThreshold;
  }

  public String getmStsApi() {
    return mStsApi;
  }

  public void setIsOpen(int isOpen) {
    this.isOpen = isOpen;
  }

  public void setmBadFpsThreshold(int mBadFpsThreshold) {
    this.mBadFpsThreshold = mBadFpsThreshold;
  }

  public void setmBucketName(String mBucketName) {
    this.mBucketName = mBucketName;
  }

  public void setmCatonFpsThreshold(int mCatonFpsThreshold) {
    this.mCatonFpsThreshold = mCatonFpsThreshold;
  }

  public void setmEndPoint(String mEndPoint) {
    this.mEndPoint = mEndPoint;
  }

  public void setmLowFpsThreshold(int mLowFpsThreshold) {
    this.mLowFpsThreshold = mLowFpsThreshold;
  }

  public void setmShakeFpsThreshold(int mShakeFpsThreshold) {
    this.mShakeFpsThreshold = mShakeFpsThreshold;
  }

  public void setmStsApi(String mStsApi) {
    this.mStsApi = mStsApi;
  }
}
