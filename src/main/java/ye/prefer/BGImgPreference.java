/*
 * Settings row that, when tapped, opens ChooseActivity with the extra category set to "bg". It
 * adds no view or binding logic of its own: the view overrides only call the base Preference, and
 * the three constructors let it be built from XML with or without a style.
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
 * 背景图片设置界面
 */
public class BGImgPreference extends Preference{
    private TextView textView;
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public BGImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BGImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        // Only the "bg" category is sent here; unlike the other image rows in this package, no
        // "id" extra is added.
        intent.putExtra("category","bg");
        getContext().startActivity(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

}
