package logic;

import TorsaLor.TongitsTorsaLorService;

import ZalraLia.ZalraLiaService;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;
import logic.players.Player;


public class TongitsLayerManager extends LayerManager {

    private TongitsTorsaLorService gameService = null;
    private ZalraLiaService usersService = null;

    private Player currentPlayer;

    private Player playerOne;
    private Player playerTwo;

    private boolean awaitingMove = false;
    private boolean gameStarted = false;

    private static int layerX;
    private static int drawCounter2;
    private static int canvasWidth;
    private static int canvasHeight;

    private LayerGameInfo eventHandler;
    private TongitsGameCanvas gameCanvas;
    private TiledLayer tableLayer;

    private TiledLayer dampotButton;
    private TiledLayer drawButton;

    /**
     * Holds the dealt layout as value pairs: three hands of 26 ints, then 30 ints of stock.
     */
    private int deckCards[] = new int[112];
    private int handCards[] = new int[26];
    private int computerHand[] = new int[26];
    private int opponentHand[] = new int[26];
    private int cardsLeft[] = new int[30];
    private int discardPile[] = new int[40];

    private int dealtCounts[] = new int[6];
    private int drawState[] = new int[3];
    private int meldCounts[] = new int[3];
    private int handGrid[][] = new int[8][30];
    private int allMadeHands[][] = new int[9][30];
    private int downMelds[][][] = new int[3][9][14];

    private static Hand dealtHand;
    private static Deck deck;

    /**
     * -1 deals the same way as 0.
     */
    private int dealMode = -1;

    private int difficulty;
    private int animationStep = 0;
    private int animationPhase = 0;
    private int discardCount = 0;

    private int drawResolved = 0;

    public int lastAction = -1;
    public int whoIsHost = 3;

    public int timeCounter = 0;

    public int p1Money = 0;
    public int p2Money = 0;

    private boolean anteReady = false;

    public boolean showOkButton = false;


    public boolean online = false;

    private String statusText = "";
    private String fightMessage = "";

    private SoundMaker soundMaker;


    /**
     * A player other than 1 or 2 counts as having 0. A difficulty outside 1 to 3 never counts as
     * too low. For example, at difficulty 2 a balance of 199 is too low and 200 is not.
     */
    private boolean isMoneyTooLow(int who) { 
        int money = 0; 
        if (who == 1) { money = p1Money; } 
        else if (who == 2) { money = p2Money; } 
        if ((difficulty == 1 && money < 50) || 
            (difficulty == 2 && money < 200) || 
            (difficulty == 3 && money < 1000)) { 
           return true; 
        } 
        return false; 
    } 


    /**
     * handCards is overwritten in place, so arrays taken earlier from getPlayerHand see the new
     * hand. cardsLeft is replaced by a new array, so earlier references keep the old stock.
     */
    public void updateNewHands(int[] fullDeck) {
        int tempComp[] = new int[26]; 
        int tempOpp[] = new int[26]; 
        int tempLeft[] = new int[30]; 

        // Hand A (Owner): fullDeck[0..25]
        for(int i=0; i<26; i++) handCards[i] = fullDeck[i];

        // Hand B (Computer's new hand)
        for(int i=0; i<26; i++) tempComp[i] = fullDeck[i + 26]; 
        // Hand C (Opponent's new hand)
        for(int i=0; i<26; i++) tempOpp[i] = fullDeck[i + 52]; 
        // Stockpile (Remaining cards)
        for(int i=0; i<30; i++) tempLeft[i] = fullDeck[i + 78]; 

        computerHand = sortCards(tempComp); 
        opponentHand = sortCards(tempOpp); 
        cardsLeft = tempLeft;   

    }
    

