/*
 * Sends socket.io events and passes each acknowledgement to a SuccessListener. One shared Socket
 * is created lazily over WebSocket, using the stored server URL or, when that is empty, the
 * server_url string. init and the optional setNoDataFoundView stage a request in static fields. A
 * new GetSocketAsyncUtils copies those fields when constructed and emits in the background, so
 * staging and construction must happen together before the next request is staged.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;

import org.json.JSONObject;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

public class SocketAsyncInterfaceUtils {
    public static Socket mSocket;
    private static Activity mActivity;
    private static SuccessListener mListener;
    private static String mEventName, mEventKey, mNoDataMessage;
    private static JSONObject mPayload;
    private static View mNoDataView;

    public interface SuccessListener {
        void onSuccessListener(boolean status, String response, String eventName, String eventKey, boolean isProgress, boolean isDialog);
    }

    /**
     * Synchronized so two tasks cannot each build a socket; failures while building or connecting
     * are printed, not thrown.
     */
    public static synchronized void connectSocket() {
        try {
            if (mSocket == null) {
                StoreSharedPreference.init(StoreFrontApplication.getAppContext());
                String url = StoreSharedPreference.getString("pref_server_url", "");
                IO.Options options = new IO.Options();
                options.transports = new String[]{WebSocket.NAME};
                mSocket = IO.socket(url.isEmpty() ? StoreFrontApplication.getAppContext().getString(R.string.server_url) : url, options);
            }
            // connect is called whenever the socket is not connected, including for a socket built
            // on an earlier call.
            if (!mSocket.connected()) {
                mSocket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always removes the listeners for eventName. Only isClose true disconnects and drops the
     * socket, so the next connectSocket builds a new one from the current stored URL.
     */
    public static void disconnectSocket(boolean isClose, String eventName) {
        if (mSocket != null) {
            mSocket.off(eventName);
            if (isClose) {
                mSocket.disconnect();
                mSocket = null;
            }
        }
    }

    /**
     * Stages the next request. The no-data view is cleared each time, so setNoDataFoundView must
     * be called after init. isProgress true shows the view last registered with ProgressUtils.
     */
    public static void init(Activity activity, SuccessListener listener, String eventName, String eventKey, boolean isPrefix, boolean isProgress, String message, JSONObject payload, Object extra) {
        mActivity = activity;
        mListener = listener;
        mEventName = eventName;
        mEventKey = eventKey;
        mPayload = payload;
        mNoDataView = null;
        if (isProgress) {
            ProgressUtils.setProgressbar(true);
        }
    }

    /**
     * Only showing does anything: true looks up and shows the activity's progress bar, and false
     * has no effect.
     */
    public static void setProgressbar(View view, Activity activity, boolean isShow) {
        if (isShow) {
            ProgressUtils.initProgressbar(activity, view);
        }
    }

    public static void setNoDataFoundView(View view, Activity activity, String message) {
        mNoDataView = view;
        mNoDataMessage = message;
    }

    /**
     * The field initialisers read the static staging fields when the task is constructed, not when
     * it runs.
     */
    public static class GetSocketAsyncUtils extends AsyncTask<String, Void, Void> {
        private final Activity activity = mActivity;
        private final SuccessListener listener = mListener;
        /**
         * The emitted name is the event name followed by the key, for example "shoppingCart:add"
         * with key "".
         */
        private final String eventName = mEventName + mEventKey, eventKey = mEventKey, noDataMessage = mNoDataMessage;
        private final JSONObject payload = mPayload;
        private final View noDataView = mNoDataView;

        @Override
        protected Void doInBackground(String... strings) {
            connectSocket();
            // The ack callback runs later on the socket client's own thread, not on this task or
            // the UI thread.
            mSocket.emit(eventName, payload == null ? new Object[0] : new Object[]{payload}, new Ack() {
                @Override
                public void call(Object... args) {
                    // Success needs a first ack argument that is exactly Boolean TRUE; no
                    // arguments or any other value counts as failure. The response is the second
                    // argument as text, or "" when it is absent.
                    boolean status = args.length > 0 && Boolean.TRUE.equals(args[0]);
                    String response = args.length > 1 ? String.valueOf(args[1]) : "";
                    // On failure with a no-data view, the progress bar is hidden and the no-data
                    // layout shown on the UI thread; that work is only posted here.
                    if (!status && noDataView != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressUtils.setProgressbar(false);
                                Utils.NoDataFoundLayout(activity, null, R.drawable.ic_nodata_thumb_down, noDataMessage, "", "", noDataView, View.VISIBLE);
                            }
                        });
                    }
                    // The listener is called in every case, on the socket's thread, with
                    // isProgress and isDialog false.
                    listener.onSuccessListener(status, response, eventName, eventKey, false, false);
                }
            });
            return null;
        }
    }
}
