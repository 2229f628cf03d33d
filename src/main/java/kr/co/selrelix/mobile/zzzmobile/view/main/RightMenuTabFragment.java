/*
 * Shows a two-level expandable menu of categories and their subcategories, parsed from a JSON
 * string in the fragment arguments. onCreateView wraps the inflated root in ViewMapper and then
 * calls onViewInit, which parses the list, binds it through RightMenuAdapter and installs the
 * click listeners. Group clicks keep at most one group open. A child click first asks the hosting
 * activity to close the drawer. It then uses the fragment's tag to choose between starting a web
 * intent for the subcategory's link and sending a load action with its id and name.
 */
package kr.co.selrelix.mobile.zzzmobile.view.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import kr.co.selrelix.mobile.fw.util.AGLog;
import kr.co.selrelix.mobile.zzzmobile.R;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZCategory;
import kr.co.selrelix.mobile.zzzmobile.domain.ZZZSubcategory;
import kr.co.selrelix.mobile.zzzmobile.manager.IntentManager;
import kr.co.selrelix.mobile.zzzmobile.view.common.ZZZCommonFragment;

public class RightMenuTabFragment extends ZZZCommonFragment {

	private RightMenuAdapter mAdapter;
	
	private ViewMapper mMapper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rightmenu_tab, container, false);
		// ViewMapper treats the inflated root itself as the ExpandableListView, so the layout's
		// root element must be that list. mMapper has to be set here because onViewInit reads it.
		mMapper = new ViewMapper(rootView);
		return onViewInit(rootView);
	}

	@Override
	protected View onViewInit(View rootView) {
		// Can be null when the argument holds no JSON; the adapter then reports zero groups
		// instead of failing.
		List<ZZZCategory> categoryList = getCategoryList();
		mAdapter = new RightMenuAdapter(getActivity(), categoryList);
		mMapper.listviewMain.setAdapter(mAdapter);

		if (categoryList == null || categoryList.size()==0) {
			mMapper.listviewMain.setBackgroundResource(R.drawable.color_333333);
		}

		mMapper.listviewMain.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			/** Last clicked group position */
			int lastClickedPosition = 0;
						
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// True when the clicked group is currently closed, meaning the group should end up
				// open. With group 2 open, clicking group 3 collapses 2 and expands 3; clicking
				// group 2 again collapses it and leaves it closed.
				Boolean isExpanded = !parent.isGroupExpanded(groupPosition);
				// Only one group stays open at a time
				parent.collapseGroup(lastClickedPosition);
				if (isExpanded) {
					parent.expandGroup(groupPosition);
				}
				lastClickedPosition = groupPosition;
				// Consuming the click keeps the list's built-in toggle from running after the
				// manual collapse and expand above.
				return true;
			}
		});
		mMapper.listviewMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				getAGActivity().sendAction(R.id.action_close_drawer, null);
				ZZZSubcategory item = (ZZZSubcategory) mAdapter.getChild(groupPosition, childPosition);
				AGLog.d(RightMenuTabFragment.this, "setOnChildClickListener.onChildClick.getTag : " + RightMenuTabFragment.this.getTag());
				// The point shop tab opens the link directly; other tabs reload the list
				if("\ud3ec\uc778\ud2b8 \uc0f5".equals(getTag())){
					// When the tag equals the fixed string, the subcategory's name, link and link
					// type are passed to the agreement web intent with the code M001.
					getActivity().startActivity(IntentManager.getAgreementWebIntent(getActivity(), item.getName(), item.getLink(), item.getLinktype(), null, null, null, "M001"));
					AGLog.d(this, "category link = ::::: " + " = " +item.getLink());
				}else{
					// Every other tab hands the subcategory id and name to the activity under the
					// keys rightId and rightName, through action_call_load.
					Bundle data = new Bundle();
					data.putString("rightId", item.getId());
					data.putString("rightName", item.getName());
					AGLog.d(this, "id" + data.get("rightId"));
					AGLog.d(this, "name" + data.get("rightName"));
					getAGActivity().sendAction(R.id.action_call_load, data);
				}
				
				return false;
			}
		});
		
		return rootView;
	}
	
	/**
	 * Parses the category list passed as JSON in the fragment arguments.
	 * @return category list
	 */
	private List<ZZZCategory> getCategoryList() {
		// getArguments must be non-null and carry the JSON under ARG. A missing key gives a null
		// string, for which Gson returns a null list.
		String rawString = getArguments().getString("ARG");
		
		Gson gson = new GsonBuilder().create();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// ZZZCategory objects rather than generic maps.
		Type listType = new TypeToken<List<ZZZCategory>>(){}.getType();
		List<ZZZCategory> categoryList = gson.fromJson(rawString, listType);
		AGLog.d(this, "getCategoryList : " + categoryList);
		return categoryList;
	}
	
	/**
	 * View holder
	 */
	private class ViewMapper {
		/** Expandable list */
		private ExpandableListView listviewMain;
		/**
		 * Constructor
		 * @param layout    root view
		 */
		public ViewMapper(View layout) {
			listviewMain = (ExpandableListView) layout;
		}
	}

	/**
	 * Rightmenu Adapter
	 */
	private class RightMenuAdapter extends BaseExpandableListAdapter {
		
		private LayoutInflater mInflater = null;
		/** Data set */
		private List<ZZZCategory> mDataSet;
		
		/**
		 * The data set is kept by reference and may be null; only getGroupCount checks for that.
		 */
		public RightMenuAdapter(Context context, List<ZZZCategory> dataset) {
			mInflater = LayoutInflater.from(context);            
			mDataSet = dataset;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Expects a non-null subcategory list. getChildrenCount reports 0 for a null list, so
			// no child is requested there.
			return mDataSet.get(groupPosition).getSubcategoryList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Packs both positions into one id, so group 2, child 5 gives 200005. Ids stay
			// distinct while every group has fewer than 100000 children, which hasStableIds relies
			// on.
			return groupPosition * 100000 + childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_rightmenu_child, null);
			}

			ZZZSubcategory item = (ZZZSubcategory) getChild(groupPosition, childPosition);
			TextView title = (TextView) convertView.findViewById(R.id.rightmenu_child_textview_title);
			title.setText(item.getName());
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return (mDataSet.get(groupPosition).getSubcategoryList() != null)?
					mDataSet.get(groupPosition).getSubcategoryList().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mDataSet.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return (mDataSet == null) ? 0 : mDataSet.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * getView()
		 * @return convertView
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_rightmenu_group, null);
			}

			ZZZCategory item = (ZZZCategory) getGroup(groupPosition);
			TextView title = (TextView) convertView.findViewById(R.id.rightmenu_group_textview_title);
			ImageView indicator = (ImageView) convertView.findViewById(R.id.rightmenu_group_imageview_indicator);
			
			title.setText(item.getName());
			
			// Background and selected state are set in both branches, so a recycled row never
			// keeps the look of its previous group.
			if (isExpanded) {
				convertView.setBackgroundResource(R.drawable.color_dddddd);
			} else {
				convertView.setBackgroundResource(R.drawable.color_ffffff);
			}

			title.setSelected(isExpanded);
			indicator.setSelected(isExpanded);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			mMapper.listviewMain.setItemChecked(groupPosition, true);
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
		}

	}
}
