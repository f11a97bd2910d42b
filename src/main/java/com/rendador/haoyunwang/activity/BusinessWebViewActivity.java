package com.rendador.haoyunwang.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rendador.haoyunwang.MyApplication;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.activity.login.LoginActivity2;
import com.rendador.haoyunwang.base.Global;
import com.rendador.haoyunwang.utils.ActivityUtil;
import com.rendador.haoyunwang.utils.MyLog;
import com.rendador.haoyunwang.utils.SpUtils;
import com.rendador.haoyunwang.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class BusinessWebViewActivity extends AppCompatActivity {

    /**
     * Endpoint posted to by gotoMyQrCodeActivity; its host is also the only one isAppPage accepts
     * for receiving the token.
     */
    private static final String SHARE_LINK_URL = "https://www.carapp.example/index.php/Api/User/shareLink";

    public ImageView activity_web_back;
    public TextView activity_web_title;
    public WebView web_view;
    public String web_url;
    public String title;
    public ProgressBar progressBar;


    /**
     * The on-screen back arrow closes the activity at once, without stepping back through WebView
     * history as the hardware back key does.
     */
    private void initView() {
        activity_web_title = findViewById(R.id.activity_web_title);
        activity_web_back = findViewById(R.id.activity_web_back);
        web_view = findViewById(R.id.activity_web_webview);
        progressBar = findViewById(R.id.prog);
        activity_web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_web_view);

        // Order matters: setWebview dereferences web_view, activity_web_title and progressBar,
        // which are null until initView assigns them.
        initView();
        setWebview();

    }


    /**
     * A back key release first steps back through WebView history and consumes the event. Only
     * with no history left does the activity finish, and the event then still falls through to
     * super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    public void setWebview() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //获取WebSettings对象，对其设置
        WebSettings webSettings = web_view.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码
        webSettings.setSupportZoom(false);        //不支持缩放
        webSettings.setBuiltInZoomControls(false);    // 是否支持内置的缩放
        webSettings.setLoadsImagesAutomatically(true); // 加载图片
        webSettings.setAllowFileAccess(true);    //允许访问文件
        webSettings.setJavaScriptEnabled(true); // 设置支持javaScript脚本语言，默认禁用JS，这里是开启。
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true); //使用定位功能
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        Intent intent = getIntent();
        web_url = intent.getStringExtra("url");


        if (web_url.equals("")) {
            finish();
        }

        //接受进来的标题
        title = intent.getStringExtra("title");
        // The title extra is shown as given, with no fallback.
        activity_web_title.setText(title);

        web_view.setWebChromeClient(new WebChromeClient() {


            // Progress 100 hides the bar; any other value shows it at that value, so 40 shows a
            // bar at 40 out of the default maximum of 100.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });

        //悬浮显示的按钮
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Runs on every layout pass of the window, so a matching button that is added
                // again later is hidden again. Only the first view whose text matches is hidden.
                ArrayList outView = new ArrayList();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器",
                        View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    View webkit = (View) outView.get(0);
                    webkit.setVisibility(View.GONE);// 把qq浏览器按钮 隐藏
                }
            }
        });

        web_view.loadUrl(web_url);
        MyLog.e("bobo", "url---" + web_url);
        // Page scripts reach WebAppInterface under the name androidObject, for example as
        // androidObject.getStatus().
        web_view.addJavascriptInterface(new WebAppInterface(), "androidObject");
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        MyLog.e("bobo", "js调用了Android的方法");
                        // Logs only whether a token exists; the token itself is masked as ***.
                        MyLog.e("bobo", "token---" + (TextUtils.isEmpty(SpUtils.getInstance().getString("token", "")) ? "" : "***"));

                        if (TextUtils.isEmpty(SpUtils.getInstance().getString("token", ""))) {
                            ToastUtils.showToast(BusinessWebViewActivity.this, "请您先登录！");
                            ActivityUtil.start(BusinessWebViewActivity.this, LoginActivity2.class, false);
                        } else {
                            gotoMyQrCodeActivity();
                        }

                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 获取二维码链接，跳转到下个页面
     */
    private void gotoMyQrCodeActivity() {
        // Sends the stored token and MyApplication.registrationID as form fields to the share-link
        // endpoint.
        HashMap<String, String> params = new HashMap<>();
        String token = SpUtils.getInstance().getString("token", "");
        params.put("token", token);
        params.put("identifier", MyApplication.registrationID);

        PostFormBuilder post = OkHttpUtils.post();

        post.url(SHARE_LINK_URL).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Global.showToast("网络异常");
                        MyLog.e(this.getClass().getName(), e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Status 1 passes the "data" string as the "url" extra to
                            // MyQRCodeActivity. Any other status shows the server's "msg".
                            // Unparsable JSON, or any exception while reading it, shows the
                            // parse-failure toast instead.
                            JSONObject result = JSON.parseObject(response);
                            if (result.getIntValue("status") == 1) {
                                Intent intent = new Intent(BusinessWebViewActivity.this, MyQRCodeActivity.class);
                                intent.putExtra("url", result.getString("data"));
                                MyLog.e("bobo", "url---" + result.getString("data"));
                                startActivity(intent);
                            } else {
                                Global.showToast(result.getString("msg"));
                            }
                        } catch (Exception e) {
                            Global.showToast("数据解析失败 ...");
                        }
                    }
                });


    }

    /**
     * Returns true only when the URL's host equals the share-link host, ignoring case. A null URL,
     * or one with no host such as about:blank, gives false, so no token is sent to such pages.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(SHARE_LINK_URL).getHost());
    }

    //JS交互
    public class WebAppInterface {
        /**
         * Called by page script on a WebView background thread rather than the UI thread, which is
         * why the WebView is only touched inside Global.runOnUIThread.
         */
        @JavascriptInterface
        public void getStatus() {
            String token = SpUtils.getInstance().getString("token", "");
            if (TextUtils.isEmpty(token)) {
                ToastUtils.showToast(BusinessWebViewActivity.this, "请您先登录，再提交申请！");
                ActivityUtil.start(BusinessWebViewActivity.this, LoginActivity2.class, false);

            } else {
                MyLog.e("bobo", "token---" + (TextUtils.isEmpty(SpUtils.getInstance().getString("token", "")) ? "" : "***"));

                Global.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The current page is checked on the UI thread just before injection, so a
                        // page that has navigated off the share-link host receives nothing.
                        if (!isAppPage(web_view.getUrl())) {
                            return;
                        }
                        // Above API 19, evaluateJavascript is used; older versions fall back to
                        // loading a javascript: URL. JSON.toJSONString turns the token into a
                        // quoted, escaped script string, so abc is passed as "abc".
                        if (android.os.Build.VERSION.SDK_INT > 19) {
                            web_view.evaluateJavascript("javascript:ajaxToken(" + JSON.toJSONString(token) + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    // The value ajaxToken returns is only logged, never used.
                                    MyLog.e("bobo", "js返回");

                                }
                            });
                        } else {
                            web_view.loadUrl("javascript:ajaxToken(" + JSON.toJSONString(token) + ")");
                        }
                    }
                });
            }
        }
    }


}
