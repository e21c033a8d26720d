/*
 * Settings row that launches ChooseActivity when tapped, passing category "cube" and id 4. The
 * view and bind overrides only call Preference, so the row is shown as a plain preference.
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
 * 顶面图片设置界面
 */
public class TopImgPreference extends Preference{
    private TextView textView;
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public TopImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        intent.putExtra("category","cube");
        // The id is set before startActivity so it goes with the launch; 4 is this row's value.
        intent.putExtra("id",4);
        getContext().startActivity(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

}
