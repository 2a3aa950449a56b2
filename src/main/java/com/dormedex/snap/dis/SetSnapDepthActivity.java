/*
 * Shows the snap depth levels as a four-row list and starts the game at the chosen depth. The row
 * icons and which rows respond to taps both depend on the `progress` field. `onCreate` reads that
 * field from `PlayerSettings`, and the click listener and the adapter's `getView` compare row
 * positions against it. Tapping an allowed row passes the depth to `GameActivity` and closes this
 * screen.
 */
package com.dormedex.snap.dis;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;

public class SetSnapDepthActivity extends ListActivity {
	private LayoutInflater mInflater;
	int progress = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.snap_depth);
		
		mInflater = LayoutInflater.from(this);
		
		setListAdapter(adapter); 

		try {
			progress = PlayerSettings.getInstance().getProgress();
		} catch (Exception  e) {
			e.printStackTrace();
			// unlock every level if the progress can't be read
			progress = 4;
		}
			
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are zero-based while depths start at 1. With `progress` 2, rows 0 to 2
				// start the game with depths 1 to 3, and row 3 does nothing.
				if(position<=progress){
				Intent i = new Intent(SetSnapDepthActivity.this,GameActivity.class);
				i.putExtra("SNAP_DEPTH", position+1);
				startActivity(i);
				// Closing here means going back from the game does not return to this list.
				finish();
				}
			}
			
		});  
		
	}

	BaseAdapter adapter = new BaseAdapter(){
		ViewHolder holder;		

		class ViewHolder {
			TextView text;
			ImageView icon;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return 4;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
	    
	    	view.setTag(holder);

	    	holder.text.setText(String.valueOf(position+1));
	    	if(position==0){
	    		holder.text.setText(String.valueOf(position+1)+"  "+getString(R.string.normal_game));
	    	}
	    	// Example with `progress` 2: rows 0 and 1 get a tick, row 2 gets the unlocked icon,
	    	// and row 3 gets a padlock.
	    	if(position<progress){
	    		holder.icon.setImageResource(R.drawable.tick);
	    	}else if(position == progress){
	    		holder.icon.setImageResource(R.drawable.unlocked);
	    	}else{
	    		holder.icon.setImageResource(R.drawable.padlock);
	    	}
			return view;
		}	
		
	};

		
}
