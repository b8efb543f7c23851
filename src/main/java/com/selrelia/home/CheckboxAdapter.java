/*
 * Backs a list of check boxes, one row per DropdownSelection, with the checked state kept in the
 * shared list rather than in the views. Each row is inflated fresh and set from isSelected, and a
 * toggle replaces the list entry with a new DropdownSelection that carries the same value and the
 * new flag. Tapping the label or the row container calls performClick on the box, so all three
 * paths go through the same listener, and callers read the choices back from the public list.
 */
package com.selrelia.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelia.R;

import java.util.List;

public class CheckboxAdapter extends BaseAdapter
{
    /**
     * Static and reassigned by each constructor, so every instance uses the inflater from the
     * context of the adapter created most recently.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    public List<DropdownSelection> list;

    public CheckboxAdapter(Activity activity, List<DropdownSelection> list)
    {
    	this.context = activity;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return list.size();
    }

    /**
     * Returns the position itself, not the DropdownSelection; callers that need the entry read
     * list directly.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView;
        // convertView is ignored, so every call inflates a new row and no listener from an earlier
        // position is left on it.
        rowView = inflater.inflate(R.layout.layout_checkbox_dialog, null);
        TextView txt = (TextView) rowView.findViewById(R.id.textView1);
        txt.setText(list.get(position).getValue());
        final CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.checkBox);
        LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.linearLayout);

       // The initial state is applied before the listener is attached, so setting it does not
       // rewrite the list entry.
       if(list.get(position).isSelected()) {
    	   checkbox.setChecked(true);
       } else{
    	   checkbox.setChecked(false);
       }

       checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DropdownSelection dropdownSelected = list.get(position);
              	if (isChecked == true){
              		checkbox.setChecked(true);
              		// The entry is replaced, not changed in place, so the list must support set;
              		// for example, checking row 2 stores new DropdownSelection(value, true) at
              		// index 2.
              		list.set(position, new DropdownSelection(dropdownSelected.getValue(), true));
              	} else {
              		checkbox.setChecked(false);
              		list.set(position, new DropdownSelection(dropdownSelected.getValue(), false));
              	}
			}
		});
       
    	txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkbox.performClick();
			}
		});
    	
    	linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkbox.performClick();
			}
		});
    	 
        return rowView;
    }

}
