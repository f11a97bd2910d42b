/*
 * Shows a dialog-style screen with a fixed title and the text of the "message" extra; the confirm
 * button closes it.
 */
package com.rendador.haoyunwang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendador.haoyunwang.R;

public class DialogUtilsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_layout);
		initView();
	}


	private void initView() {
		// Touches outside the window do not close it; only the dialog_ensure button does.
		this.setFinishOnTouchOutside(false);
		String text = getIntent().getStringExtra("message");
		Button ensure = (Button) findViewById(R.id.dialog_ensure);
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button ensure2 = (Button) findViewById(R.id.dialog_ensure2);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("友情提示");
		TextView content = (TextView) findViewById(R.id.message);
		// A missing or empty extra keeps the layout's own message text.
		if (!TextUtils.isEmpty(text))
			content.setText(text);
	}

}
