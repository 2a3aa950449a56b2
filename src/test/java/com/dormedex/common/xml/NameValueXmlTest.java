/*
 * Parses one fixed game document with the name-value parser and reads it by slash-separated paths.
 * The reads cover strings, ints, longs, arrays of repeated elements and ordered tables built from
 * key/value pairs. Paths that match nothing give null or -1, and asking for a table at a text leaf
 * throws InvalidPathException. OrderedHashtable must keep keys in first-put order even when a
 * key's value is overwritten.
 */
package com.dormedex.common.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dormedex.common.CoreServiceLocator;
import com.dormedex.common.xml.exception.InvalidPathException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class NameValueXmlTest {

	/**
	 * The empty element sits before players, so the later lookups show that parsing goes on past
	 * it; big is above the int range and needs getLong.
	 */
	private static final String GAME = "<game><name>snap</name><empty/>"
			+ "<players><player>sam</player><player>bot</player></players>"
			+ "<score>42</score><big>12345678901</big>"
			+ "<prefs><pair><key>sound</key><value>on</value></pair><pair><key>depth</key><value>2</value></pair></prefs>"
			+ "</game>";

	private final XmlNode game = CoreServiceLocator.getNameValueXmlParser().parse(GAME);

	@Test
	public void valuesByPathIncludingAfterAnEmptyElement() throws Exception {
		assertEquals("game", game.getKey());
		assertEquals("snap", game.getString("name"));
		assertEquals(42, game.getInteger("score"));
		assertEquals(12345678901L, game.getLong("big"));
		assertArrayEquals(new Object[] {"sam", "bot"}, game.getArray("players/player"));
		OrderedHashtable prefs = game.getOrderedHashtable("prefs");
		// Each pair's key text maps to its value text, and both keys and values come back in
		// document order.
		assertEquals(Arrays.asList("sound", "depth"), Collections.list(prefs.keys()));
		assertEquals(Arrays.asList("on", "2"), Collections.list(prefs.elements()));
	}

	@Test
	public void pathsThatMatchNothing() {
		assertNull(game.getString("nothing"));
		// A missing path gives -1 for numbers rather than throwing.
		assertEquals(-1, game.getInteger("nothing"));
		assertEquals(-1L, game.getLong("players/nothing"));
		assertNull(game.getArray("nothing"));
	}

	@Test
	public void aPathPassesASiblingWithoutItAndTextBetweenTagsIsNoValue() {
		XmlNode teams = CoreServiceLocator.getNameValueXmlParser().parse(
				"<teams>\n <team><coach>ann</coach>\n </team>\n <team><member>bo</member></team>\n</teams>");
		// Only the second team's member is found; the first team is passed over without error.
		assertArrayEquals(new Object[] {"bo"}, teams.getArray("team/member"));
		// A team that has child elements comes back as an XmlNode, not as a string.
		assertEquals(XmlNode.class, teams.getArray("team")[0].getClass());
	}

	@Test(expected = InvalidPathException.class)
	public void aTextLeafIsNoHashtable() throws Exception {
		game.getOrderedHashtable("name");
	}

	@Test
	public void orderedHashtableKeepsFirstPutOrder() {
		OrderedHashtable table = new OrderedHashtable();
		table.put("b", "1");
		table.put("a", "2");
		table.put("c", "3");
		// Overwriting b changes its value to 4 but keeps b in first place.
		table.put("b", "4");
		assertEquals(Arrays.asList("b", "a", "c"), Collections.list(table.keys()));
		assertEquals(Arrays.asList("4", "2", "3"), Collections.list(table.elements()));
	}
}
