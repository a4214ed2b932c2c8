/*
 * Decides which runtime permissions to request and asks for them through PermissionHelper. SDK
 * initialization resumes through BaseGameApi.handleInitFlow when the user grants, declines the
 * settings prompt, or returns from the settings screen. Grant and settings results reach this
 * class only through onRequestPermissionsResult and onActivityResult, so the host activity has to
 * forward both. Each permission is asked at most once per 48 hours, with the ask time stored in
 * SDKDataConfig. Storage permissions are asked only for channel id "100".
 */
package com.talroto.sdk.msdk.module.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.talroto.sdk.msdk.api.BaseGameApi;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.module.easypermissions.annotation.NonNull;
import com.talroto.sdk.msdk.module.easypermissions.helper.PermissionHelper;
import com.talroto.sdk.msdk.module.views.SDKConfirmDialog;
import com.talroto.sdk.msdk.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 权限申请管理类...
 */

public class PermissionsManager implements EasyPermissions.PermissionCallbacks{

    private BaseGameApi mGameApi;
    private Activity mActivity;
    private SDKConfirmDialog mDialog;
    /**
     * Both the permission request and the settings screen use PER_SETTING. PER_READ_PHONE_STATE
     * appears only in the annotation on requestReadPhoneStatePer.
     */
    private static final int PER_READ_PHONE_STATE = 0x999;
    private static final int PER_WRITE_EXTERNAL_STORAGE = 0xaaa;
    private static final int PER_SETTING = 0xbbb;

    public PermissionsManager(BaseGameApi gameApi, Activity mActivity) {
        this.mGameApi = gameApi;
        this.mActivity = mActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen resumes initialization, whatever the user changed
        // there.
        if(PER_SETTING == requestCode){
            mGameApi.handleInitFlow(mActivity);
        }
    }



    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant for any request code continues initialization.
        mGameApi.handleInitFlow(mActivity);
    }

    /**
     * A denial shows the settings prompt only while read-phone-state or write-storage is still
     * missing. The dialog is built once and reused on later denials.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //去设置界面手动打开权限
        if(!hasPermissions()){
            //如果对话框还未创建
            if(null== mDialog){
                mDialog = new SDKConfirmDialog(mActivity,"程序需要开启所有权限才能正常运行！\n请打开设置界面-权限管理，开启所有权限！");
                mDialog.setConfirmText("马上开启");
                mDialog.setCancelText("下次再说");
                mDialog.setCancelable(false);
                mDialog.setListener(new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // Opens this app's details page in system settings. Its result comes back
                        // through onActivityResult with PER_SETTING.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, PER_SETTING);
                    }

                    @Override
                    public void onFail(int errorCode, String err) {
                        //取消以后，跳过权限申请，继续SDK 初始化流程
                        mGameApi.handleInitFlow(mActivity);
                    }
                });
            }
            mDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, with this object receiving the granted and
        // denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public boolean hasPermissions(){
        // Read-external-storage is not part of this check.
        return EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)
                && EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermission(Context context){
        // When the SDKConstant flag is off, no permission is asked and initialization starts at
        // once.
        if(SDKConstant.applyPermission){
            requestReadPhoneStatePer(context);
        }else{
            LogUtil.noDebug("===============不获取 权限===============");
            mGameApi.handleInitFlow(context);
        }
    }

    /**
     * 申请读取手机状态权限...
     */
    @AfterPermissionGranted(PER_READ_PHONE_STATE)
    private void requestReadPhoneStatePer(Context context){

        // A permission joins the request only when it is missing and its last stored ask time is
        // more than 48 hours (172,800,000 ms) old. An ask made 10 hours ago is skipped, while one
        // made 50 hours ago is repeated. The ask time is stored before the request is made, so the
        // window starts whatever the user answers. A stored value that is not a number makes
        // Long.parseLong throw.
        boolean mPermiss = true;
        // Read and write storage are added only when SDKDataConfig.getCCHID returns "100".
        List<String> pers = new LinkedList<>();
        //判断是否已经具有权限
        if (!EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            //如果上次申请后超过48h，则继续申请读取权限
            if(System.currentTimeMillis() - Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context,Manifest.permission.READ_PHONE_STATE))> 48*60*60*1000){
                //记录此次申请时间
                SDKDataConfig.setLastPermissionTimestamp(context,Manifest.permission.READ_PHONE_STATE);
                //添加权限申请列表
                pers.add(Manifest.permission.READ_PHONE_STATE);
            }
        }

        //判断渠道号是否为 100，是则需要读写本地权限
        if ("100".equals(SDKDataConfig.getCCHID(context))) {
            //判断是否已经具有写入权限
            if (!EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //如果该权限上次申请至今已超过2天，则再次申请
                if(System.currentTimeMillis() - Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context,Manifest.permission.WRITE_EXTERNAL_STORAGE))> 48*60*60*1000){
                    //记录此次申请时间
                    SDKDataConfig.setLastPermissionTimestamp(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    //添加权限申请列表
                    pers.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            //判断是否已经具有读取本地权限
            if (!EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //如果该权限上次申请至今已超过2天，则再次申请
                if(System.currentTimeMillis() - Long.parseLong(SDKDataConfig.getLastPermissionTimestamp(context,Manifest.permission.READ_EXTERNAL_STORAGE))> 48*60*60*1000){
                    //记录此次申请时间
                    SDKDataConfig.setLastPermissionTimestamp(context,Manifest.permission.READ_EXTERNAL_STORAGE);
                    //添加权限申请列表
                    pers.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }

        // An empty list can also mean the missing permissions were asked within the last 48 hours.
        // In that case initialization goes on without them.
        if (pers.size() != 0) {
            mPermiss = false;
        }

        //如果mPermiss 为true，即没有需要申请的权限，则直接跳转后续流程
        if(mPermiss){
            mGameApi.handleInitFlow(context);
        }else{
            //使用 PermissionHelper 申请权限
            String[] pers_tmp = new String[pers.size()];
            // The list is copied into an array in the same order for the single combined request.
            for (int i = 0; i < pers.size(); i++) {
                pers_tmp[i] = pers.get(i);
            }
            //统一申请
            PermissionHelper.newInstance(mActivity).directRequestPermissions(PER_SETTING, pers_tmp);
        }
    }
}