    //Return all the possible Tonggit given a card array
    private static int[][] getTongit(int[] cards) {
        int counter = 0;
        int tempArray[] = new int[30];
        int positionCounter = 0;
        int rankCounter = 0;
        int[][] tongits = new int[4][30];
        int cardsLength = cards.length;

        for (int x = 0; x < (cardsLength - 2); x += 2) {
            for (int y = x; y < cardsLength; y += 2) {
                if ((cards[x] == cards[y]) && (cards[x] != 0)) {
                    counter++;
                    if (counter == 1) {
                        positionCounter = x; //possible position of tongit on the card deck
                    }

                    tempArray[2 + (counter << 1)] = cards[y + 0];
                    tempArray[3 + (counter << 1)] = cards[y + 1];

                    //color : array-0, rank : array-1, quantity: array-2, points(if rank > 10 it Will always be 10) : array-3
                    if (counter >= 3) {
                        // counter holds the number of cards for this rank
                        tempArray[0] = 11; //Color
                        tempArray[1] = cards[positionCounter]; //Rank 
                        tempArray[2] = counter; //Quantity
                        if (tempArray[1] > 10) {
                            tempArray[3] = (10 * tempArray[2]); //Points
                        } else {
                            tempArray[3] = (counter * cards[x]);
                        }
                        // If we've reached the end of cards and this group has >2 cards,
                        // add it now and return.
                        if ((x >= (cardsLength - (10))) && (y == (cardsLength - 2))) {
                            // Avoid adding duplicates
                            if (rankCounter > 0 && tempArray[4] == tongits[rankCounter - 1][6] && tempArray[5] == tongits[rankCounter - 1][7]) {
                                return tongits;
                            }
                            tongits[rankCounter] = tempArray;
                            return tongits;
                        }
                    }
                } else {
                    // Reached end of current tongit: avoid duplicates
                    if (counter > 2 && (rankCounter == 0 || !(tempArray[4] == tongits[rankCounter - 1][6] && tempArray[5] == tongits[rankCounter - 1][7]))) {
                        tongits[rankCounter] = tempArray;
                        rankCounter++;
                    }
                    counter = 0;
                    tempArray = new int[30];
                }
            }
            counter = 0;
        }
        return tongits;
    }
    
    //Return all the possible Straight given a card array
    private static int[][] getStraight(int[] cards) {
        int counter = 0;
        int tempArray[] = new int[30];
        int positionCounter = 0;
        int rankCounter = 0;
        int[][] straights = new int[4][30];
        int cardsLength = cards.length;

        for (int x = 0; x < (cardsLength - 2); x += 2) {
            if ((cards[x + 1] == cards[x + 2 + 1]) && (cards[x] == (cards[x + 2] - 1))) {
                counter++;
                if (counter == 1) {
                    positionCounter = x;
                }
                tempArray[2 + (counter << 1)] = cards[x + 0];     //Rank
                tempArray[3 + (counter << 1)] = cards[x + 1];     //Suit
                // The next card is written two slots ahead. On the next match those slots are
                // rewritten with the same card, so the run's cards stay contiguous from index 4.
                tempArray[4 + (counter << 1)] = cards[x + 2]; //next card's rank
                tempArray[5 + (counter << 1)] = cards[(x + 1) + 2]; //next card's suit

                if (counter > 1) {
                    tempArray[0] = 22; //Color
                    tempArray[1] = cards[positionCounter]; //Rank 
                    tempArray[2] = counter + 1; //Quantiy
                    // Calculate points (10 for face cards)
                    int pointsFor = tempArray[1];
                    if (pointsFor > 10) {
                        pointsFor = 10;
                    }
                    //The sum of the result of the loop is the total points
                    for (int y = 0; y < counter; y++) {
                        int res = tempArray[1] + 1 + y;
                        if (res > 10) {
                            res = 10;
                        }
                        pointsFor += res;
                    }
                    tempArray[3] = pointsFor; //Points

                    // A run that reaches the last pair never meets a break, so it is stored and
                    // returned here.
                    if (x >= (cardsLength - (4))) {  //reached the end of the array
                        straights[rankCounter] = tempArray;
                        return straights;
                    }
                }
            } else {
                if (counter > 1) {
                    straights[rankCounter] = tempArray;
                    rankCounter++;
                    tempArray = new int[30];
                    counter = 0;
                } else {
                    counter = 0;
                }
            }
        }
        return straights;
    }


