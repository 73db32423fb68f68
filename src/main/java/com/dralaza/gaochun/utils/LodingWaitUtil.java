/*
 * Wraps a loading dialog built from R.layout.loading. The constructor inflates the view and builds
 * the dialog once. showAlertDialog can replace the text and then shows the dialog, and
 * cancelAlertDialog dismisses it.
 */
package com.dralaza.gaochun.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.gaochun.R;

import java.util.Timer;
import java.util.TimerTask;

public class LodingWaitUtil {
	private Dialog dialog;
	private Context context;
	private View myView;
	private TextView lodingTxt;

	public LodingWaitUtil(Context context) {
		this.context = context;
		myView = LayoutInflater.from(context).inflate(R.layout.loading, null);
		lodingTxt = (TextView) myView.findViewById(R.id.lodingTxt);
		initView();
	}

	private void initView() {
		dialog = new Dialog(context, R.style.dialog1);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(myView, params);
		// Touching outside does not close the dialog, but the back key can, because setCancelable
		// is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	}

	public void showAlertDialog(String... extra) {
		// The text changes only when exactly one argument is passed; with none or several, the
		// previous text stays.
		if (extra.length == 1) {
			lodingTxt.setText(extra[0]);
		}
		dialog.show();
	}

	public void cancelAlertDialog() {
		if (dialog != null) {
			dialog.dismiss();
		} else {
			Log.e("tag", "dialog==null");
			// When the dialog is null, dismissal is tried once more after 1000 ms from a Timer
			// thread.
			Timer ti = new Timer();
			ti.schedule(new RemindTask(), 1000);
		}
	}

	class RemindTask extends TimerTask {
		@Override
		public void run() {
			Log.e("tag", "dismiss()");
			dialog.dismiss();
		}
	}
}
