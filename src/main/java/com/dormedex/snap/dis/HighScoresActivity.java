package com.dormedex.snap.dis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;
import com.dormedex.snap.player.ServerComms;

import java.util.ArrayList;

/**
 * Shows the top 10 scores from the server, followed by this player's own total.
 */
public class HighScoresActivity extends ListActivity {
	
	private ProgressDialog pd;
	private LeagueAdapter adapter;
	/**
	 * Static and shared with the static adapter; the background task replaces the list.
	 */
	static ArrayList<ServerComms.LeagueEntry> entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.highscores);
		
		entries = new ArrayList<ServerComms.LeagueEntry>();
	    adapter = new LeagueAdapter(this);
	    setListAdapter(adapter);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// check display name
		if(PlayerSettings.getInstance().getPlayerName().equals("player")) {
			showDialog(0);
		}
		
		pd = ProgressDialog.show(this, null, getString(R.string.retrieving), true, true);

		new getData().execute();
	}
	
	protected Dialog onCreateDialog(int id) {
	    LayoutInflater inflater = getLayoutInflater();
	    final View dialogView = inflater.inflate(R.layout.enter_name_dlg, null);
	    return new AlertDialog.Builder(this)
	        .setTitle("Enter a display name")
	        .setView(dialogView)
	        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                
	            	EditText nameBox = (EditText) dialogView.findViewById(R.id.name_box);
	            	PlayerSettings.getInstance().setPlayerName(nameBox.getText().toString());
	    			new Thread() {
	    				public void run() {
	    					new ServerComms().commitPlayerStats();
	    				}
	    			}.start();
	            }
	        })
	        .setCancelable(true)
	        .create();
		
	}
	
	private class getData extends AsyncTask<Integer, Boolean, String> {

		/** Filled on the background thread; entries takes it on the UI thread in onPostExecute. */
		private ArrayList<ServerComms.LeagueEntry> fetched;

		@Override
		protected String doInBackground(Integer... params) {
			fetched = new ServerComms().getAllTimeTop10();
			/**
			 * Add this user to the list, formatted as normal
			 */
			fetched.add(new ServerComms.LeagueEntry(getString(R.string.me), String.valueOf(
					PlayerSettings.getInstance().getTotalSnapCount())));
			
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			entries = fetched;
			adapter.notifyDataSetChanged();

			// Dismissed whether or not the fetch returned anything; after onDestroy it already was.
			pd.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing would outlive its window.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Container class to help build the rows quickly
	 *
	 */
	private static class LeagueAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public Context context;

		public LeagueAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;

			if (convertView == null) {
				// Optimize the list performance by using a ViewHolder
				convertView = mInflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The server's rows are numbered from 1. The last is this player's appended row, shown
			// as "--" in inverted colours.
			if (position != entries.size() - 1) {
				holder.text.setText((position + 1) + ") " + entries.get(position).getScore() + " - " + entries.get(position).getPlayerName());
				holder.text.setTextColor(Color.WHITE);
				holder.text.setBackgroundColor(Color.TRANSPARENT);
			} else {
				holder.text.setText("--) " + entries.get(position).getScore() + " - " + entries.get(position).getPlayerName());
				holder.text.setTextColor(Color.BLACK);
				holder.text.setBackgroundColor(Color.WHITE);
			}

			return convertView;

		}

		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			// This returns the position, not the entry itself.
			return position;
		}

		public int getCount() {
			return entries.size();
		}

		/**	ViewHolder class to hold the rows of the list */
		class ViewHolder {
			TextView text;
			ImageView icon;
		}

	}

}