    private int[][] getComputerTempMade(int[] sortedPlayerHand) {
        int[] sortedHand = sortCards(sortedPlayerHand);
        int[][] setsArray = getTongit(sortedHand);
        int[][] sequenceArray = getStraight(sortBySuit(sortedHand));
        discardCount = 0;
        int[][] tempMade = new int[8][30];
        // Only the first row of each list is compared, and on a tie sets go first. discardCount
        // ends as the number of rows filled, which getNumberOfTempMade reads back.
        if (sequenceArray[0][3] > setsArray[0][3]) {
            // for the sequences first then set next
            for (int z = 0; z < 4; z++) {
                if (sequenceArray[z][2] > 2) {
                    tempMade[discardCount] = sequenceArray[z];
                    discardCount++;
                }
            }

            for (int z = 0; z < 4; z++) {
                if (setsArray[z][2] > 2) {
                    tempMade[discardCount] = setsArray[z];
                    discardCount++;
                }
            }

        } else { //sets > sequence or sets = sequence     
            // for the sets first then sequence next
            for (int z = 0; z < 4; z++) {
                if (setsArray[z][2] > 2) {
                    tempMade[discardCount] = setsArray[z];
                    discardCount++;
                }
            }

            for (int z = 0; z < 4; z++) {
                if (sequenceArray[z][2] > 2) {
                    tempMade[discardCount] = sequenceArray[z];
                    discardCount++;
                }
            }
        }

        return tempMade;
    }

    
    
    private boolean isCardInPlay(int rank, int suit, int sapaw) {
        // Check Discard Pile
        int count = countCards(discardPile);
        for (int i = 0; i < count; i += 2) {
            if (rank == discardPile[i] && suit == discardPile[i + 1]) return true;
        }
        
        // Check Melds (Any player)
        for (int pl = 0; pl < 9; pl++) {
            // A row is checked only if its first card slot, index 4, is filled. Card pairs start
            // at index 4, as in the meld row layout.
            if (allMadeHands[pl][4] > 0) {
                for (int i = 4; i < 30; i += 2) {
                    if (rank == allMadeHands[pl][i] && suit == allMadeHands[pl][i + 1]) return true;
                }
            }
        }
        
        return false;
    }
    
    
    
      
    /**
     * Keeps only the melds that contain the given card, with sets before sequences. discardCount
     * is reset and counts the rows kept.
     */
    private int[][] getComputerTempMade(int[] sortedPlayerHand, int rank, int suit) {
        int[] sortedHand = sortCards(sortedPlayerHand);
        int[][] setsArray = getTongit(sortedHand);
        int[][] sequenceArray = getStraight(sortBySuit(sortedHand));
        discardCount = 0;
        int[][] tempMade = new int[8][30];
        
        // melds containing the given card: sets first, then sequences
        for (int z = 0; z < 4; z++) {
            if (setsArray[z][2] > 2) {
                for (int i = 4; i < 30; i += 2) {
                    if (setsArray[z][i] == rank && setsArray[z][i+1] == suit) {
                        tempMade[discardCount] = setsArray[z];
                        discardCount++;
                    }
                }
            }
        }
        for (int z = 0; z < 4; z++) {
            if (sequenceArray[z][2] > 2) {
                for (int i = 4; i < 30; i += 2) {
                    if (sequenceArray[z][i] == rank && sequenceArray[z][i+1] == suit) {
                        tempMade[discardCount] = sequenceArray[z];
                        discardCount++;
                    }
                }
            }
        }
        return tempMade;
    }

  
    
    //Universal Paint Method
    public void paint(Graphics g, int x, int y, int vWidth, int vHeight) {
        // A nonzero x means the caller supplies its own view window. An x of 0 always falls back
        // to the whole canvas at the shared static offsets, even when a window size is passed.
        if(x != 0) {
            setViewWindow(x, y, vWidth, vHeight);
            paint(g, x, y);
        } else {
            setViewWindow(0, 0, canvasWidth, canvasHeight);
            paint(g, layerX, drawCounter2);
        }
    }

    public boolean isWaitingForOpponent() {
        return awaitingMove;
    }

    //An Array of Cards
    public int[] getCardsArray() {
        return deckCards;
    }

    public int[] getOpponentHand() {
        // Sorts and stores the hand, then returns the field itself, so the caller and this manager
        // share one array.
        opponentHand = sortCards(opponentHand);
        return opponentHand;
    }

    public int[] getPlayerHand() {
        return handCards;
    }

    public int[][][] getSapawRecord() {
        return downMelds;
    }
    
