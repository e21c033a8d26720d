/*
 * Settings row that opens ChooseActivity on tap with category "cube" and id -1, the one cube row
 * here whose id lies outside 0 to 5. Apart from the click it relies entirely on Preference, and
 * unlike the other rows it has no bind override.
 */
package ye.prefer;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ye.activity.ChooseActivity;

/**
 * 单张图片设置界面
 */
public class SingleImgPreference extends Preference{

    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    public SingleImgPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleImgPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleImgPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        super.onClick();
        Intent intent = new Intent().setClass(getContext(),
                ChooseActivity.class);
        intent.putExtra("category","cube");
        intent.putExtra("id",-1);
        getContext().startActivity(intent);
    }

}
