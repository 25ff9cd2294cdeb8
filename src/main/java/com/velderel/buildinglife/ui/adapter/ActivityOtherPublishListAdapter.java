/*
 * Backs a list of published posts. Each row shows the title, a price line chosen by the post's
 * status, the add time and a certification badge. Delete mode works as in the other list adapters:
 * a check icon mirrors isChecked, and leaving the mode clears isChecked as each row is rebound. A
 * caller may register an edit listener that receives a row position.
 */
package com.velderel.buildinglife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.bean.PublishDataBean;
import com.velderel.buildinglife.global.BuildingApplication;

import java.util.List;

public class ActivityOtherPublishListAdapter extends BaseAdapter {

	private List<PublishDataBean> mList;
	private boolean isDeleteMode = false;
	private OnClickForEditListener onClickForEditListener;
	class ViewHolder {
		private int position;
		public TextView tv_title;
		public TextView tv_content;
		public TextView tv_add_time;
		public TextView tv_authentication_flag;
		public ImageView iv_check;
		public LinearLayout iv_edit;

		public ViewHolder(View view) {
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_add_time = (TextView) view.findViewById(R.id.tv_add_time);
			tv_authentication_flag = (TextView) view
					.findViewById(R.id.tv_authentication_flag);
			iv_check = (ImageView) view.findViewById(R.id.iv_check);
			iv_edit = (LinearLayout) view.findViewById(R.id.iv_edit);
		}

		/**
		 * Holders are recycled across rows, so the position is rewritten on every bind.
		 */
		public void setPosition(int position) {
			this.position = position;
		}
	}

	public ActivityOtherPublishListAdapter(List<PublishDataBean> list) {
		super();
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {

		return mList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(BuildingApplication.getContext(),
					R.layout.item_other_publish, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isDeleteMode()) {
			viewHolder.iv_check.setVisibility(View.VISIBLE);
			if (mList.get(position).isChecked) {
				viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
			} else {
				viewHolder.iv_check.setImageResource(R.drawable.check_protocol);
			}
		} else {
			viewHolder.iv_check.setVisibility(View.GONE);
			mList.get(position).isChecked = false;
		}
		viewHolder.setPosition(position);
		viewHolder.tv_title.setText(mList.get(position).title);
		// Switching on a String calls its hashCode, so status must not be null here.
		switch (mList.get(position).status) {
		case "2":
			// Status "2" shows the total project price in units of ten thousand by dropping the
			// last four digits. For example, "1250000" gives "125 万", and any price under five
			// characters, such as "9999", gives "0 万".
			if (mList.get(position).price.length() < 5) {
				viewHolder.tv_content.setText("工程总价：" + "0" + " 万");
			} else {
				viewHolder.tv_content.setText("工程总价："
						+ mList.get(position).price.substring(0,
								mList.get(position).price.length() - 4) + " 万");
			}

			break;
		default:
			// Other statuses show "面议" when both prices are "0", show "500 以上" when price is
			// "500", and otherwise show the appchange text.
			if ("0".equals(mList.get(position).price)
					&& "0".equals(mList.get(position).price2)) {
				viewHolder.tv_content.setText("面议");
			} else if ("500".equals(mList.get(position).price)) {
				viewHolder.tv_content.setText("待遇：" + "500 以上");
			} else {
				viewHolder.tv_content.setText(mList.get(position).appchange);
			}
			break;
		}

		viewHolder.tv_add_time.setText(mList.get(position).addtime);
		// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not they
		// are certified.
		if ("0".equals(mList.get(position).renzheng)) {
			viewHolder.tv_authentication_flag.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_authentication_flag.setVisibility(View.VISIBLE);
			viewHolder.tv_authentication_flag
					.setBackgroundResource(R.drawable.shape_authentication);
			// Type "1" marks personal certification; any other type, including null, shows
			// enterprise certification.
			if ("1".equals(mList.get(position).type)) {
				viewHolder.tv_authentication_flag.setText("个人认证");
			} else {
				viewHolder.tv_authentication_flag.setText("企业认证");
			}
		}

		return convertView;
	}

	private void showTextByStatus(String status) {
		switch (status) {
		case "1":
			break;
		case "2":
			break;
		case "3":
			break;
		case "4":
			break;
		case "5":
			break;

		default:
			break;
		}

	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	/**
	 * notifyDataSetChanged rebinds the visible rows so the check icons appear or disappear at
	 * once.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		notifyDataSetChanged();
	}

	public void setOnClickForEditListener(OnClickForEditListener onClickForEditListener) {
		this.onClickForEditListener = onClickForEditListener;
	}

	/**
	 * Receives the list position of the row whose edit area was tapped.
	 */
	public interface OnClickForEditListener {
		void onClickForEdit(int position);
	}

}
