/*
 * Settings row that opens ChooseActivity on tap with category "cube" and id 0. Everything else is
 * inherited from Preference; the constructors cover XML inflation with and without a default
 * style.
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
 * 正面图片设置界面
 */
public class FrontImgPreference extends Preference{
    private TextView textView;
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public FrontImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrontImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrontImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        // setClass makes this an explicit intent, so ChooseActivity is started directly; the id is
        // put as an int extra, 0 for this row, and must be read back as an int.
        intent.putExtra("category","cube");
        intent.putExtra("id",0);
        getContext().startActivity(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

}
