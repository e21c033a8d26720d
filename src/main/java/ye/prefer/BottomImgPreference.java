/*
 * Settings row that, on tap, launches ChooseActivity with category "cube" and the int id 5.
 * Construction, view creation and binding all fall through to Preference unchanged.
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
 * 底面图片设置界面
 */
public class BottomImgPreference extends Preference{
    private TextView textView;
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public BottomImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BottomImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        // The base click handling runs first, then the chooser is started with startActivity, so
        // no result is delivered back to this preference.
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        intent.putExtra("category","cube");
        intent.putExtra("id",5);
        getContext().startActivity(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

}
