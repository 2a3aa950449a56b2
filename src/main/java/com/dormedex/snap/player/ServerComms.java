/*
 * Sends the stored player statistics to a score server as a GET query and reads back a league
 * table. Both requests use blocking URLConnection reads that join the response lines with no
 * separators. commitPlayerStats takes every value from the PlayerSettings instance, so initialise
 * must have run first. It saves a non-empty reply as the new player id. getAllTimeTop10 passes its
 * reply to parseLeagueResult, which scans it with plain string searches rather than an XML parser.
 * Any exception in either request is printed and swallowed.
 */
package com.dormedex.snap.player;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ServerComms {
	
	/*
	 <xml ver="1">
 		<score>
 			<leagueentry>
 				<position>0</position>
 				<playername>super snap</playername>
 				<total>1000</total>
			</leagueentry>
		</score>
	</xml>
	 */
	
	private final String START_ENTRY = "<leagueentry>";
	private final String END_ENTRY = "</leagueentry>";
	private final String START_POSITION = "<position>";
	private final String END_POSITION = "</position>";
	private final String START_NAME = "<playername>";
	private final String END_NAME = "</playername>";
	private final String START_TOTAL = "<total>";
	private final String END_TOTAL = "</total>";
	
	/**
	 * One row of the league table; the score stays the raw text between the total tags and is
	 * never parsed as a number.
	 */
	public static class LeagueEntry {
		String playerName = "";
		String score = "";
		
	    public LeagueEntry(String name, String score) {
	    	this.playerName = name;
	    	this.score = score;
	    }
	    
	    public String getPlayerName() {
	    	return playerName;
	    }
	    
	    public String getScore() {
	    	return score;
	    }
	    	    
	}
	
	public void commitPlayerStats() {
		try {
            // Only the name is URL-encoded; the counts are ints and the id is appended exactly as
            // stored.
            URL url = new URL("http://scores.example/games/insert_player_score.php?" +
            		"playername=" + URLEncoder.encode(String.valueOf(PlayerSettings.getInstance().getPlayerName()), "UTF-8") + 
            		"&totalsnap=" + PlayerSettings.getInstance().getTotalSnapCount() + 
            		"&daysnap=" + PlayerSettings.getInstance().getDaySnapCount() + 
            		"&weeksnap=" + PlayerSettings.getInstance().getWeekSnapCount() + 
            		"&playerid=" + PlayerSettings.getInstance().getPlayerId());
            URLConnection conn = url.openConnection();
                        
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            
            String result = "";
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
            	result = result + inputLine;
            }
            in.close();       
            
            // An empty reply keeps the current id. Otherwise the whole reply, lines joined,
            // becomes the id and is saved along with the other settings.
            if (!result.equals("")) {
            	PlayerSettings.getInstance().setPlayerId(result);
            }

		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	public ArrayList<LeagueEntry> getAllTimeTop10() {
		try {
            URL url = new URL("http://scores.example/games/veiw_top_10_alltime.php");
            URLConnection conn = url.openConnection();
                        
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            
            String result = "";
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
            	result = result + inputLine;
            }
            in.close();       
                        
            Log.e("ServerComms", result);
            
            return parseLeagueResult(result);
		} catch (Exception e) {
            e.printStackTrace();
		}
		// No scores when the server can't be reached.
		return new ArrayList<LeagueEntry>();
	}
	
	/**
	 * Each entry runs from an opening leagueentry tag up to, but not including, the next closing
	 * tag. The name and the total are then cut from between their own tags. For example,
	 * "<leagueentry><playername>a</playername><total>9</total></leagueentry>" yields name "a" and
	 * score "9". If an entry lacks a name or total tag, the end index is -1, substring throws, and
	 * getAllTimeTop10 returns an empty list.
	 */
	private ArrayList<LeagueEntry> parseLeagueResult(String xml) {
		
		ArrayList<LeagueEntry> league = new ArrayList<LeagueEntry>();
		
		int nIndex = 0;
		
		//extract each player entry
		int start = xml.indexOf(START_ENTRY, nIndex);
		int end = xml.indexOf(END_ENTRY, start);
		while ((start != -1) && (end != -1)) {
		
			String entry = xml.substring(start, end);

			//extract player name
			int nameStart = entry.indexOf(START_NAME, 0) + START_NAME.length();
			int nameEnd = entry.indexOf(END_NAME, 0);		
			String playerName = entry.substring(nameStart, nameEnd);
			
			//extract score
			int scoreStart = entry.indexOf(START_TOTAL, 0) + START_TOTAL.length();
			int scoreEnd = entry.indexOf(END_TOTAL, 0);		
			String score = entry.substring(scoreStart, scoreEnd);
						
			LeagueEntry le = new LeagueEntry(playerName, score);
			league.add(le);

			// Cutting off everything before the closing tag makes the next search begin past the
			// entry just read. The loop stops once no further opening tag is found.
			xml = xml.substring(end);
			start = xml.indexOf(START_ENTRY, 0);
			end = xml.indexOf(END_ENTRY, start);
			
		}
		
		return league;
		
	}
	
}
