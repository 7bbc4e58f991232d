/*
 * Shows a list of integer levels in a list view, one row per entry, with each row displaying its
 * number as text. getView inflates the row layout only when no recycled row is offered and stores
 * the row's text view in a ViewHolder tag, so reused rows skip the view lookup. getCount, getItem
 * and getItemId all index the same list by position.
 */
package com.sdk.arksdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.arksdk.utils.ResourceUtils;

import java.util.List;

public class CaseLevelAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> levels;

    public CaseLevelAdapter(Context context,List<Integer> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder attached with setTag. Otherwise the holder stored on the recycled row is read
        // back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, ResourceUtils.getLayoutId(context, "ark_item_case_level_list"), null);
            viewHolder.levelText = convertView.findViewById(ResourceUtils.getViewId(context, ""));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns the Integer into decimal text, so level 12 displays as 12. A
        // null entry would display as null.
        viewHolder.levelText.setText(levels.get(position)+"");
        return convertView;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id, so ids are not stable if the list is
        // reordered.
        return position;
    }

    class ViewHolder {
        TextView levelText;

    }
}
