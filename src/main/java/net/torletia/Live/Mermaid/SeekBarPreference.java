/*
 * Shows a dialog with a message above a seek bar and stores the bar's integer position as this
 * preference's value. The constructor reads the message, text, default and maximum from the
 * android XML attributes. onSetInitialValue seeds progress, and onCreateDialogView builds the
 * layout and reloads the stored value. Every movement of the bar is persisted at once and passed
 * to the change listener, and progress is the state these callbacks share.
 */
package net.torletia.Live.Mermaid;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private Context mContext;
	private String dialogMessage,text;
	private int max;
	private SeekBar mSeekBar;
	private TextView mTextView;
	private int progress = 0;
	private int defaultValue;

	public SeekBarPreference(Context context, AttributeSet attrs)  {
		super(context, attrs);
		mContext = context;
		// dialogMessage and text may be string resource references or literal text; a missing
		// attribute yields resource id 0 and leaves the string null.
		int messageId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "dialogMessage",
				0);
		dialogMessage = messageId != 0 ? context.getString(messageId) : attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "dialogMessage");
		int textId = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "text",
				0);
		text = textId != 0 ? context.getString(textId) : attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		// defaultValue and max are read as literal integers, falling back to 0 and 100 when
		// absent.
		defaultValue = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android",
				"defaultValue", 0);
		max = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android",
				"max", 100);
	}

	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// Reapplies max and progress each time the dialog is bound, so the bar matches the latest
		// stored state.
		mSeekBar.setMax(max);
		mSeekBar.setProgress(progress);
	}

	protected View onCreateDialogView() {
		LinearLayout linearlayout = new LinearLayout(mContext);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setPadding(6, 6, 6, 6);

		mTextView = new TextView(mContext);
		if (dialogMessage != null) {
			mTextView.setText(dialogMessage);
		}
		linearlayout.addView(mTextView);
		//新建mSeekBar并设置监听器
		mSeekBar = new SeekBar(mContext);
		mSeekBar.setOnSeekBarChangeListener(this);
		linearlayout.addView(mSeekBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The stored value takes precedence over the in-memory progress, so reopening shows the
		// last saved position; defaultValue is used only when nothing is stored.
		if (shouldPersist()) {
			progress = getPersistedInt(defaultValue);
		}
		// Max is set before progress because SeekBar clamps progress to its current max: with max
		// 200 and progress 150, setting progress first against the default max of 100 would leave
		// 100.
		mSeekBar.setMax(max);
		mSeekBar.setProgress(progress);
		//返回所持有的显示的内容
		return linearlayout;
	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		// The value is written on every change rather than when the dialog closes, so the stored
		// value follows the bar while it moves.
		if (shouldPersist()) {
			persistInt(value);
		}
		callChangeListener(new Integer(value));
	}

	public void onStartTrackingTouch(SeekBar seek) {
	}

	public void onStopTrackingTouch(SeekBar seek) {
	}

	//自定义偏置用来设定初始值
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		// restore true reads the stored value, falling back to the XML default; restore false
		// takes the framework-supplied default, which must be an Integer for the cast to succeed.
		if (restore) {
			if (shouldPersist())
				progress = getPersistedInt(this.defaultValue);
			else
				progress = 0;
			return;
		}
		progress = (Integer) defaultValue;
	}

}
