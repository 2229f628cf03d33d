/*
 * Wraps an AppCompat Toolbar and a separate title TextView, both inflated from layout_toolbar into
 * this FrameLayout. Every constructor runs initView, which picks the title's text style from the
 * host Activity's theme. attachActivity then installs the toolbar as that Activity's action bar
 * with its built-in title blanked, so setTitle on this view controls the title that is shown.
 */
package kr.co.selrelix.mobile.zzzmobile.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.selrelix.mobile.zzzmobile.R;

public class ZZZToolbar extends FrameLayout {

    /**
     * True when the theme's colorPrimary resolves to the primary_popup colour; it is set once in
     * initView and chooses the inverse title style.
     */
    private boolean mIsPopupTheme = false;

    private ViewMapper mMapper;

    public ZZZToolbar(Context context) {
        super(context);
        initView();
    }

    public ZZZToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ZZZToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ZZZToolbar(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * View 를 초기화 한다.
     */
    private void initView() {
        final View view = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_toolbar, this);

        final TypedValue value = new TypedValue();
        // Only an Activity context is inspected; any other context leaves mIsPopupTheme false, so
        // the normal title style is used.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getTheme().resolveAttribute(
                    R.attr.colorPrimary, value, true);
            // resolveAttribute is called with references followed, so resourceId names the colour
            // resource that colorPrimary finally points at; only an exact match with primary_popup
            // counts as popup.
            mIsPopupTheme = R.color.primary_popup == value.resourceId;
        }
        mMapper = new ViewMapper(view);
        if (mIsPopupTheme) {
            mMapper.textviewTitle.setTextAppearance(getContext(),
                    R.style.ZZZToolbar_Text_Inverse);
        } else {
            mMapper.textviewTitle.setTextAppearance(getContext(),
                    R.style.ZZZToolbar_Text);
        }
    }

    /**
     * ActionBar 설정을 한다.
     *
     * @param activity Toolbar 가 표기될 Activity
     */
    public void attachActivity(final AppCompatActivity activity) {
        // setSupportActionBar must run first, because getSupportActionBar returns the bar that
        // this call installs. The empty title keeps the action bar's own title from showing, so
        // only textviewTitle displays one.
        activity.setSupportActionBar(mMapper.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle("");
    }

    /**
     * Title 을 설정한다.
     *
     * @param title 설정할 Title
     */
    public void setTitle(final String title) {
        // Sets the custom TextView rather than the action bar title, which attachActivity leaves
        // empty.
        mMapper.textviewTitle.setText(title);
    }

    private class ViewMapper {

        Toolbar toolbar;
        TextView textviewTitle;

        public ViewMapper(View view) {
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_widget_toolbar);
            textviewTitle = (TextView) view
                    .findViewById(R.id.toolbar_textview_title);
        }

    }

}
