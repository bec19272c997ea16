package logic;

import TorsaLor.TongitsTorsaLorService;

import ZalraLia.ZalraLiaService;
import game.GameDesign;
import game.UserData;
import java.rmi.RemoteException;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.xml.rpc.JAXRPCException;
import logic.players.Player;

public class TongitsLayerManager extends LayerManager
{

	private TongitsTorsaLorService gameService = null;
	private ZalraLiaService usersService = null;
	private Player currentPlayer;
	private Player playerOne;
	private Player playerTwo;
	private boolean gameStarted = false;
	private static int canvasWidth;		 					//Canvas Width & height
	private static int canvasHeight;		
	private LayerGameInfo eventHandler;						//Game Info Handler
	private GameDesign gameDesign;
	private TongitsGameCanvas gameCanvas;		
	private TiledLayer tableLayer;
	private TiledLayer discardLayer;
	private TiledLayer sapawButton;  
	private TiledLayer fightButton;
	private TiledLayer dampotButton;
	private TiledLayer discardLayer2;
	private TiledLayer backgroundLayer;  
	private TiledLayer foldButton;
	private TiledLayer bottomLayer;
	private TiledLayer drawButton;  
	
	private Sprite cursorSprite;
	
	private int[] deckCards = new int[112];
	/**
	 * Hands are value/suit pairs, 13 cards in 26 slots.
	 */
	private int[] handCards = new int[26];
	private int[] computerHand = new int[26];
	private int[] opponentHand = new int[26];
	private int[] dealtCounts = new int[6];
	private int[] meldCounts = new int[3];
	/**
	 * There are nine meld rows, three per seat, starting at 0, 3 and 6.
	 */
	private int[][] allMadeHands = new int[9][30];
	private SpriteFrameTask attachChecker;
	
	private int cardSpacing = 60;							//Card Spacing
	private int dealMode = -1;
	private int difficulty;
	private int dropCount = 0;
	private int discardCount = 0;				
	private int compDifficultyA = 1;
	private int drawStep = 0;
	private int compScore = 0;
	private int attachStep = 0;
	/**
	 * 3 matches none of the hand indices 0 to 2, so the first settled round always takes the
	 * half-ante branch.
	 */
	private int jackpotOwner = 3;
	private int anteAmount = 20;
	private int halfBet = 10;
	private int fightMultiplier = 20;
	private int hintCount = 0;
	private int hintIndex = 0;
	private int compFightFlag = 0;
	private int drawResolved = 0;
	private int playerMoney;
	
	public int whoIsHost = 3;
	public int timeCounter = 0;
	public int pickCardTempValue = 0;
	public int pickCardTempSuit = 0;
	public int p1Money = 0;
	public int p2Money = 0;
	public int oppFightPay = 0;
	public int compMoney = 1000;
	public int compFightPay = 0;
	public int oppPay = 0;
	public int compPay = 0;
	public int jackpot = 0;
	public int alasPay = 5;
	public int basicPay = 10;
	public int tongitsPay = 20;
	public int howManyAce = 0;
	public int tongitsNa = 0;
	public int pot = 0;
	public int oppNoMadePay = 0;
	public int compNoMadePay = 0;
	
	private boolean isLargeTable = true;		
	private boolean isSapawing = false;
	private boolean anteReady = false;
	private boolean isHost = false;
	public boolean oppHasTimedOut = false;
	public boolean online = false;
	
	private String statusText = "";
	private SoundMaker soundMaker;
	
