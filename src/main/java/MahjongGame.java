/*
 * Runs a two-player mahjong round between the player and a computer hand, drawing from one wall
 * that holds four copies of each of 34 tile kinds numbered 0 to 33; kinds below 27 can form runs
 * within blocks of nine (tile % 9 is the position in the block), and 27 to 33 never do. Each hand
 * is kept twice, as a sorted array (handTiles, auxHand) and as per-kind counts (handCounts,
 * auxCounts), so every change must update both. phase drives the flow: 0 is the player's turn with
 * a drawn tile, 1 is the player's answer to a computer discard or a kong, applyCandidate sets 2
 * after a player discard, and 3 ends the round with resultCode. buildCandidates lists the legal
 * actions, the select methods move between them, applyCandidate performs one, and playComputerTurn
 * answers lastDiscard, draws and discards. loadTable separately reads the hint text tables into a
 * GameScreen.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import java.util.Random;

public final class MahjongGame {

	/**
	 * Static, so the last constructed game replaces it for all instances.
	 */
	public static KMjMidlet midlet;
	/**
	 * Recreated by every startGame and handed to the evaluator, so both draw from the same
	 * sequence.
	 */
	private static Random random;
	/**
	 * Kept sorted ascending by insertTile and rebuildHand; it never contains drawnTile, which
	 * stays apart until a discard merges it.
	 */
	public byte[] handTiles = new byte[20];
	public byte[] auxHand = new byte[20];
	public byte[] discards = new byte[25];
	public boolean[] discardOnTable = new boolean[25];
	public byte[] opponentDiscards = new byte[25];
	public boolean[] opponentDiscardOnTable = new boolean[25];
	/**
	 * -1 when the player holds no separate drawn tile; when set, the tile is already counted in
	 * handCounts.
	 */
	byte drawnTile;
	private byte lastDiscard;
	private byte pendingDiscard;
	private byte selfDrawnTile;
	/**
	 * Index into handTiles, or -1 for the separate drawn tile, or -2 for no selection after
	 * rebuildHand or a discard.
	 */
	byte cursor;
	byte chowCount;
	byte pungCount;
	byte kongCount;
	byte quadCount;
	byte handSize;
	byte discardCount;
	byte opponentChowCount;
	byte opponentPungCount;
	byte opponentKongCount;
	byte opponentConcealedKongCount;
	byte auxHandSize;
	byte turnCount;
	public byte[] chowMelds = new byte[4];
	public byte[] tripletMelds = new byte[4];
	public byte[] kongMelds = new byte[4];
	public byte[] concealedKongs = new byte[4];
	public byte[] opponentChows = new byte[4];
	public byte[] opponentPungs = new byte[4];
	public byte[] opponentKongs = new byte[4];
	public byte[] opponentConcealedKongs = new byte[4];
	/**
	 * Copies still in the wall per kind; drawRandomTile only picks kinds with a nonzero count
	 * here.
	 */
	private byte wallCounts[] = new byte[34];
	private byte handCounts[] = new byte[34];
	private byte auxCounts[] = new byte[34];
	int candidateCount;
	int selectedIndex;
	/**
	 * buildCandidates calls setters on existing entries, so every slot it fills must already hold
	 * an object.
	 */
	PlayerAction[] candidates = new PlayerAction[10];
	int phase;
	boolean needsCheck = false;
	/**
	 * Set to 0 when the player wins, 1 when the computer wins and -1 when the round ends with no
	 * winner.
	 */
	byte resultCode = -1;
	/**
	 * startGame calls it first thing after seeding, so it must be assigned before any round
	 * starts.
	 */
	MahjongHandScorer evaluator;
	private int seed;
	boolean canSelect;
	/**
	 * One flag per handTiles index, set by computeSelectable for the tiles the selected candidate
	 * uses.
	 */
	boolean[] selectable = new boolean[14];
	private boolean drawnFromKong;
	private boolean opponentDrawnFromKong;
	FanTable helper;



	public MahjongGame(KMjMidlet midlet) {
		this.helper = new FanTable();
		MahjongGame.midlet = midlet;
	}

	/**
	 * The seed is the clock in milliseconds mod 10,000,000, so it stays below that bound.
	 */
	public final void startGame(int level) {
		System.gc();
		this.seed = (int)(System.currentTimeMillis() % 10000000L);
		MahjongGame.random = new Random(this.seed);
		this.evaluator.setRandom(MahjongGame.random);
		// The wall must be full before either deal, because every dealt tile is taken from
		// wallCounts.
		for(int i = 0; i < 34; ++i){
			this.wallCounts[i] = 4;
		}
		this.drawnFromKong = false;
		this.opponentDrawnFromKong = true;
		// The player gets 13 tiles plus a drawn tile and the computer 13, leaving 109 of the 136
		// tiles in the wall.
		this.dealInitialHand();
		this.dealAuxHand();
		// Phase 0 makes buildCandidates offer own-turn actions, including a win on the dealt hand.
		this.phase = 0;
		this.canSelect = false;
		this.buildCandidates();
	}

	/**
	 * Steps backward through the hand with wraparound: with 13 tiles and a drawn tile, 0 goes to
	 * -1, then 12, then 11; without a drawn tile, 0 goes straight to 12. A cursor of -2 matches no
	 * branch and stays put.
	 */
	public final void moveCursorUp() {
		if(this.cursor > 0) {
			this.cursor--;
		} else if (this.cursor == -1){
            this.cursor = (byte) (this.handSize - 1);
        }
		else if(this.cursor == 0){
			if(this.drawnTile == -1){
				this.cursor = (byte) (this.handSize - 1);
			}
			else{
				this.cursor = -1;
			}
		}
	}

	/**
	 * Moves by 7, treating the hand as rows of seven; with 13 tiles, 3 becomes 10 and 10 becomes
	 * 3, while -1 becomes 6.
	 */
	public final void moveCursorByGroup() {
		if(this.handSize <= 6) {
			return;
		} else {
			if(this.cursor <= 6 && this.cursor != -1) {
				// From the last first-row position that lines up with the drawn tile, e.g. 6 with
				// 13 tiles, the cursor moves onto the drawn tile.
				if(this.cursor + 7 == this.handSize && this.drawnTile != -1) {
					this.cursor = -1;
					return;
				}

				// No tile sits seven places further on, so the cursor stays.
				if(this.cursor + 7 >= this.handSize) {
					return;
				}

				this.cursor += 7;
			} else {
				if(this.cursor == -1) {
					this.cursor = (byte) (this.handSize - 7);
				} else {
					this.cursor -= 7;
				}

			}
		}
	}

	/**
	 * Mirror of moveCursorUp: the last index goes to the drawn tile (-1) when one exists, else
	 * back to 0, and -1 goes to 0.
	 */
	public final void moveCursorDown() {
		if(this.cursor < (byte) (this.handSize - 1) && this.cursor >= 0) {
			this.cursor++;
		} else if (this.cursor == -1) {
			this.cursor = 0;
		} else if (this.cursor == (byte) (this.handSize - 1)) {
			if(this.drawnTile >= 0) {
				this.cursor = -1;
			} else {
				this.cursor = 0;
			}	
		}
	}

	/**
	 * Wraps from the first candidate to the last, then refreshes the tile highlights for the new
	 * choice.
	 */
	public final void selectPrevious() {
		if(selectedIndex >= 0 ) {
			this.selectedIndex--;
			if(this.selectedIndex == -1){
				this.selectedIndex = this.candidateCount - 1;
			}

		}
		this.computeSelectable();
	}

	public final void selectNext() {
		if(selectedIndex >= 0 ) {
			this.selectedIndex++;
			if(this.selectedIndex == this.candidateCount){
				this.selectedIndex = 0;
			}
		}
		this.computeSelectable();
	}

	/**
	 * Picks kinds at random until one still has copies; Math.abs maps the remainder range -33..33
	 * onto 0..33. At least one tile must remain in the wall, or the loop never ends.
	 */
	private byte drawRandomTile() {
		int tile;
		do {		
			tile = Math.abs(random.nextInt() % 34);
		} while(this.wallCounts[tile] == 0);

		this.wallCounts[tile]--;
		return (byte)tile;
	}

	/**
	 * Discards at the cursor and draws again, then rebuilds the candidates for the changed hand.
	 * Unlike applyCandidate case 1, it records nothing in discards and does not reset drawnTile
	 * before the redraw.
	 */
	public final void discardSelected() {
		// With cursor -2 neither branch runs, and only the redraw below happens.
		if(this.cursor >= 0) {
			
			byte discarded = this.handTiles[this.cursor];
			this.handCounts[discarded]--;

			// Closes the gap left by the removed tile so the array stays packed.
			for(int i = this.cursor; i < this.handSize - 1; ++i) {
				this.handTiles[i] = this.handTiles[i + 1];
			}
			
			this.handSize--;
			// Merging the held drawn tile keeps handTiles sorted and brings the hand back to its
			// size before the discard.
			if(this.drawnTile >= 0) {
				this.insertTile(this.drawnTile);
			}

		} else if(this.cursor == -1) {
			// The drawn tile was never in handTiles, so only its count has to change.
			byte drawn = this.drawnTile;
			this.handCounts[drawn]--;
		}

		this.drawnTile = this.drawRandomTile();
		handCounts[this.drawnTile]++;
		this.buildCandidates();
	}

	/**
	 * Resets every player meld counter before dealing, so a new round starts with no melds and no
	 * discards.
	 */
	private void dealInitialHand() {
		this.discardCount = 0;
		this.quadCount = 0;
		this.kongCount = 0;
		this.pungCount = 0;
		this.chowCount = 0;
		this.lastDiscard = -1;
		this.cursor = -1;
		this.handSize = 0;

		
		for(int i = 0; i < 34; ++i) {
			this.handCounts[i] = 0;
		}

		for(int i = 0; i < 13; ++i) {
			byte tile = this.drawRandomTile();
			this.insertTile(tile);
			this.handCounts[tile]++;
		}

		// The fourteenth tile is counted but kept out of handTiles as the drawn tile.
		this.drawnTile = this.drawRandomTile();
		this.handCounts[this.drawnTile]++;
	}

	/**
	 * Finds the first tile not smaller than the new one and shifts the rest right; inserting 5
	 * into [2,5,5,9] gives idx 1 and [2,5,5,5,9]. handSize must be below 20.
	 */
	private void insertTile(byte tile) {
		int idx;
		for(idx = 0; idx < this.handSize && this.handTiles[idx] < tile; ++idx) {
			;
		}

		for(int i = this.handSize; i > idx; --i) {
			this.handTiles[i] = this.handTiles[i - 1];
		}

		this.handTiles[idx] = tile;
		this.handSize++;
	}
	/**
	 * The computer gets only 13 tiles; its draws happen inside playComputerTurn.
	 */
	private void dealAuxHand() {
		this.turnCount = 0;
		this.opponentConcealedKongCount = 0;
		this.opponentKongCount = 0;
		this.opponentPungCount = 0;
		this.opponentChowCount = 0;
		this.pendingDiscard = -1;
		this.auxHandSize = 0;

		for(int i = 0; i < 34; ++i) {
			this.auxCounts[i] = 0;
		}

		for(int i = 0; i < 13; ++i) {
			byte tile = this.drawRandomTile();
			this.insertAuxTile(tile);
			this.auxCounts[tile]++;
		}

	}
	private void insertAuxTile(byte tile) {
		int idx;
		for(idx = 0; idx < this.auxHandSize && this.auxHand[idx] < tile; ++idx) {
			;
		}

		for(int i = this.auxHandSize; i > idx; --i) {
			this.auxHand[i] = this.auxHand[i - 1];
		}

		this.auxHand[idx] = tile;
		this.auxHandSize++;
	}

	/**
	 * Forward returns the first copy and backward the last, which matters in the sorted hand when
	 * copies sit side by side; -1 if none.
	 */
	private int findTileIndex(byte tile, boolean forward) {
		int idx;
		if(forward) {
			for(idx = 0; idx < this.handSize; ++idx) {
				if(this.handTiles[idx] == tile) {
					return idx;
				}
			}
		} else {
			for(idx = this.handSize - 1; idx >= 0; --idx) {
				if(this.handTiles[idx] == tile) {
					return idx;
				}
			}
		}
		return -1;
	}

	/**
	 * Highlights do nothing outside phases 0 and 1; otherwise the flags are cleared and then set
	 * for the chosen candidate.
	 */
	private void computeSelectable() {
		this.canSelect = false;
		if(this.phase != 1 && this.phase != 0) {
			return;
		}

		this.needsCheck = false;

		for(int i = 0; i < this.handSize; ++i) {
			this.selectable[i] = false;
		}

		PlayerAction p = this.candidates[this.selectedIndex];
		switch(p.action) {
		
		case 2:
			this.canSelect = true;
			// Taking the last copy of the lower tile and the first copy of the higher one marks
			// two tiles that sit next to each other in the sorted hand.
			int lastIndex = this.findTileIndex(p.tiles[0], false);
			this.selectable[lastIndex] = true;
			int firstIndex = this.findTileIndex(p.tiles[1], true);
			this.selectable[firstIndex] = true;
			break;
		case 3:
			this.canSelect = true;
			int tripleStart = this.findTileIndex(p.tiles[0], true);
			// Sorting puts all copies together, so the three tiles from the first copy on are the
			// meld.
			this.selectable[tripleStart + 2] = this.selectable[tripleStart + 1] = this.selectable[tripleStart] = true;
			break;
		case 4:
			this.canSelect = true;
			int quadStart = this.findTileIndex(p.tiles[0], true);
			this.selectable[quadStart + 2] = this.selectable[quadStart + 1] = this.selectable[quadStart] = true;
			// The fourth copy may be the drawn tile held outside handTiles, e.g. three 8s in the
			// hand and drawnTile 8; then only three are marked and needsCheck is set.
			if(quadStart + 3 >= this.handSize || this.handTiles[quadStart + 3] != this.handTiles[quadStart]) {
				this.needsCheck = true;
				break;
			}

			this.selectable[quadStart + 3] = true;
			break;
		case 5:
			this.canSelect = true;
			int pairStart = this.findTileIndex(p.tiles[0], true);
			this.selectable[pairStart + 1] = this.selectable[pairStart] = true;
			break;
		case 7:
			this.canSelect = true;
			// tiles[2] is the hand index that completes the kong, or -1 when the drawn tile does.
			if(p.tiles[2] != -1) {
				this.selectable[p.tiles[2]] = true;
			}
		}

	}

	/**
	 * Resets the selection to the first candidate, so a win, listed first when present, is
	 * selected by default.
	 */
	final void buildCandidates() {
		this.candidateCount = 0;
		this.selectedIndex = 0;
		if(this.phase == 0) { //own turn after drawing
			byte mode = 0;
			if(this.drawnFromKong) {
				mode = (byte)(mode | 16);
			}
			// Flag 8 is set when the player has made 19 discards.
			if(this.discardCount == 19) {
				mode = (byte)(mode | 8);
			}
			// drawnTile is already counted in handCounts, so the hand holds no other copy when its
			// count is 1. The checks match the ones used for pendingDiscard and selfDrawnTile.
			if(this.drawnTile != -1 && MahjongGame.this.wallCounts[this.drawnTile] == 0 && 
					MahjongGame.this.auxCounts[this.drawnTile] == 0 && MahjongGame.this.handCounts[this.drawnTile] == 1) {
					mode |= 32;
			}
			if(this.evaluator.scoreHand(this.handCounts, this.drawnTile, mode, 
				this.chowCount, this.pungCount, this.kongCount, this.quadCount, 
				this.chowMelds, this.tripletMelds, this.kongMelds, this.concealedKongs)) {
				//add win
				this.candidates[this.candidateCount++].setWoo();
			}
			MahjongGame game = this;
			// Any kind with four counted copies, the drawn tile included, offers a concealed kong.
			for(byte tile = 0; tile < 34; ++tile) {
				if(game.handCounts[tile] == 4) {
					//add concealed kong
					game.candidates[game.candidateCount++].setAn(tile);
				}
			}
			game=this;
			// For each exposed triplet, a kong is offered with the drawn tile (hand index -1) and
			// with each matching hand tile (its index k).
			for(int i = 0; i < game.pungCount; ++i) {
				if(game.tripletMelds[i] == game.drawnTile) {
					//add kong onto an exposed triplet with the drawn tile
					game.candidates[game.candidateCount++].setExposedGang(game.tripletMelds[i], (byte)i, (byte)-1);
				}

			
			for(int k = 0; k < game.handSize; ++k) {
				if(game.tripletMelds[i] == game.handTiles[k]) {
					//add kong onto an exposed triplet with a tile from the hand
					game.candidates[game.candidateCount++].setExposedGang(game.tripletMelds[i], (byte)i, (byte)k);
				}
			}
		}
			// Discarding is always offered, so phase 0 has at least one candidate.
			this.candidates[this.candidateCount++].setThrow(); //Throw drawn card
		
		} else if(this.phase == 1) { //deal with others' throw or self quad
			if(this.pendingDiscard != -1) {
				byte mode;
				// Mode 3 instead of 1 once the computer has made 20 discards.
				if(this.turnCount == 20) {
					mode = 3;
				} else {
					mode = 1;
				}
				if(this.pendingDiscard != -1 && MahjongGame.this.wallCounts[this.pendingDiscard] == 0
						&& MahjongGame.this.auxCounts[this.pendingDiscard] == 0
						&& MahjongGame.this.handCounts[this.pendingDiscard] == 0) {
					mode = (byte)(mode | 32);
				}
                 

				if(this.evaluator.scoreHand(this.handCounts, this.pendingDiscard, mode, 
						this.chowCount, this.pungCount, this.kongCount, this.quadCount, 
						this.chowMelds, this.tripletMelds, this.kongMelds, this.concealedKongs)) {
					//add win on the discard from others
					this.candidates[this.candidateCount++].setWoo();
				}

				// A count of 3 offers both a kong and a triplet; a count of 2 offers only the
				// triplet.
				if(this.handCounts[this.pendingDiscard] == 3) {
					//add KONG mahjong from others
					this.candidates[this.candidateCount++].setGang(this.pendingDiscard);
				}

				if(this.handCounts[this.pendingDiscard] >= 2) {
					//add TRIPLET mahjong from others
					this.candidates[this.candidateCount++].setPeng(this.pendingDiscard);
				}

				// Kinds 27 and above never take part in runs.
				if(this.pendingDiscard < 27) {
					// The rank limit keeps the run inside one block of nine: discard 3 with 4 and
					// 5 in hand gives chi(4, 5, 3), while rank 7 would reach into the next block.
					if(this.pendingDiscard % 9 < 7 && this.handCounts[this.pendingDiscard + 1] > 0 && this.handCounts[this.pendingDiscard + 2] > 0) {
						//add [chow mahjong+pendingDiscard] from others
						this.candidates[this.candidateCount++].setChi((byte)(this.pendingDiscard + 1), (byte)(this.pendingDiscard + 2), (byte)this.pendingDiscard);
					}

					if(this.pendingDiscard % 9 > 1 && this.handCounts[this.pendingDiscard - 1] > 0 && this.handCounts[this.pendingDiscard - 2] > 0) {
						//add [chow mahjong+pendingDiscard] from others
						this.candidates[this.candidateCount++].setChi((byte)(this.pendingDiscard - 2), (byte)(this.pendingDiscard - 1), (byte)(this.pendingDiscard - 2));
					}

					if(this.pendingDiscard % 9 > 0 && this.pendingDiscard % 9 < 8 && this.handCounts[this.pendingDiscard - 1] > 0 && this.handCounts[this.pendingDiscard + 1] > 0) {
						//add [chow mahjong+pendingDiscard] from others
						this.candidates[this.candidateCount++].setChi((byte)(this.pendingDiscard - 1), (byte)(this.pendingDiscard + 1), (byte)(this.pendingDiscard - 1));
					}
				}
			}
			// Passing is always offered last, so phase 1 has at least one candidate.
			this.candidates[this.candidateCount++].setPass();
		} 
		this.computeSelectable();
	}

	/**
	 * Rebuilds the sorted hand from the counts after a meld removes tiles; a drawn tile still
	 * counted is merged in, which is why drawnTile is cleared.
	 */
	private void rebuildHand() {
		this.handSize = 0;

		for(byte tile = 0; tile < 34; ++tile) {
			for(int i = 0; i < this.handCounts[tile]; ++i) {
				this.handTiles[this.handSize++] = tile;
			}
		}

		this.drawnTile = -1;
		this.cursor = -2;
	}

	final void applyCandidate() {
		if(this.phase == 0) {
			PlayerAction m = this.candidates[this.selectedIndex];
			switch(m.action) {
			// A win ends the round with the player as winner.
			case 0:
				this.phase = 3;
				this.resultCode = 0;
				return;
			// The discard becomes lastDiscard, which playComputerTurn reacts to, and is recorded
			// with its on-table flag set.
			case 1:
				MahjongGame game = this;
				if(game.cursor >= 0) {
					byte discarded = game.handTiles[game.cursor];
					game.handCounts[discarded]--;

					for(int i = game.cursor; i < game.handSize - 1; ++i) {
						game.handTiles[i] = game.handTiles[i + 1];
					}

					game.handSize--;
					if(game.drawnTile >= 0) {
						game.insertTile(game.drawnTile);
					}
					game.lastDiscard = discarded;
					game.discardOnTable[game.discardCount] = true;
					game.discards[game.discardCount++] = discarded;
				} else if(game.cursor == -1) {
					byte drawn = game.drawnTile;
					game.lastDiscard = drawn;
					game.discardOnTable[game.discardCount] = true;
					game.discards[game.discardCount++] = drawn;
					game.handCounts[drawn]--;
				}

				game.drawnTile = -1;
				game.cursor = -2;
				game.phase = 2;
				game.drawnFromKong = false;
				return;
			// With phase 1 and no pending discard, buildCandidates offers only pass, and passing
			// draws the replacement tile with drawnFromKong still set.
			case 4: //Concealed Kong
				this.concealedKongs[this.quadCount++] = m.tiles[0];
				this.handCounts[m.tiles[0]] -= 4;
				this.rebuildHand();
				this.phase = 1;
				this.pendingDiscard = -1;
				this.drawnFromKong = true;
				return;
			// Only one tile leaves the hand, since the other three are already in the exposed
			// triplet.
			case 7: //Add Kong (triplet + 1 = Kong)
				this.kongMelds[this.kongCount++] = m.tiles[0];
				this.handCounts[m.tiles[0]]--;
				this.rebuildHand();
				this.phase = 1;
				this.drawnFromKong = true;

				// tiles[1] holds the index of the triplet being upgraded, as passed to
				// setExposedGang.
				byte meldIndex = m.tiles[1];

				// Remove the upgraded triplet and shift the rest down.
				for(int i = meldIndex; i < this.pungCount - 1; ++i) {
					this.tripletMelds[i] = this.tripletMelds[i + 1];
				}

				this.pungCount--;
				this.pendingDiscard = -1;
				return;
			}
		} else if(this.phase == 1) {
			PlayerAction m = this.candidates[this.selectedIndex];
			// Once the player has discarded 20 times, any choice but a win ends the round with no
			// winner.
			if(this.discardCount >= 20 && m.action != 0) {
				this.phase = 3;
				this.resultCode = -1;
			} else {
				switch(m.action) {
				case 0: //win
					this.phase = 3;
					this.resultCode = 0;
					break;
				case 2:
					// The third setChi argument, the lowest tile of the run, is stored; only the
					// two hand tiles are removed because the claimed tile was never counted.
					this.chowMelds[this.chowCount++] = m.extraTile;
					this.handCounts[m.tiles[0]]--;
					this.handCounts[m.tiles[1]]--;
					this.rebuildHand();
					// Phase 0 with no drawn tile means the player must discard from the hand, so
					// the cursor starts at 0.
					this.phase = 0;
					this.cursor = 0;
					this.drawnFromKong = false;
					// Marks the claimed computer discard in opponentDiscardOnTable. It relies on turnCount
					// having been raised by the discard that caused this phase.
					this.opponentDiscardOnTable[this.turnCount - 1] = false;
					break;
				case 3:
					// Three copies leave the hand, and as after a concealed kong the next pass
					// draws a replacement.
					this.kongMelds[this.kongCount++] = m.tiles[0];
					this.handCounts[m.tiles[0]] -= 3;
					this.rebuildHand();
					this.pendingDiscard = -1;
					this.phase = 1;
					this.opponentDiscardOnTable[this.turnCount - 1] = false;
					this.drawnFromKong = true;
					break;
				case 5:
					this.tripletMelds[this.pungCount++] = m.tiles[0];
					this.handCounts[m.tiles[0]] -= 2;
					this.rebuildHand();
					this.phase = 0;
					this.cursor = 0;
					this.drawnFromKong = false;
					this.opponentDiscardOnTable[this.turnCount - 1] = false;
					break;
				// Draws a tile for the player and points the cursor at it.
				case 6:
					MahjongGame game = this;
					game.drawnTile = game.drawRandomTile();
					game.handCounts[game.drawnTile]++;
					game.cursor = -1;
					this.phase = 0;
				}

				// Clears the claimed or declined discard so it is not offered again.
				this.pendingDiscard = -1;
			}
		}
	}

	/**
	 * Removes only the first copy found and does nothing if the kind is absent.
	 */
	private void removeAuxTile(byte tile) {
		for(byte idx = 0; idx < this.auxHandSize; ++idx) {
			if(this.auxHand[idx] == tile) {
				byte removed = this.auxHand[idx];

				for(int i = idx; i < this.auxHandSize - 1; ++i) {
					this.auxHand[i] = this.auxHand[i + 1];
				}

				this.auxCounts[removed]--;
				this.auxHandSize--;
				return;
			}
		}

	}

	/**
	 * tileToDraw 0 means the computer must draw; 1 means a claimed triplet or run stands in for
	 * the draw and it goes straight to discarding. Claims are tried in the order win, kong,
	 * triplet, then runs.
	 */
	final void playComputerTurn() {
		MahjongGame game = this;
		opponentDrawnFromKong = false;
		int tileToDraw;
		// lastDiscard is -1 at the start of a round and after the computer draws.
		if(game.lastDiscard < 0) {
			tileToDraw = 0;
		} else {
			int mode;
			if(game.discardCount == 20) {
				mode = 3;
			} else {
				mode = 1;
			}
			
			if(game.evaluator.scoreHand(game.auxCounts, game.lastDiscard, (byte)mode, 
					game.opponentChowCount, game.opponentPungCount, game.opponentKongCount, game.opponentConcealedKongCount, 
					game.opponentChows, game.opponentPungs, game.opponentKongs, game.opponentConcealedKongs)) {
				game.phase = 3;
				game.resultCode = 1;
				tileToDraw = 0;
			}
			else if(game.auxCounts[game.lastDiscard] == 3) {
				game.opponentKongs[game.opponentKongCount++] = game.lastDiscard;
				game.removeAuxTile(game.lastDiscard);
				game.removeAuxTile(game.lastDiscard);
				game.removeAuxTile(game.lastDiscard);
				// Marks the player's claimed discard as no longer on the table.
				game.discardOnTable[game.discardCount - 1] = false;
				game.opponentDrawnFromKong = true;
				tileToDraw = 0;
			} else if(game.auxCounts[game.lastDiscard] == 2) { 
					game.opponentPungs[game.opponentPungCount++] = game.lastDiscard;
					game.removeAuxTile(game.lastDiscard);
					game.removeAuxTile(game.lastDiscard);
					game.discardOnTable[game.discardCount - 1] = false;			
					tileToDraw = 1;
			} else {
				if(game.lastDiscard >= 27) {
					tileToDraw = 0;
				} else {
					if(game.lastDiscard % 9 < 7 && game.auxCounts[game.lastDiscard + 1] > 0 && game.auxCounts[game.lastDiscard + 2] > 0) {
						game.opponentChows[game.opponentChowCount++] = game.lastDiscard;
						game.removeAuxTile((byte)(game.lastDiscard + 1));
						game.removeAuxTile((byte)(game.lastDiscard + 2));
						game.discardOnTable[game.discardCount - 1] = false;
						tileToDraw = 1;
					} else {
						if(game.lastDiscard % 9 > 1 && game.auxCounts[game.lastDiscard - 1] > 0 && game.auxCounts[game.lastDiscard - 2] > 0) {
							game.opponentChows[game.opponentChowCount++] = (byte)(game.lastDiscard - 2);
							game.removeAuxTile((byte)(game.lastDiscard - 1));
							game.removeAuxTile((byte)(game.lastDiscard - 2));
							game.discardOnTable[game.discardCount - 1] = false;
							tileToDraw = 1;
						} else {
							if(game.lastDiscard % 9 > 0 && game.lastDiscard % 9 < 8 && game.auxCounts[game.lastDiscard - 1] > 0 && game.auxCounts[game.lastDiscard + 1] > 0) {
								game.opponentChows[game.opponentChowCount++] = (byte)(game.lastDiscard - 1);
								game.removeAuxTile((byte)(game.lastDiscard - 1));
								game.removeAuxTile((byte)(game.lastDiscard + 1));
								game.discardOnTable[game.discardCount - 1] = false;
								tileToDraw = 1;
							} else {
								tileToDraw = 0;
							}
						}
					}
				}
			}
		}
		MahjongGame self;
		if(tileToDraw == 0) {
			if(phase==3){
				return;//game already decided
			}
			// Repeats while each draw forms a kong, because every kong needs a replacement tile;
			// it stops on a win or when no kong is made.
			do {
				self = this;
				this.selfDrawnTile = this.drawRandomTile();
				this.lastDiscard = -1;
				self.auxCounts[self.selfDrawnTile]++;
				
				byte flags = 0;
				if(self.opponentDrawnFromKong) {
					flags = (byte)(flags | 16);
				}
				//check to see if it's the final tile
				if(self.turnCount == 19) {
					flags = (byte)(flags | 8);
				}
				// Flag 32 is set when the drawn copy is the only one not accounted for in the wall
				// or either hand.
				if(self.selfDrawnTile != -1 && MahjongGame.this.wallCounts[self.selfDrawnTile] == 0 && 
						MahjongGame.this.handCounts[self.selfDrawnTile] == 0 && MahjongGame.this.auxCounts[self.selfDrawnTile]== 1) {
						flags |= 32;
				}
				if(self.evaluator.scoreHand(self.auxCounts, self.selfDrawnTile, flags, 
						self.opponentChowCount, self.opponentPungCount, self.opponentKongCount, self.opponentConcealedKongCount, 
						self.opponentChows, self.opponentPungs, self.opponentKongs, self.opponentConcealedKongs)) {
					// The winning tile is added to auxHand so the final hand shows it.
					self.insertAuxTile(self.selfDrawnTile);
					self.phase = 3;
					self.resultCode = 1;
					return;
				}
				int pairIndex;

				for(pairIndex = 0; pairIndex < self.opponentPungCount && self.opponentPungs[pairIndex] != self.selfDrawnTile; ++pairIndex) {
					;
				}

				if(pairIndex >= self.opponentPungCount) {
					self.insertAuxTile(self.selfDrawnTile);
					self = this;
					self.opponentDrawnFromKong = false;
					int idx = 0;
					boolean foundKong = false;

					// Checks every kind in the hand, not only the drawn one, for four copies.
					while(idx < self.auxHandSize) {
						if(self.auxCounts[self.auxHand[idx]] == 4) {
							byte tile = self.auxHand[idx];
							self.opponentConcealedKongs[self.opponentConcealedKongCount++] = tile;
							self.removeAuxTile(tile);
							self.removeAuxTile(tile);
							self.removeAuxTile(tile);
							self.removeAuxTile(tile);
							self.opponentDrawnFromKong = true;
							foundKong = true;
							break;
						}

						++idx;
					}

					if(!foundKong) {
						break;
					}
				} else {
					// Upgrades the matching exposed triplet; the count is reduced because the
					// drawn tile was counted but never added to auxHand.
					self.opponentKongs[self.opponentKongCount++] = self.selfDrawnTile;
					self.auxCounts[self.selfDrawnTile]--;

					for(int i = pairIndex; i < self.opponentPungCount - 1; ++i) {
						self.opponentPungs[i] = self.opponentPungs[i + 1];
					}

					--self.opponentPungCount;
					self.opponentDrawnFromKong = true;
				}
			} while(true);
		}

		self = this;
		if(self.phase == 3) {
			return;
		}

		if(self.turnCount >= 20) {
			self.phase = 3;
			self.resultCode = -1;
		}

		// The position of the chosen kind is found in the sorted hand so it can be removed from
		// both forms.
		byte discard = self.evaluator.chooseDiscard(self.auxCounts);

		byte pos;
		for(pos = 0; pos < self.auxHandSize && self.auxHand[pos] != discard; ++pos) {
			;
		}

		self.auxCounts[discard]--;
		self.pendingDiscard = discard;
		// turnCount counts computer discards and indexes its discard record; pendingDiscard is
		// what phase 1 offers the player.
		self.opponentDiscardOnTable[self.turnCount] = true;
		self.opponentDiscards[self.turnCount++] = discard;

		for(int k = pos; k < self.auxHandSize - 1; ++k) {
			self.auxHand[k] = self.auxHand[k + 1];
		}

		--self.auxHandSize;
		self.phase = 1;
	}

	/**
	 * Reads eight groups, each a byte entry count; each entry has a byte item count, then per item
	 * a byte index and a UTF string. Each string is wrapped at width 176 and every line keeps its
	 * item's index. On any exception the method returns with the tables only partly filled.
	 */
	public static void loadTable(GameScreen screen, InputStream stream) {
		DataInputStream data = null;

		try {
			data = new DataInputStream(stream);
			screen.hintIndices = new int[8][][];
			screen.hintTexts = new String[8][][];

			for(int group = 0; group < 8; ++group) {
				byte entryCount = data.readByte();
				screen.hintIndices[group] = new int[entryCount][];
				screen.hintTexts[group] = new String[entryCount][];

				for(int entry = 0; entry < entryCount; ++entry) {
					byte itemCount = data.readByte();
					int[] indices = new int[itemCount];
					String[] texts = new String[itemCount];

					for(int item = 0; item < itemCount; ++item) {
						indices[item] = data.readByte();
						texts[item] = data.readUTF();
					}

					// split each text into display lines, keeping its index per line
					int lineCount = 0;
					// Buffers hold at most 100 wrapped lines per entry.
					String[] lines = new String[100];
					int[] lineIndices = new int[100];

					String[] strs;
					for(int item = 0; item < texts.length; ++item) {
						strs = GameCanvas.textRenderer.wrapText(texts[item], 176);

						for(int i = 0; i < strs.length; ++i) {
							lines[lineCount] = strs[i];
							lineIndices[lineCount] = indices[item];
							++lineCount;
						}
					}

					screen.hintIndices[group][entry] = new int[lineCount];
					screen.hintTexts[group][entry] = new String[lineCount];

					for(int line = 0; line < lineCount; ++line) {
						screen.hintIndices[group][entry][line] = lineIndices[line];
						screen.hintTexts[group][entry][line] = lines[line];
					}
				}
			}

			data.close();
		} catch (Exception e) {
			return;
		}
	}

}