    public int[] getComputerHand() {
        // Like getOpponentHand, this returns the stored field, not a copy.
        computerHand = sortCards(computerHand);  // we return sorted cards
        return computerHand;
    }

    public int[][] getPlayerTempMade() {
        return handGrid;
    }
    
    public int[][] getAllMadeHands() {
        return allMadeHands;
    }
    
    public int getNumberOfTempMade() {
        return discardCount;
    }

    public int[] getCardsLeft() {
        return cardsLeft;
    }

    public int[] getDumpCard() {
        return discardPile;
    }
    
    public String getActivePlayerName() {
        if(currentPlayer != null) return currentPlayer.getName();
        return null;
    }
   
    /**
     * Counts the pairs from startIndex, stepping by two, whose value is positive. A start of 0
     * checks first values and a start of 1 checks second values.
     */
    private static int countNonZero(int[] discard, int startIndex) {
        int count = 0;
        int discardLength = discard.length;
        for(int x=startIndex; x<discardLength; x+=2) {
            if(discard[x] > 0) count++;
        }
        return count;
    }
    
    /**
     * Deals 52 cards: 13 to hand A, 12 each to B and C, and 15 to the stock. Each hand holds 26
     * ints, so B and C end with an empty pair. The result uses 108 of its 112 ints.
     */
    private int[] dealCards() {
        deck = new Deck();
        deck.shuffle();
        dealtHand = new Hand(52);

        int handA[] = new int[26];  //Dealer's Hand (A)
        int handB[] = new int[26];   //Computer's Hand (B)
        int handC[] = new int[26];   //Opponent's Hand (C)

        for (int x = 0; x < 52; x++) {
            dealtHand.setCard(x, deck.dealCard());
        }

        int count[] = new int[104];
        for (int x = 0; x < 52; x++) {
            count[(x << 1)] = dealtHand.cards[x].suit.rank;
            count[(x << 1) + 1] = dealtHand.cards[x].rank.rank;
        }

        //Dealer's Hand (A)
        for (int x = 0; x < 13; x++) {
            handA[(x << 1)] = dealtHand.cards[x].suit.rank;
            handA[(x << 1) + 1] = dealtHand.cards[x].rank.rank;
        }

        //Computer's Hand (B)
        for (int x = 0; x < 12; x++) {
            handB[(x << 1)] = dealtHand.cards[x + 13].suit.rank;
            handB[(x << 1) + 1] = dealtHand.cards[x + 13].rank.rank;

            // opponent's Hand (C)
            handC[(x << 1)] = dealtHand.cards[x + 25].suit.rank;
            handC[(x << 1) + 1] = dealtHand.cards[x + 25].rank.rank;
        }

        //Cards Left (the rest)
        for (int x = 0; x < 15; x++) {
            cardsLeft[(x << 1)] = dealtHand.cards[x + 37].suit.rank;
            cardsLeft[(x << 1) + 1] = dealtHand.cards[x + 37].rank.rank;
        }



        //Player Hand Assignments
        if(dealMode == 0 || dealMode == -1) {
            //Dealer's Hand (A)
            handCards = handA;
            //Computer's Hand (B)
            computerHand = handB;
            //opponenet's hand (C)
            opponentHand = handC;
        } else if (dealMode == 1) {
            handCards = handB;
            computerHand = handA;
            opponentHand = handC;
        } else if (dealMode == 2) {
            handCards = handC;
            computerHand = handB;
            opponentHand = handA;
        }

        
        //Sort the computer's and opponent's hands
        computerHand = sortCards(computerHand);
        opponentHand = sortCards(opponentHand);

        int[] result = new int[112];
        
        //Result layout: own hand at 0, computer's hand at 26, opponent's hand at 52, cards left at 78
        for (int x = 0; x < 26; x+=2) {
            result[x] = handCards[x];
            result[x + 1] = handCards[(x + 1)];

            result[x + 26] = computerHand[x];
            result[x + 26 + 1] = computerHand[(x + 1)];

            result[x + 52] = opponentHand[x];
            result[x + 52 + 1] = opponentHand[(x + 1)];

        }
        for (int x = 0; x < 30; x+=2) {
            result[x + 78] = cardsLeft[x];
            result[x + 78 + 1] = cardsLeft[(x + 1)];
        }

        //************************Game State Initialization************************
        //Center Area cards (Record)
        allMadeHands = new int[9][30];
        
        //Center Area cards (DumpCard)
        discardPile = new int[40];


        //Initilize counters
        dealtCounts = new int[6];
        drawState = new int[3];
        meldCounts = new int[3];
        handGrid = new int[8][30];
        
        downMelds = new int[3][9][14];  

 
        //release the card objects
        
        if(deck != null) deck = null;

        if(dealtHand != null) dealtHand = null;
        
        
 
       return result;
    }

