/*
 * Loads and shows ads of several formats through the ad SDK. Each show method first creates the
 * shared TTAdNative through TTAdManagerHolder if this instance has none yet. It then builds an
 * AdSlot from its arguments and passes an inner listener to the matching load call. That listener
 * either puts the rendered view into the caller's container or shows the ad itself, then forwards
 * events to the caller's listeners. Clicks on some formats and play outcomes on others are also
 * reported through ChjPointManager.reportAdPointHttp, with the code id as the ad id. The
 * TTAdNative field is the only state, and every method of one instance shares it.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.TTAdManagerHolder;
import com.dravevik.loggsdk.logic.profit.chj.ChjPointManager.Ad_EventType;
import com.dravevik.loggsdk.logic.profit.chj.ChjPointManager.Ad_Type;
import com.dravevik.loggsdk.utils.LogUtil;

import java.util.List;

/**
 * 穿山甲广告
 */
public class ChjManager {

    /**
     * Set by whichever show method runs first, from the context passed to that call. Later calls
     * reuse it, so their contexts are never used to create a new one.
     */
    private TTAdNative mTTAdNative;


    /**
     * banner
     */
    public void showBannerAd(final Context context, int width, int height, final ViewGroup mBannerContainer, final String codeId, final TTAdNative.BannerAdListener loadListener, final TTBannerAd.AdInteractionListener showListener, TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        // TTAdManagerHolder.init and createAdNative run only while the field is null, that is, on
        // the first show call of this instance.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(context);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
        // Only the two banner methods ask for permissions on each call; the rewarded, splash,
        // feed, full-screen and interstitial methods skip this step.
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        // The inner listener runs later, when the SDK answers, so all work below happens after
        // this method has returned.
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // The container is cleared so no old banner stays visible after a failed load.
                // loadListener is called without a null check, so this method needs a non-null
                // loadListener.
                mBannerContainer.removeAllViews();
                loadListener.onError(code, message);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                // A null ad or a null banner view ends the callback quietly: loadListener is not
                // told, and the container keeps whatever it held.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                //设置轮播的时间间隔
                ad.setSlideIntervalTime(60 * 1000);
                // Clearing first keeps exactly one banner view in the container across repeated
                // calls.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(bannerView);

                // The caller is told after the view is already in the container, but before the
                // interaction listener and the dislike icon are set.
                loadListener.onBannerAdLoad(ad);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click is reported as a banner click under the code id before, and
                        // whether or not, showListener exists.
                        ChjPointManager.reportAdPointHttp(Ad_Type.BANNER_AD, Ad_EventType.AD_CLICK, codeId);

                        if (showListener != null) {
                            showListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (showListener != null) {
                            showListener.onAdShow(view, type);
                        }
                    }
                });

                //在banner中显示dislike icon
                ad.setShowDislikeIcon(dislikeCallback);

            }
        });
    }


    /**
     * banner expressAd
     */
    public void showBannerExpressAd(final Activity activity, int width, int height, final ViewGroup mBannerContainer, final String codeId, final TTAdNative.NativeExpressAdListener loadListener, final TTNativeExpressAd.ExpressAdInteractionListener showListener, TTAppDownloadListener downloadListener, int closeIntervalTime) {
        // Unlike showBannerAd, every caller listener here may be null.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(activity);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }

        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .build();

        //调用loadBannerExpressAd
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // The container is not cleared on error here, unlike showBannerAd and
                // showNativeExpressAd.
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list returns without telling anyone.
                // loadListener.onNativeExpressAdLoad is never called in this method, so
                // loadListener only ever receives errors.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; any other ads in the list are dropped.
                TTNativeExpressAd expressAd = ads.get(0);

                //设置轮播的时间间隔，为0时不设置
                if (closeIntervalTime != 0) {
                    // closeIntervalTime is given in seconds and turned into milliseconds: 30
                    // becomes 30000. A value of 0 sets no interval and leaves the SDK's own
                    // behaviour.
                    LogUtil.d("设置banner 轮播:" + closeIntervalTime);
                    expressAd.setSlideIntervalTime(closeIntervalTime * 1000);
                }

                //设置广告互动监听回调
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        // Reported with the same banner type as the plain banner, so the two
                        // banner methods cannot be told apart in the points.
                        ChjPointManager.reportAdPointHttp(Ad_Type.BANNER_AD, Ad_EventType.AD_CLICK, codeId);
                        if (showListener != null) {
                            showListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (showListener != null) {
                            showListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (showListener != null) {
                            showListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        mBannerContainer.removeAllViews();
                        // The container was cleared just above. The rendered view is added only on
                        // render success, so a render failure leaves the container as it was.
                        mBannerContainer.addView(view);
                        if (showListener != null) {
                            showListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                //如果是下载类型的广告，可以注册下载监听
                setAdDownloadListener(expressAd, downloadListener);

                // The dislike callback is internal: picking a reason clears the container without
                // telling the caller, and cancelling does nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

                    @Override
                    public void onSelected(int position, String value) {
                        //用户选择不喜欢原因后，移除广告展示
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                //调用render开始渲染广告
                expressAd.render();
            }
        });
    }

    /**
     * video
     */
    public void showRewardVideoAd(final Context context, String rewardName, int rewardAmount, String userId, int orientation, final String codeId, final TTAdNative.RewardVideoAdListener loadListener, final TTRewardVideoAd.RewardAdInteractionListener rewardListener, final TTAppDownloadListener downloadListener) {

        // No permission request is made here, and the rewarded ad is requested without a size.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(context);
            //创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }

        // rewardName, rewardAmount and userId go into the request as given; orientation is passed
        // straight to the SDK as its orientation value.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)//用户id
                .setOrientation(orientation)//设置横竖屏
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                if (loadListener != null) {
                    loadListener.onRewardVideoCached();
                }
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

                //在获取到广告后展示；不是Activity时由调用方在onRewardVideoAdLoad中自行展示
                if (context instanceof Activity) {
                    // An Activity context shows the ad at once with the custom scene and a fixed
                    // scene name. This happens before loadListener hears of the load and before
                    // the interaction listener is set.
                    ad.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }

                if (loadListener != null) {
                    loadListener.onRewardVideoAdLoad(ad);
                }

                // With a null rewardListener no interaction listener is set at all, so bar clicks
                // and completions are then not reported either.
                if (rewardListener != null) {

                    //获取视频广告的交互反馈
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            rewardListener.onAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            rewardListener.onAdVideoBarClick();
                            // The bar click is forwarded first, then reported as a video-ad click.
                            ChjPointManager.reportAdPointHttp(Ad_Type.VIDEO_AD, Ad_EventType.AD_CLICK, codeId);
                        }

                        @Override
                        public void onAdClose() {
                            rewardListener.onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            rewardListener.onVideoComplete();
                            // Completion is reported as VIDEO_PLAY_COMPLETE after the caller has
                            // been told.
                            ChjPointManager.reportAdPointHttp(Ad_Type.VIDEO_AD, Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        }

                        @Override
                        public void onVideoError() {
                            rewardListener.onVideoError();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            rewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            // A skip is only forwarded; rewarded video sends no not-complete
                            // point, unlike splash and full-screen.
                            rewardListener.onSkippedVideo();
                        }
                    });
                }
                // Attached whatever the interaction type, unlike the splash, feed and
                // banner-template paths, which first check for a download-type ad.
                if (downloadListener != null) {
                    //注册下载监听器
                    ad.setDownloadListener(downloadListener);
                }
            }
        });
    }


    /**
     * 开屏
     */
    public void showSplashAd(final Activity activity, final ViewGroup mSplashContainer, final String codeId, int width, int height, final TTAdNative.SplashAdListener splashAdListener, final TTSplashAd.AdInteractionListener splashInteractionListener, final TTAppDownloadListener downloadListener) {

        if (mTTAdNative == null) {
            TTAdManagerHolder.init(activity);
            //创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        //请求广告，调用开屏广告异步请求接口，超时时间3000毫秒
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // splashAdListener is called without a null check in error, timeout and load, so
                // it must be non-null.
                splashAdListener.onError(code, message);
            }

            @Override
            public void onTimeout() {
                // Fires when no ad arrives within the 3000 ms passed as the last argument of
                // loadSplashAd.
                splashAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View splashView = ad.getSplashView();
                // The view is attached only if it and the container exist and the activity is not
                // finishing. Otherwise the ad still gets its listeners and is still handed to
                // splashAdListener.
                if (splashView != null && mSplashContainer != null && !activity.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                }

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Splash clicks are only forwarded; unlike the banner, feed and
                        // interstitial paths, no click point is sent.
                        if (splashInteractionListener != null) {
                            splashInteractionListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (splashInteractionListener != null) {
                            splashInteractionListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (splashInteractionListener != null) {
                            splashInteractionListener.onAdSkip();
                        }
                        // A skip is reported as splash "not complete", after the optional caller
                        // listener has run.
                        ChjPointManager.reportAdPointHttp(Ad_Type.SPLASH_AD, Ad_EventType.VIDEO_PLAY_NOT_COMPLETE, codeId);
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashInteractionListener != null) {
                            splashInteractionListener.onAdTimeOver();
                        }
                        // Running the full countdown is reported as splash "complete".
                        ChjPointManager.reportAdPointHttp(Ad_Type.SPLASH_AD, Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                    }
                });
                // Only download-type ads get the listener, and a null downloadListener is passed
                // on as is.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(downloadListener); // 注册下载监听器
                }

                // The caller receives the ad last, after the view is attached and all listeners
                // are set.
                splashAdListener.onSplashAdLoad(ad);
            }
        }, 3000);
    }

    /**
     * 信息流广告 模板渲染
     */
    public void showNativeExpressAd(final Activity activity, final ViewGroup mExpressContainer, final String codeId, int adCount, int expressWidth, int expressHeight, final TTAdNative.NativeExpressAdListener nativeExpressAdListener, final TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener, final TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback, final TTAppDownloadListener downloadListener) {

        // Feed ads are requested with adCount and a template size in dp; the request itself is the
        // same as the other template paths.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(activity);
            //创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }

        //创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount) //请求广告数量
                .setExpressViewAcceptedSize(expressWidth, expressHeight).build();//期望模板广告view的size,单位dp

        //请求广告，加载到广告后渲染第一条
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the container is cleared before the optional caller listener is told.
                mExpressContainer.removeAllViews();
                if (nativeExpressAdListener != null) {
                    nativeExpressAdListener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The caller gets the whole list, even when it is null or empty, before any
                // checks. This is the only way it can reach the ads beyond the first.
                if (nativeExpressAdListener != null) {
                    nativeExpressAdListener.onNativeExpressAdLoad(ads);
                }
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is wired up and rendered here; any other ads are left to the
                // caller.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click is reported as a feed-ad click before the optional caller
                        // listener runs.
                        ChjPointManager.reportAdPointHttp(Ad_Type.FLOW_AD, Ad_EventType.AD_CLICK, codeId);
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        mExpressContainer.removeAllViews();
                        // The container is replaced by the rendered view only on render success; a
                        // render failure leaves it untouched.
                        mExpressContainer.addView(view);
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                // Picking a dislike reason clears the container and then tells the caller;
                // cancelling only tells the caller.
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        //用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews();
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onSelected(position, value);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onCancel();
                        }
                    }
                });
                // A listener is attached only when the ad is download-type and downloadListener is
                // non-null.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    if (downloadListener != null) {
                        ad.setDownloadListener(downloadListener); // 注册下载监听器
                    }
                }
                // Rendering starts only after all listeners are set, so onRenderSuccess or
                // onRenderFail will reach the listener above.
                ad.render();
            }
        });
    }

    /**
     * 全屏视频广告
     */
    public void showFullScreenAd(final Activity activity, final String codeId, String rewardName, int rewardAmount, float expressWidth, float expressHeight, int orientation, final TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener, final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener, final TTAppDownloadListener downloadListener) {

        // The full-screen request carries orientation, reward name and amount, and a template size
        // in dp.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(activity);
            //创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }

        //创建广告请求参数AdSlot  全屏视频广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(orientation)//期望视频的播放方向
                .setRewardName(rewardName)  //奖励的名称
                .setRewardAmount(rewardAmount)   //奖励的数量
                .setExpressViewAcceptedSize(expressWidth, expressHeight)//单位dp
                .build();
        //请求全屏视频广告，加载到后直接展示
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is shown at once with the game-gift-bonus scene and no scene name. This
                // happens before the caller hears of the load and before the interaction listener
                // is set.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onFullScreenVideoAdLoad(ad);
                }
                // This listener is always set, so completion and skip are reported even when the
                // caller gave no interaction listener.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            // Full-screen bar clicks are only forwarded; no click point is sent
                            // for this format.
                            fullScreenVideoAdInteractionListener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion is reported as full-video "complete" before the optional
                        // caller listener runs.
                        ChjPointManager.reportAdPointHttp(Ad_Type.FULL_VIDEO, Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported as full-video "not complete" before the caller is
                        // told.
                        ChjPointManager.reportAdPointHttp(Ad_Type.FULL_VIDEO, Ad_EventType.VIDEO_PLAY_NOT_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onSkippedVideo();
                        }
                    }
                });
                if (downloadListener != null) {
                    // Attached whatever the interaction type, as in the rewarded path.
                    ad.setDownloadListener(downloadListener); // 注册下载监听器
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onFullScreenVideoCached();
                }
            }
        });
    }

    /**
     * 插屏 模板渲染
     */
    public void showInteractionExpressAd(final Activity activity, final String codeId, int adCount, float expressWidth, float expressHeight, final TTAdNative.NativeExpressAdListener loadListener, final TTNativeExpressAd.AdInteractionListener showListener, final TTAppDownloadListener downloadListener) {

        // Interstitial ads are requested with adCount and a template size in dp; no container is
        // used, because the SDK shows the ad itself.
        if (mTTAdNative == null) {
            TTAdManagerHolder.init(activity);
            //创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }

        //创建插屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount) //请求广告数量
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size,单位dp
                .build();
        //请求广告，渲染成功后展示第一条
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The caller gets the whole list, even when it is null or empty, before the first
                // ad is picked.
                if (loadListener != null) {
                    loadListener.onNativeExpressAdLoad(ads);
                }
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Final so the render callback below can show this same ad.
                final TTNativeExpressAd interactionAd = ads.get(0);
                interactionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (showListener != null) {
                            showListener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click is reported as an interstitial click before the optional
                        // caller listener runs.
                        ChjPointManager.reportAdPointHttp(Ad_Type.INSERT_AD, Ad_EventType.AD_CLICK, codeId);
                        if (showListener != null) {
                            showListener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (showListener != null) {
                            showListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (showListener != null) {
                            showListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        if (showListener != null) {
                            showListener.onRenderSuccess(view, width, height);
                        }
                        // The ad is shown only after rendering succeeds and after the caller is
                        // told. If rendering fails it is never shown.
                        interactionAd.showInteractionExpressAd(activity);
                    }
                });
                //设置下载监听
                setAdDownloadListener(interactionAd, downloadListener);
                // Render is called last, once both listeners are set; the show step above depends
                // on its success callback.
                interactionAd.render();
            }
        });
    }

    /**
     * 设置广告的下载监听器，仅下载类型的广告生效
     */
    private void setAdDownloadListener(TTNativeExpressAd ad, TTAppDownloadListener downloadListener) {
        // Nothing is attached for ads that are not download-type or when downloadListener is null.
        // Otherwise a wrapper is set whose callbacks each forward their arguments unchanged.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            if (downloadListener != null) {
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadListener.onIdle();
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        downloadListener.onInstalled(fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                });
            }
        }
    }
}