	/**
	 * Settles the money of the round for the winning hand.
	 * <p>
	 * Computes the payments (base, alas, tongits, no-meld and fight
	 * bonuses), settles the jackpot ante and adjusts all players'
	 * balances. The local player's balance is then saved via UserData
	 * and, for online games, sent to the remote server.
	 *
	 * @param fightResult 1 or 0; decides whether p1Money or p2Money is
	 *                    paid for the winning hand 0 or 2
	 * @param handResult  winning hand: 0 = player hand, 1 = computer hand,
	 *                    2 = opponent hand
	 */
	private void settleRound(int fightResult, int handResult)
	{
		if(handResult != 1)
		{
			// handResult 0 credits p1Money when fightResult is 1 and p2Money when it is 0;
			// handResult 2 does the reverse. Sound 4,3 plays only when hand 0 collects the
			// jackpot.
			if(fightResult == 1)
			{
				if(handResult == 0)
				{
					// get the ace count
					howManyAce = countAces(handCards, 0);
					dealMode = 0;
					// fight bonuses
					oppFightPay = fightMultiplier * hintIndex;
					// At difficulty 3 the fight bonus of 20 changes by 100 per point of
					// difference. For example, attachStep 5 and drawStep 3 give 20 + 200 = 220,
					// and a negative difference lowers it.
					if(hintIndex == 1 && difficulty == 3)
						oppFightPay += (attachStep - drawStep) * 100;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - drawStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(6);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + oppFightPay;
					// check jackpot
					if(jackpotOwner == 0)
					{
						p1Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
						soundMaker.playSound(4, 3);
					}
					else
					{
						jackpotOwner = 0;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p2Money -= oppPay;
					compMoney -= compPay;
					p1Money += compPay;
					p1Money += oppPay;
				}
				else if(handResult == 2)
				{
					// get the ace count
					howManyAce = countAces(opponentHand, 6);
					dealMode = 2;
					// fight bonuses
					oppFightPay = fightMultiplier * drawResolved;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - attachStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					if(drawResolved == 1 && difficulty == 3)
						hintCount += (drawStep - attachStep) * 100;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(0);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + hintCount;
					// check jackpot
					if(jackpotOwner == 2)
					{
						p2Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
					}
					else
					{
						jackpotOwner = 2;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p1Money -= oppPay;
					compMoney -= compPay;
					p2Money += compPay;
					p2Money += oppPay;
				}
			}
			else if(fightResult == 0)
			{
				if(handResult == 0)
				{
					// get the ace count
					howManyAce = countAces(handCards, 0);
					dealMode = 2;
					// fight bonuses
					oppFightPay = fightMultiplier * hintIndex;
					if(hintIndex == 1 && difficulty == 3)
						oppFightPay += (attachStep - drawStep) * 100;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - drawStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(6);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + oppFightPay;
					// check jackpot
					if(jackpotOwner == 2)
					{
						p2Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
						soundMaker.playSound(4, 3);
					}
					else
					{
						jackpotOwner = 2;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p1Money -= oppPay;
					compMoney -= compPay;
					p2Money += compPay;
					p2Money += oppPay;
				}
				if(handResult == 2)
				{
					// get the ace count
					howManyAce = countAces(opponentHand, 6);
					dealMode = 0;
					// fight bonuses
					oppFightPay = fightMultiplier * drawResolved;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - attachStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					if(drawResolved == 1 && difficulty == 3)
						hintCount += (drawStep - attachStep) * 100;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(0);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + hintCount;
					// check jackpot
					if(jackpotOwner == 0)
					{
						p1Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
					}
					else
					{
						jackpotOwner = 0;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p2Money -= oppPay;
					compMoney -= compPay;
					p1Money += compPay;
					p1Money += oppPay;
				}
			}
		}
		else    // computer hand has won
		{
			// get the ace count
			howManyAce = countAces(computerHand, 3);

			dealMode = 1;
			// fight bonuses
			oppFightPay = fightMultiplier * hintIndex;
			if(hintIndex == 1 && difficulty ==  3)
				oppFightPay += (attachStep - compScore) * 100;
			hintCount = fightMultiplier * drawResolved;
			if(drawResolved == 1 && difficulty ==  3)
				hintCount += (drawStep - compScore) * 100;
			// check jackpot
			if(jackpotOwner == 1)
			{
				// add jackpot
				compMoney += jackpot;

				pot = jackpot;

				jackpot = 3 * anteAmount;

				p1Money -= anteAmount;

				p2Money -= anteAmount;

				compMoney -= anteAmount;
			}
			else
			{
				// set jackpot owner
				jackpotOwner = 1;

				pot = 0;

				// add to jackpot
				jackpot += (3 * anteAmount) / 2;

				p1Money -= (anteAmount / 2);

				p2Money -= (anteAmount / 2);

				compMoney -= (anteAmount / 2);
			}

			// no-meld penalty of the player hand
			int temp01 = halfBet * checkNoMade(0);
			// no-meld penalty of the opponent hand
			int temp02 = halfBet * checkNoMade(6);
			// payment of the player hand
			int temp03 = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + temp01 + hintCount;
			// payment of the opponent hand
			int temp04 = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + temp02 + oppFightPay;

			compMoney += temp03;

			compMoney += temp04;

			// The payment built with group 0 and hintCount is taken from p1Money when whoIsHost is
			// 1 and from p2Money otherwise.
			if(whoIsHost == 1)
			{
				p1Money -= temp03;

				p2Money -= temp04;
			}
			else
			{
				p1Money -= temp04;

				p2Money -= temp03;
			}

		}

		
		
		// This is the balance of the local seat: p1Money when whoIsHost is 1, else p2Money.
		int v1 = whoIsHost == 1 ? p1Money : p2Money;
		
		UserData uData = new UserData();
		
		try
		{
			uData.saveUserData(1, v1, "");
		} 
		catch (Exception e)
		{
			gameCanvas.errorMsg(e);
		}
		
		if (online)
		{
			String qArray = "";
			for (int i = 0; i < 6; i++)
			{
				qArray = qArray + "8";
			}

			try
			{
				statusText = getUsersService().updateMoney(playerMoney, gameCanvas.myUserPin, qArray, v1, difficulty);
			} 
			catch (RemoteException e)
			{
				// A RemoteException gets one more attempt after a pause, while a JAXRPCException
				// only reports the lost connection.
				retryMoneyUpdate(1, v1);
			} 
			catch (JAXRPCException e)
			{
				gameCanvas.errorMsg("Network connection lost.");
			}
		}
		
		if (isHost)
		{
			uData.loadUserInfo();
			String currInfo = uData.getUserInfo();			
			// The stored info must contain "--"; otherwise indexOf returns -1 and substring throws
			// outside the try block.
			String newName = currInfo.substring(0, currInfo.indexOf("--"));
			// The info is rebuilt as name--balance##1**xxx((0)), and only the balance part comes
			// from this round.
			String propInfo = newName+ "--" + v1 + "##" +  "1"  + "**" + "xxx" +  "((" + "0" + "))";
			
			try
			{
				uData.saveUserData(2, v1,  propInfo);
			} 
			catch (Exception e)
			{
				gameCanvas.errorMsg(e);
			}
		}
		else
		{
			try
			{
				uData.saveUserData(1, v1, "");
			} 
			catch (Exception e)
			{
				gameCanvas.errorMsg(e);
			}
		}

		// Only offline games advance the canvas game counter.
		if (!online)
			gameCanvas.incrementGameCounter();
		
	}
	
	/*
	 * This method is used to update the users money when a call to updateMoney() fails.
	 */
	private void retryMoneyUpdate(int whatToUpdate, int money)
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e1)
		{
			// An interrupted pause is reported, but the update is still sent.
			gameCanvas.errorMsg(e1);
		}
		
		String qArray = "";
		
		for (int i = 0; i < 6; i++)
		{
			qArray = qArray + "8";
		}

		try
		{
			statusText = getUsersService().updateMoney(playerMoney, gameCanvas.myUserPin, qArray, money, difficulty);
		}
		catch (RemoteException e1)
		{
			// No further attempts are made; a second failure is only reported.
			gameCanvas.errorMsg("Network connection problem: 23");
		}
		catch (JAXRPCException e1)
		{
			gameCanvas.errorMsg("Network connection lost.");
		}
	}
	
		
	/*
	 * Counts the aces in a player's hand and in the player's three made melds.
	 */
	private int countAces(int[] hand, int group)
	{
		int count = 0;

		// allMadeHands holds three meld rows per seat: 0 to 2 for the player hand, 3 to 5 for the
		// computer, 6 to 8 for the opponent. Cards are value/suit pairs from index 4, and value 1
		// is an ace.
		for (int p = group + 0; p < group + 3; p++)
		{
			for (int i = 4; i < 30; i += 2)
				if (allMadeHands[p][i] == 1)
				{
					count++;
				}
		}

		// Even hand slots hold values; the 26 slots fit 13 cards.
		for (int x = 0; x < 26; x += 2)
		{
			if (hand[x] == 1)
				count++;
		}
		return count;
	}

	/*
	 * Returns 1 when none of the player's three meld slots holds a made meld, else 0.
	 */
	private int checkNoMade(int group)
	{
		int ok = 1;

		for (int i = group + 0; i < group + 3; i++)
		{
			// Index 4 holds the first card value of a row, so a positive value marks a made meld.
			// The 0/1 result is used as a multiplier of halfBet.
			if (allMadeHands[i][4] > 0)
				ok = 0;
		}
		return ok;

	}

	
	private void switchTurn()
	{

		//Moves to the other player
		if(oppHasTimedOut){
			gameCanvas.disconnectAlert(2);
			return;
		}
		timeCounter = 0;
		if(currentPlayer.equals(playerOne))
		{
			currentPlayer = playerTwo;
			
			if (whoIsHost == 0)
			{
				if (anteReady)
				{
					playerTwo.getSprite().setVisible(false);
				}
				else
				{
					playerTwo.getSprite().setVisible(true);
					playerTwo.getAnimator().move();
				}
			}
			else
			{
				hideAllLayers();
				currentPlayer.resetMySteps();
			}
		}
		else
		{
			currentPlayer = playerOne;
			
			if (whoIsHost == 1)
			{
				if (anteReady)
				{
					playerOne.getSprite().setVisible(false);
				}
				else
				{
					playerOne.getSprite().setVisible(true);
					playerOne.getAnimator().move();
				}
			}
			else
			{
				hideAllLayers();
				currentPlayer.resetMySteps();
			}
		}

		// The step history is saved after every completed switch.
		eventHandler.setStepsHistory(deckCards);
	}

	/*
	 * Determines if the sprite has reached the destination or not.
	 * Moves the current player's sprite to the next position on some paths.
	 */
	private boolean moveAlongPath(Sprite sprite)
	{

		if(isLargeTable)
		{
			// This is the left edge of three cards centred on the canvas, e.g. (240 - 180) / 2 =
			// 30 with spacing 60. The small table uses four cards, giving (240 - 240) / 2 = 0.
			int temp = (canvasWidth - (cardSpacing * 3)) / 2;

			if(dropCount == 4 && sprite.getX() <= temp)
			{
				// The position checks use the passed sprite, but the move applies to the current
				// player's sprite.
				currentPlayer.getSprite().setPosition(discardLayer2.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 2 && sprite.getX() == discardLayer2.getX())
			{
				currentPlayer.getSprite().setPosition(discardLayer.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 1 && sprite.getY() == discardLayer.getY())
			{
				currentPlayer.getSprite().setPosition(sprite.getX(), sapawButton.getY());
				return true;
			}
			else if(dropCount == 3 && sprite.getY() == sapawButton.getY())
			{
				currentPlayer.getSprite().setPosition(sprite.getX(), discardLayer.getY());
				return true;
			}
			else if(dropCount == 5)
			{
				// dropCount 5 counts as arrived without a position check; on the small table so do
				// 1 and 3.
				return true;
			}
		}
		else
		{
			int temp = (canvasWidth - (cardSpacing << 2)) / 2;

			if(dropCount == 4 && sprite.getX() <= temp)
			{
				currentPlayer.getSprite().setPosition(discardLayer2.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 2 && sprite.getX() == discardLayer2.getX())
			{
				currentPlayer.getSprite().setPosition(backgroundLayer.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 1 || dropCount == 3 || dropCount == 5)
			{
				return true;
			}
		}

		return false;
	}

	private void hideAllLayers()
	{
		// Only discardLayer is null-checked; the other layers are expected to exist along with it.
		if(discardLayer != null)
		{
			discardLayer.setVisible(false);
			sapawButton.setVisible(false);
			dampotButton.setVisible(false);
			discardLayer2.setVisible(false);
			backgroundLayer.setVisible(false);
			bottomLayer.setVisible(false);
			drawButton.setVisible(false);
			fightButton.setVisible(false);
			foldButton.setVisible(false);
		}
	}

	/*
	 * Shows layers/buttons when a player can pick a card or discard.
	 */
	private void showTurnLayers()
	{
		if(isLargeTable)
		{
			// move sprite to position
			currentPlayer.getSprite().setPosition(backgroundLayer.getX(), backgroundLayer.getY());
			discardLayer.setVisible(true);
			// show dampot
			dampotButton.setVisible(true);
			backgroundLayer.setVisible(true);
			// show bottom layer
			bottomLayer.setVisible(true);
			// hide sapaw button
			sapawButton.setVisible(false);
			discardLayer2.setVisible(false);
		}
		else
		{
			currentPlayer.getSprite().setPosition(bottomLayer.getX(), bottomLayer.getY());
			discardLayer.setVisible(true);
			dampotButton.setVisible(true);
			backgroundLayer.setVisible(true);
			bottomLayer.setVisible(true);
			sapawButton.setVisible(false);
			discardLayer2.setVisible(false);
			fightButton.setVisible(false);
			foldButton.setVisible(false);
		}
		
		// draw button visibility
		if(meldCounts[0] == 0 && allMadeHands[0][4] > 0)
		{
			if(anteReady)
			{
				drawButton.setVisible(true);
				backgroundLayer.setVisible(false);
			}
			else
			{
			if(isLargeTable)
			{
				drawButton.setVisible(true);
			}else
			{
				// show draw button for small table
				drawButton.setVisible(true);
				backgroundLayer.setVisible(false);
				}	
			}
				
		}
		else
		{
			if(isLargeTable)
				drawButton.setVisible(false);
			else
			{
				// hide draw button for small table
				drawButton.setVisible(false);
				backgroundLayer.setVisible(true);
			}
		}

		// dont show dampot if no card/s to dampot
		if(handCards[0] > 0)
		{
			// sort cards
			handCards = sortCards(handCards);

			int[] instant;

			// dealtCounts holds one value/suit pair per host index: whoIsHost 0 reads slots 2 and
			// 3, and 1 reads slots 4 and 5. Any other value runs past the six slots and throws.
			// Dampot stays hidden when the returned row has no card at index 4.
			if((instant = findMeldWithCard(handCards, dealtCounts[2 + (whoIsHost << 1)], dealtCounts[3 + (whoIsHost << 1)]))[4] == 0)
			{
				dampotButton.setVisible(false);
				// move sprite to position
				currentPlayer.getSprite().setPosition(discardLayer.getX(), discardLayer.getY());
			}
		}

		// collect melds from the hand
		collectMelds(handCards);

		// hide/show bottom
		if(discardCount > 0)
		{
			bottomLayer.setVisible(true);
		}
		else
		{
			bottomLayer.setVisible(false);
		}

		// sort cards
		handCards = sortCards(handCards);

	}

	/*
	 * Determines if any card in the hand can be placed on a meld.
	 */
	private boolean canMeld()
	{
		int countCards = countCards(handCards);

		for (int i = 0; i < countCards; i += 2)
		{
			// This stops at the first card that fits any meld.
			if (canPlaceOnMeld(handCards[i], handCards[i + 1]))
			{
				return true;
			}
		}

		return false;
	}

	/*
	 * Shows layers/buttons after a card has been picked.
	 */
	private void handlePickCard()
	{
		// hide all buttons that are not necessary
		discardLayer.setVisible(false);
		dampotButton.setVisible(false);
		backgroundLayer.setVisible(true);
		discardLayer2.setVisible(true);
		drawButton.setVisible(false);

		int showSapaw = 0;
		int showDiscard = 0;

		// determine if any card can be placed on a meld
		if(canMeld())
		{
			// show sapaw
			showSapaw = 1;
		}

		// collect melds from the hand
		collectMelds(handCards);

		// A pending discard takes the cursor ahead of sapaw.
		if(discardCount > 0)
		{
			// show discard
			showDiscard = 1;
			// show bottom layer
			bottomLayer.setVisible(true);
			currentPlayer.getSprite().setPosition(bottomLayer.getX(), bottomLayer.getY());
		}
		else
		{
			// hide bottom layer
			bottomLayer.setVisible(false);
		}

		if(showSapaw != 0)
		{
			// show sapaw button
			sapawButton.setVisible(true);

			// set player position to sapaw button if there is no discard
			if(showDiscard == 0)
			{
				currentPlayer.getSprite().setPosition(sapawButton.getX(), sapawButton.getY());
			}
		}
		else
		{
			// hide sapaw button
			sapawButton.setVisible(false);
			if(showDiscard == 0)
			{
				currentPlayer.getSprite().setPosition(discardLayer2.getX(), discardLayer2.getY());
			}
		}

		if(isSapawing)
		{
			// The picked card is removed, the rest sorted, and the card written back after them so
			// it stays last. Removing it first frees the two slots it needs.
			isSapawing = false;
			handCards = removeCard(handCards, pickCardTempValue, pickCardTempSuit);
			// sort cards
			handCards = sortCards(handCards);
			int countCards = countCards(handCards);
			handCards[countCards] = pickCardTempValue;
			handCards[countCards + 1] = pickCardTempSuit;
		}
		else
		{
			// sort cards
			handCards = sortCards(handCards);
		}
	}

	/*
	 * Sorts the cards by their value and moves the empty slots to the end.
	 */
	private static int[] sortCards(int[] handCards)
	{

		// The bubble sort below also rearranges the caller's array in place. Only the returned
		// copy has the empty slots moved to the end, so callers must assign the result.
		int[] arrayB = handCards;// same array as the parameter, sorted in place

		int sizeOfArray = handCards.length;

		/* bubble sort in ascending order */
		for(int i = 0; i < sizeOfArray - 2; i += 2)
		{
			for(int k = 0; k < sizeOfArray - 2 - i; k += 2)
			{
				if(arrayB[k] > arrayB[k + 2])
				{
					int tempValue = arrayB[k];
					int tempKind = arrayB[k + 1];

					arrayB[k] = arrayB[k + 2];
					arrayB[k + 1] = arrayB[k + 2 + 1];
					arrayB[k + 2] = tempValue;
					arrayB[k + 2 + 1] = tempKind;
				}
			}
		}

		int zeros = 0;
		for (int w = 0; w < sizeOfArray ; w += 2){
			if (arrayB[w] == 0){
				zeros +=2;
			}
		}

		int n = 0;
		int[] arrayC = new int[sizeOfArray];
		// With non-negative values, every empty pair (value 0) sits at the front after the
		// ascending sort, and copying from index zeros moves them to the end. Example:
		// {0,0,5,2,3,1} sorts to {0,0,3,1,5,2} and is returned as {3,1,5,2,0,0}.
		for(int s = zeros; s<sizeOfArray; s += 2){
			arrayC[n] = arrayB[s];
			arrayC[n+1] = arrayB[s+1];
			n += 2;
		}


		return arrayC;
	}


}
