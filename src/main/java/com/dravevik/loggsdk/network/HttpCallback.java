/*
 * Adapts OkHttp's Callback so that subclasses receive results on the Android main thread. OkHttp
 * calls the two Call-based methods on its own thread. They pack the body string or the exception
 * into a Message and send it to a UIHandler bound to the main Looper, which then calls the
 * abstract onResponse(String) or onFailure(IOException). Each instance creates its own handler in
 * the constructor. Because that handler is tied to the main Looper explicitly, the callback can be
 * constructed on any thread.
 */
package com.dravevik.loggsdk.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback implements Callback {

    private UIHandler handler;
    /**
     * Message codes read back in UIHandler.handleMessage; any other code goes to the default
     * Handler behaviour.
     */
    private final static int CALLBACK_SUC = 1;
    private final static int CALLBACK_FAIL = 2;

    public abstract void onFailure(IOException e);

    public abstract void onResponse(String response);


    public HttpCallback() {
        handler = new UIHandler(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message msg = Message.obtain();
        msg.what = CALLBACK_FAIL;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = "";
        if (response.isSuccessful()) {
            // The body is read here on the OkHttp thread; an IOException while reading reaches
            // onFailure(IOException) like a failed call.
            try {
                result = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            Message msg = Message.obtain();
            msg.what = CALLBACK_SUC;
            msg.obj = result;
            handler.sendMessage(msg);
        } else {
            // A non-2xx response is closed without reading its body and sent with no exception
            // attached, so the handler substitutes IOException("default"); a 404, for example,
            // reaches onFailure with the message "default".
            response.close();
            Message msg = Message.obtain();
            msg.what = CALLBACK_FAIL;
            handler.sendMessage(msg);
        }
    }


    /**
     * 切换到主线程的handler
     */
    class UIHandler extends Handler {
        /**
         * Only a weak reference is held, so the handler does not by itself keep the callback
         * alive; once the callback is collected, its pending messages are dropped.
         */
        private WeakReference<HttpCallback> weakReference;

        public UIHandler(HttpCallback httpCallback) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(httpCallback);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpCallback callback = weakReference.get();
            if (msg.what == CALLBACK_SUC) {
                String result = (String) msg.obj;
                if (null != callback) {
                    callback.onResponse(result);
                }
            } else if (msg.what == CALLBACK_FAIL) {
                IOException e = (IOException) msg.obj;

                if (null == e) {
                    e = new IOException("default");
                }
                if (null != callback) {
                    callback.onFailure(e);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
