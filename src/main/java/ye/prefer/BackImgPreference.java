/*
 * Settings row that opens ChooseActivity when tapped, passing category "cube" and id 1. Its view
 * and binding overrides only defer to Preference, so the row looks and binds like a plain
 * preference.
 */
package ye.prefer;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ye.activity.ChooseActivity;

/**
 * 背面图片设置界面
 */
public class BackImgPreference extends Preference{
    private TextView textView;
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public BackImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BackImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        // The other cube rows in this package send the same category and differ only in the id,
        // which is 1 here; the id travels as an int extra.
        intent.putExtra("category","cube");
        intent.putExtra("id",1);
        getContext().startActivity(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

}