    public int[][] getOwnerHand() {
        int[][] result = new int[5][2];
        for (int x = 0; x < 5; x++) {
            result[x][0] = dealtHand.cards[x].suit.rank;
            result[x][1] = dealtHand.cards[x].rank.rank;
        }
        return result;
    }

    private void showRoundResult(int status, String message) {
        String statusStr = "";
        String spText = "";
        String op1Name = "";
        String op2Name = "";

        // hideAllLayers runs first, and the host branch then shows tableLayer again. Any whoIsHost
        // other than 0 or 1 leaves statusText empty and settles nothing.
        hideAllLayers();
        updateHandTotals();
        timeCounter = 0;
        
        handCards = sortCards(handCards); //sort
        computerHand = sortCards(computerHand);
        opponentHand = sortCards(opponentHand);

        if (!online) {
            spText = "You";
            op1Name = gameCanvas.p1Name;
            op2Name = gameCanvas.p2Name;
        } else if (online) {
            if (status == 0) {
                // check whoishost
                if (whoIsHost == 1) {
                    spText = "You";
                } else {
                    spText = gameCanvas.p2Name;
                }
            } else if (status == 1) {
                op1Name = gameCanvas.p1Name;
            } else if (status == 2) {
                if (whoIsHost == 1) {
                    op2Name = gameCanvas.p2Name;
                } else {
                    op2Name = "You";
                }
            }
        }
        // For the host, status 0 is the local player's win. For a non-host the local win is status
        // 2. Both paths pair that win with sound 11 and a second settleRound argument of 0, and
        // the seat genders are mirrored between the two branches.
        if (whoIsHost == 1) {
            tableLayer.setVisible(true);
            
            if (status == 0) {
                statusStr = spText + " win " + message;
                settleRound(1, 0);
                soundMaker.playSound(11, 3);
            } else if (status == 1) {
                // When drawResolved is 1, sound 6 replaces the gendered sound.
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.rightGender);
                } 
                statusStr = op1Name + " wins " + message;
                settleRound(1, 1);
            } else if (status == 2) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.leftGender);
                } 
                statusStr = op2Name + " wins " + message;
                settleRound(1, 2);
            } 

            // The host gets a continue prompt only while not waiting for a move; the non-host
            // always gets one.
            if(!awaitingMove) {
            if(!online) {
                if(anteReady) {
                    showOkButton = true;
                    tableLayer.setVisible(false); 
                    fightMessage = "Press OK to continue";
                } else {
                    fightMessage = "Press Enter to continue";
                } 
            } else {
                if(anteReady) {
                    showOkButton = true;
                    tableLayer.setVisible(false); 
                } else {
                    fightMessage = "Press Enter to continue";
                }
            }
            } 
        } else if (whoIsHost == 0) { // not host
               if (status == 0) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.rightGender);
                } 
                statusStr = spText + " wins " + message;
                settleRound(0, 2);
            } else if (status == 1) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.leftGender);
                }
                statusStr = op1Name + " wins " + message;
                settleRound(0, 1);
            } else if (status == 2) {
                statusStr = op2Name + " win " + message;
                settleRound(0, 0);
                soundMaker.playSound(11, 3);
            } 

             if(anteReady) {
              showOkButton = true;
              fightMessage = "Press OK to continue";
            } else {
              fightMessage = "Press Enter to continue";
            }
        }
        statusText = statusStr;
        // 13 marks the round as over. The current player's sprite is moved to the table below, so
        // currentPlayer must be set before this is called.
        lastAction = 13; 
        gameStarted = false;
        animationStep = 0;
        animationPhase = 0;

        currentPlayer.getSprite().setPosition(tableLayer.getX(), tableLayer.getY());
    }
}
