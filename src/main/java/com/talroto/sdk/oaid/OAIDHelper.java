/*
 * Asks the MSA SDK, through MdidSdkHelper.InitSdk, for OAID, VAID and AAID and forwards them to
 * the listener held by BaseOaid. getDeviceIds times the init call and logs its return code. The
 * identifiers are not returned; they arrive in the OnSupport callback, which hands them to the
 * listener. If the supplier is null, the listener is never called.
 */
package com.talroto.sdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * merge oaid dependency,simple
 *
 */
public class OAIDHelper extends BaseOaid {
    private static final String TAG = "OAIDHelper";

    @Override
    public void getDeviceIds(Context cxt) {
        // Measures only the InitSdk call itself, not the time until the callback delivers
        // identifiers.
        long timeb = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timee = System.currentTimeMillis();
        long offset = timee - timeb;
        Log.d(TAG, "获取oaid用时：" + offset);

        // Known return codes map to specific error logs; any other value only reaches the raw log
        // line below.
        if (nres == 1008612) {
            Log.e(TAG, "--------不支持的设备---------");
        } else if (nres == 1008613) {
            Log.e(TAG, "--------加载配置文件出错---------");
        } else if (nres == 1008611) {
            Log.e(TAG, "---------不支持的设备厂商--------");
        } else if (nres == 1008614) {
            Log.e(TAG, "---------获取接口是异步的--------");
        } else if (nres == 1008615) {
            Log.e(TAG, "--------反射调用出错---------");
        }

        Log.i(TAG, "return value: " + String.valueOf(nres));
    }

    /**
     * 通过 MSA SDK 获取oaid，
     *
     * @param cxt
     * @return：nres 错误码
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // With no supplier the listener is not called at all, so a caller waiting on
                // OnIdsAvalid receives nothing.
                if (_supplier == null) {
                    return;
                }
                String oaid = _supplier.getOAID();
                String vaid = _supplier.getVAID();
                String aaid = _supplier.getAAID();

                String idstext = "support: " + (isSupport ? "true" : "false") + "\n";

                Log.i(TAG, "MSA-->result:" + idstext);

                // mListener is set by OaidFactory before getDeviceIds runs; if it is null the
                // identifiers are only dropped.
                if (mListener != null) {
                    mListener.OnIdsAvalid(oaid, vaid, aaid);
                }
            }
        });
    }

    /**
     * oaid直接调用，未实现，始终返回 0
     *
     * @param cxt
     * @return：nres 错误码
     */
    private int DirectCall(Context cxt) {

        return 0;
    }

}
