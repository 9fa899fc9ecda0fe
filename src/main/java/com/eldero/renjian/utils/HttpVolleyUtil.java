/*
 * Wraps Volley to send POST requests and to download files, and reports results to the single
 * OnHttpListener set with setOnHttpListener. Both POST methods build a StringRequest on a new
 * background thread and add it to the shared queue from VolleyUtils. Their callbacks are reposted
 * through CommonUtils.runOnUIThread and skip the listener when none is set. The field is read when
 * a callback fires, so the listener should be in place before a reply can arrive, and replacing it
 * redirects replies still pending. loadFileVolley uses the shared FileDownloader instead and calls
 * the listener straight from its callbacks.
 */
package com.eldero.renjian.utils;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.listener.Listener;
import com.android.volley.toolbox.FileDownloader;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.Map;

/**
 * Http相关网络的请求
 *
 */
public class HttpVolleyUtil {

    /**
     * One listener per instance, so every request started from the same instance reports to the
     * same listener.
     */
    private OnHttpListener listener;

    /**
     * 发送post请求 使用Volley框架
     * 获取数据
     */
    public void getDataFromHttp(final String url) {

        // Sends a POST with no form parameters; only the URL is used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 = POST
                StringRequest sendRequest = new StringRequest(1, url, new Listener<String>() {

                    @Override
                    public void onSuccess(final String response) {
                        // The reply is moved to the UI thread so the listener can touch views
                        // directly.
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final VolleyError error) {
                        // Lets the base Listener handle the error first; putAndGetData's error
                        // path does not make this call.
                        super.onError(error);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(error.toString());
                                }
                            }
                        });
                    }
                });

                // Ten-second timeout with one retry. Volley's DefaultRetryPolicy grows the timeout
                // by timeout times multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
                sendRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                VolleyUtils.getInstance().addToRequestQueue(sendRequest);
            }
        }).start();

    }

    /**
     * 使用Volley框架,发送Map数据
     *
     * @param url url
     * @param map map
     */
    public void putAndGetData(final String url, final Map<String, String> map) {

        // Same flow as getDataFromHttp, but the map is sent as the POST form body.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 = POST
                StringRequest sendRequest = new StringRequest(1, url,
                        new Listener<String>() {

                            @Override
                            public void onSuccess(final String response) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onSuccess(response);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onError(final VolleyError error) {
                                CommonUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onError(error.toString());
                                        }
                                    }
                                });
                            }
                        }) {
                    // Returns the caller's map as is, so Volley encodes whatever the map holds
                    // when it builds the request body.
                    @Override
                    protected Map<String, String> getParams() {
                        return map;
                    }
                };

                sendRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                VolleyUtils.getInstance().addToRequestQueue(sendRequest);
            }
        }).start();
    }

    /**
     * 通过Volley  加载文件
     *
     * @param url      url
     * @param fileName 用作保存的名称
     */
    public void loadFileVolley(String url, String fileName) {
        // Downloads go into the cache directory; mkdirs also creates any missing parent folders.
        File dir = CommonUtils.getDiskCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final FileDownloader mDownloader = VolleyUtils.getInstance().getFileLoader();
        // The file is stored at the directory path plus "/" plus fileName, so fileName must be a
        // bare name without its own leading slash.
        mDownloader.add(dir.getAbsolutePath() + "/" + fileName, url, new Listener<Void>() {
            @Override
            public void onFinish() {
                // Each terminal callback clears the shared downloader's tasks.
                mDownloader.clearAll();
                Log.e("loadFileVolley", "下载完成");
            }

            @Override
            public void onSuccess(Void response) {
                mDownloader.clearAll();
                // Reports the fixed text 下载成功 instead of any content; the file itself is at the
                // path built above.
                listener.onSuccess("下载成功");
                Log.e("loadFileVolley", "下载成功");
            }

            @Override
            public void onError(VolleyError error) {
                mDownloader.clearAll();
                listener.onError(error.toString());
                Log.e("loadFileVolley", "下载失败" + error.toString());
            }

            // Download progress is ignored.
            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
            }
        });


    }

    /**
     * HTTP访问完成后的监听器
     */
    public interface OnHttpListener {
        void onSuccess(String response);

        void onError(String error);
    }

    /**
     * Call this before starting a request so that its reply has a listener to reach.
     */
    public void setOnHttpListener(OnHttpListener listener) {
        this.listener = listener;
    }
}
