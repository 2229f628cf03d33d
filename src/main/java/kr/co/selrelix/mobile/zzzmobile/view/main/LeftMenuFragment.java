/*
 * Shows a list of shortcut entries in a side menu and opens the link of the entry the user taps.
 * onCreateView inflates the layout and ViewMapper finds the RecyclerView. onViewInit gives that
 * RecyclerView a vertical linear layout. setShortcuts then installs a LeftMenuAdapter, whose row
 * clicks pass through OnLeftMenuClickListener to selectItem. selectItem closes the drawer and then
 * either shows a toast or starts the Intent built from the shortcut's fields. setShortcuts needs
 * the view to exist first, because mMapper is only assigned in onCreateView.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import kr.co.selrelix.mobile.fw.dialog.AGToastHelper;
import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.fw.util.StringUtil;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZShortCut;
import kr.co.selrelix.mobile.zzzmobile.etc.ZZZEnvironment;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.NavigationCommonFragment;

public class LeftMenuFragment extends NavigationCommonFragment {

    private boolean isAppInstalled = true;

    private Context context;

    private ViewMapper mMapper;
    /**
     * Replaced on every setShortcuts call, so selectItem always reads from the most recently
     * installed list.
     */
    private LeftMenuAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated view is returned and the fragment framework
        // adds it to the container itself.
        View view = inflater.inflate(R.layout.fragment_leftmenu, container, false);
        mMapper = new ViewMapper(view);

        return onViewInit(view);
    }

    @Override
    protected View onViewInit(View view) {

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself when items change.
        mMapper.recyclerviewShortcuts.setHasFixedSize(true);
        mMapper.recyclerviewShortcuts.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }


    /**
     * Must run after onCreateView, or mMapper is still null and setAdapter throws
     * NullPointerException. A null list is accepted: getItemCount reports 0, so no rows appear and
     * no clicks can reach selectItem.
     */
    public void setShortcuts(List<ZZZShortCut> shortCuts) {

        mAdapter = new LeftMenuAdapter(shortCuts, new OnLeftMenuClickListener() {
            @Override
            public void onClick(int position) {
                AGLog.d(this, "onClick.position : " + position);

                selectItem(position);
            }
        });

        mMapper.recyclerviewShortcuts.setAdapter(mAdapter);

    }


    /**
     * The position comes from the tapped ViewHolder and indexes the list given to the current
     * adapter.
     */
    private void selectItem(int position) {

        ZZZShortCut shortCut = mAdapter.getItem(position);

        // The drawer is closed before the link check, so it closes even when only the toast
        // follows.
        getAGActivity().sendAction(R.id.action_close_drawer, null);

        if (StringUtil.isNull(shortCut.getLink())) {
            AGToastHelper.show("Link 정보가 존재하지 않습니다.");

        }else{
            // Passes the name, link, link type, Android app id, Android URL, provider name and id;
            // IntentManager decides what to open from these.
            Intent intent = IntentManager.getAgreementWebIntent(getActivity(), shortCut.getName(), shortCut.getLink(), shortCut.getLinktype() , shortCut.getAndroid_app_id(), shortCut.getAndroid_url(), shortCut.getProvider_name(), shortCut.getId());

            getActivity().startActivity(intent);

        }


    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Static, so it keeps no reference to the fragment; clicks reach the fragment only through the
     * listener handed in by setShortcuts.
     */
    private static class LeftMenuAdapter  extends RecyclerView.Adapter<LeftMenuAdapter.ViewHolder> {

        private Context context;
        private List<ZZZShortCut> mDataSet;
        private OnLeftMenuClickListener mListener;

        private DisplayImageOptions mImageLoaderOptions;
        private ImageLoader imageLoader = ImageLoader.getInstance();


        public LeftMenuAdapter(List<ZZZShortCut> dataset, OnLeftMenuClickListener listener) {
            this.mDataSet = dataset;
            this.mListener = listener;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private OnLeftMenuClickListener mListener;

            private ImageView imageviewLogo;
            private TextView textviewTitle;

            /**
             * Every row view gets the same listener, and the holder itself is the row's click
             * handler.
             */
            public ViewHolder(View v, OnLeftMenuClickListener listener) {
                super(v);
                mListener = listener;
                imageviewLogo = (ImageView) v.findViewById(R.id.leftmenu_item_imageview_logo);
                textviewTitle = (TextView) v.findViewById(R.id.leftmenu_item_textview_title);

                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reports the holder's current position rather than the position it was first
                // bound at.
                mListener.onClick(getPosition());
            }
        }

        @Override
        public LeftMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leftmenu, parent, false);
            LeftMenuAdapter.ViewHolder vh = new LeftMenuAdapter.ViewHolder(v, mListener);

            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.textviewTitle.setText(mDataSet.get(position).getName());
            // The logo path is appended directly to the root URL with no separator inserted, so
            // the slash between them must come from one of the two values.
            imageLoader.displayImage(ZZZEnvironment.URL.getRootUrl() + mDataSet.get(position).getImg_logo(), holder.imageviewLogo);

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return mDataSet == null ? 0 : mDataSet.size();
        }

        public ZZZShortCut getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside the list.
            return mDataSet.get(position);
        }
    }

    private interface OnLeftMenuClickListener {
        void onClick(int position);
    }
    /**
     * Holds the view lookups done once in onCreateView, so later calls reuse the same
     * RecyclerView.
     */
    private class ViewMapper {

        private RecyclerView recyclerviewShortcuts;

        public ViewMapper(View root) {
            recyclerviewShortcuts = (RecyclerView)root.findViewById(R.id.leftmenu_recyclerview_shortcuts);
        }
    }

}
