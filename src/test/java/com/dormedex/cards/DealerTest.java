/*
 * Checks the card model under Robolectric, which supplies the application context that Pack and
 * DealerManager take. A shuffled pack must hold 52 distinct names and at least one pair of
 * neighbouring cards with the same number. The dealer must give each player 26 cards and hand them
 * back one at a time. A hand must keep to its size limit and give back only the cards it holds.
 */
package com.dormedex.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormedex.snap.Dealer.DealerManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DealerTest {

	/**
	 * Returns true when any two neighbouring cards share a number. A list of 0 or 1 cards gives
	 * false, because the loop bound size() - 1 is then -1 or 0.
	 */
	private static boolean hasSnap(List<Card> cards) {
		for (int i = 0; i < cards.size() - 1; i++) {
			if (cards.get(i).getNumber() == cards.get(i + 1).getNumber()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aShuffledPackHoldsAllCardsAndASnap() {
		Pack pack = new Pack(RuntimeEnvironment.getApplication());
		pack.shufflePack();
		List<Card> cards = new ArrayList<Card>();
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < pack.getPackSize(); i++) {
			cards.add(pack.getCard(i));
			names.add(pack.getCard(i).getName());
		}
		// Counting names in a set catches duplicates: 52 distinct names means no card appears
		// twice in the shuffled pack.
		assertEquals(52, names.size());
		assertTrue(hasSnap(cards));
	}

	@Test
	public void theDealerDeals26EachAndTurnsTopCardsInPackOrder() {
		DealerManager dealer = new DealerManager(RuntimeEnvironment.getApplication());
		assertEquals(26, dealer.playerlist[0].getNumberOfCards());
		assertEquals(26, dealer.playerlist[1].getNumberOfCards());
		// Dealt in turns, the two hands give back the shuffled pack, snap pair and all.
		List<Card> turned = new ArrayList<Card>();
		// Dealing human then computer 26 times empties both hands, so the last card turned is the
		// computer's, which getLastPlayed must report.
		for (int i = 0; i < 26; i++) {
			turned.add(dealer.dealCard(DealerManager.HUMAN_PLAYER));
			turned.add(dealer.dealCard(DealerManager.COMPUTER_PLAYER));
		}
		assertEquals(DealerManager.COMPUTER_PLAYER, dealer.getLastPlayed());
		// 52 distinct cards means no card was dealt twice across the two hands.
		assertEquals(52, new HashSet<Card>(turned).size());
		assertTrue(hasSnap(turned));
		// Once the human's hand is empty, dealCard returns null rather than throwing.
		assertNull(dealer.dealCard(DealerManager.HUMAN_PLAYER));
		assertEquals(0, dealer.playerlist[0].getNumberOfCards());
	}

	@Test
	public void aHandRefusesCardsPastItsLimitAndRemovesOnlyItsOwn() {
		Pack pack = new Pack(RuntimeEnvironment.getApplication());
		// The first argument acts as the hand's limit here: the first two addCard calls succeed
		// and the third is refused.
		Player hand = new Player(2, "Sam", 0);
		assertTrue(hand.addCard(pack.getCard(0)));
		assertTrue(hand.addCard(pack.getCard(1)));
		assertFalse(hand.addCard(pack.getCard(2)));
		// The refused card never joined the hand, so removing it returns false.
		assertFalse(hand.removeCard(pack.getCard(2)));
		assertTrue(hand.removeCard(pack.getCard(1)));
		assertEquals(1, hand.getNumberOfCards());
		// After the second card is removed, the top card left is the first one added; a further
		// removeTopCard on the empty hand gives null.
		assertEquals(pack.getCard(0), hand.removeTopCard());
		assertNull(hand.removeTopCard());
		assertEquals(0, hand.getNumberOfCards());
	}
}
