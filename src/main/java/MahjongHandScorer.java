/*
 * Scores a mahjong hand held as counts over 34 tile slots: three suits of nine ranks at 0 to 26,
 * then honours at 27 to 33. The concealed tiles are split recursively into pungs, pairs and chows,
 * fans are marked for each complete split, and the split with the highest fan sum is kept.
 * loadTables must run before any scoring, because indexOfName, claimFan and the pattern loops read
 * the static tables it fills from a binary stream. scoreHand publishes handTiles, resultFans,
 * resultSize and totalFan, and chooseDiscard reuses the same count arrays and search style to pick
 * a tile to throw. Every working array is an instance field, so calls on one instance overwrite
 * each other's state.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class MahjongHandScorer
{
	/**
	 * Tiles not yet placed in a meld during the searches, indexed by tile number; each branch
	 * restores what it takes.
	 */
	private byte[] tileCounts;
	/**
	 * Whole-hand tally: concealed tiles, the winning tile on a discard win, and every declared
	 * meld.
	 */
	private byte[] tileTotals;
	private byte[] meldedChows;
	private byte[] meldedPungs;
	private byte[] exposedKongs;
	private byte[] concealedKongs;
	private byte[] pairTiles;
	private byte[] concealedChows;
	private byte[] concealedPungs;
	private byte[] tileList;
	private byte tileListSize;
	/**
	 * Chow counts by start rank: column 0 is the total over suits and columns 1 to 3 are the
	 * suits, filled again for each complete split.
	 */
	private byte[][] suitCounts;
	/**
	 * Same layout as suitCounts, but counting suited pungs and kongs by their own rank.
	 */
	private byte[][] sideCounts;
	public byte[] handTiles;
	public byte[] resultFans;
	/**
	 * Per fan: 0 unmarked, 1 claimed, -1 blocked by the conflict list of a fan claimed earlier;
	 * index 0 is never summed.
	 */
	private byte[] fanStates = new byte[82];
	private byte[] bestFanStates = new byte[82];
	private byte winTile;
	public byte handSize;
	private byte meldedChowCount;
	private byte meldedPungCount;
	private byte exposedKongCount;
	private byte concealedKongCount;
	private byte concealedChowCount;
	private byte pairCount;
	/**
	 * Leftover tiles of the best split found by searchBest, or the isolated singles; chooseDiscard
	 * draws its result from here.
	 */
	private byte[] bestMeld;
	private byte bestMeldLength;
	private byte[] currentMeld;
	private byte meldLength;
	private boolean inSearch;
	/**
	 * Highest fan sum seen so far; a split replaces bestFanStates only when it scores strictly
	 * more.
	 */
	private int bestFanSoFar;
	public byte resultSize;
	private byte doublePungCount;
	private byte tileHogCount;
	private byte identicalChowCount;
	private byte mirrorChowCount;
	private byte straightSixCount;
	private byte terminalPungCount;
	private byte oldYoungCount;
	/**
	 * Start of the chow that took the winning tile as a melded chow, or -1 outside such a branch.
	 */
	private byte lastChowStart;
	private byte[] suitTileCounts;
	private byte[] digitCounts;
	private boolean[] suitFlags;
	private byte[][] suitSetFlags;
	private byte honorCount;
	private boolean scored;
	public int totalFan;
	private byte winFlags;
	/**
	 * Holds references to rows of suitCounts or sideCounts, one per rank of the run being tested,
	 * not copies.
	 */
	private byte[][] meldTiles;
	/**
	 * True while the winning tile from a discard still has to be placed in a meld counted as
	 * melded.
	 */
	private boolean winTilePending;
	private boolean singleWaitHand;
	private byte concealedPungCount;

	public MahjongHandScorer()
	{
		tileCounts = new byte[34];
		tileTotals = new byte[34];
		meldedChows = new byte[4];
		meldedPungs = new byte[4];
		exposedKongs = new byte[4];
		concealedKongs = new byte[4];
		pairTiles = new byte[7];
		concealedChows = new byte[4];
		concealedPungs = new byte[4];
		tileList = new byte[14];
		suitCounts = new byte[9][4];
		sideCounts = new byte[9][4];
		handTiles = new byte[20];
		resultFans = new byte[50];
		bestMeld = new byte[14];
		bestMeldLength = 0;
		currentMeld = new byte[14];
		meldLength = 0;
		doublePungCount = 0;
		tileHogCount = 0;
		identicalChowCount = mirrorChowCount = straightSixCount = terminalPungCount = oldYoungCount = 0;
		lastChowStart = -1;
		suitTileCounts = new byte[3];
		digitCounts = new byte[3];
		suitFlags = new boolean[3];
		suitSetFlags = new byte[3][4];
		honorCount = 0;
		// Rows are left null here and point at count rows during the run checks.
		meldTiles = new byte[9][];
	}


	/**
	 * Recursive decomposition of the remaining tiles into pungs, pairs and chows, walking tileList
	 * in sorted order from position. While winTilePending is set, the first meld containing
	 * winTile counts as melded; every other meld counts as concealed. Each branch
	 * undoes its count changes before the next is tried, so tileCounts is unchanged on return.
	 */
	private boolean searchWinning(int position, int remaining, boolean evaluate)
	{
		// Every tile is placed, so this is a complete split.
		if (remaining == 0)
		{
			// A split that never put the winning tile into a melded meld is rejected.
			if (winTilePending)
				return false;
			// Only a single pair or seven pairs complete a hand; any other pair count ends this
			// branch without scoring.
			if (pairCount == 1 || pairCount == 7)
			{
				scored = true;
				if (evaluate)
				{
					// honorCount is accumulated by the pung and kong loops below, so it starts
					// from zero for each split.
					honorCount = 0;

					// fans that need enough melds of a tile category
					for (int row = 0; row < patternCountA; row++)
					{
						byte fan;
						// Row layout: fan, meld-type bitmask, tile category, number of matches
						// needed, and a category the first pair must fit or -1 for none. Blocked
						// fans are skipped.
						if ((fan = fanPatternsA[row][0]) > 0 && fanStates[fan] != -1)
						{
							byte meldMask = fanPatternsA[row][1];
							byte category = fanPatternsA[row][2];
							byte needed = fanPatternsA[row][3];
							byte pairCategory = fanPatternsA[row][4];
							int matched = 0;
							// Mask bits from 0x40 down to 0x1 select melded pungs, concealed
							// pungs, exposed kongs, concealed kongs, melded chows, concealed chows
							// and pairs.
							if ((meldMask & 0x40) > 0)
							{
								for (int k = 0; k < meldedPungCount; k++)
									if (matchesCategory(category, meldedPungs[k]))
										matched++;

							}
							if ((meldMask & 0x20) > 0)
							{
								for (int k = 0; k < concealedPungCount; k++)
									if (matchesCategory(category, concealedPungs[k]))
										matched++;

							}
							if ((meldMask & 0x10) > 0)
							{
								for (int k = 0; k < exposedKongCount; k++)
									if (matchesCategory(category, exposedKongs[k]))
										matched++;

							}
							if ((meldMask & 8) > 0)
							{
								for (int k = 0; k < concealedKongCount; k++)
									if (matchesCategory(category, concealedKongs[k]))
										matched++;

							}
							if ((meldMask & 4) > 0)
							{
								for (int k = 0; k < meldedChowCount; k++)
									if (matchesCategory(category, meldedChows[k]) && matchesCategory(category, (byte) (meldedChows[k] + 1)) && matchesCategory(category, (byte) (meldedChows[k] + 2)))
										matched++;

							}
							if ((meldMask & 2) > 0)
							{
								for (int k = 0; k < concealedChowCount; k++)
									if (matchesCategory(category, concealedChows[k]) && matchesCategory(category, (byte) (concealedChows[k] + 1)) && matchesCategory(category, (byte) (concealedChows[k] + 2)))
										matched++;

							}
							if ((meldMask & 0x1) > 0)
							{
								for (int k = 0; k < pairCount; k++)
									if (matchesCategory(category, pairTiles[k]))
										matched++;

							}
							// If needed is 2 and one melded pung plus one concealed kong fit the
							// category, matched is 2 and the fan is claimed, provided the pair
							// test passes.
							if (matched >= needed && (pairCategory == -1 || matchesCategory(pairCategory, pairTiles[0])))
							{
								claimFan(fan);
								if (fan == indexOfName("\u5e7a\u4e5d\u523b"))
									terminalPungCount = (byte) matched;
							}
						}
					}


					for (int rank = 0; rank < 9; rank++)
					{
						for (int suit = 0; suit < 4; suit++)
						{
							byte[] suitRow = suitCounts[rank];
							sideCounts[rank][suit] = suitRow[suit] = 0;
						}

					}

					// chows per start rank: [0] total, [1..3] per suit
					for (int k = 0; k < meldedChowCount; k++)
					{
						byte start = meldedChows[k];
						// For a chow starting at tile 20, start % 9 gives rank 2 and start / 9 + 1
						// gives suit column 3.
						suitCounts[start % 9][0]++;
						suitCounts[start % 9][start / 9 + 1]++;
					}

					for (int k = 0; k < concealedChowCount; k++)
					{
						byte start = concealedChows[k];
						suitCounts[start % 9][0]++;
						suitCounts[start % 9][start / 9 + 1]++;
					}

					// pungs and kongs per rank; honours are only counted
					for (int k = 0; k < meldedPungCount; k++)
					{
						byte tile;
						// Honour pungs have no rank, so they are only counted for the
						// all-terminals-and-honours check further down.
						if ((tile = meldedPungs[k]) < 27)
						{
							sideCounts[tile % 9][0]++;
							sideCounts[tile % 9][tile / 9 + 1]++;
						}
						else
							honorCount++;
					}

					for (int k = 0; k < concealedPungCount; k++)
					{
						byte tile;
						if ((tile = concealedPungs[k]) < 27)
						{
							sideCounts[tile % 9][0]++;
							sideCounts[tile % 9][tile / 9 + 1]++;
						}
						else
							honorCount++;
					}

					for (int k = 0; k < exposedKongCount; k++)
					{
						byte tile;
						if ((tile = exposedKongs[k]) < 27)
						{
							sideCounts[tile % 9][0]++;
							sideCounts[tile % 9][tile / 9 + 1]++;
						}
						else
							honorCount++;
					}

					for (int k = 0; k < concealedKongCount; k++)
					{
						byte tile;
						if ((tile = concealedKongs[k]) < 27)
						{
							sideCounts[tile % 9][0]++;
							sideCounts[tile % 9][tile / 9 + 1]++;
						}
						else
							honorCount++;
					}

					// fans built from runs of ranks across suits
					for (int row = 0; row < patternCountB; row++)
					{
						byte count = 0;
						byte fan;
						if ((fan = fanPatternsB[row][0]) > 0 && fanStates[fan] != -1)
						{
							// Row layout: fan, nonzero to read pung counts rather than chow
							// counts, suit-order table number, run length, and rank step between
							// the melds of the run.
							byte useSide = fanPatternsB[row][1];
							byte kind = fanPatternsB[row][2];
							byte length = fanPatternsB[row][3];
							byte step = fanPatternsB[row][4];
							byte[][] rankCounts = useSide != 0 ? sideCounts : suitCounts;
							for (int start = 0; start < 9; start++)
							{
								// The run must end inside the suit; with length 3 and step 1,
								// starts 7 and 8 are skipped.
								if (start + step * (length - 1) >= 9)
									continue;
								boolean present = true;
								for (int k = 0; k < length; k++)
								{
									// A zero total means no meld of that rank in any suit, so the
									// run cannot start here.
									if (rankCounts[start + step * k][0] == 0)
									{
										present = false;
										break;
									}
									meldTiles[k] = rankCounts[start + step * k];
								}

								if (!present)
									continue;
								// With step 0 and table 1, the same rank is repeated in a single
								// suit, so one suit column needs length melds, for example two
								// chows from the same start.
								if (step == 0 && kind == 1)
								{
									if (meldTiles[0][1] >= length || meldTiles[0][2] >= length || meldTiles[0][3] >= length)
									{
										claimFan(fan);
										count++;
									}
									continue;
								}
								// Each row of the chosen table names a suit column for each run
								// position; every order that fits adds one to count, while the fan
								// itself is claimed once.
								byte[][] suitOrders = patternTables[kind - 1];
								boolean matchedAny = false;
								for (int order = 0; order < suitOrders.length; order++)
								{
									boolean matchedAll = true;
									for (int k = 0; k < length; k++)
									{
										if (meldTiles[k][suitOrders[order][k]] != 0)
											continue;
										matchedAll = false;
										break;
									}

									if (matchedAll)
									{
										matchedAny = true;
										count++;
									}
								}

								if (matchedAny)
									claimFan(fan);
							}

							// These counts decide how many times the fan is listed when the result
							// is built.
							if (fan == indexOfName("\u8001\u5c11\u526f"))
								oldYoungCount = count;
							if (fan == indexOfName("\u559c\u76f8\u9022"))
								mirrorChowCount = count;
							if (fan == indexOfName("\u96d9\u540c\u523b"))
								doublePungCount = count;
							if (fan == indexOfName("\u9023\u516d"))
								straightSixCount = count;
							if (fan == indexOfName("\u4e00\u822c\u9ad8"))
								identicalChowCount = count;
						}
					}


					// The winning tile formed the first pair.
					if (winTile == pairTiles[0])
						claimFan(indexOfName("\u55ae\u91e3\u5c07"));
					// Claimed only when just two concealed tiles were held before the win, the win
					// came from a discard, and no concealed chow, pung or kong was formed.
					if (singleWaitHand && winFlags % 2 == 1 && concealedChowCount == 0 && concealedPungCount == 0 && concealedKongCount == 0)
						claimFan(indexOfName("\u5168\u6c42\u4eba"));
					byte fourCount = 0;
					// This looks for a tile held four times without being declared as a kong.
					// tileTotals adds 4 for each kong, so those tiles are skipped
					// explicitly.
					for (int tile = 0; tile < 34; tile++)
					{
						if (tileTotals[tile] != 4)
							continue;
						boolean free = true;
						for (int k = 0; k < exposedKongCount; k++)
						{
							if (exposedKongs[k] != tile)
								continue;
							free = false;
							break;
						}

						if (free)
							for (int k = 0; k < concealedKongCount; k++)
								if (concealedKongs[k] == tile)
								{
									free = false;
									break;
								}

						if (free)
						{
							claimFan(indexOfName("\u56db\u6b78\u4e00"));
							fourCount++;
						}
					}

					tileHogCount = fourCount;
					for (int base = 0; base < 27; base += 9)
					{
						// A suit qualifies when its first and last ranks are held at least three
						// times each and every middle rank at least once, with melds included.
						if (tileTotals[base] < 3 || tileTotals[base + 1] < 1 || tileTotals[base + 2] < 1 || tileTotals[base + 3] < 1 || tileTotals[base + 4] < 1 || tileTotals[base + 5] < 1 || tileTotals[base + 6] < 1 || tileTotals[base + 7] < 1 || tileTotals[base + 8] < 3)
							continue;
						claimFan(indexOfName("\u4e5d\u84ee\u5bf6\u71c8"));
						break;
					}

					// The pair is of rank 4 and the chows starting at ranks 2, 3 or 4, the pungs
					// of rank 4 and the pair add up to 5, which with four sets and one pair means
					// every set holds a rank-4 tile.
					if (pairTiles[0] < 27 && pairTiles[0] % 9 == 4 && suitCounts[2][0] + suitCounts[3][0] + suitCounts[4][0] + sideCounts[4][0] + pairCount == 5)
						claimFan(indexOfName("\u5168\u5e36\u4e94"));
					for (int suit = 0; suit < 3; suit++)
					{
						// In one suit: two chows from rank 0, two from rank 6, and the pair of
						// rank 4 in that same suit.
						if (suitCounts[0][suit + 1] < 2 || suitCounts[6][suit + 1] < 2 || pairTiles[0] != (byte) (suit * 9 + 4))
							continue;
						claimFan(indexOfName("\u4e00\u8272\u96d9\u9f8d\u6703"));
						break;
					}

					if (pairCount == 1 && pairTiles[0] < 27 && pairTiles[0] % 9 == 4)
					{
						for (int suit = 0; suit < 3; suit++)
							suitFlags[suit] = false;

						// A suit is marked when it has chows at rank 0 and rank 6 in equal number;
						// the pair's suit is then marked too, and all three must end up marked.
						for (int suit = 1; suit <= 3; suit++)
							if (suitCounts[0][suit] > 0 && suitCounts[0][suit] == suitCounts[6][suit])
								suitFlags[suit - 1] = true;

						suitFlags[pairTiles[0] / 9] = true;
						if (suitFlags[0] && suitFlags[1] && suitFlags[2])
							claimFan(indexOfName("\u4e09\u8272\u96d9\u9f8d\u6703"));
					}
					// A winning tile of rank 1 to 7 can sit in the middle of a chow.
					if (winTile < 27 && winTile % 9 > 0 && winTile % 9 < 8)
					{
						boolean closedWait = false;
						// On a discard win the chow that took the winning tile is known through
						// lastChowStart; on a self-draw every chow is concealed, so the loop below
						// finds it.
						if (lastChowStart != -1 && lastChowStart == winTile - 1)
							closedWait = true;
						for (int k = 0; k < concealedChowCount; k++)
						{
							if (concealedChows[k] == winTile - 1)
							{
								closedWait = true;
								continue;
							}
							// A concealed chow that could also read the winning tile as its low or
							// high end cancels the middle-tile reading.
							if (concealedChows[k] == winTile - 2 || concealedChows[k] == winTile)
							{
								closedWait = false;
								break;
							}
						}

						if (closedWait)
							claimFan(indexOfName("\u574e\u5f35"));
					}
					if (winTile < 27 && (winTile % 9 == 2 || winTile % 9 == 6))
					{
						boolean edgeWait = false;
						// Rank 2 is the top of a chow from rank 0, and rank 6 the bottom of a chow
						// from rank 6; a chow that reads the tile the other way cancels it.
						if (lastChowStart != -1 && (winTile % 9 == 2 && lastChowStart == winTile - 2 || winTile % 9 == 6 && lastChowStart == winTile))
							edgeWait = true;
						for (int k = 0; k < concealedChowCount; k++)
							if (winTile % 9 == 2 && concealedChows[k] == winTile - 2 || winTile % 9 == 6 && concealedChows[k] == winTile)
								edgeWait = true;
							else if (winTile % 9 == 2 && concealedChows[k] == winTile || winTile % 9 == 6 && concealedChows[k] == winTile - 2)
							{
								edgeWait = false;
								break;
							}

						if (edgeWait)
							claimFan(indexOfName("\u908a\u5f35"));
					}
					boolean allSuits = false;
					// allSuits stays true only when each of the three suits holds at least one
					// tile; the loop stops at the first empty suit.
					for (int suit = 0; suit < 3; suit++)
					{
						allSuits = false;
						for (int rank = 0; rank < 9; rank++)
							if (tileTotals[suit * 9 + rank] > 0)
							{
								allSuits = true;
								break;
							}

						if (!allSuits)
							break;
					}

					// Tiles 27 to 30 and tiles 31 to 33 are the two honour groups, and each must
					// appear.
					if (allSuits && tileTotals[27] + tileTotals[28] + tileTotals[29] + tileTotals[30] > 0 && tileTotals[31] + tileTotals[32] + tileTotals[33] > 0)
						claimFan(indexOfName("\u4e94\u9580\u9f4a"));
					// Chows from ranks 0 and 6, pungs of ranks 0 and 8 and honour pungs must cover
					// all four sets, and the pair must also be a terminal or an honour.
					if (suitCounts[0][0] + suitCounts[6][0] + sideCounts[0][0] + sideCounts[8][0] + honorCount == 4 && matchesCategory((byte) 18, pairTiles[0]))
						claimFan(indexOfName("\u5168\u5e36\u5e7a"));
					// For seven pairs the pairs come out in ascending tile order, so seven
					// consecutive values of one suit mean that pairTiles[0] through [6] step by 1.
					if (pairCount == 7 && pairTiles[6] < 27 && pairTiles[6] / 9 == pairTiles[0] / 9 && pairTiles[1] == pairTiles[0] + 1 && pairTiles[2] == pairTiles[0] + 2 && pairTiles[3] == pairTiles[0] + 3 && pairTiles[4] == pairTiles[0] + 4 && pairTiles[5] == pairTiles[0] + 5 && pairTiles[6] == pairTiles[0] + 6)
						claimFan(indexOfName("\u9023\u4e03\u5c0d"));
					// fans requiring every tile of the hand to fit one category
					for (int row = 0; row < simplePatternCount; row++)
					{
						// Row layout: fan and a category that every tile in tileTotals must fit.
						byte fan = simplePatterns[row][0];
						byte category = simplePatterns[row][1];
						boolean allMatch = true;
						if (fan > 0 && fanStates[fan] != -1)
						{
							for (int tile = 0; tile < 34; tile++)
							{
								if (tileTotals[tile] <= 0 || matchesCategory(category, (byte) tile))
									continue;
								allMatch = false;
								break;
							}

							if (allMatch)
								claimFan(fan);
						}
					}

					// Adds the values of the fans claimed for this split.
					int fanSum = 0;
					for (int fan = 1; fan < 82; fan++)
						if (fanStates[fan] == 1)
							fanSum += fanValues[fan];

					// The fan states of the highest-scoring decomposition are kept. fanStates is
					// reset after every decomposition, so the next one starts with no marks.
					if (fanSum > bestFanSoFar)
					{
						bestFanSoFar = fanSum;
						for (int fan = 1; fan < 82; fan++)
							bestFanStates[fan] = fanStates[fan];

					}
					for (int fan = 1; fan < 82; fan++)
						fanStates[fan] = 0;
				}
			}
			return scored;
		}
		// The tile at this list position still has copies left.
		if (tileCounts[tileList[position]] > 0)
		{
			byte tile = tileList[position];
			// Tiles are visited in ascending order, so once the current tile is three or more
			// above the winning tile no later meld can hold it; winTile 5 and tile 8 ends the
			// branch.
			if (winTilePending && tile - winTile >= 3)
				return false;
			// Only a count of exactly three is split as a pung; a count of four goes through the
			// pair and chow branches.
			if (tileCounts[tile] == 3 && remaining >= 3)
			{
				// The melded reading of the winning tile is tried first, then the concealed one,
				// and both are searched.
				if (winTilePending && winTile == tile)
				{
					winTilePending = false;
					meldedPungs[meldedPungCount++] = tile;
					tileCounts[tile] -= 3;
					// Skipping three list entries is correct because the list is sorted and this
					// tile held exactly three of them.
					searchWinning(position + 3, remaining - 3, evaluate);
					tileCounts[tile] += 3;
					meldedPungCount--;
					winTilePending = true;
				}
				concealedPungs[concealedPungCount++] = tile;
				tileCounts[tile] -= 3;
				searchWinning(position + 3, remaining - 3, evaluate);
				tileCounts[tile] += 3;
				concealedPungCount--;
			}
			if (tileCounts[tile] >= 2 && remaining >= 2)
			{
				if (winTilePending && winTile == tile)
				{
					winTilePending = false;
					pairTiles[pairCount++] = tile;
					tileCounts[tile] -= 2;
					searchWinning(position + 2, remaining - 2, evaluate);
					tileCounts[tile] += 2;
					pairCount--;
					winTilePending = true;
				}
				pairTiles[pairCount++] = tile;
				tileCounts[tile] -= 2;
				searchWinning(position + 2, remaining - 2, evaluate);
				tileCounts[tile] += 2;
				pairCount--;
			}
			// Only suited tiles of rank 0 to 6 start a chow, so tile + 1 and tile + 2 stay in the
			// same suit.
			if (tile < 27 && tile % 9 <= 6 && tileCounts[tile + 1] > 0 && tileCounts[tile + 2] > 0 && remaining >= 3)
			{
				if (winTilePending && winTile >= tile && winTile - tile <= 2)
				{
					winTilePending = false;
					meldedChows[meldedChowCount++] = tile;
					tileCounts[tile]--;
					tileCounts[tile + 1]--;
					tileCounts[tile + 2]--;
					lastChowStart = tile;
					// Only one position is skipped because later copies of this tile and its
					// neighbours still sit in the list; the zero-count branch steps over the used
					// ones.
					searchWinning(position + 1, remaining - 3, evaluate);
					lastChowStart = -1;
					tileCounts[tile]++;
					tileCounts[tile + 1]++;
					tileCounts[tile + 2]++;
					meldedChowCount--;
					winTilePending = true;
				}
				// A concealed chow that doesn't contain the winning tile is recorded in
				// concealedChows. The later fan checks read this list along with
				// meldedChows.
				concealedChows[concealedChowCount++] = tile;
				tileCounts[tile]--;
				tileCounts[tile + 1]--;
				tileCounts[tile + 2]--;
				searchWinning(position + 1, remaining - 3, evaluate);
				tileCounts[tile]++;
				tileCounts[tile + 1]++;
				tileCounts[tile + 2]++;
				concealedChowCount--;
			}
		}
		else
		if (tileCounts[tileList[position]] == 0)
		{
			// skip tiles already used up by earlier melds
			do
				position++;
			while (position < tileListSize && tileCounts[tileList[position]] == 0);
			if (position < tileListSize)
				searchWinning(position, remaining, evaluate);
		}
		else
		{
			return false;
		}
		// scored stays true once any branch completed, so the caller sees whether any split
		// worked.
		return scored;
	}

	/**
	 * Finds the smallest set of tiles left over after removing exact-three pungs, at most one pair
	 * and chows, and keeps it in bestMeld as the discard candidates.
	 */
	private void searchBest(int position, int remaining)
	{
		if (remaining == 0)
		{
			// bestMeldLength 0 means no result yet; otherwise a strictly shorter leftover set
			// replaces the stored one.
			if (bestMeldLength == 0 || bestMeldLength > meldLength)
			{
				bestMeldLength = meldLength;
				for (int k = 0; k < meldLength; k++)
					bestMeld[k] = currentMeld[k];

			}
			return;
		}
		if (tileCounts[tileList[position]] > 0)
		{
			byte tile = tileList[position];
			if (tileCounts[tile] == 3 && remaining >= 3)
			{
				tileCounts[tile] -= 3;
				searchBest(position + 3, remaining - 3);
				tileCounts[tile] += 3;
			}
			if (tileCounts[tile] >= 2 && remaining >= 2 && pairCount == 0)
			{
				pairTiles[pairCount++] = tile;
				tileCounts[tile] -= 2;
				searchBest(position + 2, remaining - 2);
				tileCounts[tile] += 2;
				pairCount--;
			}
			if (tile < 27 && tile % 9 <= 6 && tileCounts[tile + 1] > 0 && tileCounts[tile + 2] > 0 && remaining >= 3)
			{
				tileCounts[tile]--;
				tileCounts[tile + 1]--;
				tileCounts[tile + 2]--;
				searchBest(position + 1, remaining - 3);
				tileCounts[tile]++;
				tileCounts[tile + 1]++;
				tileCounts[tile + 2]++;
			}
			// treat the tile as a discard candidate
			currentMeld[meldLength++] = tile;
			tileCounts[tile]--;
			// Branches whose leftovers already match or exceed the best count are not explored
			// further.
			if (bestMeldLength == 0 || bestMeldLength > meldLength)
				searchBest(position + 1, remaining - 1);
			tileCounts[tile]++;
			meldLength--;
		}
		else if (tileCounts[tileList[position]] == 0)
		{
			do
				position++;
			while (position < tileListSize && tileCounts[tileList[position]] == 0);
			if (position < tileListSize)
				searchBest(position, remaining);
		}
	}

	/**
	 * Linear search over the loaded fan names, returning -1 when none matches.
	 */
	private static byte indexOfName(String name)
	{
		for (byte index = 0; index < 82; index++)
			if (tableFanNames[index] != null && tableFanNames[index].equals(name))
				return index;

		return -1;
	}

	/**
	 * Categories are tile ranges: 1 to 3 single suits, 4 any suit, 5 tiles 27 to 30, 6 tiles 31 to
	 * 33, 7 all honours, and 9 to 15 rank bands within the suits; the higher codes combine or
	 * negate these.
	 */
	private boolean matchesCategory(byte category, byte tile)
	{
		switch (category)
		{
		case 0:
			return tile >= 0;

		case 1:
			return tile >= 0 && tile < 9;

		case 2:
			return tile >= 9 && tile < 18;

		case 3:
			return tile >= 18 && tile < 27;

		case 4:
			return tile >= 0 && tile < 27;

		case 5:
			return tile >= 27 && tile < 31;

		case 6:
			return tile >= 31 && tile < 34;

		case 7:
			return tile >= 27 && tile < 34;

		case 8:
			return tile == 0 || tile == 8 || tile == 9 || tile == 17 || tile == 18 || tile == 26;

		case 9:
			return tile >= 0 && tile < 27 && tile % 9 % 2 == 1;

		case 10:
			return tile >= 0 && tile < 27 && tile % 9 >= 6;

		case 11:
			return tile >= 0 && tile < 27 && tile % 9 >= 3 && tile % 9 <= 5;

		case 12:
			return tile >= 0 && tile < 27 && tile % 9 >= 0 && tile % 9 <= 2;

		case 13:
			return tile >= 0 && tile < 27 && tile % 9 == 4;

		case 14:
			return tile >= 0 && tile < 27 && tile % 9 >= 5;

		case 15:
			return tile >= 0 && tile < 27 && tile % 9 < 4;

		case 16:
			return tile >= 18 && tile <= 22 || tile == 25 || tile == 26 || tile == 10 || tile == 12 || tile == 13 || tile == 14 || tile == 16 || tile == 17 || tile == 33;

		case 17:
			return tile == 10 || tile == 11 || tile == 12 || tile == 14 || tile == 16 || tile == 32;

		case 18:
			// For honours the range test already holds, so the rank tests only matter for suited
			// tiles.
			return tile >= 27 && tile < 34 || tile % 9 == 0 || tile % 9 == 8;

		case 19:
			return matchesCategory((byte) 1, tile) || matchesCategory((byte) 7, tile);

		case 20:
			return matchesCategory((byte) 2, tile) || matchesCategory((byte) 7, tile);

		case 21:
			return matchesCategory((byte) 3, tile) || matchesCategory((byte) 7, tile);

		case 22:
			return matchesCategory((byte) 18, tile) ? false : true;

		case 23:
			return matchesCategory((byte) 1, tile) ? false : true;

		case 24:
			return matchesCategory((byte) 2, tile) ? false : true;

		case 25:
			return matchesCategory((byte) 3, tile) ? false : true;

		case 26:
			return matchesCategory((byte) 8, tile) || matchesCategory((byte) 7, tile);

		case 27:
			return tile >= 27 && tile < 31 || tile % 9 == 0 || tile % 9 == 8;
		}
		return false;
	}

	/**
	 * Sets scored even when the fan is blocked, so a blocked fan still counts as a valid reading.
	 */
	private void claimFan(byte fan)
	{
		scored = true;
		if (fanStates[fan] == -1)
			return;
		fanStates[fan] = 1;
		// fans implied by this one can no longer be counted
		byte conflictCount = fanConflicts[fan][0];
		for (int k = 1; k <= conflictCount; k++)
			fanStates[fanConflicts[fan][k]] = -1;
	}

	/**
	 * counts holds the concealed tiles, not counting the winning tile. Bit 0 of winFlags marks a
	 * win on another player's tile, and bits 3, 4 and 5 add the special-win fans. It returns true
	 * when any scoring reading was found, and then handTiles, resultFans and totalFan are filled
	 * in.
	 */
	public final boolean scoreHand(byte[] counts, byte winTile, byte winFlags, byte chowCount, byte meldedPungCount, byte exposedKongCount, byte concealedKongCount, byte[] chowStarts, byte[] meldedPungs, byte[] exposedKongs, byte[] concealedKongs)
	{
		// inSearch is passed as the evaluate flag, so the first search computes fans for every
		// split.
		inSearch = true;
		tileListSize = 0;
		scored = false;
		handSize = 0;
		resultSize = 0;
		this.winTile = winTile;
		this.winFlags = winFlags;
		for (byte tile = 0; tile < 34; tile++)
			tileTotals[tile] = tileCounts[tile] = counts[tile];

		// The winning tile is added to the concealed counts, and the search is then made to place
		// it in a meld that counts as melded.
		if (this.winFlags % 2 == 1)
		{
			tileCounts[this.winTile]++;
			tileTotals[this.winTile]++;
			winTilePending = true;
		} else
		{
			winTilePending = false;
		}
		// Builds the sorted list of concealed tiles that the searches walk.
		for (byte tile = 0; tile < 34; tile++)
		{
			for (int k = 0; k < tileCounts[tile]; k++)
				tileList[tileListSize++] = tile;

		}

		for (int fan = 0; fan < 82; fan++)
			fanStates[fan] = 0;

		for (int fan = 0; fan < 82; fan++)
			bestFanStates[fan] = 0;

		// Declared melds are added to tileTotals only; they never enter tileList, so the search
		// sees just the concealed tiles.
		meldedChowCount = chowCount;
		for (byte k = 0; k < chowCount; k++)
		{
			this.meldedChows[k] = chowStarts[k];
			tileTotals[chowStarts[k]]++;
			tileTotals[chowStarts[k] + 1]++;
			tileTotals[chowStarts[k] + 2]++;
		}

		this.meldedPungCount = meldedPungCount;
		for (byte k = 0; k < meldedPungCount; k++)
		{
			this.meldedPungs[k] = meldedPungs[k];
			tileTotals[meldedPungs[k]] += 3;
		}

		this.exposedKongCount = exposedKongCount;
		for (byte k = 0; k < exposedKongCount; k++)
		{
			this.exposedKongs[k] = exposedKongs[k];
			// Kongs count 4 in tileTotals.
			tileTotals[exposedKongs[k]] += 4;
		}

		this.concealedKongCount = concealedKongCount;
		for (byte k = 0; k < concealedKongCount; k++)
		{
			this.concealedKongs[k] = concealedKongs[k];
			tileTotals[concealedKongs[k]] += 4;
		}

		pairCount = concealedChowCount = 0;
		scored = false;
		singleWaitHand = false;
		// With the winning tile counted, two tiles here mean only one tile was held before the
		// win.
		if (tileListSize == 2)
			singleWaitHand = true;
		searchWinning(0, tileListSize, inSearch);
		// Restores the fan marks of the best split, since fanStates is zeroed after every
		// evaluated split.
		for (int fan = 1; fan < 82; fan++)
			fanStates[fan] = bestFanStates[fan];

		// Cleared so the knitted search below compares its splits from zero.
		bestFanSoFar = 0;
		// thirteen orphans
		boolean allOrphans = true;
		int orphanTotal = 0;
		// Category 26 covers the six suit terminals and seven honours; each must appear and
		// together they must make 14 tiles.
		for (byte tile = 0; tile < 34; tile++)
			if (matchesCategory((byte) 26, tile))
			{
				if (tileTotals[tile] == 0)
				{
					allOrphans = false;
					break;
				}
				orphanTotal += tileTotals[tile];
			}

		if (allOrphans && orphanTotal == 14)
			claimFan(indexOfName("\u570b\u58eb\u7121\u96d9"));
		int honorTotal = 0;
		boolean allSingles = true;
		// allSingles is false as soon as any tile is held twice or more, melds included.
		for (int tile = 0; tile < 34; tile++)
		{
			if (tileTotals[tile] >= 2)
			{
				allSingles = false;
				break;
			}
			if (tile >= 27)
				honorTotal += tileTotals[tile];
		}

		if (allSingles)
		{
			for (int k = 0; k < 3; k++)
			{
				byte[] suitRow = suitTileCounts;
				digitCounts[k] = suitRow[k] = 0;
			}

			// each suit may use only one of the 147 / 258 / 369 groups
			for (int suit = 0; suit < 3; suit++)
			{
				int base = suit * 9;
				if (tileTotals[base] > 0 || tileTotals[base + 3] > 0 || tileTotals[base + 6] > 0)
				{
					suitTileCounts[suit]++;
					digitCounts[0]++;
				}
				if (tileTotals[base + 1] > 0 || tileTotals[base + 4] > 0 || tileTotals[base + 7] > 0)
				{
					suitTileCounts[suit]++;
					digitCounts[1]++;
				}
				if (tileTotals[base + 2] > 0 || tileTotals[base + 5] > 0 || tileTotals[base + 8] > 0)
				{
					suitTileCounts[suit]++;
					digitCounts[2]++;
				}
			}

			// Each suit may touch at most one of the three rank groups and each group at most one
			// suit; with all seven honours the stronger fan is also claimed.
			if (suitTileCounts[0] < 2 && suitTileCounts[1] < 2 && suitTileCounts[2] < 2 && digitCounts[0] < 2 && digitCounts[1] < 2 && digitCounts[2] < 2)
			{
				if (honorTotal == 7)
					claimFan(indexOfName("\u4e03\u661f\u4e0d\u9760"));
				claimFan(indexOfName("\u5168\u4e0d\u9760"));
			}
		}
		// remove complete 147 / 258 / 369 groups to look for a knitted straight
		for (int suit = 0; suit < 3; suit++)
		{
			int base = suit * 9;
			byte[] flags = suitSetFlags[suit];
			flags[3] = flags[2] = flags[1] = flags[0] = 0;
			// Tiles of a complete group are removed from tileCounts so the search below sees only
			// the rest of the hand.
			if (tileTotals[base] > 0 && tileTotals[base + 3] > 0 && tileTotals[base + 6] > 0)
			{
				suitSetFlags[suit][0]++;
				suitSetFlags[suit][1] = 1;
				tileCounts[base]--;
				tileCounts[base + 3]--;
				tileCounts[base + 6]--;
			}
			if (tileTotals[base + 1] > 0 && tileTotals[base + 4] > 0 && tileTotals[base + 7] > 0)
			{
				suitSetFlags[suit][0]++;
				suitSetFlags[suit][2] = 1;
				tileCounts[base + 1]--;
				tileCounts[base + 4]--;
				tileCounts[base + 7]--;
			}
			if (tileTotals[base + 2] > 0 && tileTotals[base + 5] > 0 && tileTotals[base + 8] > 0)
			{
				suitSetFlags[suit][0]++;
				suitSetFlags[suit][3] = 1;
				tileCounts[base + 2]--;
				tileCounts[base + 5]--;
				tileCounts[base + 8]--;
			}
		}

		// The six orders map suit 0, 1 and 2 to group columns; order 2, 3, 1 means suit 0 holds
		// the 258 group, suit 1 the 369 group and suit 2 the 147 group.
		byte[][] suitOrders = patternTables[2];
		for (int order = 0; order < suitOrders.length; order++)
		{
			boolean knitted = true;
			for (int suit = 0; suit < 3; suit++)
			{
				if (suitSetFlags[suit][suitOrders[order][suit]] != 0)
					continue;
				knitted = false;
				break;
			}

			if (!knitted)
				continue;
			// With nine tiles taken out of a 14-tile hand, five remain to split into a pair and
			// one set.
			tileListSize = 0;
			for (byte tile = 0; tile < 34; tile++)
			{
				for (int k = 0; k < tileCounts[tile]; k++)
					tileList[tileListSize++] = tile;

			}

			// Scores the remaining tiles with fans evaluated; the best split's marks are copied
			// back unless the all-singles fan is marked, and the knitted fan is then claimed.
			if (searchWinning(0, tileListSize, true))
			{
				if (fanStates[indexOfName("\u5168\u4e0d\u9760")] != 1)
				{
					for (int fan = 1; fan < 82; fan++)
						fanStates[fan] = bestFanStates[fan];

				}
				bestFanSoFar = 0;
				claimFan(indexOfName("\u7d44\u5408\u9f8d"));
			}
			// Only the first order whose groups are all present is tried.
			break;
		}

		if (scored)
		{
			// The low three bits pick one fan: 0 is a self-drawn win, while 3 and 5 are discard
			// wins with bit 1 or bit 2 set.
			switch (winFlags % 8)
			{
			case 0:
				claimFan(indexOfName("\u81ea\u6478"));
				break;

			case 3:
				claimFan(indexOfName("\u6d77\u5e95\u6488\u6708"));
				break;

			case 5:
				claimFan(indexOfName("\u6436\u6760\u548c"));
				break;
			}
			if ((winFlags & 8) > 0)
				claimFan(indexOfName("\u5999\u624b\u56de\u6625"));
			if ((winFlags & 0x10) > 0)
				claimFan(indexOfName("\u6760\u4e0a\u958b\u82b1"));
			if ((winFlags & 0x20) > 0)
				claimFan(indexOfName("\u548c\u7d55\u5f35"));
			// No melded chows, pungs or exposed kongs; concealed kongs do not count here, and bit
			// 0 chooses between the two fans.
			if (meldedChowCount == 0 && this.meldedPungCount == 0 && this.exposedKongCount == 0)
				if (winFlags % 2 == 0)
					claimFan(indexOfName("\u4e0d\u6c42\u4eba"));
				else
					claimFan(indexOfName("\u9580\u524d\u6e05"));
			handSize = 0;
			// Kongs contribute four entries each, so handTiles can grow past 14.
			for (byte tile = 0; tile < 34; tile++)
			{
				for (int k = 0; k < tileTotals[tile]; k++)
					handTiles[handSize++] = tile;

			}

			resultSize = 0;
			totalFan = 0;
			for (int fan = 1; fan < 82; fan++)
			{
				if (fanStates[fan] != 1)
					continue;
				// With terminalPungCount 2 the fan is listed twice and its value added twice; a
				// count of 1 falls through to the single entry below.
				if (indexOfName("\u5e7a\u4e5d\u523b") == fan && terminalPungCount > 1)
				{
					for (int k = 1; k <= terminalPungCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u8001\u5c11\u526f") == fan && oldYoungCount > 1)
				{
					for (int k = 1; k <= oldYoungCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u96d9\u540c\u523b") == fan && doublePungCount > 1)
				{
					for (int k = 1; k <= doublePungCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u56db\u6b78\u4e00") == fan && tileHogCount > 1)
				{
					for (int k = 1; k <= tileHogCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u4e00\u822c\u9ad8") == fan && identicalChowCount > 1)
				{
					for (int k = 1; k <= identicalChowCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u559c\u76f8\u9022") == fan && mirrorChowCount > 1)
				{
					for (int k = 1; k <= mirrorChowCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				if (indexOfName("\u9023\u516d") == fan && straightSixCount > 1)
				{
					for (int k = 1; k <= straightSixCount; k++)
					{
						resultFans[resultSize++] = (byte) fan;
						totalFan += fanValues[fan];
					}

					continue;
				}
				resultFans[resultSize++] = (byte) fan;
				totalFan += fanValues[fan];
			}

			// When no fan is marked, one fixed fan is listed so the result is never empty.
			if (resultSize == 0)
			{
				byte noFan = indexOfName("\u7121\u756a\u548c");
				claimFan(noFan);
				resultFans[resultSize++] = noFan;
				totalFan += fanValues[noFan];
			}
		}
		return scored;
	}

	/**
	 * Picks a tile to discard from a hand given as counts; random must be set through setRandom
	 * first.
	 */
	public final byte chooseDiscard(byte[] counts)
	{
		tileListSize = 0;
		for (byte tile = 0; tile < 34; tile++)
			tileTotals[tile] = tileCounts[tile] = counts[tile];

		for (byte tile = 0; tile < 34; tile++)
		{
			for (int k = 0; k < tileCounts[tile]; k++)
				tileList[tileListSize++] = tile;

		}

		pairCount = 0;
		bestMeldLength = 0;
		// isolated singles without neighbours are discarded first
		for (int k = 0; k < tileListSize; k++)
		{
			byte tile = tileList[k];
			// A single copy with no neighbour in its suit is isolated; honours never have
			// neighbours, so a lone honour always qualifies.
			if (tileCounts[tile] != 0 && tileCounts[tile] < 2 && (tile >= 27 || tile % 9 <= 0 || tileCounts[tile - 1] <= 0) && (tile >= 27 || tile % 9 >= 8 || tileCounts[tile + 1] <= 0))
				bestMeld[bestMeldLength++] = tile;
		}

		// With no isolated singles, the leftovers of the best split become the candidates.
		if (bestMeldLength == 0)
		{
			meldLength = 0;
			searchBest(0, tileListSize);
		}
		if (bestMeldLength == 1)
			return bestMeld[0];
		int pick;
		// nextInt can be negative and % keeps the sign, so the index is negated into 0 to
		// bestMeldLength - 1.
		if ((pick = random.nextInt() % bestMeldLength) < 0)
			pick = -pick;
		return bestMeld[pick];
	}

	public static void loadTables(InputStream inputstream)
			throws IOException
	{
		// Table 1 has three rows of seven, each fixing one suit for the whole run.
		patternTables = new byte[3][][];
		patternTables[0] = new byte[3][7];
		for (int row = 0; row < 3; row++)
		{
			for (int col = 0; col < 7; col++)
				patternTables[0][row][col] = (byte) (row + 1);

		}

		// Table 2 rows are the suit pairs 1 and 2, 1 and 3, and 2 and 3.
		patternTables[1] = new byte[3][2];
		patternTables[1][0][1] = 2;
		patternTables[1][1][1] = 3;
		patternTables[1][2][1] = 3;
		patternTables[1][0][0] = 1;
		patternTables[1][1][0] = 1;
		patternTables[1][2][0] = 2;
		// all orderings of the three suits
		patternTables[2] = new byte[6][3];
		int row = 0;
		// Produces the orders 123, 132, 213, 231, 312 and 321 in that row order.
		for (int first = 1; first <= 3; first++)
		{
			for (int second = 1; second <= 3; second++)
			{
				if (first == second)
					continue;
				for (int third = 1; third <= 3; third++)
					if (third != first && third != second)
					{
						patternTables[2][row][0] = (byte) first;
						patternTables[2][row][1] = (byte) second;
						patternTables[2][row++][2] = (byte) third;
					}

			}

		}

		// Stream layout: for fans 1 to 81 a name and a value byte; then conflict records of fan,
		// count and that many indices, ended by a fan byte of -1; then a count with 5-byte rows
		// for table A, the same for table B, and a count with 2-byte rows for the simple patterns.
		DataInputStream datainputstream = new DataInputStream(inputstream);
		tableFanNames = new String[82];
		fanValues = new byte[82];
		fanConflicts = new byte[82][20];
		for (byte fan = 1; fan <= 81; fan++)
		{
			tableFanNames[fan] = readString(datainputstream);
			fanValues[fan] = datainputstream.readByte();
		}

		byte fan;
		while ((fan = datainputstream.readByte()) != -1)
		{
			byte conflictCount = datainputstream.readByte();
			fanConflicts[fan][0] = conflictCount;
			// Conflict rows are 20 bytes wide, so at most 19 indices fit after the count.
			datainputstream.readFully(fanConflicts[fan], 1, conflictCount);
		}
		patternCountA = datainputstream.readByte();
		for (int k = 0; k < patternCountA; k++)
			datainputstream.readFully(fanPatternsA[k]);

		patternCountB = datainputstream.readByte();
		for (int k = 0; k < patternCountB; k++)
			datainputstream.readFully(fanPatternsB[k]);

		simplePatternCount = datainputstream.readByte();
		for (int k = 0; k < simplePatternCount; k++)
			datainputstream.readFully(simplePatterns[k]);

		// Closes the stream passed in, which also closes the caller's stream.
		datainputstream.close();
	}

	/**
	 * Reads a length byte and then that many two-byte characters; a negative length gives an empty
	 * string.
	 */
	private static String readString(DataInputStream datainputstream)
			throws IOException
	{
		StringBuffer stringbuffer = new StringBuffer();
		int length = datainputstream.readByte();
		for (int k = 0; k < length; k++)
			stringbuffer.append(datainputstream.readChar());

		return stringbuffer.toString();
	}

	public final void setRandom(Random random)
	{
		this.random = random;
	}

	/**
	 * Values indexed by fan number 1 to 81, filled by loadTables and added into totalFan.
	 */
	public static byte fanValues[] = null;
	private static String tableFanNames[] = null;
	private static byte patternTables[][][] = null;
	private static byte fanConflicts[][] = null;
	private static byte fanPatternsA[][] = new byte[100][5];
	private static byte fanPatternsB[][] = new byte[100][5];
	private static byte simplePatterns[][] = new byte[20][2];
	private static byte patternCountA;
	private static byte patternCountB;
	private static byte simplePatternCount;
	private Random random;
	public static final String fanNames[] = {
			"DaSiXi", "DaSanYuan", "LvYiSe", "JiuLianBaoDeng", "ShiBaLuoHan", "LianQiDui", "GuoShiWuShuang", "QingYaoJiu", "XiaoSiXi", "XiaoSanYuan",
			"ZiYiSe", "SiAnKe", "1Se2LongHui", "1Se4TongShun", "1SeSiJieGao", "1SeSiBuGao", "SanGang", "HunYaoJiu", "QiDui", "QiXingBuKao",
			"QuanShuangKe", "QingYiSe", "1Se3TongShun", "1Se3JieGao", "QuanDa", "QuanZhong", "QuanXiao", "YiTiaoLong", "3Se2LongHui", "2Se3BuGao",
			"QuanDaiWu", "SanTongKe", "SanAnKe", "QuanBuKao", "ZuHeLong", "DaYuWu", "XiaoYuWu", "SanFengKe", "HuaLong", "TuiBuDao",
			"3Se3TongShun", "3Se3JieGao", "WuFanHe", "MiaoSouHuiCun", "HaiDiLaoYue", "GangShangHua", "QiangGangHu", "PengPengHu", "HunYiSe", "3Se3BuGao",
			"WuMenQi", "QuanQiuRen", "ShuangAnGang", "ShuangJianKe", "QuanDaiYao", "BuQiuRen", "ShuangMingGang", "HeJueZhang", "JianKe", "QuanFengKe",
			"MenFengKe", "MenQianQing", "PingHu", "SiGuiYi", "ShuangTongKe", "ShuangAnKe", "AnGang", "DuanYao", "YiBanGao", "XiXiangFeng",
			"LianLiu", "LaoShaoFu", "YaoJiuKe", "MingGang", "QueYiMen", "WuZi", "BianZhang", "KanZhang", "DanDiaoJiang", "ZiMo",
			"HuaPai"
	};
}
