/*
 * Shows the product and price from the PayInfo extra and lets the user pay with Alipay or WeChat
 * through SdkPayManager, reporting the outcome to the SDK-level IDlogCallback. A pay tap disables
 * both buttons and shows a loading view. OrderPayCallback restores them once the order request
 * answers and, on success, records the channel. onResume then acts on that channel: for WeChat it
 * hides the panel and asks the server whether the order was paid, and for Alipay it finishes,
 * while the Alipay result itself arrives through the pay callback.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.constant.UnionCode;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.ResourceUtils;

import java.util.HashSet;

public class NativePayActivity extends Activity implements View.OnClickListener {

    public static final String PAY_INFO = "pay_info";
    public static final String PAY_USER_INFO = "pay_user_info";
    private View mPayClose;
    private TextView mTvProductName, mTvPrice;
    private PayInfo mPayInfo;
    private LinearLayout mRlAlipay, mRlWechatPay, mRlNativeRoot, mContact;
    private HashSet<PayInfo> payInfoSet = new HashSet<>();
    /**
     * Copied from DlogSdk in onCreate and may be null, so each use checks it first.
     */
    private IDlogCallback mPayCallback;

    /**
     * Set only after the server accepts an order; onResume reads it to query the order, finish, or
     * do nothing while it is NONE.
     */
    private NativePayType mCurrentPayType = NativePayType.NONE;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayCallback = DlogSdk.getInstance().mPayCallback;
        initVariable();
        initView();
        initListener();
    }

    protected void initVariable() {
        setContentView(ResourceUtils.getLayoutId(this, "dlog_activity_native_pay"));
    }

    protected void initView() {
        // Put there by SdkPayManager.enterPayActivity; when the extra is missing, the product and
        // price labels keep whatever the layout sets.
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mTvPrice = findViewById(ResourceUtils.getId(this, "dlog_tv_pay_price"));
        mTvProductName = findViewById(ResourceUtils.getId(this, "dlog_native_product_pay"));
        mRlAlipay = findViewById(ResourceUtils.getId(this, "dlog_rl_alipay"));
        mRlWechatPay = findViewById(ResourceUtils.getId(this, "dlog_rl_wechat"));
        mPayClose = findViewById(ResourceUtils.getId(this, "dlog_img_native_close"));
        mRlNativeRoot = findViewById(ResourceUtils.getId(this, "rl_native_pay_root"));
        mContact = findViewById(ResourceUtils.getId(this, "contact"));
        if (mPayInfo != null) {
            mTvProductName.setText(mPayInfo.product_name);
            // total_charge is in cents: 648 shows as 6.48 and 600 as 6.0, through float division
            // and string concatenation.
            mTvPrice.setText(mPayInfo.total_charge / 100f + "");
        }
    }

    protected void initListener() {
        mRlWechatPay.setOnClickListener(this);
        mRlAlipay.setOnClickListener(this);
        mPayClose.setOnClickListener(this);
        mContact.setOnClickListener(this);
        ((View) mRlNativeRoot.getParent()).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mContact) {
            jumpToBrowser(this, DlogConstant.Url.KEFU);
            LogUtil.d("联系客服");
        }else if (mRlAlipay == v) {
            // Both pay buttons stay disabled until the order request answers or the activity
            // resumes, so a second tap cannot send another order meanwhile.
            setPayBtnClickable(false);
            alipay();
        } else if (mRlWechatPay == v) {
            setPayBtnClickable(false);
            wechatPay();
        } else if (mPayClose == v || v == mRlNativeRoot.getParent()) {
            finish();
        }
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
    /**
     * 调用系统的返回事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.d("onBackPressed");
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        DlogUiUtils.showLoading(this);
        // The first callback carries the payment result: success goes to paySuccess, while
        // failure, including a failed order request, is forwarded to the SDK callback and the
        // activity stays open.
        SdkPayManager.getInstance().sdkPayWithType(this, mPayInfo, UnionCode.PayType.ALIPAY, new SdkCallBack() {
            @Override
            public void onSuccess(Object result) {
                paySuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (mPayCallback != null) {
                    mPayCallback.onFail(errorMsg);
                }
            }
        }, new OrderPayCallback(NativePayType.Alipay));
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        DlogUiUtils.showLoading(this);
        // onSuccess is empty because the WeChat result is not delivered here; it is fetched by the
        // order query in onResume after the user comes back.
        SdkPayManager.getInstance().sdkPayWithType(this, mPayInfo, UnionCode.PayType.WX_NATIVE, new SdkCallBack() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (mPayCallback != null) {
                    mPayCallback.onFail(errorMsg);
                }
            }
        }, new OrderPayCallback(NativePayType.Wechat));
    }

    /**
     * Reacts to the order request only, not to the payment: either way it re-enables the buttons
     * and hides the loading view, and on success it records the channel for onResume.
     */
    class OrderPayCallback implements SdkCallBack<String> {

        private NativePayType nativePayType;

        public OrderPayCallback(NativePayType nativePayType) {
            this.nativePayType = nativePayType;
        }

        @Override
        public void onSuccess(String data) {
            LogUtil.d("OrderPayCallback:onSuccess");
            mCurrentPayType = nativePayType;
            orderFinish();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            DlogUiUtils.showToast(NativePayActivity.this, errorMsg, Toast.LENGTH_LONG);
            LogUtil.d("OrderPayCallback:onFailure " + errorMsg);
            orderFinish();
        }

        private void orderFinish() {
            setPayBtnClickable(true);
            DlogUiUtils.dismissLoading();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        setPayBtnClickable(true);
        super.onResume();
        // The WeChat order left the app through a view intent, so this resume means the user is
        // back. The panel is hidden while the server is asked about the saved order, and anything
        // but true closes the activity without reporting success.
        if (mCurrentPayType == NativePayType.Wechat) {
            mRlNativeRoot.setVisibility(View.INVISIBLE);
            SdkPayManager.getInstance().queryOrderPayStatus(this, new IDlogCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        paySuccess();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    finish();
                }
            });
        } else if (mCurrentPayType == NativePayType.Alipay) {
            // For Alipay the activity finishes on the first resume after the order succeeds; the
            // payment result reaches the SDK callback separately through the AlipaySdk handler.
            finish();
        }
    }

    /**
     * Reports success with a null result and records the completed payment using the PayInfo
     * SdkPayManager kept from the last sdkPayWithType. It then closes the activity.
     */
    private void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess(null);
        }
        AnalysisManager.getInstance().payComplete(SdkPayManager.getInstance().mPayInfo);
        finish();
    }

    private void setPayBtnClickable(boolean clickable) {
        mRlAlipay.setClickable(clickable);
        mRlWechatPay.setClickable(clickable);
    }

    private enum NativePayType {
        NONE, Wechat, Alipay
    }
}
