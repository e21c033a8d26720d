/*
 * Integer preference edited in a dialog that holds a message label above a SeekBar. The
 * constructor reads the message, text, default and max from XML; onCreateDialogView builds the
 * views and loads the stored value; every slider change is written back and reported to the change
 * listener. The progress field carries the value from onSetInitialValue or storage into the bar.
 */
package ye.prefer;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private Context mContext;
	private SeekBar mSeekBar;
	private TextView mTextView;
	private String dialogMessage, text;
	private int progress = 0;
	private int defaultValue;
	private int max;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// Both strings are read from the android namespace, as resource references or as literal
		// text; a missing attribute leaves the string null.
		int messageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
		dialogMessage = messageId != 0 ? context.getString(messageId) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
		int textId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
		text = textId != 0 ? context.getString(textId) : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Absent attributes give 0 for the default and 100 for the maximum, so a bare declaration
		// yields a 0 to 100 bar starting at 0.
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","defaultValue", 0);
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
	}

	@Override
	protected void onBindDialogView(View view){
		super.onBindDialogView(view);
		// Runs after onCreateDialogView has created mSeekBar, and reapplies max and progress
		// whenever the dialog is shown.
		mSeekBar.setMax(max);
		mSeekBar.setProgress(progress);
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		mTextView = new TextView(mContext);
		if (dialogMessage != null)
			mTextView.setText(dialogMessage);
		layout.addView(mTextView);

		mSeekBar = new SeekBar(mContext);
		mSeekBar.setOnSeekBarChangeListener(this);
		layout.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// When persisting, the stored value replaces the field, falling back to the XML default:
		// nothing stored and a default of 20 gives progress 20.
		if (shouldPersist())
			progress = getPersistedInt(defaultValue);

		mSeekBar.setMax(max);
		mSeekBar.setProgress(progress);
		return layout;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newProgress, boolean fromUser) {
		// fromUser is not checked, so programmatic setProgress calls persist too; the listener's
		// return value is not used.
		if (shouldPersist())
			persistInt(newProgress);
		callChangeListener(new Integer(newProgress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {}
	public void onStopTrackingTouch(SeekBar seek) {}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {
		super.onSetInitialValue(restore, defaultValue);
		if (restore) 
			progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else 
			progress = (Integer)defaultValue;
	}
}
