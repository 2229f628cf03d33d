/*
 * A tab label that inflates layout_tab_widget into this FrameLayout and writes the given title
 * into its TextView at construction; it keeps no state afterwards.
 */
package kr.co.selrelix.mobile.zzzmobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.selrelix.mobile.zzzmobile.R;

public class ZZZTabWidget extends FrameLayout {

    public ZZZTabWidget(Context context, String title) {
        super(context);
        init(context, title);
    }

    private void init(final Context context, final String title) {
        final LayoutInflater inflator = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflator.inflate(R.layout.layout_tab_widget,
                this, true);

        // The ViewMapper is used once and not stored, because the title is set only during
        // construction.
        new ViewMapper(view).textviewTitle.setText(title);
    }

    private class ViewMapper {

        private TextView textviewTitle;

        public ViewMapper(View view) {
            textviewTitle = (TextView) view
                    .findViewById(R.id.tabwidget_textview_title);
        }

    }

}
