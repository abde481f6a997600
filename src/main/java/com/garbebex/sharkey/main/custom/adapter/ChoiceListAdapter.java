/*
 * Backs a checkable list in which each row shows an item's text beside a checkbox. The checkbox
 * state comes from a parallel boolean array indexed by row position. The adapter is also the
 * list's item-click listener, so tapping a row flips that array slot and rebinds, and callers read
 * the result back through getChecked. Items and flags are supplied together, through the
 * four-argument constructor or setItems, and the array must be at least as long as the item list.
 */
package com.garbebex.sharkey.main.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    /**
     * Drawable resource applied to each new row's checkbox; 0 keeps the checkbox button from the
     * layout.
     */
    private int checkBoxDrawable = 0;
    private boolean[] checked = null;

    public ChoiceListAdapter(Context context, int checkBoxDrawable) {
        init(context, checkBoxDrawable);
    }

    /**
     * Stores both references without calling notifyDataSetChanged, so an attached list redraws
     * only when something later notifies it. A null list returns before either field changes, so
     * the previous flags stay too.
     */
    public void setItems(List<T> items, boolean[] checked){
        if (items == null){
            return;
        }
        this.items = items;
        this.checked = checked;
    }

    public ChoiceListAdapter(Context context, List<T> items, boolean[] checked, int checkBoxDrawable) {
        init(context, checkBoxDrawable);

        if (items == null){
            return;
        }
        this.items = items;
        this.checked = checked;

    }

    private void init(Context context, int checkBoxDrawable) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.checkBoxDrawable = checkBoxDrawable;
    }
    
    /**
     * A null array is ignored and the current flags stay in place.
     */
    public void setChecked(boolean[] checked) {
        if (checked == null){
            return;
        }
        this.checked = checked;
        notifyDataSetChanged();
    }
    
    public boolean[] getChecked() {
        return this.checked;
    }

    /**
     * Empties the held list object itself, which is the one the caller passed in; the checked
     * flags are left as they are.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public int indexOf(T t){
        return items.indexOf(t);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.choice_list_item_layout, null);
            holder = new ChoiceViewHolder();
            holder.text = (TextView)convertView.findViewById(com.hyphenate.easeui.R.id.textView);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
            // Only freshly inflated rows get the custom drawable, and recycled rows already carry
            // it.
            if(checkBoxDrawable != 0) {
                holder.checkBox.setButtonDrawable(checkBoxDrawable);
            }
        } else {
            holder = (ChoiceViewHolder)convertView.getTag();
        }

        holder.checkBox.setChecked(checked[position]);
        T t = getItem(position);
        // Text values are set as they are, which keeps any styling; anything else goes through
        // toString, so an Integer 5 shows as "5".
        if(t instanceof CharSequence){
            holder.text.setText((CharSequence)t);
        }else {
            holder.text.setText(t.toString());
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles in place: a false at position 2 becomes true, and the rebind redraws the box
        // from the array.
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }

    public static class ChoiceViewHolder {
        public TextView text;
        public CheckBox checkBox;
    }
}
