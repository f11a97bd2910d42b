/*
 * Collects feedback text and posts it with the saved login token to the opinion endpoint. A
 * progress dialog is shown while the request runs, and the reply's status decides between closing,
 * showing the message, or showing a popup.
 */
package com.rendador.haoyunwang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rendador.haoyunwang.R;
import com.rendador.haoyunwang.base.NoLoginPopupManager;
import com.rendador.haoyunwang.base.OverduePopupManager;
import com.rendador.haoyunwang.bean.RResult;
import com.rendador.haoyunwang.utils.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {

	public Context context;
	public EditText feedbacket;
	public String token;
	public LinearLayout allview;

	@Override
	public int getLayoutRes() {

		return R.layout.activity_feedback;
	}

	@Override
	public void initView() {
		context = FeedbackActivity.this;
		setPageTitle("意见反馈");
		feedbacket = (EditText) findView(R.id.et_feedback);
		allview = (LinearLayout) findView(R.id.llt_root);
		token = SpUtils.getInstance().getString("token", "");
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void onClick(View v, int resId) {

		switch (resId) {
		case R.id.iv_back: // 返回
			finish();
			break;
		case R.id.btn_commit: // 提交
			// The text is trimmed, so input made only of spaces is rejected as empty.
			final String content = feedbacket.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showToast("反馈内容不能为空");
				return;
			}
			// If no token is saved, a login popup is shown over the root layout and nothing is
			// sent.
			if (TextUtils.isEmpty(token)) {
				NoLoginPopupManager noLoginPopupManager = new NoLoginPopupManager(
						context, allview);
				noLoginPopupManager.show();
				return;
			}
			// The dialog cannot be closed by touching outside it, so it stays up until a callback
			// dismisses it on either a reply or an error.
			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("正在提交..");
			dialog.show();
			HashMap<String, String> params = new HashMap<>();
			params.put("token", token);
			params.put("content", content);
			OkHttpUtils.post().url("https://www.app.example/index.php/Api/Main/opinion").params(params).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							dialog.dismiss();
						}

						@Override
						public void onResponse(String response, int id) {
							// Status 1 closes the screen and -1 shows the server message. -2 shows
							// the OverduePopupManager popup, and any other status only dismisses
							// the dialog.
							RResult result = JSON.parseObject(response,
									RResult.class);
							int status = result.getStatus();
							if (status == 1) {
								showToast("提交成功");
								finish();
							} else if (status == -1) {
								showToast(result.getMsg());
							} else if (status == -2) {
								OverduePopupManager popupManager = new OverduePopupManager(
										context, allview);
								popupManager.show();
							}
							dialog.dismiss();
						}
					});

			break;
		default:
			break;
		}
	}

}
